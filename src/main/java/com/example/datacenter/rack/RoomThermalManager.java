package com.example.datacenter.rack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * One shared {@link Room} (temperature + stable anchor) per sealed air volume,
 * keyed by dimension then anchor position — every machine facing into the
 * same room resolves to the <i>same</i> Room instance, so heat one machine
 * dumps in can be pulled back out by another.
 *
 * <p>Rooms are held in level-keyed maps and never reference a {@link Level}
 * themselves.
 *
 * <p>Rooms not requested for {@link #EVICT_AFTER_UNUSED_TICKS} ticks are
 * evicted from memory and their entry is removed from
 * {@link RoomThermalSavedData}.
 */
public final class RoomThermalManager {
    /** Fraction of the gap to outside ambient a room closes each tick. */
    private static final float LEAK_RATE = 0.0004f;
    /** ~5 minutes, no rack or fan has requested this room. */
    private static final long EVICT_AFTER_UNUSED_TICKS = 6000L;

    /**
     * Static, so state outlives any one level; RoomThermalLevelEvents clears it on server-side
     * level unload.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Room>> ROOMS_BY_LEVEL = new HashMap<>();
    /** Intake↔exhaust pairs recirculation has already been claimed for this
     *  tick (see {@link #tryClaimRecirculation}); cleared wholesale every tick
     *  by {@link #tickAll}. */
    private static final Map<ResourceKey<Level>, Set<RoomPair>> RECIRCULATION_CLAIMS_BY_LEVEL = new HashMap<>();

    private RoomThermalManager() {
    }

    /**
     * Resolves the {@link Room} for {@code anchor}, creating it on first
     * request and updating its volume otherwise.
     *
     * <p>A new room takes {@code previous}'s temperature if given; otherwise,
     * on a server level, the temperature stored in {@link RoomThermalSavedData}
     * (falling back to {@code ambientForNewRoom}), so a heated room survives a
     * restart.
     */
    static Room getOrCreate(Level level, BlockPos anchor, int volumeBlocks, float ambientForNewRoom, Room previous) {
        Map<BlockPos, Room> rooms = ROOMS_BY_LEVEL.computeIfAbsent(level.dimension(), key -> new HashMap<>());
        Room room = rooms.get(anchor);
        if (room == null) {
            float initialTemp;
            // previous wins over saved data, so heat follows a reshaped room to its new anchor.
            if (previous != null) {
                initialTemp = previous.temperature;
            } else if (level instanceof ServerLevel serverLevel) {
                initialTemp = RoomThermalSavedData.get(serverLevel).getTemperature(anchor, ambientForNewRoom);
            } else {
                initialTemp = ambientForNewRoom;
            }
            room = new Room(anchor, volumeBlocks, initialTemp);
            rooms.put(anchor, room);
        } else {
            // An existing room keeps its temperature; only the volume follows the latest scan.
            room.volumeBlocks = volumeBlocks;
        }
        // Refreshing this keeps the room from eviction; fans re-request every 100 ticks, far under
        // the 6000-tick limit.
        room.lastRequestedGameTime = level.getGameTime();
        return room;
    }

    /**
     * Read-only lookup — does <i>not</i> create a Room on miss.
     */
    public static Room peek(Level level, BlockPos anchor) {
        Map<BlockPos, Room> rooms = ROOMS_BY_LEVEL.get(level.dimension());
        return rooms == null ? null : rooms.get(anchor);
    }

    /** Claims the intake↔exhaust pair for recirculation this tick, returning
     *  {@code true} only for the first caller, so a pair is mixed at most once per tick. */
    static boolean tryClaimRecirculation(Level level, Room a, Room b) {
        Set<RoomPair> claims = RECIRCULATION_CLAIMS_BY_LEVEL.computeIfAbsent(level.dimension(), key -> new HashSet<>());
        // Set.add returns false for a pair already claimed this tick.
        return claims.add(RoomPair.of(a.anchor, b.anchor));
    }

    /** Order-insensitive identity for one intake↔exhaust pair. */
    private record RoomPair(long low, long high) {
        static RoomPair of(BlockPos anchorA, BlockPos anchorB) {
            long a = anchorA.asLong();
            long b = anchorB.asLong();
            // (a, b) and (b, a) give the same pair.
            return a <= b ? new RoomPair(a, b) : new RoomPair(b, a);
        }
    }

    /**
     * Once per server tick: resets recirculation claims, evicts unused rooms,
     * applies each remaining room's leak toward ambient and writes its
     * temperature to {@link RoomThermalSavedData}.
     */
    public static void tickAll(MinecraftServer server) {
        // Cleared first so claims never carry over into the next tick.
        for (Set<RoomPair> claims : RECIRCULATION_CLAIMS_BY_LEVEL.values()) {
            claims.clear();
        }

        for (Map.Entry<ResourceKey<Level>, Map<BlockPos, Room>> entry : ROOMS_BY_LEVEL.entrySet()) {
            ServerLevel level = server.getLevel(entry.getKey());
            // A dimension with no loaded level is skipped: its rooms neither leak, evict nor save.
            if (level == null) {
                continue;
            }
            RoomThermalSavedData saved = RoomThermalSavedData.get(level);
            long now = level.getGameTime();
            Iterator<Room> it = entry.getValue().values().iterator();
            while (it.hasNext()) {
                Room room = it.next();
                // Strictly greater, so a room requested exactly 6000 ticks ago survives one more
                // tick.
                if (now - room.lastRequestedGameTime > EVICT_AFTER_UNUSED_TICKS) {
                    it.remove();
                    saved.removeAnchor(room.anchor);
                } else {
                    applyLeak(level, room);
                    // Write back the retained temperature so a restart or unload finds it.
                    saved.setTemperature(room.anchor, room.temperature);
                }
            }
        }
    }

    public static void clearAll() {
        ROOMS_BY_LEVEL.clear();
        RECIRCULATION_CLAIMS_BY_LEVEL.clear();
    }

    /** Moves the room's temperature a small step toward the ambient temperature
     *  at its anchor, at most once per game tick. */
    private static void applyLeak(Level level, Room room) {
        long now = level.getGameTime();
        // Guards against leaking twice in one game tick.
        if (room.lastLeakGameTime == now) {
            return;
        }
        room.lastLeakGameTime = now;
        float ambientC = AmbientTemperature.celsiusAt(level, room.anchor);
        // Exponential approach: a 40 °C room with 20 °C ambient moves 20 × 0.0004 = 0.008 °C per
        // tick.
        room.temperature += (ambientC - room.temperature) * LEAK_RATE;
    }
}
