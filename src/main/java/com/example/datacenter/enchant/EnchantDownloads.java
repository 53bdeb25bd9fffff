/*
 * Decides which item may take which enchantment at which level, and what that costs in bytes. The
 * block entity calls canDownload when a job starts and on every tick, and costBytes once at the
 * start. The price grows with the square of an effective level, is scaled up for low-weight
 * enchantments and multiplied for treasure ones. An upgrade pays only the difference from the
 * level already present.
 */
package com.example.datacenter.enchant;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * 附魔下载的规则与价格函数。
 *
 * 升级只付目标档与当前档之间的差价；稀有附魔更贵，宝藏附魔按倍数加价。
 */
public final class EnchantDownloads {
    private EnchantDownloads() {}

    /**
     * The price in bytes of one effective level squared, before the rarity and treasure factors.
     */
    public static final long BASE_COST_BYTES = 50_000_000L;

    /** 上限低于此值的附魔，计费等级按差额抬升 */
    private static final int LIFT_TO_LEVEL = 5;

    /** 稀有系数的参考权重 */
    private static final double RARITY_REFERENCE_WEIGHT = 10.0;

    /** 宝藏附魔的成本倍数 */
    private static final int TREASURE_MULTIPLIER = 4;

    /** 容器接受：空白书 / 附魔书 / 能附魔或已带附魔的物品。 */
    public static boolean acceptsItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // A blank or enchanted book, an enchantable item or an already enchanted item is accepted.
        // Whether a given enchantment fits is decided later by applicable.
        return isBookTarget(stack)
                || stack.getItem().isEnchantable(stack) || EnchantmentHelper.hasAnyEnchantments(stack);
    }

    /** 书类目标：空白书或附魔书。 */
    public static boolean isBookTarget(ItemStack stack) {
        return stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK);
    }

    /** 物品能不能要这项附魔。诅咒一律不提供；书接受其余全部；其它物品按 canEnchant 判定。 */
    public static boolean applicable(ItemStack stack, Holder<Enchantment> enchantment) {
        // Curses are never offered, not even for books.
        if (stack.isEmpty() || enchantment.is(EnchantmentTags.CURSE)) {
            return false;
        }
        // 部件不接受被禁止的附魔
        if (!ComponentEnchantments.isAllowedOnComponent(enchantment) && ComponentEnchantments.isComponent(stack)) {
            return false;
        }
        // Books skip canEnchant and take any enchantment that got past the checks above.
        return isBookTarget(stack) || enchantment.value().canEnchant(stack);
    }

    /** 物品上（含附魔书中存储的）该附魔的当前等级。 */
    public static int currentLevel(ItemStack stack, Holder<Enchantment> enchantment) {
        // The crafting view includes enchantments stored in enchanted books, so books report their
        // current level too.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment);
    }

    /** 能下载的前提：适用 + 等级在范围内 + 高于当前等级 + 与已有附魔兼容 */
    public static boolean canDownload(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        if (!applicable(stack, enchantment)) {
            return false;
        }
        // Allowed levels run from 1 to the enchantment's maximum.
        if (level < 1 || level > enchantment.value().getMaxLevel()) {
            return false;
        }
        ItemEnchantments existing = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // A level equal to or below the current one is refused, so downloads only ever raise a
        // level.
        if (existing.getLevel(enchantment) >= level) {
            return false;
        }
        for (Holder<Enchantment> present : existing.keySet()) {
            // The enchantment being upgraded is skipped so it is not checked for compatibility
            // with itself.
            if (sameEnchantment(present, enchantment)) {
                continue;
            }
            if (!Enchantment.areCompatible(present, enchantment)) {
                return false;
            }
        }
        return true;
    }

    /** 升级的增量计费：目标档的完整成本减去当前档的完整成本 */
    public static long costBytes(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        // Example with maximum level 3, weight 5 and no treasure tag: level 2 is priced as 4² × 2
        // × 50,000,000 = 1,600,000,000 and level 1 as 3² × 2 × 50,000,000 = 900,000,000, so going
        // from 1 to 2 costs 700,000,000.
        return fullCost(enchantment, level) - fullCost(enchantment, currentLevel(stack, enchantment));
    }

    /**
     * 完整成本 = 50MB × 等效等级² × 稀有系数 × 宝藏倍数。
     * - 等效等级 = 原等级 + max(0, 5 − 上限)
     * - 稀有系数 = 参考权重 / 权重：权重越低越贵
     */
    private static long fullCost(Holder<Enchantment> enchantment, int level) {
        if (level <= 0) {
            // Level 0 stands for the enchantment being absent, which makes a first download pay
            // the full price.
            return 0;
        }
        Enchantment value = enchantment.value();
        // Enchantments that stop below level 5 are charged as if their levels were shifted up.
        // With maximum 1, level 1 is billed as level 5.
        int liftedLevel = level + Math.max(0, LIFT_TO_LEVEL - value.getMaxLevel());
        // Weight is floored at 1 to avoid dividing by zero; weight 1 gives a factor of 10 and
        // weight 10 gives 1.
        double rarity = RARITY_REFERENCE_WEIGHT / Math.max(1, value.getWeight());
        int treasureMultiplier = enchantment.is(EnchantmentTags.TREASURE) ? TREASURE_MULTIPLIER : 1;
        // Computed in double and rounded to whole bytes.
        return Math.round((double) BASE_COST_BYTES * liftedLevel * liftedLevel * rarity * treasureMultiplier);
    }

    /** 给定物品能要的全部附魔（按描述排序）。 */
    public static List<Holder<Enchantment>> applicableEnchantments(RegistryAccess registries, ItemStack stack) {
        if (stack.isEmpty()) {
            return List.of();
        }
        // Every registered enchantment that passes applicable, sorted by the text of its
        // description.
        return registries.registryOrThrow(Registries.ENCHANTMENT).holders()
                .filter(h -> applicable(stack, h))
                .map(h -> (Holder<Enchantment>) h)
                .sorted(Comparator.comparing(h -> h.value().description().getString()))
                .toList();
    }

    /** 按注册键比较两个附魔。 */
    public static boolean sameEnchantment(Holder<Enchantment> a, Holder<Enchantment> b) {
        // A holder without a key never matches, not even itself.
        return a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey());
    }
}
