package com.example.datacenter.lifecycle;

import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The salvage half of the worn-hardware loop: each part scraps for raw materials, and the recovered
 * amount scales with the part's list price, so wrecking a flagship returns more than wrecking a
 * budget unit.
 */
public final class SalvageYields {

    private SalvageYields() {
    }

    /** Whether a stack is a part the bench can take. */
    public static boolean isSalvageable(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        return stack.getItem() instanceof ProcessorItem
                || stack.getItem() instanceof RamItem
                || stack.getItem() instanceof PsuItem
                || stack.getItem() instanceof FanItem
                || stack.getItem() instanceof StorageItem
                || stack.getItem() instanceof MainboardItem;
    }

    /** 0 = budget … 3 = flagship, read off the part's list price. Drives the yield quantities. */
    public static int priceBand(ItemStack stack) {
        // Parts absent from the catalog price at 0 and fall into band 0.
        Optional<ShopEntry> entry = ShopCatalog.findEntryFor(stack.getItem());
        long cents = entry.isEmpty() ? 0L : entry.get().priceUsdCents();
        // Thresholds in cents: $1,500, $500 and $100. A part priced at 75,000 cents is band 2.
        if (cents >= 150_000) {
            return 3;
        }
        if (cents >= 50_000) {
            return 2;
        }
        if (cents >= 10_000) {
            return 1;
        }
        return 0;
    }

    /**
     * The loot a part scraps for. Always returns at least something for a salvageable part.
     */
    public static List<ItemStack> yieldsFor(ItemStack stack, RandomSource random) {
        // Every count table below is indexed by band, so priceBand must stay within 0..3. At most
        // four distinct items come out, each well under a stack, so an empty six-slot output
        // always fits one batch.
        List<ItemStack> out = new ArrayList<>();
        // Empty for anything the bench would reject.
        if (!isSalvageable(stack)) {
            return out;
        }
        int band = priceBand(stack);
        if (stack.getItem() instanceof ProcessorItem processor) {
            if (processor.getKind() == ProcessorKind.GPU) {
                // Discrete graphics is gold- and copper-rich — the scarcest parts scrap the best.
                add(out, Items.GOLD_NUGGET, new int[] {1, 2, 4, 6}[band]);
                add(out, Items.COPPER_INGOT, new int[] {1, 2, 3, 4}[band]);
                add(out, Items.REDSTONE, new int[] {0, 1, 2, 3}[band]);
                add(out, Items.QUARTZ, new int[] {0, 0, 1, 2}[band]);
            } else {
                add(out, Items.GOLD_NUGGET, new int[] {1, 2, 3, 4}[band]);
                add(out, Items.COPPER_INGOT, 1);
                add(out, Items.REDSTONE, new int[] {0, 0, 1, 2}[band]);
            }
        } else if (stack.getItem() instanceof RamItem) {
            add(out, Items.GOLD_NUGGET, new int[] {1, 1, 2, 2}[band]);
            add(out, Items.COPPER_INGOT, 1);
        } else if (stack.getItem() instanceof PsuItem) {
            add(out, Items.COPPER_INGOT, new int[] {2, 3, 4, 5}[band]);
            add(out, Items.IRON_INGOT, new int[] {1, 1, 2, 2}[band]);
        } else if (stack.getItem() instanceof FanItem) {
            add(out, Items.IRON_NUGGET, 3);
            add(out, Items.COPPER_INGOT, 1);
        } else if (stack.getItem() instanceof StorageItem storage) {
            if (storage.isSolidState()) {
                add(out, Items.GOLD_NUGGET, 1);
                add(out, Items.REDSTONE, new int[] {1, 1, 2, 2}[band]);
                add(out, Items.QUARTZ, 1);
            } else {
                add(out, Items.IRON_INGOT, 2);
                add(out, Items.GOLD_NUGGET, 1);
            }
        } else if (stack.getItem() instanceof MainboardItem) {
            add(out, Items.COPPER_INGOT, new int[] {2, 2, 3, 4}[band]);
            add(out, Items.GOLD_NUGGET, new int[] {1, 2, 2, 3}[band]);
            add(out, Items.REDSTONE, 1);
        }
        // A little jackpot: a one-in-four chance of an extra gold nugget.
        if (random.nextInt(4) == 0) {
            add(out, Items.GOLD_NUGGET, 1);
        }
        return merge(out);
    }

    private static void add(List<ItemStack> out, Item item, int count) {
        // Zero-count entries are dropped, so no empty stacks reach the output.
        if (count > 0) {
            out.add(new ItemStack(item, count));
        }
    }

    /** Folds duplicate yields into one stack each, so the output slots don't scatter fragments. */
    private static List<ItemStack> merge(List<ItemStack> in) {
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack stack : in) {
            boolean joined = false;
            for (ItemStack existing : merged) {
                if (ItemStack.isSameItemSameComponents(existing, stack)) {
                    existing.grow(stack.getCount());
                    joined = true;
                    break;
                }
            }
            if (!joined) {
                // Stacks are copied, so growing a merged stack never changes an input entry.
                merged.add(stack.copy());
            }
        }
        return merged;
    }
}
