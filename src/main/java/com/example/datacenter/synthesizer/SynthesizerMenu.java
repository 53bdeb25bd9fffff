/*
 * Builds the synthesizer screen: one output slot per job, in rows 46 pixels high, followed by the
 * player inventory and the block entity's ContainerData. Slot indices 0 to jobs minus one are the
 * outputs and the player slots follow them, which is the split quickMoveStack relies on. The
 * buffer constructor reads the block position from the open packet and finds the block entity in
 * the player's level.
 */
package com.example.datacenter.synthesizer;

import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Synthesizer GUI: one row per job (see {@link SynthesizerScreenLayout}) with its take-only output
 * slot, then the player inventory. Targets are set through SetSynthesizerTargetPayload.
 */
public class SynthesizerMenu extends AbstractContainerMenu {
    public static final int FIRST_ROW_TOP = 18;
    public static final int ROW_HEIGHT = 46;

    private final SynthesizerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final int jobs;

    public SynthesizerMenu(int containerId, Inventory playerInventory, SynthesizerBlockEntity blockEntity) {
        super(ModMenuTypes.SYNTHESIZER.get(), containerId);
        this.blockEntity = blockEntity;
        this.jobs = blockEntity.getJobCount();
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        for (int j = 0; j < jobs; j++) {
            addSlot(new SlotItemHandler(blockEntity.getInventory(), j, SynthesizerScreenLayout.OUTPUT_SLOT_X,
                    rowTop(j) + SynthesizerScreenLayout.OUTPUT_SLOT_Y_OFFSET));
        }
        // The player inventory goes right below the last job row, so its top grows with the job
        // count.
        int top = getPlayerInvTop();
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, top);
        // Adding the data slots is what keeps targets and progress updated in the block entity's
        // client arrays.
        addDataSlots(blockEntity.getDataAccess());
    }

    public SynthesizerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static SynthesizerBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof SynthesizerBlockEntity synth) return synth;
        throw new IllegalStateException("No SynthesizerBlockEntity found at " + pos);
    }

    public SynthesizerBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public static int rowTop(int job) {
        // Job rows start at 18 and step by 46; job 2 begins at 110.
        return FIRST_ROW_TOP + job * ROW_HEIGHT;
    }

    public int getPlayerInvTop() {
        // For example two jobs end at rowTop(2) of 110, so the player inventory starts at 124.
        return rowTop(jobs) + 14;
    }

    /** Outputs to the player only. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Player slots return EMPTY, since the outputs take no items.
        if (index >= jobs || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // Output goes into the range of player slots after the outputs, filled from the end.
        if (!moveItemStackTo(original, jobs, jobs + 36, true)) return ItemStack.EMPTY;
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The block is read from the block entity's current state, so any block that holds it
        // passes the check.
        return stillValid(access, player, blockEntity.getBlockState().getBlock());
    }
}
