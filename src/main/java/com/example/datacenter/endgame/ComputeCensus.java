package com.example.datacenter.endgame;

import com.example.datacenter.Config;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The AI-era ladder, climbed per owner.  Same shape as the hashrate census —
 * report during the tick, decide at tick end — but it measures compute, and
 * the later milestones only count when most of that compute came from
 * datacenter-grade sources.
 *
 * <h2>The scale knob</h2>
 *
 * {@link com.example.datacenter.Config#MILESTONE_SCALE} multiplies
 * THRESHOLDS, not rates, so changing it retunes the ladder without touching
 * records already earned.
 */
public final class ComputeCensus {

    /** Conversion factor between FLOPS and compute per tick for the milestone thresholds. */
    public static final double FLOPS_PER_COMPUTE_BYTE_TICK = 8.628571428571428E08;

    /** Ticks a milestone rate must hold before it counts. */
    public static final int SUSTAIN_TICKS = 100;

    /**
     * Accumulators and latches keyed by OWNER UUID (null-mapped to a fixed
     * sentinel) — the same per-owner design as {@link HashCensus}.
     */
    private static final class Tally {
        /**
         * Summed by report() during the tick; endTick moves it into lastTotal and zeroes it.
         */
        double thisTick;
        double thisTickDatacenter;
        double lastTotal;
        double lastDatacenter;
        /**
         * Consecutive ticks the next rung has been met; reset on any miss and after each award.
         */
        int sustained;
    }

    private static final Map<UUID, Tally> TALLIES = new HashMap<>();
    private static final UUID NOBODY = new UUID(0L, 0L);

    private static Tally tally(@Nullable UUID owner) {
        return TALLIES.computeIfAbsent(owner == null ? NOBODY : owner, k -> new Tally());
    }

    private ComputeCensus() {}

    /** Record this tick's compute for the owner on this level. */
    public static void report(Level level, MachineOwner owner,
                              double computePerTick, double datacenterGradePerTick) {
        // Only server levels with positive compute enter a tally.
        if (!(level instanceof ServerLevel server) || computePerTick <= 0) return;
        UUID key = owner.key(server);
        Tally t = tally(key);
        t.thisTick += computePerTick;
        // Negative datacenter figures are clamped to zero so they cannot lower the share.
        t.thisTickDatacenter += Math.max(0, datacenterGradePerTick);
        // The raw key goes to the leaderboard, which drops a null owner; unowned compute still
        // climbs the ladder under NOBODY.
        Leaderboard.compute(key, computePerTick);
    }

    /** The datacenter share of this owner's compute over the last completed tick — for the monitor. */
    public static double lastDatacenterShare(@Nullable UUID owner) {
        Tally t = tally(owner);
        // No compute last tick reads as a zero share instead of dividing by zero.
        return t.lastTotal <= 0 ? 0 : t.lastDatacenter / t.lastTotal;
    }

    /** What this owner computed over the last completed tick — the monitor's headline number. */
    public static double lastTotalComputePerTick(@Nullable UUID owner) {
        return tally(owner).lastTotal;
    }

    /**
     * HashCensus reads this too, so one setting rescales both ladders; it moves thresholds only,
     * never stored records.
     */
    public static double scale() {
        return Config.MILESTONE_SCALE.get();
    }

    /**
     * Tick end: publish each owner's totals, then check each against its
     * next milestone on the sustain latch, exactly as {@link HashCensus} does.
     */
    public static void endTick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        Iterator<Map.Entry<UUID, Tally>> it = TALLIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Tally> entry = it.next();
            Tally t = entry.getValue();
            t.lastTotal = t.thisTick;
            t.lastDatacenter = t.thisTickDatacenter;
            t.thisTick = 0;
            t.thisTickDatacenter = 0;
            // An owner that has nothing outstanding and isn't mid-hold costs nothing to drop.
            if (t.lastTotal <= 0 && t.sustained == 0) {
                it.remove();
                continue;
            }
            // Without an overworld the totals still roll over, but no rung is checked and the
            // latch keeps its count.
            if (overworld == null) continue;
            // Map the sentinel back to null so unowned progress uses the world-wide record.
            UUID owner = NOBODY.equals(entry.getKey()) ? null : entry.getKey();
            Records records = Records.get(overworld, owner);
            ComputeMilestone next = records.next();
            // Past the last rung the latch stops counting; the entry stays while it reports, for
            // the monitor.
            if (next == null) continue;
            // Share of the tick just published, e.g. 300 datacenter-grade of 400 total gives 0.75.
            double share = t.lastTotal <= 0 ? 0 : t.lastDatacenter / t.lastTotal;
            boolean gradeOk = !next.requiresDatacenterMajority
                    || share >= ComputeMilestone.DATACENTER_SHARE_REQUIRED;
            // One rung per hold: after a mark the latch restarts, so an owner already above three
            // rungs clears them at ticks 100, 200 and 300.
            if (t.lastTotal >= next.requiredComputePerTick(scale()) && gradeOk) {
                if (++t.sustained >= SUSTAIN_TICKS) {
                    t.sustained = 0;
                    records.mark(next);
                    ModAdvancements.awardTo(server, owner, next.advancementPath());
                    announce(server, overworld, next, owner);
                }
            } else {
                t.sustained = 0;
            }
        }
    }

    /**
     * Tells the owner which historical supercomputer they just matched, and
     * how many years ahead of or behind the real one they are.
     */
    private static void announce(MinecraftServer server, ServerLevel level,
                                 ComputeMilestone milestone, @Nullable UUID owner) {
        LocalDate today = MiningEra.currentDate(level);
        // Whole days over 365, truncated toward zero, so anything under a year either way gives 0
        // and takes the "behind" branch.
        long years = ChronoUnit.DAYS.between(milestone.realDate, today) / 365L;
        Component history = years < 0
                ? Component.translatable("news.milestone.ahead", -years)
                : Component.translatable("news.milestone.behind", years);
        Component line = Component.translatable("news.prefix").append(Component.translatable(
                "news.milestone",
                Component.translatable(milestone.nameKey()),
                ComputeMilestone.formatFlops(milestone.flops),
                milestone.realDate.getYear(),
                history));
        OwnerMessages.toOwner(server, owner, line);
    }

    /**
     * Owner progress on the ladder.  A new per-owner record belonging to the
     * legacy wallet owner inherits the old world-wide record.
     */
    public static class Records extends SavedData {

        private static final String ID = "datacenter_compute_records";

        private final Set<String> reached = new HashSet<>();

        public static Records get(ServerLevel level, @Nullable UUID owner) {
            // Always the overworld's storage, whatever level is passed, so each owner has one
            // record per server.
            DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
            var factory = new SavedData.Factory<>(Records::new, Records::load);
            if (owner == null) return storage.computeIfAbsent(factory, ID);
            String id = ID + "_" + owner;
            // A null result means this per-owner record has never existed, so the legacy copy
            // below runs only on first creation.
            Records mine = storage.get(factory, id);
            if (mine == null) {
                mine = storage.computeIfAbsent(factory, id);
                UUID first = WalletStore.get(level).legacyOwner();
                if (first != null && owner.equals(WalletOwners.keyFor(level, first))) {
                    Records world = storage.get(factory, ID);
                    // Marked dirty so the inherited rungs are saved even if nothing is marked
                    // later; the world-wide record is left as it is.
                    if (world != null && !world.reached.isEmpty()) { mine.reached.addAll(world.reached); mine.setDirty(); }
                }
            }
            return mine;
        }

        public boolean isReached(ComputeMilestone m) {
            return reached.contains(m.key);
        }

        /** The next ladder rung this owner has not cleared, or null at the end. */
        public ComputeMilestone next() {
            for (ComputeMilestone m : ComputeMilestone.values()) {
                // Declaration order is the ladder; stored keys matching no constant are kept but
                // ignored.
                if (!reached.contains(m.key)) return m;
            }
            return null;
        }

        void mark(ComputeMilestone m) {
            reached.add(m.key);
            setDirty();
        }

        private static Records load(CompoundTag tag, HolderLookup.Provider registries) {
            Records r = new Records();
            // A missing list reads as empty, giving a fresh ladder.
            for (var t : tag.getList("reached", Tag.TAG_STRING)) r.reached.add(t.getAsString());
            return r;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            var list = new ListTag();
            // Rungs are saved by key, so renaming a key drops it from existing saves.
            for (String k : reached) list.add(StringTag.valueOf(k));
            tag.put("reached", list);
            return tag;
        }
    }
}
