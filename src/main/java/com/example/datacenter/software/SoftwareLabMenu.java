package com.example.datacenter.software;

import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Container for the Software Lab GUI. The catalogue list is not slot-backed; clicks arrive as
 * {@link #clickMenuButton} (an {@link OperatingSystem} ordinal, or {@link #CANCEL_BUTTON} to cancel)
 * so {@link SoftwareLabBlockEntity#startJob}/{@link SoftwareLabBlockEntity#cancelJob} stay the only
 * code that mutates research state.
 *
 * <p>
 * Research progress is synced through the block entity's data slots, registered via
 * {@link #addDataSlots}.
 */
public class SoftwareLabMenu extends AbstractContainerMenu {

    public static final int WIDTH = 280;
    public static final int LIST_Y = 30;
    public static final int COL_W = 128;
    /**
     * Left and right list columns.
     */
    public static final int COL_LEFT_X = 8;
    /**
     * 8 + 128 leaves an 8-pixel gap between the two columns.
     */
    public static final int COL_RIGHT_X = 144;
    public static final int ROW_H = 15;
    public static final int VISIBLE_ROWS = 11;
    /**
     * 11 rows × 15 = 165, which puts PROGRESS_Y at 30 + 165 + 6 = 201 and PLAYER_INV_TOP at 201 +
     * 26 + 8 = 235.
     */
    public static final int LIST_H = VISIBLE_ROWS * ROW_H;
    /**
     * Status line sits right below the list
     */
    public static final int PROGRESS_Y = LIST_Y + LIST_H + 6;
    public static final int PROGRESS_H = 26;
    /**
     * Player inventory sits 8 pixels below the status area.
     */
    public static final int PLAYER_INV_TOP = PROGRESS_Y + PROGRESS_H + 8;
    public static final int PLAYER_INV_LEFT = 60;
    /**
     * The menu's only button id — everything else is a 0-based OS ordinal.
     */
    public static final int CANCEL_BUTTON = 900;

    private final SoftwareLabBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public SoftwareLabMenu(int containerId, Inventory playerInventory, SoftwareLabBlockEntity blockEntity) {
        super((MenuType) ModMenuTypes.SOFTWARE_LAB.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 are the three main rows. Indices 0–8 are the hotbar,
                // placed 58 pixels below the top row: three rows of 18 plus a 4-pixel gap.
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_INV_LEFT + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, PLAYER_INV_LEFT + col * 18, PLAYER_INV_TOP + 58));
        }

        addDataSlots(blockEntity.getDataAccess());
    }

    public SoftwareLabMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // Client-side constructor. It throws if the position no longer holds a lab.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, data.readBlockPos()));
    }

    private static SoftwareLabBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof SoftwareLabBlockEntity lab) {
            return lab;
        }

        throw new IllegalStateException("No SoftwareLabBlockEntity found at " + pos);
    }

    public SoftwareLabBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The client only reports the click as accepted. The server makes the change, and it comes
        // back through the data slots.
        if (player.level().isClientSide) {
            return true;
        }

        if (id == CANCEL_BUTTON) {
            blockEntity.cancelJob();
            return true;
        }

        OperatingSystem[] all = OperatingSystem.values();
        if (id >= 0 && id < all.length) {
            // Button ids are raw ordinals, unlike the +1-shifted ordinal in the lab's data slots.
            // startJob silently ignores ineligible choices.
            blockEntity.startJob(all[id]);
            return true;
        }

        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots of its own, so shift-click moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, blockEntity.getBlockState().getBlock());
    }
}
