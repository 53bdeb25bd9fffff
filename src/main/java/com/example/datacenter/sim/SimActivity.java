package com.example.datacenter.sim;

import com.example.datacenter.util.LitBlocks;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A simulation node's working state and progress, synced to clients through
 * throttled block updates. The client extrapolates progress from the last
 * synced base and supply rate for smooth display.
 */
public class SimActivity {
    /** Ticks between sync packets while a sync is pending. */
    private static final int SYNC_INTERVAL_TICKS = 10;

    private boolean working = false;
    private long progress = 0L;
    private long suppliedPerTick = 0L;
    private long syncedAt = 0L;
    /** Server-only throttle state; not saved. */
    private boolean syncPending = false;
    private int syncCooldown = 0;

    /** Call from the owning node's server tick with a fresh snapshot. */
    public void tick(BlockEntity owner, boolean isWorking, long liveProgress, long suppliedNow) {
        // Both the working flag and the supply rate feed client extrapolation, so a change to
        // either has to reach clients.
        if (isWorking != working || suppliedNow != suppliedPerTick) syncPending = true;
        // Only on a transition, so the lit state is not rewritten every tick.
        if (isWorking != working) LitBlocks.update(owner, isWorking);
        working = isWorking;
        progress = liveProgress;
        suppliedPerTick = suppliedNow;
        if (working) syncPending = true; // keep resyncing while work runs
        // The throttle sends at most one block update per SYNC_INTERVAL_TICKS ticks. The cooldown
        // only advances while a sync is pending, so after an idle spell the first change still
        // waits out the full interval.
        if (syncPending && ++syncCooldown >= SYNC_INTERVAL_TICKS) {
            syncCooldown = 0;
            syncPending = false;
            if (owner.getLevel() != null && !owner.getLevel().isClientSide) {
                // The base time that progressAt extrapolates from. It is set only on the server
                // and reaches clients through save.
                syncedAt = owner.getLevel().getGameTime();
                owner.setChanged();
                owner.getLevel().sendBlockUpdated(
                        owner.getBlockPos(), owner.getBlockState(), owner.getBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    public boolean isWorking() { return working; }

    /** Live progress: synced base plus locally extrapolated supply; while not
     * working the base is returned as is. Capped at the roll cost. */
    public long progressAt(long gameTime, long rollCost) {
        // Stopped work has no supply to add, so the saved base is shown unchanged.
        if (!working) return Math.min(progress, rollCost);
        // Clamped at zero for the case where the local clock is behind the synced time. Example:
        // base 100, 5 per tick, 4 ticks since sync gives 120, then capped at the roll cost.
        long elapsed = Math.max(0L, gameTime - syncedAt);
        return Math.min(rollCost, progress + suppliedPerTick * elapsed);
    }

    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("simWorking", working);
        tag.putLong("simProgress", progress);
        tag.putLong("simSupplied", suppliedPerTick);
        tag.putLong("simSyncedAt", syncedAt);
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        working = tag.getBoolean("simWorking");
        progress = tag.getLong("simProgress");
        suppliedPerTick = tag.getLong("simSupplied");
        syncedAt = tag.getLong("simSyncedAt");
    }
}
