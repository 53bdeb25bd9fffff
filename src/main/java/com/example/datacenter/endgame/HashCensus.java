package com.example.datacenter.endgame;

import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.util.HashrateFormat;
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

import net.minecraft.core.BlockPos;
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
 * The hashrate ladder, keyed by OWNER, so each owner climbs their own
 * frontier.
 *
 * <p>Only SHA-256 hashrate counts.  All of an owner's machines reported in a
 * tick are summed, and a milestone is reached when that total holds for
 * {@link #SUSTAIN_TICKS} in a row.  A threshold is the milestone's
 * hashes per second times the configured milestone scale.
 */
public final class HashCensus {

    /** Ticks a milestone rate must hold before it counts. */
    public static final int SUSTAIN_TICKS = 100;

    private HashCensus() {}

    /** Accumulators and latches keyed by OWNER UUID (null-mapped to a fixed sentinel). */
    private static final class Tally {
        /**
         * Sum of every machine's hashes per second reported for this owner this tick.
         */
        double thisTick;
        double lastTotal;
        /**
         * Consecutive ticks at or over the next rung's threshold.
         */
        int sustained;
    }

    private static final Map<UUID, Tally> TALLIES = new HashMap<>();
    private static final UUID NOBODY = new UUID(0L, 0L);

    public static void report(Level level, BlockPos pos,
                              MiningAlgorithm algorithm, double hashesPerSecond) {
        // Zero or negative rates and client levels never create a tally entry.
        if (!(level instanceof ServerLevel server) || algorithm != MiningAlgorithm.SHA256 || hashesPerSecond <= 0) return;   // Bitcoin ladder: SHA-256 only
        // Owner is resolved by block position; an unowned machine tallies under NOBODY and climbs
        // the world-wide record.
        UUID owner = OwnerMessages.ownerOf(server, pos);
        TALLIES.computeIfAbsent(owner == null ? NOBODY : owner, k -> new Tally()).thisTick += hashesPerSecond;
    }

    /** Tick end: publish each owner's total, then check each against their next milestone. */
    public static void endTick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        Iterator<Map.Entry<UUID, Tally>> it = TALLIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Tally> entry = it.next();
            Tally t = entry.getValue();
            t.lastTotal = t.thisTick;
            t.thisTick = 0;
            // An owner that has nothing outstanding and isn't mid-hold costs nothing to drop.
            if (t.lastTotal <= 0 && t.sustained == 0) {
                it.remove();
                continue;
            }
            // Without an overworld the totals still roll over, but no rung is checked and the
            // latch holds its count.
            if (overworld == null) continue;
            // Turn the sentinel back into null so unowned progress goes to the world-wide record.
            UUID owner = NOBODY.equals(entry.getKey()) ? null : entry.getKey();
            Records records = Records.get(overworld, owner);
            HashMilestone next = records.next();
            if (next == null) continue;
            // Same MILESTONE_SCALE as the compute ladder. After an award the latch restarts, so at
            // most one rung per hold of SUSTAIN_TICKS.
            if (t.lastTotal >= next.requiredHashesPerSecond(ComputeCensus.scale())) {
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

    private static void announce(MinecraftServer server, ServerLevel level,
                                 HashMilestone milestone, @Nullable UUID owner) {
        LocalDate today = MiningEra.currentDate(level);
        // Truncating division: 500 days behind gives 1 year, and anything under 365 days ahead
        // gives 0, shown as "behind".
        long years = ChronoUnit.DAYS.between(milestone.realDate, today) / 365L;
        Component history = years < 0
                ? Component.translatable("news.milestone.ahead", -years)
                : Component.translatable("news.milestone.behind", years);
        Component line = Component.translatable("news.prefix").append(Component.translatable(
                "news.hashmilestone",
                Component.translatable(milestone.nameKey()),
                HashrateFormat.format(milestone.hashesPerSecond),
                milestone.realDate.getYear(),
                history));
        OwnerMessages.toOwner(server, owner, line);
    }

    /**
     * Owner progress on the ladder, persisted in the overworld's data storage.
     * A new per-owner record belonging to the legacy wallet owner inherits the
     * old world-wide record.
     */
    public static class Records extends SavedData {

        private static final String ID = "datacenter_hash_records";

        private final Set<String> reached = new HashSet<>();

        public static Records get(ServerLevel level, @Nullable UUID owner) {
            // Records live in overworld storage regardless of the level given.
            DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
            var factory = new SavedData.Factory<>(Records::new, Records::load);
            if (owner == null) return storage.computeIfAbsent(factory, ID);
            String id = ID + "_" + owner;
            // A null result means this per-owner record has never existed, so the legacy
            // inheritance runs only on first creation.
            Records mine = storage.get(factory, id);
            if (mine == null) {
                mine = storage.computeIfAbsent(factory, id);
                UUID first = WalletStore.get(level).legacyOwner();
                if (first != null && owner.equals(WalletOwners.keyFor(level, first))) {
                    Records world = storage.get(factory, ID);
                    // Marked dirty so the copy is saved even if no rung follows; the world-wide
                    // record is not emptied.
                    if (world != null && !world.reached.isEmpty()) { mine.reached.addAll(world.reached); mine.setDirty(); }
                }
            }
            return mine;
        }

        /** The next rung this owner has not climbed yet, or null at the end. */
        public HashMilestone next() {
            // Declaration order of HashMilestone is the climb order.
            for (HashMilestone m : HashMilestone.values()) {
                if (!reached.contains(m.key)) return m;
            }
            return null;
        }

        void mark(HashMilestone m) {
            reached.add(m.key);
            setDirty();
        }

        private static Records load(CompoundTag tag, HolderLookup.Provider registries) {
            Records r = new Records();
            for (var t : tag.getList("reached", Tag.TAG_STRING)) r.reached.add(t.getAsString());
            return r;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            var list = new ListTag();
            // Saved by key: renaming a HashMilestone key orphans it in existing saves.
            for (String k : reached) list.add(StringTag.valueOf(k));
            tag.put("reached", list);
            return tag;
        }
    }
}
