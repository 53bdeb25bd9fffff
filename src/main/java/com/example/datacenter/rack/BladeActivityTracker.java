package com.example.datacenter.rack;

import com.example.datacenter.util.LitBlocks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A tiny "who's running?" store shared by multi-blade cabinets: an {@code int} bitmask of the
 * running bays plus the {@code faulted} flag, used to drive the {@code lit} blockstate and the
 * client sync.
 *
 * <p>Not a capability — just a plain helper the cabinet BEs own a field of, with one {@link
 * #publish} that does the change-detect + lit-update + (debounced) client sync in a single place,
 * and one {@link #sync} for the non-publish paths.
 */
public class BladeActivityTracker {

    /** Minimum ticks between bulk client syncs of the active-bay mask. */
    private static final int SYNC_INTERVAL_TICKS = 10;

    /** Bitmask (bit i = bay i) of the cabinet's currently running bays. */
    private int activeBayMask = 0;
    /** Whether any installed blade is currently faulted. */
    private boolean faulted = false;

    /** Set on change; drives the trailing-edge sync in {@link #publish}. */
    private boolean syncPending = false;
    /**
     * Counts publish calls only while a sync is pending. It is not reset on a new change, so
     * further changes never push a due sync back.
     */
    private int syncCooldown = 0;

    /** The current activity mask (bit i = bay i). */
    public int mask() {
        return activeBayMask;
    }

    /** Whether any installed blade is currently faulted. */
    public boolean faulted() {
        return faulted;
    }

    /**
     * Publish this cabinet's measured activity: on a change store it and update the {@code lit}
     * blockstate ("any bay running"), and batch a bulk client sync.
     */
    public void publish(BlockEntity owner, int mask, boolean faultedNow) {
        // A change in either the mask or the fault flag counts as a change.
        boolean changed = mask != activeBayMask || faultedNow != faulted;
        if (changed) {
            activeBayMask = mask;
            faulted = faultedNow;
            syncPending = true;
            // The lit state updates at once; only the client sync is batched.
            LitBlocks.update(owner, mask != 0);
        }
        // Because of the short-circuit, the counter only advances while a sync is pending. A
        // change on one call syncs on the 10th pending call at the earliest.
        if (syncPending && ++syncCooldown >= SYNC_INTERVAL_TICKS) {
            syncCooldown = 0;
            syncPending = false;
            sync(owner);
        }
    }

    /** Push a bulk block update right now — for non-publish changes. */
    public static void sync(BlockEntity owner) {
        // This runs only on the server. setChanged also marks the owner for saving.
        if (owner.getLevel() != null && !owner.getLevel().isClientSide) {
            owner.setChanged();
            owner.getLevel().sendBlockUpdated(owner.getBlockPos(), owner.getBlockState(), owner.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** Persist into the owner's NBT. */
    public void save(CompoundTag tag) {
        tag.putInt("activeBays", activeBayMask);
        tag.putBoolean("faulted", faulted);
    }

    /** Restore from the owner's NBT. */
    public void load(CompoundTag tag) {
        // Missing keys load as 0 and false. Pending-sync state is not saved, so a change still
        // pending at save time is not resent.
        activeBayMask = tag.getInt("activeBays");
        faulted = tag.getBoolean("faulted");
    }
}
