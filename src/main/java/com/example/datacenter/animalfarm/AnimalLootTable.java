package com.example.datacenter.animalfarm;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Weighted loot pool for the Animal Farm. Common meats/leather are heavily
 * weighted; the "valuables" (honey, bottles, rabbit foot, saddle) are rare.
 */
public final class AnimalLootTable {

    /**
     * The Supplier defers reading the Items field until a roll. Weights are relative and do not
     * have to sum to any fixed value.
     */
    private record Entry(Supplier<Item> item, double weight) {}

    /**
     * The weights total 584.5. That gives beef about 13.7% (80 / 584.5) and the saddle about
     * 0.086% (0.5 / 584.5).
     */
    private static final List<Entry> POOL = List.of(
            // Common meat — 80
            entry(() -> Items.BEEF, 80),
            entry(() -> Items.PORKCHOP, 80),
            entry(() -> Items.CHICKEN, 80),
            entry(() -> Items.MUTTON, 80),
            // Common materials — 60
            entry(() -> Items.WHITE_WOOL, 60),
            entry(() -> Items.LEATHER, 60),
            entry(() -> Items.FEATHER, 60),
            // Uncommon
            entry(() -> Items.EGG, 25),
            entry(() -> Items.BROWN_WOOL, 20),
            entry(() -> Items.RABBIT, 20),
            // Rare
            entry(() -> Items.RABBIT_HIDE, 8),
            entry(() -> Items.HONEYCOMB, 6),
            // Valuable
            entry(() -> Items.HONEY_BOTTLE, 4),
            entry(() -> Items.RABBIT_FOOT, 1),
            entry(() -> Items.SADDLE, 0.5));

    private AnimalLootTable() {
    }

    /** Pick a weighted-random item from the pool. */
    public static Item roll(Random random) {
        // The total is recomputed on every call, so editing POOL needs no other change.
        double total = 0;
        for (Entry e : POOL) {
            total += e.weight;
        }
        double r = random.nextDouble() * total;
        double cumulative = 0;
        for (Entry e : POOL) {
            cumulative += e.weight;
            // r lies in [0, total), and the strict < gives each entry a band exactly as wide as
            // its weight. An entry with weight 0 would never be picked.
            if (r < cumulative) {
                return e.item.get();
            }
        }
        // Float-rounding fallback — should be unreachable in practice.
        return POOL.get(POOL.size() - 1).item.get();
    }

    private static Entry entry(Supplier<Item> item, double weight) {
        return new Entry(item, weight);
    }
}
