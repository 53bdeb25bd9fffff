package com.example.datacenter.minersim;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Weighted loot pool for the {@link MinerSimBlockEntity}. Common raws dominate,
 * rarer ones appear sparingly.
 *
 * <p>Modded items ({@code create:raw_zinc}, {@code mekanism:raw_tin/raw_lead/raw_osmium},
 * {@code modern_industrialization:raw_*}, {@code electrodynamics:raworetin/raworelead/...})
 * are resolved lazily via {@link BuiltInRegistries#ITEM}; entries that resolve to AIR
 * (mod absent) are left out of the pool.</p>
 */
public final class MinerLootTable {
    /**
     * Items sit behind suppliers, so registry lookups wait until the first roll instead of running
     * at class load.
     */
    private record Entry(Supplier<Item> itemSupplier, double weight) {}

    /**
     * Relative weights; an item's chance is its weight divided by the sum of the
     * weights of all resolvable entries.
     */
    private static final List<Entry> RAW_POOL = List.of(
            // Common — vanilla staples
            entry(() -> Items.COAL,                                  30.0),
            entry(() -> Items.RAW_COPPER,                            30.0),
            entry(modItem("create", "raw_zinc"),                     30.0),
            entry(() -> Items.RAW_IRON,                              10.0),
            entry(() -> Items.REDSTONE,                              10.0),
            entry(() -> Items.LAPIS_LAZULI,                          10.0),
            // Common — modded
            entry(modItem("mekanism",               "raw_tin"),      10.0),
            entry(modItem("mekanism",               "raw_lead"),     10.0),
            entry(modItem("ae2",                    "certus_quartz_crystal"), 10.0),
            entry(modItem("modern_industrialization", "raw_tin"),    10.0),
            entry(modItem("modern_industrialization", "raw_lead"),   10.0),
            entry(modItem("modern_industrialization", "raw_nickel"), 10.0),
            entry(modItem("electrodynamics",        "raworetin"),    10.0),
            entry(modItem("electrodynamics",        "raworelead"),   10.0),
            entry(modItem("electrodynamics",        "raworechromium"), 10.0),
            entry(modItem("electrodynamics",        "raworefluorite"), 10.0),

            // Uncommon
            entry(() -> Items.RAW_GOLD,                              3.0),
            entry(modItem("mekanism",               "raw_osmium"),   3.0),
            entry(modItem("modern_industrialization", "raw_silver"), 3.0),
            entry(modItem("modern_industrialization", "raw_antimony"), 3.0),
            entry(modItem("modern_industrialization", "raw_titanium"), 3.0),
            entry(modItem("modern_industrialization", "raw_tungsten"), 3.0),
            entry(modItem("electrodynamics",        "raworesilver"),   3.0),
            entry(modItem("electrodynamics",        "raworetitanium"), 3.0),
            entry(modItem("electrodynamics",        "raworevanadinite"), 3.0),
            entry(modItem("electrodynamics",        "raworelepidolite"), 3.0),

            // Rare
            entry(() -> Items.EMERALD,                               0.8),
            entry(modItem("modern_industrialization", "raw_platinum"), 0.8),
            entry(modItem("modern_industrialization", "raw_iridium"),  0.8),

            // Very rare
            entry(() -> Items.DIAMOND,                               0.02)
    );

    /** Pool filtered to roll-able items: every supplier resolves to non-AIR. Cached. */
    private static List<Entry> resolvedPool;

    private MinerLootTable() {}

    /** Rolls a single raw item using the supplied RNG. */
    public static Item roll(Random random) {
        List<Entry> pool = resolvedPool();
        // The total is summed over the filtered pool only. Example with only vanilla items: 93.82
        // in all, so a diamond is 0.02/93.82 ≈ 0.02%.
        double total = 0;
        for (Entry e : pool) {
            total += e.weight();
        }
        // nextDouble is in [0, 1), so r < total, and the strict < gives each entry a half-open
        // bucket.
        double r = random.nextDouble() * total;
        double cumulative = 0;
        for (Entry e : pool) {
            cumulative += e.weight();
            if (r < cumulative) {
                return e.itemSupplier().get();
            }
        }
        // Floating-point edge: last bucket fallback
        return pool.get(pool.size() - 1).itemSupplier().get();
    }

    /**
     * The pool is filtered once, on the first call, and reused for the lifetime of the class. The
     * method is synchronized so concurrent first calls build it only once.
     */
    private static synchronized List<Entry> resolvedPool() {
        if (resolvedPool == null) {
            List<Entry> filtered = new ArrayList<>();
            for (Entry e : RAW_POOL) {
                Item resolved = e.itemSupplier().get();
                // The item registry returns AIR for an unknown id, which is how an absent mod
                // shows up here.
                if (resolved != Items.AIR) {
                    // Replace supplier with a constant so we skip the registry lookup on roll.
                    filtered.add(new Entry(() -> resolved, e.weight()));
                }
            }
            resolvedPool = filtered;
        }
        return resolvedPool;
    }

    private static Entry entry(Supplier<Item> item, double weight) {
        return new Entry(item, weight);
    }

    private static Supplier<Item> modItem(String namespace, String path) {
        return () -> BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
