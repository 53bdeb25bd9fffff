package com.example.datacenter.shop;

import com.example.datacenter.registry.ModDataComponents;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.item.ItemStack;

/**
 * The used-parts market: eligible catalogue parts re-listed under {@link ShopCategory#USED}, worn
 * down by a random 35-60% of their durability and marked refurbished. Generated from the catalogue,
 * so the used market grows whenever the catalogue does.
 *
 * <p>Each copy gets its own random wear when it is created.
 */
public final class UsedMarket {
    private UsedMarket() {}

    /** Categories that get used listings. */
    public static final Set<ShopCategory> ELIGIBLE = EnumSet.of(
        ShopCategory.CPU_AMD, ShopCategory.CPU_INTEL, ShopCategory.CPU_SERVER,
        ShopCategory.GPU_NVIDIA, ShopCategory.GPU_AMD, ShopCategory.GPU_DATACENTER, ShopCategory.GPU_MINING,
        ShopCategory.RAM, ShopCategory.PSU, ShopCategory.MAINBOARD, ShopCategory.MAINBOARD_MINING,
        ShopCategory.STORAGE, ShopCategory.FAN);

    /** Years after release before a part reaches the used market. */
    public static final int YEARS_UNTIL_USED = 1;

    /** Range of durability left on a used copy. */
    public static final float MIN_REMAINING = 0.4f;
    public static final float MAX_REMAINING = 0.65f;

    /** Adds a used listing for every eligible catalogue entry. */
    public static void registerAll() {
        // Iterates a snapshot because register adds to the list being read. Each call adds another
        // listing for every eligible entry.
        for (ShopEntry e : List.copyOf(ShopCatalog.entries())) {
            if (!ELIGIBLE.contains(e.category())) continue;
            // Used parts keep the parent part's price and date.
            ShopCatalog.register(new ShopEntry(ShopCategory.USED, () -> usedCopy(e.createStack()),
                e.priceUsdCents(), e.releaseDate()));
        }
    }

    /** A copy worn down 35-60% and marked refurbished once. */
    public static ItemStack usedCopy(ItemStack fresh) {
        ItemStack stack = fresh.copy();
        if (stack.isDamageableItem() && stack.getMaxDamage() > 0) {
            // Example: a max damage of 1,000 and a roll of 0.5 leave 0.525 remaining, which sets
            // damage to 475.
            float remaining = MIN_REMAINING
                + ThreadLocalRandom.current().nextFloat() * (MAX_REMAINING - MIN_REMAINING);
            stack.setDamageValue(Math.round(stack.getMaxDamage() * (1f - remaining)));
            // Items that cannot be damaged come back unchanged and are not marked refurbished.
            stack.set(ModDataComponents.REFURBISHED.get(), 1);
        }
        return stack;
    }
}
