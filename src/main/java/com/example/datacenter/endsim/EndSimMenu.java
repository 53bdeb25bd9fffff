/*
 * A thin SimMenu subclass that supplies the End Sim menu type, the block entity's inventory and
 * data, and the End Sim block used by the validity check.
 */
package com.example.datacenter.endsim;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** End Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class EndSimMenu extends SimMenu<EndSimBlockEntity> {
    public EndSimMenu(int containerId, Inventory playerInventory, EndSimBlockEntity blockEntity) {
        super(ModMenuTypes.END_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.END_SIM);
    }

    public EndSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Client side: resolveBlockEntity, inherited from SimMenu, reads the position from the
        // packet and checks the entity there against EndSimBlockEntity.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, EndSimBlockEntity.class));
    }
}
