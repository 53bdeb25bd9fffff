/*
 * Checks that datacenter components cannot hold Mending. An enchanted CPU reads Mending as level 0
 * while keeping its other enchantments. The anvil's update event is cancelled for any Mending
 * source on a component, and the enchant downloader leaves Mending out of a component's list. An
 * elytra serves as the control, showing that ordinary items are not affected.
 */
package com.example.datacenter.enchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModItems;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.Test;

/** Components (damageable datacenter items) refuse Mending: its level reads 0 and the anvil will not add it. */
class ComponentEnchantmentsTest {
    @Test
    void componentsReadNoMendingAndTheAnvilRefusesToAddIt() {
        TestGame.boot();
        // The enchantments come from the level's registry, since enchantments are data-driven
        // holders.
        Registry<Enchantment> registry = TestGame.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder<Enchantment> mending = registry.getHolderOrThrow(Enchantments.MENDING);
        Holder<Enchantment> unbreaking = registry.getHolderOrThrow(Enchantments.UNBREAKING);
        ItemStack cpu = new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get());
        // Enchanting succeeds on the stack; the check below shows the level is still read as 0.
        cpu.enchant(mending, 1);
        cpu.enchant(unbreaking, 2);
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.enchant(mending, 1);
        assertEquals(0, EnchantmentHelper.getItemEnchantmentLevel(mending, cpu));
        // Unbreaking keeps its level, so only Mending is blocked.
        assertEquals(2, EnchantmentHelper.getItemEnchantmentLevel(unbreaking, cpu), "other enchantments stay");
        assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(mending, elytra), "only components");

        // The anvil posts its update with the left and right stacks, as the host does.
        ItemStack mendingBook = new ItemStack(Items.ENCHANTED_BOOK);
        mendingBook.enchant(mending, 1);
        ItemStack unbreakingBook = new ItemStack(Items.ENCHANTED_BOOK);
        unbreakingBook.enchant(unbreaking, 1);
        ItemStack plainCpu = new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get());
        // A cancelled event means the anvil refuses the combination.
        assertTrue(anvil(plainCpu, mendingBook));
        // A right-hand item that carries Mending, not only a book, is refused too.
        assertTrue(anvil(plainCpu, elytra), "nor from a tool carrying it");
        // A book with another enchantment goes through.
        assertFalse(anvil(plainCpu, unbreakingBook));
        // The refusal applies only when the left-hand item is a component.
        assertFalse(anvil(new ItemStack(Items.ELYTRA), mendingBook));
        // Nor does the enchant downloader offer it for a component.
        assertFalse(EnchantDownloads.applicableEnchantments(TestGame.level().registryAccess(), plainCpu).contains(mending));
        // The downloader still offers other enchantments for the same part.
        assertTrue(EnchantDownloads.applicableEnchantments(TestGame.level().registryAccess(), plainCpu).contains(unbreaking));
    }

    /**
     * Posts the update with no name and a cost of 0, the same event the anvil posts; it returns
     * true when a listener cancelled it.
     */
    private static boolean anvil(ItemStack left, ItemStack right) {
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, null, 0, TestGame.player())).isCanceled();
    }
}
