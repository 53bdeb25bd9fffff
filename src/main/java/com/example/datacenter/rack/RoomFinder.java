package com.example.datacenter.rack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Classifies the air attached to a block face. {@link Kind#SEALED} means the
 * connected air volume is enclosed (no cell sees the sky) and small enough to
 * track as one {@link Room}; {@link Kind#OPEN} means it reaches the sky;
 * {@link Kind#LARGE_INTERIOR} means the flood fill hit its cell limit;
 * {@link Kind#BLOCKED} means the face itself is obstructed.
 */
public final class RoomFinder {
    /**
     * Ordinals are synced to clients by RoomFanBlockEntity; order matters.
     */
    public enum Kind { SEALED, OPEN, LARGE_INTERIOR, BLOCKED }

    /**
     * Upper bound on flood-filled cells; a connected air volume larger than this
     * is reported as {@link Kind#LARGE_INTERIOR} instead of SEALED, keeping the
     * search bounded.
     */
    static final int MAX_ROOM_CELLS = 4096;

    /**
     * @param cells the flood-filled cells visited so far (the whole room for
     *              {@link Kind#SEALED}), used by {@link #covers}; {@code null}
     *              for {@link Kind#BLOCKED}.
     */
    public record Result(Kind kind, BlockPos anchor, int volumeBlocks, Set<BlockPos> cells) {
        static final Result BLOCKED = new Result(Kind.BLOCKED, null, 0, null);

        boolean covers(BlockPos pos) {
            return cells != null && cells.contains(pos);
        }
    }

    private RoomFinder() {
    }

    /**
     * Checks {@code start} itself, then flood-fills the air connected to it.
     */
    public static Result find(Level level, BlockPos start) {
        // An obstructed start face is classified without any flood fill.
        if (!isOpen(level, start)) {
            return Result.BLOCKED;
        }

        // The anchor is the cell with the lowest packed position, so every lookup
        // of the same room yields the same anchor regardless of where it started.
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        BlockPos anchor = start.immutable();
        visited.add(anchor);
        queue.add(anchor);

        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            // Any one cell with sky access makes the whole volume OPEN. The partial visited set is
            // still returned for covers.
            if (level.canSeeSky(cur)) {
                return new Result(Kind.OPEN, null, 0, visited);
            }
            for (Direction dir : Direction.values()) {
                BlockPos next = cur.relative(dir);
                if (visited.contains(next) || !isOpen(level, next)) {
                    continue;
                }
                // Checked only before adding a new cell, so a room of exactly MAX_ROOM_CELLS is
                // still SEALED.
                if (visited.size() >= MAX_ROOM_CELLS) {
                    return new Result(Kind.LARGE_INTERIOR, null, 0, visited);
                }
                // Stored copies must not change once used as set keys.
                BlockPos immutable = next.immutable();
                visited.add(immutable);
                queue.add(immutable);
                // Taking the minimum over the complete fill makes the anchor independent of the
                // start cell.
                if (immutable.asLong() < anchor.asLong()) {
                    anchor = immutable;
                }
            }
        }

        return new Result(Kind.SEALED, anchor, visited.size(), visited);
    }

    private static boolean isOpen(Level level, BlockPos pos) {
        // Any block without a collision shape counts as air, not just air blocks.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
