package com.example.datacenter.shop;

import com.example.datacenter.Config;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.mining.MiningEra;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/** Time-decaying shop prices. Purchases pay today's price. */
public final class ShopPricing {
    private ShopPricing() {}

    /** Fraction of today's price that a trade-in pays back. */
    public static double sellBackFactor() {
        return Config.SELL_BACK_FACTOR.get();
    }
    /** Annual depreciation of the new price; used gear takes a further discount. */
    public static final double DEFAULT_ANNUAL_DEPRECIATION = 0.30;
    /** Used goods never fall below this share of their original price. */
    public static final double DEFAULT_USED_FLOOR = 0.02;
    public static final int DEFAULT_NEW_STOCK_YEARS = 3;
    /** Used listings sell at this share of the depreciated new price. */
    public static final double USED_MARKET_FACTOR = 0.55;
    public static final double DEFAULT_SELL_BACK_FACTOR = 0.80;
    /** Condition multiplier for refurbished parts. */
    public static final double REFURBISHED_SELL_BACK_FACTOR = 0.5;

    /**
     * What this stack pays out on trade-in: the item itself, scaled by {@link #conditionFactor},
     * plus the parts installed inside it.
     */
    public static long sellBackPriceUsdCents(ShopEntry entry, ItemStack stack, Level level) {
        return itemOnlySellBack(entry, stack, level) + installedComponentsValue(stack, level);
    }

    /** Trade-in for the item alone (condition applied), no installed parts. */
    private static long itemOnlySellBack(ShopEntry entry, ItemStack stack, Level level) {
        // A full stack pays 1.0, and a half-worn refurbished part pays 0.25.
        double cond = conditionFactor(stack);
        // Never pay more than the original price, scaled by condition.
        long payout = Math.round(currentPriceUsdCents(entry, level) * sellBackFactor() * cond);
        long floor = Math.round(entry.priceUsdCents() * cond);
        return Math.min(payout, floor);
    }

    /** Sum of the trade-in values of the parts stored inside the stack. */
    public static long installedComponentsValue(ItemStack stack, Level level) {
        // Stacks without contents add nothing.
        ItemContainerContents contents =
            stack.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        long total = 0L;
        for (int i = 0; i < contents.getSlots(); i++) {
            ItemStack part = contents.getStackInSlot(i);
            if (part.isEmpty()) continue;
            Optional<ShopEntry> entry = ShopCatalog.findSellableEntryFor(part.getItem());
            // Uses itemOnlySellBack, so parts nested inside these parts are not counted. Parts
            // with no sellable entry add 0.
            if (entry.isPresent()) total += itemOnlySellBack(entry.get(), part, level) * part.getCount();
        }
        return total;
    }

    public static double conditionFactor(ItemStack stack) {
        // Items that cannot be damaged always count as full condition.
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) return 1.0;
        // Example: 400 damage out of 1,000 gives 0.6, or 0.3 if the part was refurbished.
        double condition = 1.0 - (double) stack.getDamageValue() / stack.getMaxDamage();
        // Refurbished parts are worth half.
        if (ComponentCondition.refurbishCount(stack) > 0) condition *= REFURBISHED_SELL_BACK_FACTOR;
        return condition;
    }

    public static long currentPriceUsdCents(ShopEntry entry, Level level) {
        if (entry.category() == ShopCategory.PREBUILT) {
            // Prebuilt prices skip depreciation, scarcity and the global multiplier here.
            return PrebuiltServers.priceUsdCents(entry, level);
        }
        LocalDate today = MiningEra.currentDate(level);
        // Clamped, so a date before release never raises the price above its base. Example: 0.30
        // per year over 2 years gives a factor of 0.49.
        double yearsOld = Math.max(0,
            ChronoUnit.DAYS.between(entry.releaseDate(), today) / 365.25);
        double factor = Math.pow(1.0 - Config.ANNUAL_DEPRECIATION.get(), yearsOld);
        if (entry.category() == ShopCategory.USED) {
            // Used gear sells at a discount, but never below the configured floor.
            factor = Math.max(Config.USED_FLOOR.get(), factor * USED_MARKET_FACTOR);
        }
        // Catalogue parts follow market scarcity; vendor parts do not.
        if (!entry.category().isVendor() &&
            entry.category() != ShopCategory.PREBUILT) {
            factor *= Scarcity.multiplier(Scarcity.pricingCategory(entry), today);
        }
        // Balance dial last: one multiplier for the whole economy (Config.PRICE_MULTIPLIER).
        factor *= Config.PRICE_MULTIPLIER.get();
        // Never returns below 1 cent, so buy's check for a non-positive price does not trip on
        // prices that round down.
        return Math.max(1L, Math.round(entry.priceUsdCents() * factor));
    }

    /** The scarcity share of a price (1.0 for vendor and prebuilt entries). */
    public static double scarcityMultiplier(ShopEntry entry, Level level) {
        if (entry.category().isVendor() ||
            entry.category() == ShopCategory.PREBUILT) return 1.0;
        // Gives the same multiplier that currentPriceUsdCents applies, for display.
        return Scarcity.multiplier(Scarcity.pricingCategory(entry),
            MiningEra.currentDate(level));
    }
}
