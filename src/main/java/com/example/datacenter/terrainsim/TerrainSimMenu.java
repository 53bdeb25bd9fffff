/*
 * Opens the Terrain Sim's output buffer and synced data above the player inventory, with all the
 * layout and slot handling left to SimMenu.
 */
package com.example.datacenter.terrainsim;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Terrain Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class TerrainSimMenu extends SimMenu<TerrainSimBlockEntity> {
    public TerrainSimMenu(int containerId, Inventory playerInventory, TerrainSimBlockEntity blockEntity) {
        super(ModMenuTypes.TERRAIN_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.TERRAIN_SIM);
    }

    public TerrainSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The client path, which finds the block entity from the position written to the buffer.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, TerrainSimBlockEntity.class));
    }
}
