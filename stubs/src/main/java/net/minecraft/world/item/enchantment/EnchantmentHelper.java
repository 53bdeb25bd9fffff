// Stand-in for Minecraft's EnchantmentHelper: the host is not available here; only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The level as NeoForge answers it: listeners of GetEnchantmentLevelEvent may change it. */
    @SuppressWarnings("unchecked")
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        net.minecraft.core.Registry<Enchantment> registry = (net.minecraft.core.Registry<Enchantment>)
                net.minecraft.core.registries.BuiltInRegistries.REGISTRY.get(net.minecraft.core.registries.Registries.ENCHANTMENT.location());
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent(stack, levels, enchantment, registry.asLookup()));
        return levels.getLevel(enchantment);
    }

    /** Book-stored enchantments for an enchanted book, the item's own otherwise. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(getComponentType(stack), ItemEnchantments.EMPTY);
    }

    public static boolean hasAnyEnchantments(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()
                || !stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        DataComponentType<ItemEnchantments> type = getComponentType(stack);
        // A stack lacking the component is updated from EMPTY here and an empty result removes the
        // component; the game returns EMPTY untouched when the component is absent and stores the
        // result as is.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getOrDefault(type, ItemEnchantments.EMPTY));
        updater.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        stack.set(type, result.isEmpty() ? null : result);
        return result;
    }

    public static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }
}
