/*
 * Keeps Mending off damageable items whose registry namespace is datacenter, in two places. Level
 * queries on such items report Mending as 0. Anvil combinations whose right input carries Mending
 * are cancelled. isComponent decides which stacks count, and isAllowedOnComponent is the
 * per-enchantment test that EnchantDownloads also uses when filtering downloads.
 */
package com.example.datacenter.enchant;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent;

/** 数据中心部件不能拥有 Mending。
 *
 *  GetEnchantmentLevelEvent 把部件上的 Mending 等级查询结果置为 0；
 *  AnvilUpdateEvent 在铁砧上取消任何会给部件带来 Mending 的组合。 */
@EventBusSubscriber(modid = "datacenter")
public final class ComponentEnchantments {
    private ComponentEnchantments() {}

    /** 数据中心部件：可损耗的 datacenter 命名空间物品。 */
    public static boolean isComponent(ItemStack stack) {
        // Both tests must hold, so a non-damageable datacenter item or a damageable item from
        // another namespace is not a component.
        return !stack.isEmpty() && stack.isDamageableItem()
                && "datacenter".equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace());
    }

    /** 该附魔能否用在部件上：Mending 不行。 */
    public static boolean isAllowedOnComponent(Holder<Enchantment> enchantment) {
        return !enchantment.is(Enchantments.MENDING);
    }

    @SubscribeEvent
    static void onGetEnchantmentLevel(GetEnchantmentLevelEvent event) {
        if (!isComponent(event.getStack())) {
            return;
        }
        // 只在查询全部附魔（target == null）或查询的正是 Mending 时把 Mending 清零
        if (event.getTargetEnchant() == null || event.isTargetting(Enchantments.MENDING)) {
            // Setting the level to 0 in the event's map hides Mending from whoever asked, whether
            // they queried one enchantment or all of them. If the event's lookup cannot resolve
            // Mending, nothing changes.
            event.getHolder(Enchantments.MENDING).ifPresent(holder -> event.getEnchantments().set(holder, 0));
        }
    }

    @SubscribeEvent
    static void onAnvilUpdate(AnvilUpdateEvent event) {
        if (!isComponent(event.getLeft())) {
            return;
        }
        // getEnchantmentsForCrafting also reads enchantments stored in an enchanted book, so a
        // Mending book on the right is caught. Cancelling blocks the whole combination, including
        // any other enchantments the right input carries.
        boolean addsMending = EnchantmentHelper.getEnchantmentsForCrafting(event.getRight())
                .keySet().stream().anyMatch(h -> h.is(Enchantments.MENDING));
        if (addsMending) {
            event.setCanceled(true);
        }
    }
}
