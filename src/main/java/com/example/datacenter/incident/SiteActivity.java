package com.example.datacenter.incident;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Which owners have had grid or hosting activity recently, so site-wide faults are only
 * rolled against sites that are working.
 *
 * <p>An owner stays active for {@link #GRACE_TICKS} ticks after their last report.
 */
public final class SiteActivity {
    /** Stands in for a {@code null} owner as a map key. */
    public static final UUID NOBODY = new UUID(0L, 0L);

    /** How many ticks an owner stays active after their last report. */
    private static final long GRACE_TICKS = 40L;

    /** Last-report tick per owner, per kind. */
    private record Seen(Map<UUID, Long> grid, Map<UUID, Long> hosting) {}

    /**
     * Keyed weakly by server, so a stopped server's entries can be collected. Nothing here is
     * saved, so after a restart no owner counts as active until it reports again.
     */
    private static final Map<MinecraftServer, Seen> SEEN = new WeakHashMap<>();

    private SiteActivity() {}

    private static Seen seen(MinecraftServer server) {
        return SEEN.computeIfAbsent(server,
                s -> new Seen(new HashMap<>(), new HashMap<>()));
    }

    /**
     * Null owners are stored as NOBODY because they are map keys.
     */
    private static UUID key(@Nullable UUID owner) { return owner == null ? NOBODY : owner; }

    /** Record grid activity for {@code owner} at the current tick. */
    public static void reportGrid(ServerLevel level, @Nullable UUID owner) {
        // Uses overworld time so every dimension reports against the same clock that recent()
        // checks.
        seen(level.getServer()).grid().put(key(owner), level.getServer().overworld().getGameTime());
    }

    /** Record hosting activity for {@code owner} at the current tick. */
    public static void reportHosting(ServerLevel level, @Nullable UUID owner) {
        seen(level.getServer()).hosting().put(key(owner), level.getServer().overworld().getGameTime());
    }

    /** Owners whose grid was busy recently; {@link #NOBODY} keys are reported as {@code null}. */
    public static List<UUID> gridOwners(MinecraftServer server) {
        return recent(server, seen(server).grid());
    }

    /** Owners whose hosting was busy recently; {@link #NOBODY} keys are reported as {@code null}. */
    public static List<UUID> hostingOwners(MinecraftServer server) {
        return recent(server, seen(server).hosting());
    }

    private static List<UUID> recent(MinecraftServer server, Map<UUID, Long> map) {
        long now = server.overworld().getGameTime();
        // Prune in place so owners that stopped reporting do not pile up.
        map.values().removeIf(last -> now - last > GRACE_TICKS);
        List<UUID> out = new ArrayList<>();
        // NOBODY is turned back into null. openSiteIncident then stores a null owner, which
        // isSiteOpen maps to NOBODY again.
        for (UUID owner : map.keySet()) out.add(NOBODY.equals(owner) ? null : owner);
        return out;
    }
}
