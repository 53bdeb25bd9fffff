/*
 * Enumerates the shop categories, each with a translation key for its label and a vendor flag; the
 * constructor without the flag creates a non-vendor category. getTabKey derives a second key from
 * the constant name. The vendor flag is what findSellableEntryFor uses to keep vendor entries out
 * of sale lookups.
 */
package com.example.datacenter.shop;

import java.util.Locale;

/** Shop categories; vendor categories hold partner-mod goods. */
public enum ShopCategory {

    CPU_AMD("shop.category.cpu_amd"),
    CPU_INTEL("shop.category.cpu_intel"),
    CPU_SERVER("shop.category.cpu_server"),
    GPU_NVIDIA("shop.category.gpu_nvidia"),
    GPU_AMD("shop.category.gpu_amd"),
    GPU_DATACENTER("shop.category.gpu_datacenter"),
    GPU_MINING("shop.category.gpu_mining"),
    USED("shop.category.used"),
    RAM("shop.category.ram"),
    PSU("shop.category.psu"),
    MAINBOARD("shop.category.mainboard"),
    MAINBOARD_MINING("shop.category.mainboard_mining"),
    FPGA("shop.category.fpga"),
    ASIC("shop.category.asic"),
    MAINTENANCE("shop.category.maintenance"),
    STORAGE("shop.category.storage"),
    FAN("shop.category.fan"),
    INFRASTRUCTURE("shop.category.infrastructure"),
    PREBUILT("shop.category.prebuilt"),
    /* Vendor categories, after the PC parts */
    MEKANISM("shop.vendor.mekanism", true),
    SOLARFLUX("shop.vendor.solarflux", true),
    AE2("shop.vendor.ae2", true),
    CREATE("shop.vendor.create", true),
    MODERN_INDUSTRIALIZATION("shop.vendor.modern_industrialization", true);

    /** Marks vendor categories, whose entries are not sellable. */
    private final boolean vendor;

    /**
     * Label key passed for each constant, such as shop.category.ram for RAM.
     */
    private final String translationKey;

    ShopCategory(String translationKey) {
        this(translationKey, false);
    }

    ShopCategory(String translationKey, boolean vendor) {
        this.translationKey = translationKey;
        this.vendor = vendor;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getTabKey() {
        // Built from the constant name, not from the translation key: GPU_DATACENTER gives
        // shop.tab.gpu_datacenter.
        return "shop.tab." + name().toLowerCase(Locale.ROOT);
    }

    public boolean isVendor() {
        return vendor;
    }

}
