/*
 * Holds a fixed table of supply shortages, each tied to a set of shop categories, a start, peak
 * and end day, and a peak premium. active returns the first table entry that covers a category on
 * a given day, with start inclusive and end exclusive. multiplier turns that entry into a price
 * factor, or 1.0 when no entry applies. Results depend only on the category and the date.
 * pricingCategory lets USED entries share the shortages of the new-catalog category of the same
 * item.
 */
package com.example.datacenter.shop;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Provides deterministic, date-indexed supply shortages per shop category.
 */
public final class Scarcity {

    public record Shortage(String id, Set<ShopCategory> categories,
            LocalDate start, LocalDate peak, LocalDate end, double peakPremium) {
        /**
         * Rises linearly from 1.0 at start to 1.0 + peakPremium at peak, then falls back toward
         * 1.0 at end. For example, with 60 days from start to peak and a premium of 0.5, day 30
         * gives frac 0.5 and a factor of 1.25. With 100 days from peak to end, day 25 after the
         * peak gives frac 0.75 and a factor of 1.375.
         */
        public double multiplier(LocalDate date) {
            if (date.isBefore(start) || !date.isBefore(end)) {
                return 1.0;
            }
            // On the peak day itself the second branch gives frac 1.0, the full premium;
            // Math.max(1, ...) keeps a zero-day span from dividing by zero.
            double frac = date.isBefore(peak)
                    ? (double) ChronoUnit.DAYS.between(start, date) / Math.max(1, ChronoUnit.DAYS.between(start, peak))
                    : 1.0 - (double) ChronoUnit.DAYS.between(peak, date) / Math.max(1, ChronoUnit.DAYS.between(peak, end));
            // Clamps frac to the range 0 to 1 in case the dates are out of order.
            frac = Math.max(0.0, Math.min(1.0, frac));
            return 1.0 + peakPremium * frac;
        }

        public String startNewsKey() {
            // Translation keys built from the id: an id x gives news.shortage.x.start here and
            // news.shortage.x.end below.
            return "news.shortage." + id + ".start";
        }

        public String endNewsKey() {
            return "news.shortage." + id + ".end";
        }
    }

    private Scarcity() {
    }

    /**
     * Shared by the shortages that affect both consumer GPU categories.
     */
    private static final Set<ShopCategory> GPUS = EnumSet.of(ShopCategory.GPU_NVIDIA, ShopCategory.GPU_AMD);

    public static final List<Shortage> SHORTAGES = List.of(
            new Shortage("btc_gpu_2011", EnumSet.of(ShopCategory.GPU_AMD),
                    LocalDate.of(2011, 4, 1), LocalDate.of(2011, 6, 10), LocalDate.of(2011, 9, 1), 0.35),
            new Shortage("thailand_floods_2011", EnumSet.of(ShopCategory.STORAGE),
                    LocalDate.of(2011, 10, 15), LocalDate.of(2011, 12, 1), LocalDate.of(2012, 8, 1), 0.90),
            new Shortage("asic_preorders_2013", EnumSet.of(ShopCategory.ASIC),
                    LocalDate.of(2013, 1, 1), LocalDate.of(2013, 7, 1), LocalDate.of(2014, 3, 1), 1.20),
            new Shortage("scrypt_gpu_2013", EnumSet.of(ShopCategory.GPU_AMD),
                    LocalDate.of(2013, 11, 15), LocalDate.of(2014, 1, 15), LocalDate.of(2014, 5, 1), 0.60),
            new Shortage("dram_supercycle_2017", EnumSet.of(ShopCategory.RAM),
                    LocalDate.of(2016, 9, 1), LocalDate.of(2018, 3, 1), LocalDate.of(2019, 3, 1), 0.70),
            new Shortage("eth_gpu_2017", GPUS,
                    LocalDate.of(2017, 5, 15), LocalDate.of(2018, 1, 15), LocalDate.of(2018, 7, 1), 0.75),
            new Shortage("intel_14nm_2018", EnumSet.of(ShopCategory.CPU_INTEL),
                    LocalDate.of(2018, 9, 1), LocalDate.of(2018, 12, 1), LocalDate.of(2019, 8, 1), 0.20),
            new Shortage("gpu_shortage_2020", GPUS,
                    LocalDate.of(2020, 9, 17), LocalDate.of(2021, 5, 1), LocalDate.of(2022, 7, 1), 1.10),
            new Shortage("ai_accelerators_2023", EnumSet.of(ShopCategory.GPU_DATACENTER),
                    LocalDate.of(2023, 3, 1), LocalDate.of(2023, 11, 1), LocalDate.of(2024, 12, 1), 0.50),
            new Shortage("ai_memory_2025", EnumSet.of(ShopCategory.RAM),
                    LocalDate.of(2025, 9, 1), LocalDate.of(2026, 3, 1), LocalDate.of(2026, 12, 31), 0.90)
    );

    public static Optional<Shortage> active(ShopCategory category, LocalDate date) {
        // List order decides which shortage wins when two cover the same category and day.
        for (Shortage shortage : SHORTAGES) {
            if (shortage.categories().contains(category)
                    && !date.isBefore(shortage.start()) && date.isBefore(shortage.end())) {
                return Optional.of(shortage);
            }
        }
        return Optional.empty();
    }

    public static double multiplier(ShopCategory category, LocalDate date) {
        // Only the first active shortage counts; the premiums of overlapping shortages are not
        // combined.
        return active(category, date).map(s -> s.multiplier(date)).orElse(1.0);
    }

    /**
     * Maps used components back to new-catalog categories for pricing.
     */
    public static ShopCategory pricingCategory(ShopEntry entry) {
        if (entry.category() != ShopCategory.USED) {
            return entry.category();
        }
        // findEntryFor skips USED entries, so this finds the new-stock entry for the same item; if
        // there is none, the category stays USED.
        return ShopCatalog.findEntryFor(entry.createStack().getItem())
                .map(ShopEntry::category).orElse(ShopCategory.USED);
    }

}
