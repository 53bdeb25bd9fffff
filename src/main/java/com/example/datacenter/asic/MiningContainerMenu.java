/*
 * Lays out the controller's rack slots in rows of six, followed by the player inventory, and adds
 * the block entity's data slots. The client constructor finds the block entity from the position
 * in the buffer. Shift-click moves stacks between the rack range and the player range, and the
 * payout button toggles solo mining for the machine's policy on the server.
 */
package com.example.datacenter.asic;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningPolicy;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Mining container GUI: the 12 rack slots (one per slice, 27 units each; slices beyond the
 * structure's length refuse units) in two rows, then the player inventory. Button 100 flips pool/solo.
 */
public class MiningContainerMenu extends AbstractContainerMenu {
    /**
     * Menu slot indices 0 to RACK_SLOTS - 1 are the rack; the 36 player slots follow, which
     * quickMoveStack relies on.
     */
    private static final int RACK_SLOTS = MiningContainerBlockEntity.MAX_LENGTH;
    private static final int PLAYER_INV_END = RACK_SLOTS + 36;
    private static final int PLAYER_INV_TOP = 138;
    /**
     * The payout button id is public so the screen can send it; the menu accepts no other button
     * id.
     */
    public static final int PAYOUT_BUTTON = 100;

    private final MiningContainerBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public MiningContainerMenu(int containerId, Inventory playerInventory, MiningContainerBlockEntity blockEntity) {
        super(ModMenuTypes.MINING_CONTAINER.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        for (int i = 0; i < RACK_SLOTS; i++) {
            // Six slots per row, 18 pixels apart: slot 7 lands at x = 8 + 1 * 18 = 26 and y = 18 +
            // 1 * 18 = 36.
            addSlot(new SlotItemHandler(blockEntity.getInventory(), i, 8 + (i % 6) * 18, 18 + (i / 6) * 18));
        }
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(blockEntity.getDataAccess());
    }

    public MiningContainerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static MiningContainerBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof MiningContainerBlockEntity container) return container;
        throw new IllegalStateException("No MiningContainerBlockEntity found at " + pos);
    }

    public MiningContainerBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Rack stacks go to the player range filled from its end, and player stacks go into the
        // rack range; moveItemStackTo changes the original in place.
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        if (index < RACK_SLOTS) {
            // When nothing could move, EMPTY ends the shift-click loop; a rack slot that refuses
            // the unit leaves the stack where it was.
            if (!moveItemStackTo(original, RACK_SLOTS, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, RACK_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack clears the slot, a partly moved one just marks it changed, and
        // returning the copy lets the caller try again.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != PAYOUT_BUTTON) return false;
        // The toggle runs only on the server, for the policy at this machine's position, on the
        // level's current mining date.
        if (player.level() instanceof ServerLevel level) {
            MiningPolicy.forMachine(level, blockEntity.getBlockPos()).toggleSolo(MiningEra.currentDate(level));
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // Stays valid only while the mining container block is still at the access position and
        // the player is in reach.
        return stillValid(access, player, ModBlocks.MINING_CONTAINER.get());
    }
}
