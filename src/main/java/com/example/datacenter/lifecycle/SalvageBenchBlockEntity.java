/*
 * Runs one player-chosen job at a time on the single part in the input slot. Salvage turns the
 * part into material yields in the six output slots, and refurbish upgrades the part in place for
 * one paste. setJob picks the job, and the server tick advances progress until the job's duration,
 * completes it, and drops back to no job. Any blocker zeroes progress and records a reason code.
 * Job, progress and reason travel through the container data into the client fields, which the
 * menu reads through the getters.
 */
package com.example.datacenter.lifecycle;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.util.ChunkedContainerData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A single active job at a time: scrap a part for its materials, or refurbish it back up the
 * quality ladder for one thermal paste.
 */
public class SalvageBenchBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_PASTE = 1;
    public static final int OUTPUT_START = 2;
    public static final int OUTPUT_COUNT = 6;
    /**
     * Slot 0 holds the part, slot 1 the paste, and slots 2 to 7 the outputs.
     */
    public static final int SLOT_COUNT = 2 + OUTPUT_COUNT;

    public static final int JOB_NONE = 0;
    public static final int JOB_SALVAGE = 1;
    public static final int JOB_REFURBISH = 2;

    /** Ticks the bench needs to salvage. */
    public static final int SALVAGE_TICKS = 100;
    /** Ticks the bench needs to refurbish. */
    public static final int REFURBISH_TICKS = 200;

    /**
     * Only the input and paste slots accept items through isItemValid. The bench fills the output
     * slots itself with setStackInSlot and in-place growth.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_INPUT) {
                return SalvageYields.isSalvageable(stack);
            }
            if (slot == SLOT_PASTE) {
                return stack.is(ModItems.THERMAL_PASTE.get());
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // The input holds one part, so each job works on exactly one item.
            return slot == SLOT_INPUT ? 1 : 64;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // Swapping the part or the paste restarts the current job from zero, while output
            // changes only mark the block dirty.
            if (slot == SLOT_INPUT || slot == SLOT_PASTE) {
                progress = 0;
            }
        }
    };

    private int job = JOB_NONE;
    private int progress = 0;
    /** Why the job isn't advancing: 0 none, 1 no part, 2 not refurbishable, 3 no paste, 4 output full. */
    private int blockReason = 0;
    private int clientJob;
    private int clientProgress;
    private int clientBlockReason;
    /**
     * Each entry pairs a getter for the server value with a setter for the matching client field,
     * in the order job, progress, block reason.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addPlain(() -> job, value -> clientJob = value)
            .addPlain(() -> progress, value -> clientProgress = value)
            .addPlain(() -> blockReason, value -> clientBlockReason = value)
            .build();

    public SalvageBenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SALVAGE_BENCH.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public int getClientJob() {
        return clientJob;
    }

    public int getClientProgress() {
        return clientProgress;
    }

    public int getClientBlockReason() {
        return clientBlockReason;
    }

    /**
     * Any job other than refurbish, including none, maps to the 100-tick salvage duration.
     */
    public static int jobDuration(int job) {
        return job == JOB_REFURBISH ? REFURBISH_TICKS : SALVAGE_TICKS;
    }

    /** Picks up a job; switching to a different job restarts progress. Unknown jobs are ignored. */
    public void setJob(int newJob) {
        // Only 0, 1 and 2 are accepted, and re-selecting the current job keeps its progress.
        if (newJob < JOB_NONE || newJob > JOB_REFURBISH) {
            return;
        }
        if (newJob != job) {
            job = newJob;
            progress = 0;
            setChanged();
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SalvageBenchBlockEntity be) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        be.serverTick(server);
    }

    private void serverTick(ServerLevel level) {
        // No job is the dormant state — nothing to do every tick but stay out of the way.
        if (job == JOB_NONE) {
            progress = 0;
            blockReason = 0;
            return;
        }
        ItemStack part = inventory.getStackInSlot(SLOT_INPUT);
        // An empty input stalls the job with reason 1 but keeps it selected, so it resumes once a
        // part is inserted.
        if (part.isEmpty()) {
            progress = 0;
            blockReason = 1;
            return;
        }
        // A refurbish needs a part worth refurbishing and its paste in hand before it ticks.
        if (job == JOB_REFURBISH) {
            // Reasons 2 and 3 both zero progress, so a refurbish always runs its full 200 ticks
            // with a valid part and paste in place.
            if (!ComponentCondition.canRefurbish(part)) {
                progress = 0;
                blockReason = 2;
                return;
            }
            if (inventory.getStackInSlot(SLOT_PASTE).isEmpty()) {
                progress = 0;
                blockReason = 3;
                return;
            }
        }
        blockReason = 0;
        progress++;
        // With a sound every 20 ticks, a salvage plays five times, the last at 100 just before
        // completing, and a refurbish plays ten times.
        if (progress % 20 == 0) {
            level.playSound(null, worldPosition,
                    job == JOB_SALVAGE ? SoundEvents.ITEM_BREAK : SoundEvents.UI_STONECUTTER_TAKE_RESULT,
                    SoundSource.BLOCKS, 0.25F, job == JOB_SALVAGE ? 0.7F : 1.4F);
        }
        if (progress < jobDuration(job)) {
            setChanged();
            return;
        }
        if (job == JOB_SALVAGE) {
            // Yields are rolled again on each attempt, so a retry after a full output can differ,
            // for example by the random gold nugget.
            List<ItemStack> yields = SalvageYields.yieldsFor(part, level.random);
            // All-or-nothing: never eat the part when the output can't hold the whole yield.
            if (!canFitAll(yields)) {
                // Holding progress at the duration makes the next tick's increment reach 101, past
                // the duration, so completion is retried every tick without restarting. Because
                // 101 is not a multiple of 20, the bench stays silent while stuck.
                progress = jobDuration(job);
                blockReason = 4;
                return;
            }
            for (ItemStack yield : yields) {
                insertOutput(yield);
            }
            // The part is removed only after every yield has been placed.
            inventory.setStackInSlot(SLOT_INPUT, ItemStack.EMPTY);
            level.playSound(null, worldPosition, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.3F, 1.6F);
            ModAdvancements.awardAt(level, worldPosition, "operations/salvaged");
        } else {
            // Refurbish works on a copy, so a failed refurbish leaves the part and paste
            // untouched, but the job still ends below.
            ItemStack refreshed = part.copy();
            if (ComponentCondition.refurbish(refreshed)) {
                // Shrinking the paste in place bypasses onContentsChanged. Replacing the input on
                // the next line does trigger it, which also zeroes progress.
                inventory.getStackInSlot(SLOT_PASTE).shrink(1);
                inventory.setStackInSlot(SLOT_INPUT, refreshed);
                level.playSound(null, worldPosition, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.3F, 1.2F);
                ModAdvancements.awardAt(level, worldPosition, "operations/refurbished");
            }
        }
        // Each job runs once, so the player must pick it again for the next part.
        progress = 0;
        job = JOB_NONE;
        setChanged();
    }

    /** Whether every yield in the batch fits the output slots, simulated against a throwaway copy. */
    private boolean canFitAll(List<ItemStack> yields) {
        // The probe copies the current output stacks, so the inserts never touch the real
        // inventory. Since they land in the probe, each later yield sees the space the earlier
        // ones used.
        ItemStackHandler probe = new ItemStackHandler(OUTPUT_COUNT);
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            probe.setStackInSlot(i, inventory.getStackInSlot(OUTPUT_START + i).copy());
        }
        for (ItemStack yield : yields) {
            if (!ItemHandlerHelper
                    .insertItemStacked(probe, yield.copy(), false).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places whole stacks in empty slots and tops up matching stacks up to the smaller of the
     * item's max stack size and the 64 slot limit. For example, 10 nuggets offered to a slot
     * holding 60 put 4 there and carry 6 to the next slot. canFitAll runs first, so the whole
     * stack finds room.
     */
    private void insertOutput(ItemStack stack) {
        ItemStack remaining = stack.copy();
        for (int i = 0; i < OUTPUT_COUNT && !remaining.isEmpty(); i++) {
            int slot = OUTPUT_START + i;
            ItemStack existing = inventory.getStackInSlot(slot);
            if (existing.isEmpty()) {
                inventory.setStackInSlot(slot, remaining);
                remaining = ItemStack.EMPTY;
            } else if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                int room = Math.min(existing.getMaxStackSize(),
                        inventory.getSlotLimit(slot)) - existing.getCount();
                int moved = Math.min(room, remaining.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    remaining.shrink(moved);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        // The block reason is not saved, and the next server tick recomputes it.
        tag.putInt("job", job);
        tag.putInt("progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        // Missing keys read as 0, so a tag without them loads with no job and no progress.
        job = tag.getInt("job");
        progress = tag.getInt("progress");
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.salvage_bench");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SalvageBenchMenu(containerId, playerInventory, this);
    }
}
