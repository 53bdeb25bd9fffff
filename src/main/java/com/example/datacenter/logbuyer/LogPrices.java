/*
 * Holds the base price in cents of each item the Log Buyer accepts: all ten log and stem kinds,
 * all ten saplings and fungi, and sticks. Any other item gets a base price of zero, which the
 * kiosk treats as not sellable.
 */
package com.example.datacenter.logbuyer;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Base prices the Log Buyer pays, in cents per item, before the market's demand
 * factor is applied. Items not listed here are not sellable.
 */
public final class LogPrices {
    /**
     * Shared by all ten log and stem entries, so changing it reprices every one of them.
     */
    private static final long LOG_PRICE_CENTS = 500;        // $5, any log variant
    private static final long STICK_PRICE_CENTS = 35;       // $0.35
    /**
     * Shared by all ten sapling, propagule and fungus entries.
     */
    private static final long SAPLING_PRICE_CENTS = 750;    // $7.50

    /**
     * Map.ofEntries builds an immutable map and throws at class load if an item is listed twice.
     */
    private static final Map<Item, Long> PRICES = Map.ofEntries(
            Map.entry(Items.OAK_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.SPRUCE_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.BIRCH_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.JUNGLE_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.ACACIA_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.DARK_OAK_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.MANGROVE_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.CHERRY_LOG, LOG_PRICE_CENTS),
            Map.entry(Items.CRIMSON_STEM, LOG_PRICE_CENTS),
            Map.entry(Items.WARPED_STEM, LOG_PRICE_CENTS),
            Map.entry(Items.STICK, STICK_PRICE_CENTS),
            Map.entry(Items.OAK_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.SPRUCE_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.BIRCH_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.JUNGLE_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.ACACIA_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.DARK_OAK_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.MANGROVE_PROPAGULE, SAPLING_PRICE_CENTS),
            Map.entry(Items.CHERRY_SAPLING, SAPLING_PRICE_CENTS),
            Map.entry(Items.CRIMSON_FUNGUS, SAPLING_PRICE_CENTS),
            Map.entry(Items.WARPED_FUNGUS, SAPLING_PRICE_CENTS));

    private LogPrices() {
    }

    /**
     * Gives the same answer as a base price above zero, since every listed price is positive.
     */
    public static boolean isSellable(Item item) {
        return PRICES.containsKey(item);
    }

    public static long basePriceCents(Item item) {
        // Unlisted items fall back to 0 rather than null.
        return PRICES.getOrDefault(item, 0L);
    }
}
