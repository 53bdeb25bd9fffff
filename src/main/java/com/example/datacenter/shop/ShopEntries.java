/*
 * Fills the shop catalog with its hand-listed products in one pass. registerAll builds a ShopEntry
 * for each product from four things: a ShopCategory, a Supplier that makes the ItemStack on
 * demand, a long price and a date. It passes each entry to ShopCatalog.register, or to
 * ShopCatalog.registerArcadeOnly for some third-party items. Stacks for items and blocks held in
 * ModItems and ModBlocks come from those holders, while items named by namespace and path go
 * through moddedItem, which reads the game's item registry only when the supplier runs. After the
 * written list, UsedMarket.registerAll runs and ShopCatalog.sealLegacy ends the sequence, so
 * statement order here is the order in which the catalog receives entries.
 */
package com.example.datacenter.shop;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;

import java.time.LocalDate;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Keeps no fields and no state of its own; every registration is handed straight to static methods
 * on ShopCatalog, so nothing in this class carries over from one call of registerAll to the next.
 */
public final class ShopEntries {

    /**
     * Private and empty so the class cannot be instantiated; both methods are static and are
     * reached through the class name.
     */
    private ShopEntries() {}

    /**
     * Makes one register or registerArcadeOnly call per product, grouped under comment headings,
     * then runs UsedMarket.registerAll and ShopCatalog.sealLegacy last. Nothing guards against a
     * second call: calling it again repeats every registration and the seal, and what happens then
     * is up to ShopCatalog. Within a section the statements are not kept in date or price order,
     * and nothing in this method sorts them, so any reader that needs an order must sort for
     * itself.
     */
    public static void registerAll() {
        // ================================================================
        // AMD CPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get()), 27200L, LocalDate.of(2005, 4, 4)));
        // Each lambda captures only a static holder and calls its get() when the supplier is
        // invoked, not when this statement runs, so the ShopEntry exists before anything asks for
        // the stack. Each invocation returns a new ItemStack with a count of one, so a caller can
        // change the stack it receives without affecting stacks produced later.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_3800PLUS.get()), 35400L, LocalDate.of(2005, 5, 31)));
        // Passes exactly the same date as the entry above. Two entries can share a date and differ
        // only in price (58100 here against 35400), so nothing in this file keys entries by date.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_4400PLUS.get()), 58100L, LocalDate.of(2005, 5, 31)));
        // Its date is later than the entry above while its price, 32800, is lower, so within a
        // category price does not rise with date; the two values are independent literals.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_4000PLUS.get()), 32800L, LocalDate.of(2006, 5, 1)));
        // Only the ShopCategory argument decides which section an entry belongs to. The comment
        // headings in this method are not passed anywhere, so moving a statement under another
        // heading without changing its category constant changes nothing for the catalog.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_6000PLUS.get()), 46400L, LocalDate.of(2006, 12, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_6400PLUS_BLACK_EDITION.get()), 24000L, LocalDate.of(2007, 5, 23)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_X4_9950_BLACK_EDITION.get()), 23500L, LocalDate.of(2008, 3, 5)));
        // The price argument is a plain long literal. No scaling, rounding or conversion is
        // applied in this file, so the number written here is exactly the number the ShopEntry
        // receives.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_II_X2_250.get()), 8700L, LocalDate.of(2009, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X4_810.get()), 17500L, LocalDate.of(2009, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_II_X4_630.get()), 12200L, LocalDate.of(2009, 9, 1)));
        // Three consecutive entries here pass the same date. A date therefore does not identify a
        // single entry, and a lookup that needs one specific entry has to go by the item instead.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X4_955.get()), 24500L, LocalDate.of(2009, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X3_720.get()), 14500L, LocalDate.of(2009, 10, 1)));
        // At 7700 this is the lowest price in the CPU_AMD section; the highest, 88000, sits in the
        // middle of the list, showing again that position says nothing about price.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_ATHLON_II_X2_240E.get()), 7700L, LocalDate.of(2009, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1055T.get()), 19900L, LocalDate.of(2010, 4, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1090T_BLACK_EDITION.get()), 29500L, LocalDate.of(2010, 4, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X4_965_BLACK_EDITION.get()), 18500L, LocalDate.of(2010, 5, 11)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1075T.get()), 24900L, LocalDate.of(2010, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1100T_BLACK_EDITION.get()), 26500L, LocalDate.of(2011, 2, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_FX_8150.get()), 24500L, LocalDate.of(2011, 10, 12)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_FX_8350.get()), 19500L, LocalDate.of(2012, 10, 23)));
        // 88000 is the largest CPU_AMD price even though this entry falls midway through the
        // section's dates. The literal stands on its own and is not derived from date or position.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_FX_9590.get()), 88000L, LocalDate.of(2013, 6, 11)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_5_1600.get()), 21900L, LocalDate.of(2017, 4, 11)));
        // The date here is earlier than the date on the entry above, so at this point statement
        // order and date order differ. Code that filters or sorts by date has to compare the dates
        // rather than assume the list is already ordered.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_7_1800X.get()), 49900L, LocalDate.of(2017, 3, 2)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_7_2700X.get()), 32900L, LocalDate.of(2018, 4, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_3900X.get()), 49900L, LocalDate.of(2019, 7, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_3950X.get()), 74900L, LocalDate.of(2019, 11, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_5900X.get()), 54900L, LocalDate.of(2020, 11, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_5950X.get()), 79900L, LocalDate.of(2020, 11, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_7900X.get()), 54900L, LocalDate.of(2022, 9, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_7950X.get()), 69900L, LocalDate.of(2022, 9, 27)));
        // Last CPU_AMD entry. Adding a processor means adding one statement with the right
        // category constant, since nothing else in this method lists the categories or counts
        // their entries.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_AMD, () -> new ItemStack(ModItems.AMP_PISTON_RYZEN_9_9950X.get()), 64900L, LocalDate.of(2024, 8, 15)));

        // ================================================================
        // Intel CPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_PENTIUM_4_640.get()), 27300L, LocalDate.of(2005, 2, 21)));
        // CPU_INTEL entries have the same shape as the CPU_AMD ones. The dates are built with
        // LocalDate.of, which throws DateTimeException for an impossible month or day, so a
        // mistyped date fails while registerAll runs rather than later.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_DUO_E6600.get()), 31600L, LocalDate.of(2006, 7, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_DUO_E8400.get()), 18300L, LocalDate.of(2008, 1, 20)));
        // This date is earlier than the one on the entry directly above, and its price, 85100, is
        // the largest in the CPU_INTEL section, so neither value is monotonic down the list.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_QUAD_Q6600.get()), 85100L, LocalDate.of(2007, 1, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_QUAD_Q8200.get()), 22400L, LocalDate.of(2008, 8, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_QUAD_Q9400.get()), 26600L, LocalDate.of(2008, 8, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_2_QUAD_Q9650.get()), 53000L, LocalDate.of(2008, 8, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_920.get()), 28400L, LocalDate.of(2008, 11, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I5_750.get()), 19600L, LocalDate.of(2009, 9, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I3_530.get()), 11300L, LocalDate.of(2010, 1, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I5_650.get()), 17600L, LocalDate.of(2010, 1, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I5_2400.get()), 18400L, LocalDate.of(2011, 1, 9)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I5_2500K.get()), 21600L, LocalDate.of(2011, 1, 9)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_2600K.get()), 31700L, LocalDate.of(2011, 1, 9)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_2700K.get()), 33200L, LocalDate.of(2011, 10, 23)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_3770K.get()), 31300L, LocalDate.of(2012, 4, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_4790K.get()), 33900L, LocalDate.of(2014, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_6700K.get()), 35000L, LocalDate.of(2015, 8, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_8700K.get()), 35900L, LocalDate.of(2017, 10, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_9900K.get()), 48800L, LocalDate.of(2018, 10, 19)));
        // Same price, 48800, as the entry above, with a later date. Equal prices are accepted and
        // set nothing apart.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_10900K.get()), 48800L, LocalDate.of(2020, 5, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_11900K.get()), 53900L, LocalDate.of(2021, 3, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_12900K.get()), 58900L, LocalDate.of(2021, 11, 4)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I5_13600K.get()), 31900L, LocalDate.of(2022, 10, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_13700K.get()), 40900L, LocalDate.of(2022, 10, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_13900K.get()), 58900L, LocalDate.of(2022, 10, 20)));
        // A later date than the entry above and the same 68900 as a later entry below; matching
        // prices across entries come from repeated literals, not from a shared constant.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_13900KS.get()), 68900L, LocalDate.of(2023, 1, 3)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I7_14700K.get()), 40900L, LocalDate.of(2023, 10, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_I9_14900KS.get()), 68900L, LocalDate.of(2024, 3, 14)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_INTEL, () -> new ItemStack(ModItems.FLINT_RIDGE_CORE_ULTRA_9_285K.get()), 58900L, LocalDate.of(2024, 10, 24)));

        // ================================================================
        // NVIDIA GPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_8800_GTX.get()), 59900L, LocalDate.of(2006, 11, 8)));
        // GPU_NVIDIA entries follow the same holder-backed pattern. Each ModItems constant must
        // exist at compile time, so removing an item breaks the build instead of producing an
        // empty stack, unlike the string-named entries further down.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_8800_GT.get()), 24900L, LocalDate.of(2007, 10, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_280.get()), 64900L, LocalDate.of(2008, 6, 16)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_285.get()), 39900L, LocalDate.of(2009, 1, 15)));
        // This date is earlier than the one on the entry directly above, and its price matches
        // that entry's 39900, so this section follows neither date order nor price order.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_260.get()), 39900L, LocalDate.of(2008, 6, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_295.get()), 49900L, LocalDate.of(2009, 1, 8)));
        // 14900 is the lowest GPU_NVIDIA price; the highest is 199900 further down, a spread of
        // about 13 to 1, written out directly as literals.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTS_250.get()), 14900L, LocalDate.of(2009, 3, 3)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_480.get()), 49900L, LocalDate.of(2010, 3, 26)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_470.get()), 34900L, LocalDate.of(2010, 3, 26)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_460.get()), 22900L, LocalDate.of(2010, 7, 12)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_580.get()), 49900L, LocalDate.of(2010, 11, 9)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_570.get()), 34900L, LocalDate.of(2010, 12, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_560_TI.get()), 24900L, LocalDate.of(2011, 1, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_680.get()), 49900L, LocalDate.of(2012, 3, 22)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_670.get()), 39900L, LocalDate.of(2012, 5, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_780.get()), 64900L, LocalDate.of(2013, 5, 23)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_780_TI.get()), 69900L, LocalDate.of(2013, 11, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_770.get()), 39900L, LocalDate.of(2013, 5, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_760.get()), 24900L, LocalDate.of(2013, 6, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_980_TI.get()), 64900L, LocalDate.of(2015, 6, 2)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_970.get()), 32900L, LocalDate.of(2014, 9, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_980.get()), 54900L, LocalDate.of(2014, 9, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_960.get()), 19900L, LocalDate.of(2015, 1, 22)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_1080_TI.get()), 69900L, LocalDate.of(2017, 3, 10)));
        // This date is earlier than the entry above, which has the higher price 69900. Cards of
        // one generation are listed in no fixed order between themselves.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_1080.get()), 59900L, LocalDate.of(2016, 5, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_1070.get()), 37900L, LocalDate.of(2016, 6, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_GTX_1060_6GB.get()), 24900L, LocalDate.of(2016, 7, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_2080_TI.get()), 99900L, LocalDate.of(2018, 9, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_2080.get()), 69900L, LocalDate.of(2018, 9, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_2070.get()), 49900L, LocalDate.of(2018, 10, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_2060.get()), 34900L, LocalDate.of(2019, 1, 15)));
        // 149900 is the first six-digit price in this section. The price parameter is a long, so
        // much larger literals in the datacenter and ASIC sections pass through the same
        // constructor unchanged.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_3090.get()), 149900L, LocalDate.of(2020, 9, 24)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_3080.get()), 69900L, LocalDate.of(2020, 9, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_3070.get()), 49900L, LocalDate.of(2020, 10, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_3060.get()), 32900L, LocalDate.of(2021, 2, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_4090.get()), 159900L, LocalDate.of(2022, 10, 12)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_4080.get()), 119900L, LocalDate.of(2022, 11, 16)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_4070.get()), 59900L, LocalDate.of(2023, 4, 13)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_4060.get()), 29900L, LocalDate.of(2023, 6, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_5090.get()), 199900L, LocalDate.of(2025, 1, 30)));
        // Same date as the entry above, with a price exactly 100000 lower (99900 against 199900).
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_5080.get()), 99900L, LocalDate.of(2025, 1, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_5070_TI.get()), 74900L, LocalDate.of(2025, 2, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_NVIDIA, () -> new ItemStack(ModItems.INVIDIA_VTX_RTX_5070.get()), 54900L, LocalDate.of(2025, 3, 5)));

        // ================================================================
        // AMD Radeon GPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_2900_XT.get()), 39900L, LocalDate.of(2007, 5, 14)));
        // GPU_AMD entries use the same compile-checked ModItems suppliers; only the category
        // constant separates them from the GPU_NVIDIA section.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_3870.get()), 21900L, LocalDate.of(2007, 11, 15)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_3850.get()), 17900L, LocalDate.of(2007, 11, 15)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_4870.get()), 29900L, LocalDate.of(2008, 6, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_4850.get()), 19900L, LocalDate.of(2008, 6, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_4670.get()), 7900L, LocalDate.of(2008, 9, 10)));
        // 4900 is the lowest price among all the GPU sections in this method. It is registered
        // through the same call as the most expensive cards, with no minimum applied here.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_4350.get()), 4900L, LocalDate.of(2008, 9, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_5870.get()), 37900L, LocalDate.of(2009, 9, 22)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_5850.get()), 25900L, LocalDate.of(2009, 9, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_5770.get()), 15900L, LocalDate.of(2009, 10, 13)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_5670.get()), 9900L, LocalDate.of(2010, 1, 14)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_6970.get()), 36900L, LocalDate.of(2010, 12, 15)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_6950.get()), 29900L, LocalDate.of(2010, 12, 15)));
        // This date is earlier than the two entries above it, which share one date; the statement
        // order again does not follow time.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_6870.get()), 23900L, LocalDate.of(2010, 10, 22)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_6670.get()), 9900L, LocalDate.of(2011, 4, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_7970.get()), 54900L, LocalDate.of(2012, 1, 9)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_7950.get()), 44900L, LocalDate.of(2012, 1, 31)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_7870.get()), 34900L, LocalDate.of(2012, 3, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_HD_7770.get()), 15900L, LocalDate.of(2012, 2, 15)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_R9_290X.get()), 54900L, LocalDate.of(2013, 10, 24)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_R9_280X.get()), 29900L, LocalDate.of(2013, 10, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_R9_270X.get()), 19900L, LocalDate.of(2013, 10, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_R9_390X.get()), 42900L, LocalDate.of(2015, 6, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_FURY_X.get()), 64900L, LocalDate.of(2015, 6, 24)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_R9_380X.get()), 22900L, LocalDate.of(2015, 11, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_480.get()), 23900L, LocalDate.of(2016, 6, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_580.get()), 22900L, LocalDate.of(2017, 4, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_570.get()), 16900L, LocalDate.of(2017, 4, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_VEGA_64.get()), 49900L, LocalDate.of(2017, 8, 14)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_VEGA_56.get()), 39900L, LocalDate.of(2017, 8, 28)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_5700_XT.get()), 39900L, LocalDate.of(2019, 7, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_5700.get()), 34900L, LocalDate.of(2019, 7, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_5600_XT.get()), 27900L, LocalDate.of(2020, 1, 21)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_6900_XT.get()), 99900L, LocalDate.of(2020, 12, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_6800_XT.get()), 64900L, LocalDate.of(2020, 11, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_6800.get()), 57900L, LocalDate.of(2020, 11, 18)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_7900_XTX.get()), 99900L, LocalDate.of(2022, 12, 13)));
        // Same date as the entry above and 10000 less (89900 against 99900).
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_7900_XT.get()), 89900L, LocalDate.of(2022, 12, 13)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_7800_XT.get()), 49900L, LocalDate.of(2023, 9, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_7600.get()), 26900L, LocalDate.of(2023, 5, 25)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_9070_XT.get()), 59900L, LocalDate.of(2025, 3, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_9070.get()), 54900L, LocalDate.of(2025, 3, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_AMD, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_9060_XT.get()), 34900L, LocalDate.of(2025, 6, 5)));

        // ================================================================
        // Datacenter GPUs — Tensor & Impulse AI Accelerators
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_K20X.get()), 450000L, LocalDate.of(2012, 11, 12)));
        // The GPU_DATACENTER prices run from 450000 to 3500000. Each is still an ordinary
        // ShopEntry built the same way as a desktop card; only the category constant and the size
        // of the price set these entries apart in this file.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_K80.get()), 500000L, LocalDate.of(2014, 11, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_P100.get()), 569900L, LocalDate.of(2016, 6, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_V100.get()), 899900L, LocalDate.of(2017, 6, 21)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_A100.get()), 1000000L, LocalDate.of(2020, 6, 22)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_H100.get()), 2500000L, LocalDate.of(2022, 9, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.INVIDIA_TENSOR_B200.get()), 3500000L, LocalDate.of(2024, 11, 1)));
        // A second product family begins here in the same category. It is appended after the first
        // rather than merged by date, so this date is earlier than several entries above.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.AMP_IMPULSE_MI25.get()), 450000L, LocalDate.of(2017, 6, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.AMP_IMPULSE_MI100.get()), 640000L, LocalDate.of(2020, 11, 16)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.AMP_IMPULSE_MI250X.get()), 1200000L, LocalDate.of(2021, 11, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_DATACENTER, () -> new ItemStack(ModItems.AMP_IMPULSE_MI300X.get()), 1500000L, LocalDate.of(2023, 12, 6)));

        // ================================================================
        // RAM Modules — DDR1 through DDR5
        // ================================================================
        // DDR1
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR1_256.get()), 2500L, LocalDate.of(2003, 1, 1)));
        // RAM entries come in adjacent pairs, one KINGSLEY and one GFORCE of the same size and
        // date. The pairing exists only in statement order; nothing in the code links the two
        // entries.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR1_256.get()), 3200L, LocalDate.of(2003, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR1_512.get()), 5500L, LocalDate.of(2003, 6, 1)));
        // In the DDR1 pairs the GFORCE price is not a fixed multiple of the KINGSLEY one: 7000 /
        // 5500 ≈ 1.27 here, 3200 / 2500 = 1.28 above and 19000 / 15000 ≈ 1.27 below.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR1_512.get()), 7000L, LocalDate.of(2003, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR1_1024.get()), 15000L, LocalDate.of(2004, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR1_1024.get()), 19000L, LocalDate.of(2004, 1, 1)));
        // DDR2
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR2_1.get()), 25000L, LocalDate.of(2004, 6, 1)));
        // From DDR2 on, each GFORCE price equals its KINGSLEY partner times 1.25, cut down to a
        // whole hundred: 25000 × 1.25 = 31250, written as 31200. Following that rule when adding a
        // pair keeps the two brands in the same relation.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR2_1.get()), 31200L, LocalDate.of(2004, 6, 1)));
        // The price falls from 25000 to 20000 for the next size at a later date, so price is not
        // computed from capacity; each literal is set by hand.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR2_2.get()), 20000L, LocalDate.of(2006, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR2_2.get()), 25000L, LocalDate.of(2006, 1, 1)));
        // 8000 for this size, lower again than the smaller module above. The partner below, 10000,
        // is 8000 × 1.25 exactly.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR2_4.get()), 8000L, LocalDate.of(2008, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR2_4.get()), 10000L, LocalDate.of(2008, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR2_8.get()), 20000L, LocalDate.of(2008, 10, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR2_8.get()), 25000L, LocalDate.of(2008, 10, 1)));
        // DDR3
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR3_4.get()), 30000L, LocalDate.of(2008, 6, 3)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR3_4.get()), 37500L, LocalDate.of(2008, 6, 3)));
        // DDR3 prices go 30000, 20000, then 9000 as capacity doubles. The partner price below,
        // 25000, is again 20000 × 1.25.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR3_8.get()), 20000L, LocalDate.of(2009, 12, 7)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR3_8.get()), 25000L, LocalDate.of(2009, 12, 7)));
        // 9000 × 1.25 = 11250, cut to 11200 in the partner entry below; this is one of the pairs
        // where the cutting to a hundred changes the value.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR3_16.get()), 9000L, LocalDate.of(2012, 4, 23)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR3_16.get()), 11200L, LocalDate.of(2012, 4, 23)));
        // The larger module costs 40000, and its date is earlier than the pair above, so the DDR3
        // group is ordered by size rather than by date.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR3_32.get()), 40000L, LocalDate.of(2011, 10, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR3_32.get()), 50000L, LocalDate.of(2011, 10, 1)));
        // DDR4
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR4_8.get()), 7000L, LocalDate.of(2015, 7, 29)));
        // 7000 × 1.25 = 8750, written as 8700, which is the same brand rule as in DDR2 and DDR3.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR4_8.get()), 8700L, LocalDate.of(2015, 7, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR4_16.get()), 12000L, LocalDate.of(2015, 9, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR4_16.get()), 15000L, LocalDate.of(2015, 9, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR4_32.get()), 22000L, LocalDate.of(2015, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR4_32.get()), 27500L, LocalDate.of(2015, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR4_64.get()), 45000L, LocalDate.of(2015, 12, 22)));
        // 45000 × 1.25 = 56250, written as 56200; the same pair of values appears again under
        // DDR5.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR4_64.get()), 56200L, LocalDate.of(2015, 12, 22)));
        // DDR5
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR5_16.get()), 15000L, LocalDate.of(2021, 11, 4)));
        // The first four DDR5 entries share one date, so two sizes from both brands become
        // available together; 15000 × 1.25 = 18750 gives 18700 here.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR5_16.get()), 18700L, LocalDate.of(2021, 11, 4)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR5_32.get()), 28000L, LocalDate.of(2021, 11, 4)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR5_32.get()), 35000L, LocalDate.of(2021, 11, 4)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR5_64.get()), 45000L, LocalDate.of(2022, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR5_64.get()), 56200L, LocalDate.of(2022, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.KINGSLEY_DDR5_128.get()), 80000L, LocalDate.of(2023, 1, 1)));
        // 80000 × 1.25 = 100000, the one DDR5 pair where no cutting is needed, and the last RAM
        // entry.
        ShopCatalog.register(new ShopEntry(ShopCategory.RAM, () -> new ItemStack(ModItems.GFORCE_DDR5_128.get()), 100000L, LocalDate.of(2023, 1, 1)));

        // ================================================================
        // Mining GPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_MX_P106.get()), 20000L, LocalDate.of(2017, 6, 19)));
        // GPU_MINING groups cards from both GPU families under one category; the ModItems constant
        // decides the item and the category is chosen separately, so a card's family does not fix
        // its section.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_MX_P104.get()), 35000L, LocalDate.of(2017, 6, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_560_MINING.get()), 21800L, LocalDate.of(2017, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.AMP_MERIDIAN_RX_470_MINING.get()), 31900L, LocalDate.of(2017, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_MX_P102.get()), 49900L, LocalDate.of(2018, 3, 1)));
        // 72384 is the only price in this section that does not end in 00; it is passed through
        // unchanged like every other literal.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_CMX_30.get()), 72384L, LocalDate.of(2021, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_CMX_40.get()), 99900L, LocalDate.of(2021, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_CMX_50.get()), 124900L, LocalDate.of(2021, 4, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_CMX_90.get()), 239900L, LocalDate.of(2021, 4, 1)));
        // The largest GPU_MINING price at 443500 and the latest date in the section.
        ShopCatalog.register(new ShopEntry(ShopCategory.GPU_MINING, () -> new ItemStack(ModItems.INVIDIA_CMX_170.get()), 443500L, LocalDate.of(2022, 2, 1)));

        // ================================================================
        // Power Supply Units — 80 Plus efficiency tiers + Server Redundant
        // ================================================================
        // 80 Plus Bronze
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_BRONZE_550.get()), 4500L, LocalDate.of(2008, 1, 1)));
        // Each PSU heading has one pair, a SEASTONE entry then a CORSAIRE entry, and in each pair
        // the second price is higher: 5400 against 4500 here.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_BRONZE_650.get()), 5400L, LocalDate.of(2008, 1, 1)));
        // 80 Plus Gold
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_GOLD_650.get()), 5900L, LocalDate.of(2008, 1, 1)));
        // The first four PSU entries all pass the same date, so the separate headings above them
        // do not stand for different dates.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_GOLD_750.get()), 6800L, LocalDate.of(2008, 1, 1)));
        // 80 Plus Platinum
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_PLATINUM_750.get()), 7400L, LocalDate.of(2009, 10, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_PLATINUM_850.get()), 8400L, LocalDate.of(2009, 10, 1)));
        // 80 Plus Titanium
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_TITANIUM_850.get()), 9100L, LocalDate.of(2012, 2, 1)));
        // The efficiency level is carried only by which ModItems constant is used. Every PSU entry
        // has ShopCategory.PSU and the same constructor arguments, so nothing else in the
        // ShopEntry marks the tier.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_TITANIUM_1000.get()), 10700L, LocalDate.of(2012, 2, 1)));
        // 80 Plus Bronze v2
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_BRONZE_650.get()), 7500L, LocalDate.of(2014, 1, 1)));
        // The v2 headings repeat the tier names with higher capacities and a later date; 7500 here
        // is more than the platinum pair above, so prices do not follow tier alone.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_BRONZE_750.get()), 8700L, LocalDate.of(2014, 1, 1)));
        // 80 Plus Gold v2
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_GOLD_750.get()), 9300L, LocalDate.of(2014, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_GOLD_850.get()), 10500L, LocalDate.of(2014, 1, 1)));
        // 80 Plus Platinum v2
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_PLATINUM_850.get()), 11200L, LocalDate.of(2016, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_PLATINUM_1000.get()), 13200L, LocalDate.of(2016, 1, 1)));
        // 80 Plus Titanium v2
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_TITANIUM_1000.get()), 14000L, LocalDate.of(2017, 1, 1)));
        // 16800 against 14000: the second-brand-higher pattern holds in this pair as in the
        // others.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_TITANIUM_1200.get()), 16800L, LocalDate.of(2017, 1, 1)));
        // 80 Plus Gold v3
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_GOLD_850.get()), 12600L, LocalDate.of(2019, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_GOLD_1000.get()), 14900L, LocalDate.of(2019, 1, 1)));
        // 80 Plus Platinum v3
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_PLATINUM_1000.get()), 15700L, LocalDate.of(2020, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_PLATINUM_1200.get()), 18800L, LocalDate.of(2020, 1, 1)));
        // 80 Plus Titanium v3
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_TITANIUM_1200.get()), 19800L, LocalDate.of(2022, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_TITANIUM_1500.get()), 24800L, LocalDate.of(2022, 1, 1)));
        // 80 Plus Titanium v4
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.SEASTONE_TITANIUM_1600.get()), 27700L, LocalDate.of(2025, 1, 1)));
        // The last consumer PSU pair, at 27700 and 34600, has the highest PSU prices in this
        // method.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.CORSAIRE_TITANIUM_2000.get()), 34600L, LocalDate.of(2025, 1, 1)));
        // Server Redundant PSUs
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.RAILFORGE_SERVER_750.get()), 4000L, LocalDate.of(2011, 1, 1)));
        // The server units come after every consumer PSU in statement order even though their
        // dates fall between the consumer dates. 4000 on the entry above is the lowest PSU price
        // in the method.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.RAILFORGE_SERVER_1200.get()), 7500L, LocalDate.of(2011, 1, 1)));
        // 17500 for the largest server unit, with a later date than the other two.
        ShopCatalog.register(new ShopEntry(ShopCategory.PSU, () -> new ItemStack(ModItems.RAILFORGE_SERVER_2400.get()), 17500L, LocalDate.of(2014, 1, 1)));

        // ================================================================
        // Desktop Motherboards
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE.get()), 6000L, LocalDate.of(2004, 11, 1)));
        // Desktop boards are one entry per socket constant under ShopCategory.MAINBOARD; price
        // rises and falls across the list, 6000, then 5100 here.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM2.get()), 5100L, LocalDate.of(2006, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM2_PLUS.get()), 6900L, LocalDate.of(2008, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM3.get()), 6600L, LocalDate.of(2009, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM3_PLUS.get()), 6900L, LocalDate.of(2011, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM4.get()), 7200L, LocalDate.of(2017, 3, 1)));
        // This date is the same literal as on two CPU_AMD entries. The values are repeated by hand
        // rather than shared through a constant, so editing one leaves the others unchanged.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_AM5.get()), 21000L, LocalDate.of(2022, 9, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA775.get()), 6600L, LocalDate.of(2006, 6, 1)));
        // Its date repeats the date of one CPU_INTEL entry, in the same hand-copied way as the
        // board above.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1366.get()), 9900L, LocalDate.of(2008, 11, 17)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1156.get()), 6000L, LocalDate.of(2009, 9, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1155.get()), 5700L, LocalDate.of(2011, 5, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1150.get()), 4500L, LocalDate.of(2014, 5, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1151_V1.get()), 5100L, LocalDate.of(2015, 8, 5)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1151_V2.get()), 6600L, LocalDate.of(2018, 10, 19)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1200.get()), 9000L, LocalDate.of(2020, 5, 20)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1700.get()), 15000L, LocalDate.of(2021, 11, 4)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_CORE_LGA1851.get()), 15000L, LocalDate.of(2024, 10, 24)));
        // This date is earlier than every board above except the first, and the entry sits at the
        // end of the desktop list, so the list is not in date order.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL.get()), 12300L, LocalDate.of(2005, 3, 1)));

        // ================================================================
        // Server & Workstation CPUs
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.AMP_THREADWHIP_OPTERON_275.get()), 129900L, LocalDate.of(2005, 5, 1)));
        // Unlike most sections, CPU_SERVER is in ascending date order, with two families
        // alternating.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_5160.get()), 85100L, LocalDate.of(2006, 6, 26)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.AMP_THREADWHIP_OPTERON_2350.get()), 38900L, LocalDate.of(2007, 9, 10)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_X5570.get()), 138600L, LocalDate.of(2009, 3, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.AMP_THREADWHIP_OPTERON_6272.get()), 52300L, LocalDate.of(2011, 11, 14)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_E5_2690.get()), 205700L, LocalDate.of(2012, 3, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_E5_2699_V4.get()), 411500L, LocalDate.of(2016, 3, 31)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.AMP_THREADWHIP_EPYC_7601.get()), 420000L, LocalDate.of(2017, 6, 29)));
        // 1000900 is followed by a later entry at 809900. The dates in this section ascend while
        // the prices do not.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_PLATINUM_8180.get()), 1000900L, LocalDate.of(2017, 7, 11)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_PLATINUM_8380.get()), 809900L, LocalDate.of(2021, 4, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.AMP_THREADWHIP_EPYC_9654.get()), 1180500L, LocalDate.of(2022, 11, 10)));
        // The last CPU_SERVER entry at 1071000, below the 1180500 of the entry above.
        ShopCatalog.register(new ShopEntry(ShopCategory.CPU_SERVER, () -> new ItemStack(ModItems.FLINT_FORGE_XEON_PLATINUM_8480_PLUS.get()), 1071000L, LocalDate.of(2023, 1, 10)));

        // ================================================================
        // Server Motherboards
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_SOCKETF.get()), 13800L, LocalDate.of(2007, 9, 10)));
        // Server boards are registered under ShopCategory.MAINBOARD, the same constant as the
        // desktop boards, so a reader that filters by category sees both groups together. Each of
        // these boards passes the same date literal as one CPU_SERVER entry; this one matches the
        // second entry in that section.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA771.get()), 15000L, LocalDate.of(2006, 6, 26)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA1366_XEON.get()), 19500L, LocalDate.of(2009, 3, 30)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_G34.get()), 16500L, LocalDate.of(2011, 11, 14)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA2011.get()), 21900L, LocalDate.of(2012, 3, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA2011_3.get()), 19800L, LocalDate.of(2016, 3, 31)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_SP3.get()), 20700L, LocalDate.of(2017, 6, 29)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA3647.get()), 22500L, LocalDate.of(2017, 7, 11)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA4189.get()), 27000L, LocalDate.of(2021, 4, 6)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_SP5.get()), 27000L, LocalDate.of(2022, 11, 10)));
        // The last server board at 33000, whose date matches the last CPU_SERVER entry.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD, () -> new ItemStack(ModItems.VERTEX_DUAL_LGA4677.get()), 33000L, LocalDate.of(2023, 1, 10)));

        // ================================================================
        // Mining Motherboards (Bioforge Series)
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1155.get()), 5999L, LocalDate.of(2014, 1, 1)));
        // MAINBOARD_MINING is a separate constant from MAINBOARD, so these boards do not mix with
        // desktop or server boards under one category.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1150.get()), 7499L, LocalDate.of(2014, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_AM4.get()), 9999L, LocalDate.of(2017, 5, 8)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1151_13.get()), 13099L, LocalDate.of(2017, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_RIG_8.get()), 13000L, LocalDate.of(2017, 6, 27)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1151_19.get()), 13000L, LocalDate.of(2017, 8, 1)));
        // A later date than the entry above and a lower price, 7499 against 13000.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1151_6.get()), 7499L, LocalDate.of(2017, 8, 12)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1151V2_20.get()), 18000L, LocalDate.of(2018, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_AM4_15.get()), 15000L, LocalDate.of(2018, 8, 23)));
        // 27999 is the highest mining-board price and the latest mining-board date.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINBOARD_MINING, () -> new ItemStack(ModItems.BIOFORGE_LGA1200.get()), 27999L, LocalDate.of(2021, 7, 18)));

        // ================================================================
        // FPGA Mining
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.FPGA, () -> new ItemStack(ModBlocks.GATEFORGE_LC200.get()), 40000L, LocalDate.of(2011, 11, 1)));
        // FPGA and ASIC entries take their stacks from ModBlocks holders. new ItemStack accepts a
        // block because Block implements ItemLike, and the stack holds that block's item form; a
        // block with no item form gives an empty stack.
        ShopCatalog.register(new ShopEntry(ShopCategory.FPGA, () -> new ItemStack(ModBlocks.GATEFORGE_IC380.get()), 65000L, LocalDate.of(2012, 3, 1)));
        // A later date and a lower price (60000) than the entry above.
        ShopCatalog.register(new ShopEntry(ShopCategory.FPGA, () -> new ItemStack(ModBlocks.GATEFORGE_ZX860.get()), 60000L, LocalDate.of(2012, 8, 1)));

        // ================================================================
        // ASIC Miners — MillHash
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S1.get()), 149900L, LocalDate.of(2013, 11, 25)));
        // 38200 is less than the 149900 of the first ASIC entry even though the date is later.
        // ASIC prices rise and fall across the series rather than following a formula.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S3.get()), 38200L, LocalDate.of(2014, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S5.get()), 55700L, LocalDate.of(2014, 12, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S7.get()), 129900L, LocalDate.of(2015, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S9.get()), 210000L, LocalDate.of(2016, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S9I.get()), 99900L, LocalDate.of(2018, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S15.get()), 178500L, LocalDate.of(2018, 12, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S17.get()), 177900L, LocalDate.of(2019, 4, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S19.get()), 299900L, LocalDate.of(2020, 5, 1)));
        // Same date as the entry above, with a price of 350000 against 299900.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S19_PRO.get()), 350000L, LocalDate.of(2020, 5, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S19J_PRO.get()), 400000L, LocalDate.of(2021, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S19_XP.get()), 648600L, LocalDate.of(2021, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S21.get()), 560000L, LocalDate.of(2024, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S21_XP.get()), 729000L, LocalDate.of(2024, 9, 1)));
        // Same date as the entry above, at 1230000 against 729000.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S21_XP_HYDRO.get()), 1230000L, LocalDate.of(2024, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S23_HYDRO.get()), 1450000L, LocalDate.of(2025, 8, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S21E_XP_HYDRO.get()), 2060000L, LocalDate.of(2025, 10, 1)));
        // 2680000 is the highest ASIC price in this method and this entry has the latest date in
        // the file.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_S23_HYD_3U.get()), 2680000L, LocalDate.of(2026, 1, 15)));

        // ================================================================
        // ASIC Miners — Elyria
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1.get()), 146900L, LocalDate.of(2013, 1, 23)));
        // A second series starts under the same ShopCategory.ASIC after the whole first series.
        // Its first date is earlier than every date above, so within this category the dates run
        // upward twice.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_741.get()), 99900L, LocalDate.of(2016, 7, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_841.get()), 89900L, LocalDate.of(2017, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_921.get()), 109900L, LocalDate.of(2018, 9, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1166.get()), 229900L, LocalDate.of(2019, 12, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1066.get()), 249900L, LocalDate.of(2020, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1166_PRO.get()), 289900L, LocalDate.of(2020, 8, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1246.get()), 499900L, LocalDate.of(2021, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_1366.get()), 399900L, LocalDate.of(2023, 3, 1)));
        // 320000 is less than the 399900 of the entry above despite the later date.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.ELYRIA_Q.get()), 320000L, LocalDate.of(2025, 4, 1)));

        // ================================================================
        // ASIC Miners — KS + Frost Series
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_KS3.get()), 350000L, LocalDate.of(2023, 8, 1)));
        // This group again mixes two product lines under ShopCategory.ASIC, and it is appended
        // after the groups above rather than merged with them.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_KS5.get()), 77700L, LocalDate.of(2024, 2, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_KS5_PRO.get()), 95000L, LocalDate.of(2024, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_KS7.get()), 200000L, LocalDate.of(2025, 5, 1)));
        // Where the second line begins, the date is earlier than on the entry above.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS1.get()), 60000L, LocalDate.of(2023, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS2.get()), 110000L, LocalDate.of(2023, 3, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS0.get()), 25000L, LocalDate.of(2023, 8, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS0_PRO.get()), 35000L, LocalDate.of(2023, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS0_ULTRA.get()), 45000L, LocalDate.of(2024, 6, 1)));
        // This date is earlier than the one on the entry above, which comes from the same line.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS5L.get()), 40000L, LocalDate.of(2024, 4, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.FROSTFLOW_KS5M.get()), 190000L, LocalDate.of(2024, 6, 1)));

        // ================================================================
        // ASIC Miners — L Series
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_L3_PLUS.get()), 120000L, LocalDate.of(2017, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_L3_PLUS_PLUS.get()), 150000L, LocalDate.of(2018, 5, 1)));
        // 2000000 for the last L-series entry, up from 150000 for the one above.
        ShopCatalog.register(new ShopEntry(ShopCategory.ASIC, () -> new ItemStack(ModBlocks.MILLHASH_L7.get()), 2000000L, LocalDate.of(2021, 11, 1)));

        // ================================================================
        // Maintenance Items
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINTENANCE, () -> new ItemStack(ModItems.AIR_DUSTER.get()), 500L, MiningEra.START_DATE));
        // Maintenance items pass MiningEra.START_DATE instead of a literal, so they share whatever
        // date that constant holds and move together if it changes.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINTENANCE, () -> new ItemStack(ModItems.DUST_FILTER.get()), 2500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINTENANCE, () -> new ItemStack(ModItems.THERMAL_PASTE.get()), 400L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINTENANCE, () -> new ItemStack(ModItems.SPARE_PARTS_KIT.get()), 1800L, MiningEra.START_DATE));
        // The only maintenance entry with a literal date, so unlike the four above it does not
        // follow MiningEra.START_DATE.
        ShopCatalog.register(new ShopEntry(ShopCategory.MAINTENANCE, () -> new ItemStack(ModItems.RISER_KIT.get()), 4000L, LocalDate.of(2014, 1, 1)));

        // ================================================================
        // Mekanism
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_universal_cable"), 300L, MiningEra.START_DATE));
        // Cable tiers are priced 300 for the basic entry above, 3000 for this one, then 9000 and
        // 27000 for the arcade-only tiers: ×10, then ×3 and ×3.
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "advanced_universal_cable"), 3000L, MiningEra.START_DATE));
        // moddedItem keeps the supplier lazy, but it finds the item by namespace and path strings
        // when invoked. A typo in either string still compiles and shows up only as an empty
        // stack, or as an exception for characters a ResourceLocation rejects.
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_energy_cube"), 2000L, MiningEra.START_DATE));
        // These two use a second namespace. moddedItem takes the namespace as its first argument,
        // so items from different namespaces share one category without any other change.
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanismgenerators", "heat_generator"), 6000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanismgenerators", "wind_generator"), 5000L, MiningEra.START_DATE));
        // Basic tiers of transporter, pipe, tube and conductor are all priced at 400, and their
        // advanced, elite and ultimate tiers below follow 4000, 12000 and 36000.
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_logistical_transporter"), 400L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_mechanical_pipe"), 400L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "configurator"), 4000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "energized_smelter"), 15000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "enrichment_chamber"), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "crusher"), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "metallurgic_infuser"), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "electric_pump"), 20000L, MiningEra.START_DATE));
        // From here to the end of this section the call is registerArcadeOnly. The ShopEntry is
        // built the same way, so the only thing that differs for these entries is which
        // ShopCatalog method receives them.
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "elite_universal_cable"), 9000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "ultimate_universal_cable"), 27000L, MiningEra.START_DATE));
        // 400 × 10 = 4000, × 3 = 12000, × 3 = 36000, the same steps as the cable tiers.
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "advanced_mechanical_pipe"), 4000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "elite_mechanical_pipe"), 12000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "ultimate_mechanical_pipe"), 36000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "advanced_logistical_transporter"), 4000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "elite_logistical_transporter"), 12000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "ultimate_logistical_transporter"), 36000L, MiningEra.START_DATE));
        // The basic tube tier is arcade-only while the basic pipe and transporter above use
        // register, so a tier's name does not choose the method; only the call written does.
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_pressurized_tube"), 400L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "advanced_pressurized_tube"), 4000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "elite_pressurized_tube"), 12000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "ultimate_pressurized_tube"), 36000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "basic_thermodynamic_conductor"), 400L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "advanced_thermodynamic_conductor"), 4000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "elite_thermodynamic_conductor"), 12000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.MEKANISM, moddedItem("mekanism", "ultimate_thermodynamic_conductor"), 36000L, MiningEra.START_DATE));

        // ================================================================
        // Solar Flux
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_1"), 1500L, MiningEra.START_DATE));
        // The steps between consecutive panel prices are 2100, 3000, 3900 and 4500, then 7500,
        // 10500 and 15000 across the arcade-only tiers, so these are listed values rather than
        // values computed from the tier number.
        ShopCatalog.register(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_2"), 3600L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_3"), 6600L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_4"), 10500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_5"), 15000L, MiningEra.START_DATE));
        // Tiers six to eight go through registerArcadeOnly while tiers one to five use register.
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_6"), 22500L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_7"), 33000L, MiningEra.START_DATE));
        ShopCatalog.registerArcadeOnly(new ShopEntry(ShopCategory.SOLARFLUX, moddedItem("solarflux", "sp_8"), 48000L, MiningEra.START_DATE));

        // ================================================================
        // Applied Energistics 2
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "fluix_glass_cable"), 800L, MiningEra.START_DATE));
        // Entries from this namespace all use register; none here goes through registerArcadeOnly.
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "quartz_fiber"), 900L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "charger"), 15000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "terminal"), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "inscriber"), 25000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "drive"), 35000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "item_storage_cell_1k"), 12000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "item_storage_cell_4k"), 30000L, MiningEra.START_DATE));
        // Four press entries share the price 60000, the highest in this section.
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "silicon_press"), 60000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "logic_processor_press"), 60000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "calculation_processor_press"), 60000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "engineering_processor_press"), 60000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "import_bus"), 4000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "export_bus"), 4000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.AE2, moddedItem("ae2", "speed_card"), 6000L, MiningEra.START_DATE));

        // ================================================================
        // Create
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "andesite_alloy"), 500L, MiningEra.START_DATE));
        // These entries pass MiningEra.START_DATE like the other string-named items, so none of
        // them is held back by a literal date.
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "shaft"), 800L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "cogwheel"), 1000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "large_cogwheel"), 1500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "belt_connector"), 1200L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "andesite_casing"), 2500L, MiningEra.START_DATE));
        // The path "wrench" appears again under another namespace below. The namespace keeps the
        // two ResourceLocations distinct, so identical paths do not clash.
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "wrench"), 3000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "goggles"), 3500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "water_wheel"), 6000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "encased_fan"), 7500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "millstone"), 8000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "mechanical_press"), 15000L, MiningEra.START_DATE));
        // Two entries at 15000 end the section.
        ShopCatalog.register(new ShopEntry(ShopCategory.CREATE, moddedItem("create", "mechanical_mixer"), 15000L, MiningEra.START_DATE));

        // ================================================================
        // Modern Industrialization
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "item_pipe"), 1000L, MiningEra.START_DATE));
        // Prices in this section never decrease down the list, from 1000 to 16000, with equal
        // neighbours at 1000 and 13000.
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "fluid_pipe"), 1000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "analog_circuit"), 2000L, MiningEra.START_DATE));
        // The same path as the wrench above but a different namespace, so it resolves to a
        // different registry key.
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "wrench"), 2500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "forge_hammer"), 4000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "configurable_chest"), 4500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "bronze_furnace"), 6000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "steam_mining_drill"), 9000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "bronze_boiler"), 11000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "bronze_compressor"), 13000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "bronze_macerator"), 13000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.MODERN_INDUSTRIALIZATION, moddedItem("modern_industrialization", "lv_steam_turbine"), 16000L, MiningEra.START_DATE));

        // ================================================================
        // Storage Drives — Consumer & Enterprise
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SEACREST_BARRACUDA_80GB.get()), 7999L, LocalDate.of(2003, 4, 1)));
        // Drive prices all end in 99. The section returns to ModItems-backed suppliers with
        // literal dates, so these constants are checked at compile time again.
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.WESTDRIVE_CAVIAR_250GB.get()), 14999L, LocalDate.of(2005, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SEACREST_BARRACUDA_500GB.get()), 19999L, LocalDate.of(2006, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.WESTDRIVE_BLACK_1TB.get()), 20999L, LocalDate.of(2008, 8, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SEACREST_BARRACUDA_3TB.get()), 18999L, LocalDate.of(2011, 8, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SAMCORE_EVO_250GB.get()), 18999L, LocalDate.of(2013, 7, 1)));
        // Three entries in a row cost 18999, spread over three dates.
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.WESTDRIVE_RED_4TB.get()), 18999L, LocalDate.of(2014, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SAMCORE_EVO_500GB.get()), 29499L, LocalDate.of(2014, 12, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SEACREST_BARRACUDA_8TB.get()), 25499L, LocalDate.of(2017, 6, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SAMCORE_EVO_NVME_1TB.get()), 44999L, LocalDate.of(2018, 4, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.WESTDRIVE_GOLD_16TB.get()), 56999L, LocalDate.of(2020, 1, 1)));
        // A later date and a lower price than the entry above, 32999 against 56999.
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.SAMCORE_PRO_NVME_2TB.get()), 32999L, LocalDate.of(2021, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.STORAGE, () -> new ItemStack(ModItems.WESTDRIVE_BLACK_SSD_4TB.get()), 39999L, LocalDate.of(2023, 3, 1)));

        // ================================================================
        // Fan Series — Flowtek brand
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_120MM.get()), 1290L, LocalDate.of(2019, 1, 1)));
        // This date is earlier than the first fan's date, so the fan list starts out of date
        // order.
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_120MM_PRO.get()), 1999L, LocalDate.of(2017, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_140MM_INDUSTRIAL.get()), 3490L, LocalDate.of(2016, 1, 1)));
        // The earliest fan date, yet the fourth fan in the list.
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_80MM.get()), 599L, LocalDate.of(2003, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_92MM.get()), 799L, LocalDate.of(2006, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_120MM_QUIET.get()), 999L, LocalDate.of(2010, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_140MM_STANDARD.get()), 1599L, LocalDate.of(2013, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_SERVER_BLOWER.get()), 4999L, LocalDate.of(2021, 1, 1)));
        // Same date as a quieter fan above but priced 5990 against 999.
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_120MM_EXTREME.get()), 5990L, LocalDate.of(2010, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_INDUSTRIAL.get()), 9990L, LocalDate.of(2023, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_INDUSTRIAL_HD.get()), 15000L, LocalDate.of(2024, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_DRUM_FAN.get()), 25000L, LocalDate.of(2025, 1, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_120MM_BASIC.get()), 899L, LocalDate.of(2007, 1, 1)));
        // The only fan that passes MiningEra.START_DATE rather than a literal date.
        ShopCatalog.register(new ShopEntry(ShopCategory.FAN, () -> new ItemStack(ModItems.FLOWTEK_INDUSTRIAL_BASIC.get()), 2490L, MiningEra.START_DATE));

        // ================================================================
        // Infrastructure & Equipment
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModItems.SERVER.get()), 5000L, MiningEra.START_DATE));
        // INFRASTRUCTURE mixes a ModItems holder (the first entry) with ModBlocks holders from
        // here on. Both go through new ItemStack with an ItemLike, so the holder type only changes
        // where the item comes from.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.WORKBENCH.get()), 3000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SALVAGE_BENCH.get()), 4500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.WORKSTATION.get()), 6000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ALARM_PANEL.get()), 12000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.RACK.get()), 15000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SYNTHESIZER.get()), 20000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SYNTHESIZER_ADVANCED.get()), 50000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.MINING_RIG.get()), 30000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.HOSTING_RACK.get()), 35000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SWITCH.get()), 10000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ROOM_FAN.get()), 8000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.AIR_CONDITIONER.get()), 20000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.UPS.get()), 35000L, MiningEra.START_DATE));
        // 900000 is the largest INFRASTRUCTURE price, three times the 300000 of the container
        // entry further down.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.GRID_CONNECTION.get()), 900000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.TRADING_TERMINAL.get()), 25000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.BANK_TERMINAL.get()), 15000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.HEAT_EXCHANGER.get()), 60000L, MiningEra.START_DATE));
        // These three container entries are the only INFRASTRUCTURE entries in this method with a
        // literal date instead of MiningEra.START_DATE.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.MINING_CONTAINER.get()), 300000L, LocalDate.of(2017, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.CONTAINER_SHELL.get()), 20000L, LocalDate.of(2017, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.CONTAINER_PORT.get()), 40000L, LocalDate.of(2017, 11, 1)));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.CERTIFICATION_TERMINAL.get()), 12000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.AC_INDOOR_UNIT.get()), 12000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.AC_OUTDOOR_UNIT.get()), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.COMPUTE_INTERLOCK.get()), 6000L, MiningEra.START_DATE));
        // Looked up by namespace and path like the third-party items instead of through a ModItems
        // or ModBlocks holder, so no compile-time constant ties it to a registration; if no item
        // exists at that key the stack is empty.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, moddedItem("datacenter", "compute_control_rod"), 10000L, MiningEra.START_DATE));
        // Same string lookup as the entry above, in the same namespace.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, moddedItem("datacenter", "ae2_power_interface"), 25000L, MiningEra.START_DATE));

        // ================================================================
        // Enchantments & Simulation Equipment
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.MINER_SIM.get()), 25000L, MiningEra.START_DATE));
        // These blocks have their own heading but use ShopCategory.INFRASTRUCTURE, so the heading
        // groups source lines only.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.RADIATION_SIM.get()), 30000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ENCHANT_DOWNLOADER.get()), 45000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ANIMAL_FARM_SIM.get()), 15000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.MOB_FARM_SIM.get()), 20000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.NETHER_SIM.get()), 30000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.END_SIM.get()), 45000L, MiningEra.START_DATE));
        // 8000 is the lowest price under this heading.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.TERRAIN_SIM.get()), 8000L, MiningEra.START_DATE));

        // ================================================================
        // Data Economy
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.LOG_BUYER.get()), 3000L, MiningEra.START_DATE));

        // ================================================================
        // Server Panels & Cabinet
        // ================================================================
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SERVER_PANEL.get()), 25L, MiningEra.START_DATE));
        // Panel prices of 25, 40, 60 and 80 are the lowest in this method; 25 on the entry above
        // is the smallest price anywhere here.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SERVER_PANEL_VENTED.get()), 40L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SERVER_PANEL_TRAY.get()), 60L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.BLANKING_PANEL.get()), 80L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ASIC_SHELF_2.get()), 4500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.ASIC_SHELF_4.get()), 6500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.PARTS_CABINET.get()), 3500L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SOFTWARE_LAB.get()), 24000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.GREEN_METER.get()), 18000L, MiningEra.START_DATE));
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SERVER_DOOR.get()), 250L, MiningEra.START_DATE));
        // 150 against 250 for the door above.
        ShopCatalog.register(new ShopEntry(ShopCategory.INFRASTRUCTURE, () -> new ItemStack(ModBlocks.SERVER_TRAPDOOR.get()), 150L, MiningEra.START_DATE));

        // Runs before sealLegacy, so whatever UsedMarket.registerAll does happens while this
        // method has not yet sealed the catalog; swapping the two calls would run it after the
        // seal.
        UsedMarket.registerAll();

        // Seal the hand-authored catalog.
        ShopCatalog.sealLegacy();
    }

    /**
     * Creates an ItemStack supplier for a cross-mod reference via ResourceLocation lookup.
     * Returns empty stack if the specified mod/item isn't installed at runtime.
     */
    private static Supplier<ItemStack> moddedItem(String modId, String itemPath) {
        // Returns a lambda that captures only the two strings. The key is built and the registry
        // read each time the supplier is called, so registerAll itself never reads the item
        // registry.
        return () -> {
            // fromNamespaceAndPath checks both parts and throws ResourceLocationException for
            // characters outside the allowed set. Because it runs inside the supplier, a bad
            // literal fails when the stack is first requested, not during registerAll.
            var key = ResourceLocation.fromNamespaceAndPath(modId, itemPath);
            // BuiltInRegistries.ITEM is a defaulted registry: a key with no registered item
            // returns the default entry, air, rather than null, so the next line never receives
            // null.
            ItemLike item = BuiltInRegistries.ITEM.get(key);
            // A stack built from air counts as empty, so a caller can detect a missing item with
            // isEmpty(); otherwise the stack holds one item.
            return new ItemStack(item);
        };
    }
}
