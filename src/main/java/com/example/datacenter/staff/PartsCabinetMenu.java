/*
 * Opens the parts cabinet's eighteen stock slots as nine columns by two rows, with the player
 * inventory below them, by passing the sizes to ShelfMenu. The second constructor reads the block
 * position from the open packet and looks up the block entity.
 */
package com.example.datacenter.staff;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** Spare-parts cabinet GUI: two rows of stock above the player inventory. */
public class PartsCabinetMenu extends ShelfMenu<PartsCabinetBlockEntity> {
    /**
     * The stock rows sit at y 18 and 36, so the player inventory starts at 88.
     */
    public static final int PLAYER_INV_TOP = 88;

    public PartsCabinetMenu(int containerId, Inventory playerInventory, PartsCabinetBlockEntity blockEntity) {
        super(ModMenuTypes.PARTS_CABINET.get(), containerId, playerInventory, blockEntity, blockEntity.getInventory(),
                9 * 2, 9, PLAYER_INV_TOP, ModBlocks.PARTS_CABINET);
    }

    public PartsCabinetMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Used when the menu opens on the client: the position comes from the buffer that the
        // server wrote.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf, PartsCabinetBlockEntity.class));
    }
}
