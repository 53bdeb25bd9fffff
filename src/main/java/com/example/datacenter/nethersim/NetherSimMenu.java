/*
 * Connects the Nether Sim block entity to the shared SimMenu layout by passing it the entity's
 * inventory, its synced data, and the block that the still-valid check compares against. The
 * server builds the menu from the entity itself, and the client finds the entity from the buffer.
 */
package com.example.datacenter.nethersim;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Nether Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class NetherSimMenu extends SimMenu<NetherSimBlockEntity> {
    public NetherSimMenu(int containerId, Inventory playerInventory, NetherSimBlockEntity blockEntity) {
        super(ModMenuTypes.NETHER_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.NETHER_SIM);
    }

    /**
     * On the client, SimMenu's resolver reads the buffer and looks for a NetherSimBlockEntity in
     * the player's level.
     */
    public NetherSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, NetherSimBlockEntity.class));
    }
}
