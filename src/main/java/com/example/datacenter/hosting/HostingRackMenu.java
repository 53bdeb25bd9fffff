/*
 * Builds the container menu for a hosting rack block entity: five rack bays and four fan trays
 * from the block entity's item handlers, then the 27 main and 9 hotbar player slots, with the
 * block entity's data values synced to the client. The server builds it directly from the block
 * entity, while the client constructor reads the block position from the opening packet and looks
 * the entity up in its own level. Shift-clicks move stacks between the block slots and the player
 * inventory, and menu buttons either reach the software switch or step the overclock.
 */
package com.example.datacenter.hosting;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.software.SoftwareSwitch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Server tower GUI: server-tower slots above the player inventory, plus the overclock
 * control.
 */
public class HostingRackMenu extends AbstractContainerMenu {

    private static final int RACK_SLOTS = 5;
    /** Fan trays, in the row beneath the rack slots. */
    private static final int FAN_SLOTS = 4;
    public static final int FAN_SLOT_Y = 40;
    private static final int BLOCK_SLOTS = 9;
    /**
     * Player slots run from menu index 9 up to, but not including, 45 (9 + 36). quickMoveStack
     * assumes every block slot comes before them, so a new block slot must be added before the
     * player loops and counted here.
     */
    private static final int PLAYER_INV_START = RACK_SLOTS + FAN_SLOTS;
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Height of the diagnostics panel. */
    public static final int DIAGNOSTICS_HEIGHT = 170;
    /** Top of the standard player inventory. */
    public static final int PLAYER_INV_TOP = 208;

    private final HostingRackBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /** Button ids that step the overclock down and up. */
    public static final int OVERCLOCK_DOWN_BUTTON = 200;
    public static final int OVERCLOCK_UP_BUTTON = 201;

    public HostingRackMenu(int containerId, Inventory playerInventory, HostingRackBlockEntity blockEntity) {
        super(ModMenuTypes.HOSTING_RACK.get(), containerId);
        this.blockEntity = blockEntity;
        // A level-bound access lets stillValid check that the hosting rack block still stands at
        // this position.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;

        IItemHandler handler = blockEntity.getInventory();
        for (int bay = 0; bay < RACK_SLOTS; bay++) {
            // Bays sit 18 pixels apart starting at x=8, so bay 4 is drawn at x=80, all on row
            // y=20.
            int x = 8 + bay * 18;
            int y = 20;
            addSlot(new SlotItemHandler(handler, bay, x, y));
        }
        IItemHandler fanHandler = blockEntity.getFanBay();
        for (int fan = 0; fan < FAN_SLOTS; fan++) {
            addSlot(new SlotItemHandler(fanHandler, fan, 8 + fan * 18, FAN_SLOT_Y));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu rows use inventory indices 9-35. For example, row 1, column 2 is index 2 +
                // 9 + 9 = 20, drawn at y = 208 + 18 = 226.
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar uses inventory indices 0-8 and is drawn 4 pixels below the third row, at
            // y = 208 + 54 + 4 = 266.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, PLAYER_INV_TOP + 3 * 18 + 4));
        }

        // Registers the block entity's data values so the client screen receives their changes.
        addDataSlots(blockEntity.getDataAccess());
    }

    public HostingRackMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // The opening packet carries the block position, and resolving it throws if the client has
        // no rack there.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, data.readBlockPos()));
    }

    private static HostingRackBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof HostingRackBlockEntity rack) return rack;
        throw new IllegalStateException("No HostingRackBlockEntity found at " + pos);
    }

    public HostingRackBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();

        // Stacks from block slots fill the player inventory from its end, so the hotbar is tried
        // first. Stacks from the player go into the rack and fan slots starting at index 0.
        if (index < PLAYER_INV_START) {
            if (!moveItemStackTo(original, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, PLAYER_INV_START, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks the original in place, so an emptied stack clears the slot and a
        // partial move only marks it changed.
        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // software buttons are handled first
        if (player.level() instanceof ServerLevel l
                && SoftwareSwitch.handleButton(l, blockEntity.getBlockPos(), blockEntity.getSoftware(),
                        blockEntity.getOwner(), player, id)) {
            return true;
        }
        // Both sides return true for the overclock ids, but only the server changes the step.
        // Button 201 adds one and button 200 subtracts one.
        if (id == OVERCLOCK_DOWN_BUTTON || id == OVERCLOCK_UP_BUTTON) {
            if (!player.level().isClientSide) {
                blockEntity.setOverclockStep(
                        blockEntity.getOverclockStep() + (id == OVERCLOCK_UP_BUTTON ? 1 : -1));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.HOSTING_RACK.get());
    }
}
