package com.example.datacenter.power;

import com.example.datacenter.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Per-owner, per-tick FE budget. Off when {@link Config#GRID_SITE_CAPACITY_KW}
 * is ≤ 0 ({@link #isUnlimited}); otherwise each owner may draw up to
 * {@link #siteCapacityFe()} per tick, tracked in a server-side ledger.
 */
public final class GridCapacity {

    private GridCapacity() {}

    /** One owner's usage for the current and the previous tick; rolled lazily
     *  when the game tick advances. */
    private static final class Ledger {
        long tick = Long.MIN_VALUE;
        long usedThisTick;
        long usedLastTick;
    }

    /** Ledger key used for draws without an owner. */
    private static final UUID NOBODY = new UUID(0L, 0L);
    /**
     * Entries disappear once a server is no longer referenced.
     */
    private static final Map<MinecraftServer, Map<UUID, Ledger>> LEDGERS =
            new WeakHashMap<>();

    private static Ledger ledger(ServerLevel level, @Nullable UUID owner) {
        MinecraftServer server = level.getServer();
        Ledger l = LEDGERS.computeIfAbsent(server, s -> new HashMap<>())
                .computeIfAbsent(owner == null ? NOBODY : owner, k -> new Ledger());
        // Overworld time is used so every dimension of a server shares one tick clock.
        long now = server.overworld().getGameTime();
        if (l.tick != now) {
            // Roll only when the game time has advanced -- a same-tick second call
            // must not zero what the first accumulated.
            l.usedLastTick = l.tick == now - 1L ? l.usedThisTick : 0L;
            l.usedThisTick = 0L;
            l.tick = now;
        }
        return l;
    }

    public static boolean isUnlimited() {
        return Config.GRID_SITE_CAPACITY_KW.get() <= 0;
    }

    /** Per-owner budget, FE/t. */
    public static long siteCapacityFe() {
        // For example, 50 kW gives a budget of 50,000 FE per tick.
        return isUnlimited() ? Long.MAX_VALUE : (long) Config.GRID_SITE_CAPACITY_KW.get() * 1000L;
    }

    /** FE left in {@code owner}'s budget this tick; {@link Long#MAX_VALUE} when
     *  the cap is off. */
    public static long remaining(ServerLevel level, @Nullable UUID owner) {
        if (isUnlimited()) return Long.MAX_VALUE;
        // consume does not check the budget, so usage can exceed it; the result is clamped so it
        // never goes negative.
        return Math.max(0, siteCapacityFe() - ledger(level, owner).usedThisTick);
    }

    /** Charge {@code fe} FE against {@code owner}'s budget for this tick. */
    public static void consume(ServerLevel level, @Nullable UUID owner, long fe) {
        // Zero and negative amounts are ignored, so consume can never give budget back.
        if (fe <= 0) return;
        ledger(level, owner).usedThisTick += fe;
    }

    /** FE charged to this owner during the previous tick. */
    public static long usedLastTick(ServerLevel level, @Nullable UUID owner) {
        return ledger(level, owner).usedLastTick;
    }
}
