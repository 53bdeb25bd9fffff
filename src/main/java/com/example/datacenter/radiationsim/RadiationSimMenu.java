/*
 * Binds the Radiation Sim block entity to the generic SimMenu. The server constructor passes the
 * entity's inventory, its data slots and the block that stillValid checks against. The network
 * constructor rebuilds the same menu from the block position written when the menu was opened.
 */
package com.example.datacenter.radiationsim;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Radiation Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class RadiationSimMenu extends SimMenu<RadiationSimBlockEntity> {
    public RadiationSimMenu(int containerId, Inventory playerInventory, RadiationSimBlockEntity blockEntity) {
        super(ModMenuTypes.RADIATION_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.RADIATION_SIM);
    }

    public RadiationSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // resolveBlockEntity reads the position from buf, so the data must be read in the order
        // the server wrote it.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, RadiationSimBlockEntity.class));
    }
}
