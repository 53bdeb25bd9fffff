/*
 * Picks one nether item by weighted random choice over a fixed pool, scaling a uniform draw by the
 * summed weights so rare entries can take fractional weights.
 */
package com.example.datacenter.nethersim;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Weighted nether-drop pool for the Nether Sim. Items only — no mob sim. */
public final class NetherLootTable {
	private NetherLootTable() {}

	private record Entry(Supplier<Item> item, double weight) {}

	/**
	 * Weights total 238.55, so netherrack comes up about 34% of the time and ancient debris about
	 * 0.02%.
	 */
	private static final List<Entry> POOL = List.of(
			entry(() -> Items.NETHERRACK,        80.0),
			entry(() -> Items.SOUL_SAND,         50.0),
			entry(() -> Items.NETHER_WART,       40.0),
			entry(() -> Items.QUARTZ,            25.0),
			entry(() -> Items.GLOWSTONE_DUST,    20.0),
			entry(() -> Items.MAGMA_CREAM,       12.0),
			entry(() -> Items.BLAZE_POWDER,       6.0),
			entry(() -> Items.GHAST_TEAR,         4.0),
			entry(() -> Items.BLAZE_ROD,          1.5),
			entry(() -> Items.ANCIENT_DEBRIS,     0.05)
	);

	public static Item roll(Random random) {
		double total = 0;
		for (Entry e : POOL) total += e.weight();
		// With nextDouble 0.9, r is about 214.7. cum reaches 80, 130, 170, 195, then 215, so
		// GLOWSTONE_DUST is returned.
		double r = random.nextDouble() * total;
		double cum = 0;
		for (Entry e : POOL) {
			cum += e.weight();
			if (r < cum) return e.item().get();
		}
		// Covers r landing at or past the final cum through rounding by returning the last entry.
		return POOL.get(POOL.size() - 1).item().get();
	}

	private static Entry entry(Supplier<Item> item, double weight) {
		return new Entry(item, weight);
	}
}
