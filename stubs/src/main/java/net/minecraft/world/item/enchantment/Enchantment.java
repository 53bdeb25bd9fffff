// Stand-in for Minecraft's Enchantment: the host is not available here; only what this mod calls.
// Vanilla enchantments are data; here each keeps its description, levels, weight, the items it fits and what it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, int maxLevel, int weight, Predicate<ItemStack> supportedItems,
                          Set<ResourceKey<Enchantment>> exclusiveSet) {
    public static final int MAX_LEVEL = 255;

    public int getMaxLevel() { return maxLevel; }
    public int getMinLevel() { return 1; }
    public int getWeight() { return weight; }
    public boolean isSupportedItem(ItemStack stack) { return supportedItems.test(stack); }
    public boolean canEnchant(ItemStack stack) { return isSupportedItem(stack); }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        if (a.equals(b) || a.value() == b.value()) return false;
        return a.unwrapKey().map(k -> !b.value().exclusiveSet.contains(k)).orElse(true)
                && b.unwrapKey().map(k -> !a.value().exclusiveSet.contains(k)).orElse(true);
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        name.withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1)
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        return name;
    }
}
