/*
 * Opens the workstation's nine-slot tool shelf as a three by three grid with the player inventory
 * below it, through ShelfMenu. The buffer constructor is the client path that finds the block
 * entity at the position from the packet.
 */
package com.example.datacenter.staff;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Workstation GUI: the 3x3 tool shelf above the player inventory. */
public class WorkstationMenu extends ShelfMenu<WorkstationBlockEntity> {
    /**
     * The shelf rows sit at y 18, 36 and 54, and the player inventory starts at 108.
     */
    public static final int PLAYER_INV_TOP = 108;

    public WorkstationMenu(int containerId, Inventory playerInventory, WorkstationBlockEntity blockEntity) {
        super(ModMenuTypes.WORKSTATION.get(), containerId, playerInventory, blockEntity, blockEntity.getShelf(),
                3 * 3, 3, PLAYER_INV_TOP, ModBlocks.WORKSTATION);
    }

    public WorkstationMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The position read from the buffer has to point at a WorkstationBlockEntity, or the
        // lookup throws.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, WorkstationBlockEntity.class));
    }
}
