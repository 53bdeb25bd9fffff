/*
 * Connects the Mob Farm Sim block entity to the shared SimMenu layout by passing it the entity's
 * inventory, its synced data, and the block that the still-valid check compares against. The
 * server builds the menu from the entity itself, and the client finds the entity from the buffer.
 */
package com.example.datacenter.mobfarm;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Mob Farm Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class MobFarmMenu extends SimMenu<MobFarmBlockEntity> {
    public MobFarmMenu(int containerId, Inventory playerInventory, MobFarmBlockEntity blockEntity) {
        super(ModMenuTypes.MOB_FARM_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.MOB_FARM_SIM);
    }

    /**
     * On the client, SimMenu's resolver reads the buffer and looks for a MobFarmBlockEntity in the
     * player's level.
     */
    public MobFarmMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, MobFarmBlockEntity.class));
    }
}
