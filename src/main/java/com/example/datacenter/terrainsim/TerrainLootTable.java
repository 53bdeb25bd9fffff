/*
 * Picks one terrain item at random, with chance proportional to its weight. It sums the weights,
 * draws a point below that sum and walks the running total until the point falls inside an entry's
 * share.
 */
package com.example.datacenter.terrainsim;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Weighted roll for {@link TerrainSimBlockEntity}.
 */
public final class TerrainLootTable {

    /**
     * Items are held as suppliers and only resolved when rolled.
     */
    private record Entry(Supplier<Item> item, double weight) {}

    // Weights are relative to the pool total.
    private static final List<Entry> POOL = List.of(
        entry(() -> Items.DIRT,         30),
        entry(() -> Items.COBBLESTONE,  30),
        entry(() -> Items.STONE,        25),
        entry(() -> Items.SAND,         25),
        entry(() -> Items.GRAVEL,       15),
        entry(() -> Items.CLAY_BALL,    10)
    );

    private TerrainLootTable() {}

    public static Item roll(Random random) {
        double total = 0;
        for (Entry e : POOL) total += e.weight();
        // The weights total 135. If nextDouble returns 0.5, then r is 67.5, and the running totals
        // 30, 60 and 85 select STONE.
        double r = random.nextDouble() * total;
        double cumulative = 0;
        for (Entry e : POOL) {
            cumulative += e.weight();
            if (r < cumulative) return e.item().get();
        }
        // This is reached only if rounding leaves r at or past the last running total, and it
        // falls back to the last entry.
        return POOL.get(POOL.size() - 1).item().get();
    }

    private static Entry entry(Supplier<Item> item, double weight) {
        return new Entry(item, weight);
    }
}
