// Stand-in for NeoForge's GetEnchantmentLevelEvent (fired when an item's enchantment levels are read): the host is not
// available here; only what this mod calls.
package net.neoforged.neoforge.event.enchanting;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public class GetEnchantmentLevelEvent extends Event {
    private final ItemStack stack;
    private final ItemEnchantments.Mutable enchantments;
    @Nullable
    private final Holder<Enchantment> targetEnchant;
    private final HolderLookup.RegistryLookup<Enchantment> lookup;

    public GetEnchantmentLevelEvent(ItemStack stack, ItemEnchantments.Mutable enchantments,
            @Nullable Holder<Enchantment> targetEnchant, HolderLookup.RegistryLookup<Enchantment> lookup) {
        this.stack = stack;
        this.enchantments = enchantments;
        this.targetEnchant = targetEnchant;
        this.lookup = lookup;
    }

    public ItemStack getStack() {
        return stack;
    }

    /** The levels being answered; listeners change them in place. */
    public ItemEnchantments.Mutable getEnchantments() {
        return enchantments;
    }

    /** The enchantment asked about, or null when all of them are read. */
    @Nullable
    public Holder<Enchantment> getTargetEnchant() {
        return targetEnchant;
    }

    public boolean isTargetting(Holder<Enchantment> ench) {
        return targetEnchant == null || targetEnchant.equals(ench);
    }

    public boolean isTargetting(ResourceKey<Enchantment> ench) {
        return targetEnchant == null || targetEnchant.is(ench);
    }

    public Optional<Holder.Reference<Enchantment>> getHolder(ResourceKey<Enchantment> key) {
        return lookup.get(key);
    }
}
