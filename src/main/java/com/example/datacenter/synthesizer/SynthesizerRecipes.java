/*
 * Merges a fixed table of vanilla item costs in bytes with a table of registry names and cost
 * strings into one cost map, then caches that map and a copy of its entries sorted by cost
 * ascending. The merge runs once, inside the synchronized costs() method, on the first call to
 * isSynthesizable, costOf or all. The item registry is read at that moment rather than when the
 * class loads. A modded entry is kept only if its name parses and resolves to a registered item,
 * and its cost then replaces any cost already in the map for that item.
 */
package com.example.datacenter.synthesizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * What the Synthesizer can materialize and what each item costs (in compute bytes).
 *
 * <p>Nether star is the most expensive entry: 5 TB.
 *
 * <p>Modded entries are stored as registry names; items that are not present
 * in the registry are silently skipped.
 */
public final class SynthesizerRecipes {

    // ------------------------------------------------------------------------
    // Vanilla. All amounts are bytes.
    // ------------------------------------------------------------------------
    private static final Map<Item, Long> VANILLA = Map.ofEntries(
        Map.entry(Items.NETHERRACK,       1_000_000L),
        Map.entry(Items.GRAVEL,           1_000_000L),
        Map.entry(Items.COBBLESTONE,      1_000_000L),
        Map.entry(Items.FLINT,            2_000_000L),
        Map.entry(Items.CLAY_BALL,        2_000_000L),
        Map.entry(Items.COAL,             3_000_000L),
        Map.entry(Items.RAW_COPPER,       4_000_000L),
        Map.entry(Items.SOUL_SAND,        6_000_000L),
        Map.entry(Items.NETHER_WART,      8_000_000L),
        Map.entry(Items.RAW_IRON,         10_000_000L),
        Map.entry(Items.QUARTZ,           12_000_000L),
        Map.entry(Items.SLIME_BALL,       14_000_000L),
        Map.entry(Items.GLOWSTONE_DUST,   15_000_000L),
        Map.entry(Items.REDSTONE,         20_000_000L),
        Map.entry(Items.LAPIS_LAZULI,     25_000_000L),
        Map.entry(Items.AMETHYST_SHARD,   35_000_000L),
        Map.entry(Items.RAW_GOLD,         60_000_000L),
        Map.entry(Items.OBSIDIAN,         80_000_000L),
        Map.entry(Items.ENDER_PEARL,      150_000_000L),
        Map.entry(Items.EMERALD,          500_000_000L),
        Map.entry(Items.BLAZE_ROD,        800_000_000L),
        Map.entry(Items.GHAST_TEAR,       2_000_000_000L),
        Map.entry(Items.DIAMOND,          10_000_000_000L),
        Map.entry(Items.WITHER_SKELETON_SKULL, 50_000_000_000L),
        Map.entry(Items.NETHERITE_INGOT,  1_000_000_000_000L),
        Map.entry(Items.NETHER_STAR,      5_000_000_000_000L)
    );

    // ------------------------------------------------------------------------
    // Modded items, looked up by registry name. All amounts bytes.
    // ------------------------------------------------------------------------
    private static final String[][] MODDED = new String[][] {
        // Mekanism
        { "mekanism:raw_tin",         "8000000"   },     // 8 MB
        { "mekanism:raw_osmium",      "12000000"  },     // 12 MB
        { "mekanism:raw_lead",        "15000000"  },     // 15 MB
        { "mekanism:fluorite_gem",    "25000000"  },     // 25 MB

        // Create
        { "create:raw_zinc",          "12000000"  },     // 12 MB

        // Applied Energistics 2
        { "ae2:certus_quartz_crystal","30000000"  },     // 30 MB
        { "ae2:fluix_crystal",        "45000000"  },     // 45 MB
        { "ae2:sky_stone_block",      "90000000"  },     // 90 MB

        // Modern Industrialization
        { "modern_industrialization:lignite_coal",        "3000000"   },
        { "modern_industrialization:raw_tin",             "8000000"   },
        { "modern_industrialization:bauxite_dust",        "10000000"  },
        { "modern_industrialization:raw_lead",            "15000000"  },
        { "modern_industrialization:raw_nickel",          "18000000"  },
        { "modern_industrialization:raw_antimony",        "35000000"  },
        { "modern_industrialization:raw_silver",          "40000000"  },
        { "modern_industrialization:monazite_dust",       "60000000"  },
        { "modern_industrialization:raw_titanium",        "80000000"  },  // same as obsidian
        { "modern_industrialization:raw_tungsten",        "150000000" },  // same as ender pearl
        { "modern_industrialization:raw_platinum",        "400000000" },

        // Electrodynamics — uses "rawore<element>" registry naming.
        { "electrodynamics:raworetin",        "8000000"  },
        { "electrodynamics:raworelead",       "15000000" },
        { "electrodynamics:raworefluorite",   "25000000" },
        { "electrodynamics:raworechromium",   "30000000" },
        { "electrodynamics:raworelepidolite", "40000000" },
        { "electrodynamics:raworesilver",     "40000000" },
        { "electrodynamics:raworevanadinite", "45000000" },
        { "electrodynamics:raworetitanium",   "80000000" }
    };

    // ------------------------------------------------------------------------
    // Resolved maps: built at first query time.
    // ------------------------------------------------------------------------
    private static Map<Item, Long> costs;
    /**
     * Set together with costs on the first query and never reassigned, so all() can return it
     * directly once costs() has run.
     */
    private static List<Map.Entry<Item, Long>> sorted;

    /**
     * Static access only.
     */
    private SynthesizerRecipes() {}

    /**
     * The null check runs under the class lock, so one thread builds the map and every later call
     * returns the same cached instance. The build starts from a copy of VANILLA, so vanilla items
     * come first and a modded item resolving to the same Item would overwrite its cost.
     */
    private static synchronized Map<Item, Long> costs() {
        if (costs == null) {
            Map<Item, Long> built = new LinkedHashMap<>(VANILLA);
            for (String[] entry : MODDED) {
                // tryParse yields null for a malformed name, and that entry is skipped instead of
                // throwing.
                ResourceLocation id = ResourceLocation.tryParse(entry[0]);
                if (id == null) continue;
                // An empty result means no item with that name is registered, for example when the
                // mod is not installed. The entry is then dropped, and costOf returns 0 for it.
                // For instance, "create:raw_zinc" adds 12,000,000 bytes only if that item exists.
                BuiltInRegistries.ITEM.getOptional(id).ifPresent(
                    item -> built.put(item, Long.parseLong(entry[1])));
            }
            // List.sort is stable, so equal costs keep the merged map's order. Vanilla order comes
            // from Map.ofEntries, which guarantees none, so the 1,000,000-byte gravel, netherrack
            // and cobblestone can appear in any order.
            List<Map.Entry<Item, Long>> list = new ArrayList<>(built.entrySet());
            list.sort(Map.Entry.comparingByValue());
            // Both fields are assigned before the lock is released, so no caller sees one built
            // without the other.
            sorted = Collections.unmodifiableList(list);
            costs = built;
        }
        return costs;
    }

    /** True if the given item has a known compute byte cost. */
    public static boolean isSynthesizable(Item item) {
        // Triggers the one-time build on first use.
        return costs().containsKey(item);
    }

    /** Byte cost, or {@code 0} if not synthesizable. */
    public static long costOf(Item item) {
        // Unknown or unresolved items give 0 rather than null, so callers cannot tell "free" from
        // "not synthesizable" without isSynthesizable.
        return costs().getOrDefault(item, 0L);
    }

    /** All synthesizable items, sorted by cost ascending. */
    public static List<Map.Entry<Item, Long>> all() {
        // Called only to force the build, because sorted stays null until costs() has run.
        costs();
        return sorted;
    }
}
