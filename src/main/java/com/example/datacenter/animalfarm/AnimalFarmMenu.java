/*
 * Binds the shared SimMenu to the Animal Farm Sim, passing in its menu type, output inventory,
 * data access and block. The client constructor finds the block entity from the position in the
 * buffer and checks its class through resolveBlockEntity before taking the same path.
 */
package com.example.datacenter.animalfarm;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Animal Farm Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class AnimalFarmMenu extends SimMenu<AnimalFarmBlockEntity> {
    public AnimalFarmMenu(int containerId, Inventory playerInventory, AnimalFarmBlockEntity blockEntity) {
        super(ModMenuTypes.ANIMAL_FARM_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.ANIMAL_FARM_SIM);
    }

    public AnimalFarmMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, AnimalFarmBlockEntity.class));
    }
}
