package com.example.datacenter.skyblock;

import com.example.datacenter.Config;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Clears a deleted island: every block within {@link Config#ISLAND_WIPE_RADIUS} of its centre (never
 * beyond its own cell), the full height of the world. The work is spread over server ticks, a few
 * columns at a time, so a large radius does not stall the server.
 */
public final class IslandWiper {
    private static final int COLUMNS_PER_TICK = 64;
    private static final Deque<Job> JOBS = new ArrayDeque<>();

    private IslandWiper() {}

    private static final class Job {
        final ServerLevel level;
        final BlockPos centre;
        final int radius;
        int column;

        Job(ServerLevel level, BlockPos centre, int radius) {
            this.level = level;
            this.centre = centre;
            this.radius = radius;
        }

        /** Clears the next columns; true when the whole square is done. */
        boolean step(int columns) {
            int side = 2 * radius + 1;
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (int n = 0; n < columns && column < side * side; n++, column++) {
                int x = centre.getX() - radius + column % side;
                int z = centre.getZ() - radius + column / side;
                for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                    p.set(x, y, z);
                    if (!level.getBlockState(p).isAir()) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            return column >= side * side;
        }
    }

    /** Queues the island's blocks for clearing. */
    public static void wipe(ServerLevel level, IslandData.Island island) {
        int radius = Math.min(Config.ISLAND_WIPE_RADIUS.get(), island.zoneBlocks());
        JOBS.add(new Job(level, island.centre(), radius));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Job job = JOBS.peek();
        if (job != null && job.step(COLUMNS_PER_TICK)) JOBS.poll();
    }
}
