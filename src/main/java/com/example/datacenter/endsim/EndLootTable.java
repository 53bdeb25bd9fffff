/*
 * Picks one End item at random, each with a chance proportional to its weight. The weights total
 * 131.03, so end stone comes up about 61% of the time and elytra about 0.02%. roll sums the
 * weights on each call, draws a point below that total and walks the running sums until one passes
 * it.
 */
package com.example.datacenter.endsim;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Weighted-random loot rolls for the End Simulator. */
public final class EndLootTable {

    /**
     * Items are held as suppliers, so an Items field is read only when a roll picks it.
     */
    private record Entry(Supplier<Item> item, double weight) {}

    private static final List<Entry> POOL = List.of(
            entry(() -> Items.END_STONE, 80),
            entry(() -> Items.CHORUS_FRUIT, 40),
            entry(() -> Items.CHORUS_FLOWER, 8),
            entry(() -> Items.SHULKER_SHELL, 3),
            entry(() -> Items.ELYTRA, 0.03)
    );

    private EndLootTable() {}

    /** Picks one item, weighted by rarity. */
    public static Item roll(Random random) {
        double total = 0;
        for (Entry entry : POOL) {
            total += entry.weight();
        }
        // Example: pick 125 passes running sums 80 and 120, then falls below 128, giving a chorus
        // flower.
        double pick = random.nextDouble() * total;
        double accumulated = 0;
        for (Entry entry : POOL) {
            accumulated += entry.weight();
            if (pick < accumulated) {
                return entry.item().get();
            }
        }
        // Fallback for a pick that rounding leaves at or above the final sum; it returns the last
        // entry.
        return POOL.get(POOL.size() - 1).item().get();
    }

    private static Entry entry(Supplier<Item> item, double weight) {
        return new Entry(item, weight);
    }
}
