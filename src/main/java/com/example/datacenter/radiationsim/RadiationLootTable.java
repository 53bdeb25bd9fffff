package com.example.datacenter.radiationsim;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * What the radiation sim produces: a weighted pool of modded raw ores.
 *
 * Entries are looked up in the item registry lazily. Unresolvable entries are
 * dropped at first use, so a missing mod degrades the table instead of crashing.
 */
public final class RadiationLootTable {

    /**
     * Each weight is relative to the pool's running total, not a percentage; dropping an entry
     * shifts the odds of the rest.
     */
    private record Entry(Supplier<Item> item, double weight) {}

    private static final List<Entry> RAW_POOL = List.of(
        entry(moddedItem("mekanism", "raw_uranium"), 10),
        entry(moddedItem("modern_industrialization", "raw_uranium"), 10),
        entry(moddedItem("electrodynamics", "raworeuranium"), 10),
        entry(moddedItem("electrodynamics", "raworethorium"), 8)
    );

    private static List<Entry> resolvedPool;

    private RadiationLootTable() {}

    /** Rolls one weighted entry. */
    public static Item roll(Random random) {
        List<Entry> pool = resolvedPool();
        double total = 0;
        for (Entry entry : pool) {
            total += entry.weight();
        }
        // The draw falls in [0, total). With all four entries resolved the total is 38, so a draw
        // of 25.0 passes 10 and 20 and stops at the third entry (cumulative 30).
        double draw = random.nextDouble() * total;
        double cumulative = 0;
        for (Entry entry : pool) {
            cumulative += entry.weight();
            if (draw < cumulative) {
                return entry.item().get();
            }
        }
        // Reached only if floating-point rounding leaves the draw at or above the final sum. On an
        // empty pool the index is -1 and this throws, so callers check canRoll() first.
        return pool.get(pool.size() - 1).item().get();
    }

    /** Whether any entry resolved, i.e. one of the table's mods is installed. */
    public static boolean canRoll() {
        return !resolvedPool().isEmpty();
    }

    /** Entries whose items resolved to something real, cached after the first call. */
    private static synchronized List<Entry> resolvedPool() {
        // Built once and never refreshed, so the result of the first lookup stands for the rest of
        // the run.
        if (resolvedPool == null) {
            List<Entry> filtered = new ArrayList<>();
            for (Entry entry : RAW_POOL) {
                Item resolved = entry.item().get();
                // The item registry returns AIR for an unknown id, and that is how an uninstalled
                // mod shows up.
                if (resolved != Items.AIR) {
                    // Captures the resolved item so later rolls skip the registry lookup.
                    filtered.add(entry(() -> resolved, entry.weight()));
                }
            }
            resolvedPool = filtered;
        }
        return resolvedPool;
    }

    private static Entry entry(Supplier<Item> item, double weight) {
        return new Entry(item, weight);
    }

    private static Supplier<Item> moddedItem(String namespace, String path) {
        return () -> BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
