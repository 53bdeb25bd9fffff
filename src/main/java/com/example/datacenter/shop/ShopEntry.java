package com.example.datacenter.shop;

import com.example.datacenter.Config;

import java.time.LocalDate;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

/**
 * A buyable item. The stack factory produces a fresh instance per purchase,
 * so instances are never shared.
 */
public record ShopEntry(
        ShopCategory category,
        Supplier<ItemStack> stackFactory,
        long priceUsdCents,
        LocalDate releaseDate) {

    /** True when the item is past its release date and currently on sale. */
    public boolean isAvailableOn(LocalDate today) {
        // Nothing is sold before its release date, whatever the category.
        if (today.isBefore(releaseDate)) {
            return false;
        }
        if (category == ShopCategory.PREBUILT) {
            return PrebuiltServers.onSale(this, today);
        }
        if (category == ShopCategory.USED) {
            // Used stock appears one year after release; a release on 2018-03-01 is sold used from
            // 2019-03-01.
            return !today.isBefore(releaseDate.plusYears(1));
        }
        if (UsedMarket.ELIGIBLE.contains(category)) {
            /*
             * Used-market categories stop selling new stock after the
             * configured number of years.
             */
            return today.isBefore(releaseDate.plusYears(Config.NEW_STOCK_YEARS.get()));
        }
        return true;
    }

    public ItemStack createStack() {
        // Each call invokes the factory, so every purchase gets its own stack.
        return stackFactory.get();
    }

}
