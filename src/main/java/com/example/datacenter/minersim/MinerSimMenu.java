/*
 * A thin SimMenu subclass that supplies the Miner Sim menu type, the block entity's inventory and
 * data, and the Miner Sim block used by the validity check.
 */
package com.example.datacenter.minersim;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.sim.SimMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Miner Sim GUI: the output buffer above the player inventory, see {@link SimMenu}. */
public class MinerSimMenu extends SimMenu<MinerSimBlockEntity> {
    public MinerSimMenu(int containerId, Inventory playerInventory, MinerSimBlockEntity blockEntity) {
        super(ModMenuTypes.MINER_SIM.get(), containerId, playerInventory, blockEntity,
                blockEntity.getInventory(), blockEntity.getDataAccess(), ModBlocks.MINER_SIM);
    }

    public MinerSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Client side: resolveBlockEntity, inherited from SimMenu, reads the position from the
        // packet and checks the entity there against MinerSimBlockEntity.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, MinerSimBlockEntity.class));
    }
}
