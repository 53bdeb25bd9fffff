package com.example.datacenter.certification;

import com.example.datacenter.rack.RackThermalSimulation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Certification terminals publish their room's verdict here, keyed by dimension and room anchor,
 * and machines ask which tier covers them.
 *
 * <p>Certifications expire: each publish carries a TTL ({@link #TTL_TICKS}, refreshed by every
 * audit), so a room whose terminal stops auditing loses its tier shortly after.
 */
public final class CertificationRegistry {

    /** 300 ticks; terminals re-audit every 100, so three missed audits revoke. */
    public static final long TTL_TICKS = 300L;

    /**
     * Expiry is an absolute game time, not a countdown.
     */
    private record Entry(CertificationTier tier, long expiresAtGameTime) {
    }

    /**
     * Kept in memory only and per dimension. Entries for different dimensions never collide, even
     * at the same anchor.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Entry>> BY_LEVEL = new HashMap<>();

    private CertificationRegistry() {
    }

    /** Publishes a room's verdict (or, at {@link CertificationTier#NONE}, withdraws it). */
    public static void publish(final Level level, final BlockPos roomAnchor, final CertificationTier tier) {
        final Map<BlockPos, Entry> rooms = BY_LEVEL.computeIfAbsent(level.dimension(), key -> new HashMap<>());
        // NONE is never stored; withdrawing frees the slot at once.
        if (tier == CertificationTier.NONE) {
            rooms.remove(roomAnchor);
        } else {
            rooms.put(roomAnchor, new Entry(tier, level.getGameTime() + TTL_TICKS));
        }
    }

    /** The tier a room currently holds — {@code NONE} once unaudited or expired. Lazily prunes. */
    public static CertificationTier tierAt(final Level level, final BlockPos roomAnchor) {
        if (roomAnchor == null) {
            return CertificationTier.NONE;
        }
        final Map<BlockPos, Entry> rooms = BY_LEVEL.get(level.dimension());
        if (rooms == null) {
            return CertificationTier.NONE;
        }
        final Entry entry = rooms.get(roomAnchor);
        if (entry == null) {
            return CertificationTier.NONE;
        }
        // Strictly greater, so an entry published at tick 1000 still holds at 1300 and lapses at
        // 1301.
        if (level.getGameTime() > entry.expiresAtGameTime) {
            rooms.remove(roomAnchor);
            return CertificationTier.NONE;
        }
        return entry.tier;
    }

    /** The tier a machine earns: the better of its intake and exhaust rooms. */
    public static CertificationTier tierFor(final Level level, final RackThermalSimulation thermal) {
        final CertificationTier intake = tierAt(level, thermal.getIntakeRoomAnchor());
        final CertificationTier exhaust = tierAt(level, thermal.getExhaustRoomAnchor());
        // On a tie the intake tier is returned. Either is the same level.
        return intake.level >= exhaust.level ? intake : exhaust;
    }

    public static void clearAll() {
        BY_LEVEL.clear();
    }
}
