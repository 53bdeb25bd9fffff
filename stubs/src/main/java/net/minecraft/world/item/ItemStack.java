// Stand-in for Minecraft's ItemStack: the host is not available here; only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/**
 * A count of one item plus a map of data components, with copying, comparison, durability wear,
 * and NBT save and parse built on them.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Saves a non-empty stack as NBT ({id, count, components}); the stand-in's codecs work on NBT only. */
    public static final Codec<ItemStack> CODEC = nbtCodec(false);
    @Nullable private final Item item;
    private int count;
    /**
     * Holds only the components set on this stack; unlike in the game, the item supplies no
     * default components, so has and get never see what the item declares by default.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(Holder<Item> item) { this(item.value(), 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(Holder<Item> other) { return getItem() == other.value(); }

    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    /**
     * Read from the item here, while the game reads the stack's max stack size component, so a
     * stack that sets that component still keeps the item's limit.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, n);
        c.components.putAll(components);
        return c;
    }

    // ---- use (what a player's click runs) ----
    public InteractionResult onItemUseFirst(UseOnContext context) { return getItem().onItemUseFirst(this, context); }

    // ---- durability ----
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    /**
     * Durability also comes from the item's Properties here, not from a max damage component on
     * the stack.
     */
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    /** Damage is the DAMAGE component (absent at 0, as an unpatched default). */
    public void setDamageValue(int value) { int d = Math.max(0, Math.min(value, getMaxDamage())); set(DataComponents.DAMAGE, d == 0 ? null : d); }

    /** Wears the stack by {@code amount} (Unbreaking may spare points); at max damage it shrinks by one and calls {@code onBreak}. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || (player != null && player.hasInfiniteMaterials())) return;
        if (amount > 0) {
            int unbreaking = 0;
            for (Holder<Enchantment> h : getEnchantments().keySet()) if (h.is(Enchantments.UNBREAKING)) unbreaking = getEnchantments().getLevel(h);
            int spared = 0;
            // Each point is spared when nextInt(unbreaking + 1) is above zero, armor included,
            // while the game first lets 60% of an armor piece's points through before that roll.
            for (int i = 0; i < amount && unbreaking > 0; i++) if (level.getRandom().nextInt(unbreaking + 1) > 0) spared++;
            amount -= spared;
            if (amount <= 0) return;
        }
        int next = getDamageValue() + amount;
        setDamageValue(next);
        if (next >= getMaxDamage()) {
            Item it = getItem();
            shrink(1);
            onBreak.accept(it);
        }
    }

    // ---- data components ----
    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    // ---- enchantments ----
    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
    public void enchant(Holder<Enchantment> enchantment, int level) {
        EnchantmentHelper.updateEnchantments(this, m -> m.upgrade(enchantment, level));
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        ItemEnchantments shown = EnchantmentHelper.getEnchantmentsForCrafting(this);
        for (Holder<Enchantment> h : shown.keySet()) lines.add(Enchantment.getFullname(h, shown.getLevel(h)));
        if (flag.isAdvanced()) {
            if (isDamaged()) lines.add(Component.translatable("item.durability", getMaxDamage() - getDamageValue(), getMaxDamage()));
            lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).toString()));
        }
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    // ---- comparisons ----
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return Objects.equals(a.components, b.components);
    }

    // ---- saving ----
    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    /** Writes id, count and components into {@code prefix} (a compound), as the game's codec does. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", count);
        CompoundTag comps = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            Tag encoded = encode(e.getKey(), e.getValue(), registries);
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            if (encoded != null && key != null) comps.put(key.toString(), encoded);
        }
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty() || item.get() == Items.AIR) return Optional.empty();
        // Any stored count is kept here, even zero or above 99, while the game's codec accepts
        // only counts from 1 to 99.
        ItemStack stack = new ItemStack(item.get(), c.contains("count") ? c.getInt("count") : 1);
        CompoundTag comps = c.getCompound("components");
        for (String key : comps.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.tryParse(key));
            if (type != null) decodeInto(stack, type, comps.get(key), registries);
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @SuppressWarnings("unchecked")
    private static Codec<ItemStack> nbtCodec(boolean optional) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack input) {
                if (!(ops instanceof NbtOps)) return DataResult.error(() -> "ItemStack encodes to NBT only");
                if (input.isEmpty()) return optional ? DataResult.success((T) new CompoundTag()) : DataResult.error(() -> "Empty ItemStack");
                return DataResult.success((T) input.save(null));
            }
            public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
                if (!(input instanceof Tag tag)) return DataResult.error(() -> "ItemStack decodes from NBT only");
                Optional<ItemStack> s = ItemStack.parse(null, tag);
                return s.isPresent() ? DataResult.success(s.get()) : optional ? DataResult.success(EMPTY) : DataResult.error(() -> "Not an item stack: " + tag);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Nullable private static <T> Tag encode(DataComponentType<T> type, Object value, HolderLookup.Provider registries) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.encodeStart(NbtOps.INSTANCE, (T) value).result().orElse(null);
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Tag tag, HolderLookup.Provider registries) {
        Codec<T> codec = type.codec();
        if (codec != null) codec.parse(NbtOps.INSTANCE, tag).result().ifPresent(v -> stack.set(type, v));
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
