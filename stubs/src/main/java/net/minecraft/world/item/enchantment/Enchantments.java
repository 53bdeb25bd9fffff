// Stand-in for Minecraft's Enchantments: the host is not available here; the vanilla enchantment keys and their definitions.
// The stand-in has no vanilla armour, weapons or tools, so only the durability enchantments fit any item here (damageable items).
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;

public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> RESPIRATION = key("respiration");
    public static final ResourceKey<Enchantment> AQUA_AFFINITY = key("aqua_affinity");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider");
    public static final ResourceKey<Enchantment> FROST_WALKER = key("frost_walker");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> SOUL_SPEED = key("soul_speed");
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = key("swift_sneak");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> PUNCH = key("punch");
    public static final ResourceKey<Enchantment> FLAME = key("flame");
    public static final ResourceKey<Enchantment> INFINITY = key("infinity");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> MULTISHOT = key("multishot");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> DENSITY = key("density");
    public static final ResourceKey<Enchantment> BREACH = key("breach");
    public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");

    static {
        // Here the definitions go into a registry from BuiltInRegistries when the class loads; in
        // the game, enchantments are data-driven entries of a dynamic registry loaded with each
        // world's data packs.
        @SuppressWarnings("unchecked")
        Registry<Enchantment> registry = (Registry<Enchantment>) BuiltInRegistries.REGISTRY.get(Registries.ENCHANTMENT.location());
        bootstrap(registry);
    }

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String name) { return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name)); }

    /** Fills the enchantment registry with the vanilla definitions and binds the curse/treasure tags (done once, on class load). */
    private static void bootstrap(Registry<Enchantment> registry) {
        Predicate<ItemStack> durability = ItemStack::isDamageableItem, none = s -> false;
        register(registry, PROTECTION, 10, 4, none, Set.of(FIRE_PROTECTION, BLAST_PROTECTION, PROJECTILE_PROTECTION));
        register(registry, FIRE_PROTECTION, 5, 4, none, Set.of(PROTECTION, BLAST_PROTECTION, PROJECTILE_PROTECTION));
        register(registry, FEATHER_FALLING, 5, 4, none, Set.of());
        register(registry, BLAST_PROTECTION, 2, 4, none, Set.of(PROTECTION, FIRE_PROTECTION, PROJECTILE_PROTECTION));
        register(registry, PROJECTILE_PROTECTION, 5, 4, none, Set.of(PROTECTION, FIRE_PROTECTION, BLAST_PROTECTION));
        register(registry, RESPIRATION, 2, 3, none, Set.of());
        register(registry, AQUA_AFFINITY, 2, 1, none, Set.of());
        register(registry, THORNS, 1, 3, none, Set.of());
        register(registry, DEPTH_STRIDER, 2, 3, none, Set.of(FROST_WALKER));
        register(registry, FROST_WALKER, 2, 2, none, Set.of(DEPTH_STRIDER), EnchantmentTags.TREASURE);
        register(registry, BINDING_CURSE, 1, 1, none, Set.of(), EnchantmentTags.CURSE, EnchantmentTags.TREASURE);
        register(registry, SOUL_SPEED, 1, 3, none, Set.of(), EnchantmentTags.TREASURE);
        register(registry, SWIFT_SNEAK, 1, 3, none, Set.of(), EnchantmentTags.TREASURE);
        register(registry, SHARPNESS, 10, 5, none, Set.of(SMITE, BANE_OF_ARTHROPODS, DENSITY, BREACH));
        register(registry, SMITE, 5, 5, none, Set.of(SHARPNESS, BANE_OF_ARTHROPODS, DENSITY, BREACH));
        register(registry, BANE_OF_ARTHROPODS, 5, 5, none, Set.of(SHARPNESS, SMITE, DENSITY, BREACH));
        register(registry, KNOCKBACK, 5, 2, none, Set.of());
        register(registry, FIRE_ASPECT, 2, 2, none, Set.of());
        register(registry, LOOTING, 2, 3, none, Set.of());
        register(registry, SWEEPING_EDGE, 2, 3, none, Set.of());
        register(registry, EFFICIENCY, 10, 5, none, Set.of());
        register(registry, SILK_TOUCH, 1, 1, none, Set.of(FORTUNE));
        register(registry, UNBREAKING, 5, 3, durability, Set.of());
        register(registry, FORTUNE, 2, 3, none, Set.of(SILK_TOUCH));
        register(registry, POWER, 10, 5, none, Set.of());
        register(registry, PUNCH, 2, 2, none, Set.of());
        register(registry, FLAME, 2, 1, none, Set.of());
        register(registry, INFINITY, 1, 1, none, Set.of(MENDING));
        register(registry, LUCK_OF_THE_SEA, 2, 3, none, Set.of());
        register(registry, LURE, 2, 3, none, Set.of());
        register(registry, LOYALTY, 5, 3, none, Set.of(RIPTIDE));
        register(registry, IMPALING, 2, 5, none, Set.of());
        register(registry, RIPTIDE, 2, 3, none, Set.of(LOYALTY, CHANNELING));
        register(registry, CHANNELING, 1, 1, none, Set.of(RIPTIDE));
        register(registry, MULTISHOT, 2, 1, none, Set.of(PIERCING));
        register(registry, QUICK_CHARGE, 5, 3, none, Set.of());
        register(registry, PIERCING, 10, 4, none, Set.of(MULTISHOT));
        register(registry, DENSITY, 5, 5, none, Set.of(SHARPNESS, SMITE, BANE_OF_ARTHROPODS, BREACH));
        register(registry, BREACH, 2, 4, none, Set.of(SHARPNESS, SMITE, BANE_OF_ARTHROPODS, DENSITY));
        register(registry, WIND_BURST, 2, 3, none, Set.of());
        register(registry, MENDING, 2, 1, durability, Set.of(INFINITY), EnchantmentTags.TREASURE);
        // The game allows Curse of Vanishing on its vanishing-enchantable items, which include
        // some without durability such as compasses; here only damageable items qualify.
        register(registry, VANISHING_CURSE, 1, 1, durability, Set.of(), EnchantmentTags.CURSE, EnchantmentTags.TREASURE);
    }

    @SafeVarargs
    private static void register(Registry<Enchantment> registry, ResourceKey<Enchantment> key, int weight, int max, Predicate<ItemStack> items,
                                 Set<ResourceKey<Enchantment>> exclusive, net.minecraft.tags.TagKey<Enchantment>... tags) {
        // The stub's Enchantment holds only a name, max level, weight, an item predicate and a set
        // of exclusive keys; the game's definition uses item and exclusive-set tags and also
        // carries costs, anvil cost, equipment slots and effects.
        Enchantment e = new Enchantment(Component.translatable("enchantment.minecraft." + key.location().getPath()), max, weight, items, exclusive);
        Holder.Reference<Enchantment> ref = Registry.registerForHolder(registry, key, e);
        // Only the curse and treasure tags are bound here; the game's data also puts enchantments
        // in other tags, such as the enchanting-table and tradeable ones.
        ref.bindTags(Set.of(tags));
    }
}
