package com.example.datacenter.incident;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Tracks when each owner's power backbone last reported, measured on the overworld clock. The staleness
 * window lives in this small server-memory map rather than in the {@link IncidentManager}.
 */
public final class BackboneWatch {
    /** A backbone is "seen" while it reported within this many ticks. */
    private static final long GRACE_TICKS = 20L;

    /** Per-server last-seen map; weak on the server so a dead session's map is reclaimed. */
    private static final Map<MinecraftServer, Map<UUID, Long>> LAST_SEEN = new WeakHashMap<>();

    private BackboneWatch() {}

    /** Record that {@code owner}'s backbone reported this tick. */
    public static void report(ServerLevel level, @Nullable UUID owner) {
        // A null owner is folded into SiteActivity.NOBODY here and in seenRecently, so ownerless
        // backbones share one entry; both must fold the same way.
        LAST_SEEN.computeIfAbsent(level.getServer(), s -> new HashMap<>())
                .put(owner == null ? SiteActivity.NOBODY : owner, level.getServer().overworld().getGameTime());
    }

    /** {@code true} if {@code owner}'s backbone reported within the grace window. */
    public static boolean seenRecently(ServerLevel level, @Nullable UUID owner) {
        Map<UUID, Long> seen = LAST_SEEN.get(level.getServer());
        Long last = seen == null ? null : seen.get(owner == null ? SiteActivity.NOBODY : owner);
        // Example: a report at tick 1000 counts as seen through tick 1020 inclusive.
        return last != null && level.getServer().overworld().getGameTime() - last <= GRACE_TICKS;
    }
}
