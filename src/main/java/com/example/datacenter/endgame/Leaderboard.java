package com.example.datacenter.endgame;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.trading.CoinMarket;
import com.example.datacenter.wallet.WalletOwners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The leaderboard monitors' backing data: who computes the most and who
 * mines the most value, for individuals and for teams.  Every figure is
 * SMOOTHED over a five-minute window so the boards don't jitter per tick.
 *
 * <h2>Lifetime</h2>
 *
 * Entries are UUID-keyed.  An entry is evicted once its owner reported
 * nothing this tick and its smoothed figures have decayed to nearly zero,
 * so boards are not padded with ghosts.
 */
public final class Leaderboard {
    private Leaderboard() {}

    /** The smoothing window, in ticks — five minutes. */
    public static final int WINDOW_TICKS = 5 * 60 * 20;

    /** A game day, in ticks — what the mined value is scaled to for {@link Entry#usdPerDay}. */
    public static final int TICKS_PER_DAY = 24000;

    /** One ranked board entry. */
    public static final class Entry {
        final UUID owner;
        /** smoothed compute per tick */
        double compute;
        /** per coin, smoothed USD per tick of value mined */
        final double[] minedUsd = new double[CoinMarket.values().length];
        /** the tick's raw accumulation, folded into the smoothed rates at tick end */
        double computeThisTick;
        /**
         * Indexed by CoinMarket ordinal, as is minedUsd.
         */
        final double[] minedThisTick = new double[CoinMarket.values().length];

        Entry(UUID owner) { this.owner = owner; }

        public UUID owner() { return owner; }
        public double computePerTick() { return compute; }
        /** Value across all coins, USD/day — what the aggregate mining board ranks. */
        public double usdPerDay() {
            double sum = 0;
            for (double v : minedUsd) sum += v;
            // Per-tick USD times a game day, e.g. 0.001 per tick shows as 24 USD/day.
            return sum * TICKS_PER_DAY;
        }
        /** The coin in which this owner makes most, or null if none. */
        @Nullable
        public CoinMarket mainCoin() {
            int best = -1;
            for (int i = 0; i < minedUsd.length; i++) {
                // Strictly greater, so a tie keeps the lower ordinal; a coin with nothing mined is
                // never chosen.
                if (minedUsd[i] > 0 && (best < 0 || minedUsd[i] > minedUsd[best])) best = i;
            }
            return best < 0 ? null : CoinMarket.values()[best];
        }

        boolean idle() {
            if (computeThisTick > 0) return false;
            double usd = 0;
            for (int i = 0; i < minedUsd.length; i++) {
                if (minedThisTick[i] > 0) return false;
                usd += minedUsd[i];
            }
            // Any raw activity this tick keeps the entry; otherwise it goes once smoothed compute
            // is under 1e-3 and total smoothed USD under 1e-15.
            return compute < 1e-3 && usd < 1e-15;
        }
    }

    private static final Map<UUID, Entry> ENTRIES = new HashMap<>();

    private static Entry entry(UUID owner) {
        return ENTRIES.computeIfAbsent(owner, Entry::new);
    }

    /** Compute report, from {@link ComputeCensus#report}. */
    public static void compute(@Nullable UUID owner, double computePerTick) {
        // The negated test also rejects NaN; a null owner never gets an entry.
        if (owner == null || !(computePerTick > 0)) return;
        entry(owner).computeThisTick += computePerTick;
    }

    /** Mining report: the mined units, valued at the coin's price on the current in-game date. */
    public static void mined(@Nullable MinecraftServer server,
                             @Nullable UUID owner, CoinMarket coin, long units) {
        if (server == null || owner == null || units <= 0) return;
        // A coin with no price on the date is valued at 0 and adds nothing.
        double price = coin.priceOn(MiningEra.currentDate(server.overworld())).orElse(0.0);
        if (price > 0) entry(owner).minedThisTick[coin.ordinal()] += units / coin.unitsPerCoin * price;   // value/tick (USD)
    }

    /**
     * Tick end: fold this tick's accumulation into the window, and evict the
     * idle.  First-order exponential smoothing with a five-minute time
     * constant.
     */
    public static void endTick(MinecraftServer server) {
        double k = 1.0 / WINDOW_TICKS;   // reach settles in roughly one window
        Iterator<Entry> it = ENTRIES.values().iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            // With k = 1/6000, a steady input reaches about 63% of its level after one window,
            // since (1 - 1/6000)^6000 is about e^-1.
            e.compute += (e.computeThisTick - e.compute) * k;
            for (int i = 0; i < e.minedUsd.length; i++) {
                e.minedUsd[i] += (e.minedThisTick[i] - e.minedUsd[i]) * k;
            }
            // Read before the raw fields are cleared below, or this tick's activity could not keep
            // the entry alive.
            boolean idle = e.idle();
            e.computeThisTick = 0;
            Arrays.fill(e.minedThisTick, 0);
            if (idle) it.remove();
        }
    }

    /**
     * Top {@code limit} rows for one page.  The team filter splits by whether
     * the OWNER has a team name, and by nothing else.
     */
    public static List<Entry> top(MinecraftServer server,
                                  boolean teams, boolean byCompute, int limit) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : ENTRIES.values()) {
            if (isParty(server, e.owner) != teams) continue;
            // Entries filtered out here can still sit in the map until idle() lets them go.
            if (byCompute ? e.compute > 1e-6 : e.usdPerDay() > 0) out.add(e);
        }
        out.sort(Comparator.comparingDouble(
                (Entry e) -> byCompute ? e.compute : e.usdPerDay()).reversed());
        // subList is a view over the list built above, not over ENTRIES.
        return out.size() > limit ? out.subList(0, limit) : out;
    }

    private static boolean isParty(MinecraftServer server, UUID owner) {
        // A non-null team name alone puts an owner on the team board.
        return WalletOwners.teamName(server, owner) != null;
    }

    /** Reset hook — empties the board. */
    static void clear() { ENTRIES.clear(); }
}
