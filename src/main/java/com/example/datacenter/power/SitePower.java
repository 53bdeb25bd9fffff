package com.example.datacenter.power;

import com.example.datacenter.Config;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Site-wide power accounting, kept per server.
 *
 * <p>Keeps rolling averages of two reports:
 * <ul>
 *   <li>FE drawn ({@link #reportDrawn}), readable via {@link #averageDrawnFe}; and</li>
 *   <li>FE from green generation ({@link #reportGreen}).</li>
 * </ul>
 * Their ratio is the green share, which drives the hosting premium: a site on 100% green
 * gets up to {@value #MAX_PREMIUM} higher bid ({@link #hostingPremium}).
 */
public final class SitePower {

    private SitePower() {
    }

    /** Hosting premium for an all-green site (+8%), reached at a 100% green share. */
    public static final double MAX_PREMIUM = 0.08;

    /**
     * Averaging window in ticks: the averages are exponential moving averages with
     * alpha = 1 / WINDOW_TICKS.
     */
    private static final int WINDOW_TICKS = 200;

    /** Per-server accumulators, rolled over once per overworld game tick. */
    private static final class Ledger {
        /** Tick the current bucket belongs to; averages fold the bucket in on rollover. */
        long tick = Long.MIN_VALUE;
        /**
         * Per-tick sums; they reset when a new tick is first seen.
         */
        double drawnThisTick, greenThisTick;
        /** Rolling averages of the per-tick reports. */
        double drawnAvg, greenAvg;
    }

    /**
     * Weak keys let a stopped server's ledger be collected.
     */
    private static final Map<MinecraftServer, Ledger> LEDGERS = new WeakHashMap<>();

    private static Ledger ledger(ServerLevel level) {
        MinecraftServer server = level.getServer();
        Ledger l = LEDGERS.computeIfAbsent(server, s -> new Ledger());
        // The bucket follows overworld time, so reports from every dimension fall into the same
        // tick.
        long now = server.overworld().getGameTime();
        // Rollover happens on the first access in a new tick and folds in exactly one step. A tick
        // with no access adds no zero step. With alpha 0.005, an average of 0 and a 1,000 FE tick
        // gives 5.
        if (l.tick != now) {
            final double alpha = 1.0 / WINDOW_TICKS;
            l.drawnAvg += (l.drawnThisTick - l.drawnAvg) * alpha;
            l.greenAvg += (l.greenThisTick - l.greenAvg) * alpha;
            l.drawnThisTick = 0;
            l.greenThisTick = 0;
            l.tick = now;
        }
        return l;
    }

    /** Record FE drawn this tick. No-op on the client or for non-positive amounts. */
    public static void reportDrawn(Level level, double fe) {
        if (level.isClientSide() || fe <= 0) return;
        if (level instanceof ServerLevel serverLevel) {
            ledger(serverLevel).drawnThisTick += fe;
        }
    }

    /** Record FE from green generation this tick. No-op on the client or for
     *  non-positive amounts. */
    public static void reportGreen(Level level, double fe) {
        if (level.isClientSide() || fe <= 0) return;
        if (level instanceof ServerLevel sl) {
            ledger(sl).greenThisTick += fe;
        }
    }

    /** Rolling-average green share in [0, 1]; 0 while the average draw is 1 FE or less. */
    public static double greenShare(ServerLevel level) {
        Ledger l = ledger(level);
        // The 1 FE floor keeps the ratio from blowing up on a near-zero draw.
        if (l.drawnAvg <= 1.0) return 0.0;
        // Clamped because green reports can exceed the draw.
        return Math.max(0.0, Math.min(1.0, l.greenAvg / l.drawnAvg));
    }

    /** Bid multiplier {@code 1 + MAX_PREMIUM * greenShare}; {@code 1.0} when the green
     *  premium is disabled by config. */
    public static double hostingPremium(ServerLevel level) {
        if (!Config.GREEN_PREMIUM_ENABLED.get()) return 1.0;
        // A 50% green share gives 1 + 0.08 × 0.5 = 1.04.
        return 1.0 + MAX_PREMIUM * greenShare(level);
    }

    /** Rolling average of FE drawn per tick. Read-only. */
    public static double averageDrawnFe(ServerLevel level) {
        return ledger(level).drawnAvg;
    }
}
