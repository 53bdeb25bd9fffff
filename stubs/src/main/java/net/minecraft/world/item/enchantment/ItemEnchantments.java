// Stand-in for Minecraft's ItemEnchantments: the host is not available here; only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

/** An immutable enchantment → level map (the ENCHANTMENTS / STORED_ENCHANTMENTS components). */
public final class ItemEnchantments {
    /**
     * The game's ItemEnchantments also keeps a show-in-tooltip flag and encodes to any DynamicOps;
     * this stub keeps only the level map and encodes to NBT only.
     */
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** {"namespace:enchantment": level}; holders are found again in the enchantment registry. */
    public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments input) {
            if (!(ops instanceof NbtOps)) return DataResult.error(() -> "ItemEnchantments encodes to NBT only");
            CompoundTag tag = new CompoundTag();
            for (Map.Entry<Holder<Enchantment>, Integer> e : input.enchantments.entrySet())
                e.getKey().unwrapKey().ifPresent(k -> tag.putInt(k.location().toString(), e.getValue()));
            return DataResult.success((T) tag);
        }
        @SuppressWarnings("unchecked")
        public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a compound: " + input);
            Registry<Enchantment> registry = (Registry<Enchantment>) BuiltInRegistries.REGISTRY.get(Registries.ENCHANTMENT.location());
            Map<Holder<Enchantment>, Integer> map = new LinkedHashMap<>();
            for (String key : tag.getAllKeys()) {
                ResourceLocation id = ResourceLocation.tryParse(key);
                // Levels are not range-checked here, while the game's codec rejects any above 255.
                if (registry != null && id != null) registry.getHolder(id).ifPresent(h -> map.put(h, tag.getInt(key)));
            }
            return DataResult.success(map.isEmpty() ? EMPTY : new ItemEnchantments(map));
        }
    };
    private final Map<Holder<Enchantment>, Integer> enchantments;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) { this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)); }

    public int getLevel(Holder<Enchantment> enchantment) {
        Integer l = enchantments.get(enchantment);
        if (l != null) return l;
        // This fallback matches any key holding the same Enchantment object; the game's lookup
        // goes by the holder alone and gives 0 otherwise.
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet())
            if (e.getKey().value() == enchantment.value()) return e.getValue();
        return 0;
    }

    public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
    public boolean isEmpty() { return enchantments.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.enchantments.equals(enchantments); }
    @Override public int hashCode() { return enchantments.hashCode(); }
    @Override public String toString() { return "ItemEnchantments{" + enchantments + "}"; }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

        public Mutable(ItemEnchantments from) { enchantments.putAll(from.enchantments); }

        public void set(Holder<Enchantment> enchantment, int level) {
            enchantments.keySet().removeIf(h -> h.value() == enchantment.value());
            if (level > 0) enchantments.put(enchantment, Math.min(level, Enchantment.MAX_LEVEL));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) set(enchantment, Math.max(getLevel(enchantment), level));
        }

        public int getLevel(Holder<Enchantment> enchantment) { return toImmutable().getLevel(enchantment); }
        public ItemEnchantments toImmutable() { return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(enchantments); }
    }
}
