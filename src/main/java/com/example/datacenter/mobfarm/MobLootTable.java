/*
 * Picks one mob-drop item by weighted random choice over a fixed pool, scaling a uniform draw by
 * the summed weights so they need not add up to any set value.
 */
package com.example.datacenter.mobfarm;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Weighted mob-drop pool for the Mob Farm (Sim). Items only — no XP, no mob sim. */
public final class MobLootTable {
	private MobLootTable() {}

	private record Entry(Supplier<Item> item, double weight) {}

	/**
	 * Weights total 316.5, so rotten flesh comes up about 25% of the time and ender pearls about
	 * 0.47%.
	 */
	private static final List<Entry> POOL = List.of(
			entry(() -> Items.ROTTEN_FLESH,      80.0),
			entry(() -> Items.STRING,            70.0),
			entry(() -> Items.BONE,              70.0),
			entry(() -> Items.GUNPOWDER,         50.0),
			entry(() -> Items.ARROW,             20.0),
			entry(() -> Items.SPIDER_EYE,        15.0),
			entry(() -> Items.SLIME_BALL,         6.0),
			entry(() -> Items.PHANTOM_MEMBRANE,   4.0),
			entry(() -> Items.ENDER_PEARL,        1.5)
	);

	public static Item roll(Random random) {
		double total = 0;
		for (Entry e : POOL) total += e.weight();
		// r falls in [0, total). With nextDouble 0.5, r is 158.25 and cum passes 80, 150, then
		// 220, so BONE is returned.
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
