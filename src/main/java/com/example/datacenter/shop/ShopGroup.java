/*
 * Partitions the shop categories into groups, each with a label key and an ordered list of
 * categories. The static block checks at class load that every ShopCategory belongs to exactly one
 * group, which is why of() always finds one. A category added without a group, or listed in two
 * groups, makes loading this enum fail.
 */
package com.example.datacenter.shop;

import java.util.List;
import java.util.Locale;

/** Groups shop categories; each category belongs to exactly one group. */
public enum ShopGroup {

    PROCESSORS("shop.group.processors",
            ShopCategory.CPU_AMD, ShopCategory.CPU_INTEL, ShopCategory.CPU_SERVER),
    GRAPHICS("shop.group.graphics",
            ShopCategory.GPU_NVIDIA, ShopCategory.GPU_AMD, ShopCategory.GPU_DATACENTER),
    MEMORY("shop.group.memory",
            ShopCategory.RAM, ShopCategory.STORAGE),
    POWER("shop.group.power",
            ShopCategory.PSU, ShopCategory.FAN, ShopCategory.MAINTENANCE),
    BOARDS("shop.group.boards",
            ShopCategory.MAINBOARD, ShopCategory.MAINBOARD_MINING),
    MINING("shop.group.mining",
            ShopCategory.GPU_MINING, ShopCategory.FPGA, ShopCategory.ASIC),
    FACILITY("shop.group.facility", ShopCategory.INFRASTRUCTURE),
    PREBUILT("shop.group.prebuilt", ShopCategory.PREBUILT),
    SECOND_HAND("shop.group.second_hand", ShopCategory.USED),
    PARTNERS("shop.group.partners",
            ShopCategory.MEKANISM, ShopCategory.SOLARFLUX, ShopCategory.AE2,
            ShopCategory.CREATE, ShopCategory.MODERN_INDUSTRIALIZATION);

    private final String translationKey;
    private final List<ShopCategory> categories;

    static {
        // Runs after all constants exist, so values() and every categories list are already set;
        // throwing the IllegalStateException here aborts class initialization.
        for (ShopCategory category : ShopCategory.values()) {
            long hits = java.util.Arrays.stream(values()).filter(group -> group.categories.contains(category)).count();
            if (hits != 1) {
                throw new IllegalStateException(
                        "ShopCategory " + category + " appears in " + hits + " ShopGroups, expected exactly 1");
            }
        }
    }

    ShopGroup(String translationKey, ShopCategory... categories) {
        this.translationKey = translationKey;
        // List.of keeps the declaration order and returns a list that cannot be modified.
        this.categories = List.of(categories);
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public List<ShopCategory> categories() {
        return categories;
    }

    public String iconName() {
        // Lower-cased constant name: SECOND_HAND gives second_hand.
        return name().toLowerCase(Locale.ROOT);
    }

    public static ShopGroup of(ShopCategory category) {
        // Linear scan over the ten groups; it returns the single match that the static check
        // guarantees.
        for (ShopGroup group : values()) {
            if (group.categories.contains(category)) {
                return group;
            }
        }
        throw new IllegalStateException("ShopCategory " + category + " is not in any ShopGroup");
    }

}
