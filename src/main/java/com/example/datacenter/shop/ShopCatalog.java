package com.example.datacenter.shop;

import com.example.datacenter.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.Item;

/**
 * Owns the shop inventory.
 */
public final class ShopCatalog {

    /**
     * Registration order sets each entry's index, and indices become button ids. Entries are only
     * appended.
     */
    private static final List<ShopEntry> ENTRIES = new ArrayList<>();

    private ShopCatalog() {}

    /**
     * Entries that are only offered while the arcade catalog is enabled,
     * compared by identity.
     */
    private static final Set<ShopEntry> ARCADE_ONLY =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Registers an entry that is listed in {@link #entries()} but only
     * available while the arcade catalog config is enabled.
     */
    public static void registerArcadeOnly(ShopEntry entry) {
        register(entry);
        ARCADE_ONLY.add(entry);
    }

    /**
     * The main shop surfaces hide arcade-only entries while the catalog is gated off;
     * they remain in entries, so saved extended ids keep resolving.
     */
    public static boolean isAvailable(ShopEntry entry) {
        return !ARCADE_ONLY.contains(entry) || Config.ARCADE_CATALOG.get().booleanValue();
    }

    public static void register(ShopEntry entry) {
        ENTRIES.add(entry);
    }

    /*
     * Button-id bases. Entries below buttonBase() use their index as buy id
     * and base + 16 + index as bulk id; entries registered after the legacy
     * boundary use EXTENDED_BUY_ID / EXTENDED_BULK_ID + index instead.
     */
    private static int legacySize = -1;
    /**
     * With base 40, index 5 buys as 5 and bulk-buys as 40 + BULK_ID_GAP + 5. Index 45 uses
     * 1_000_045 and 2_000_045. The ranges stay apart while indices are below 1_000_000.
     */
    public static final int EXTENDED_BUY_ID = 1_000_000;
    public static final int EXTENDED_BULK_ID = 2_000_000;

    /**
     * Seals the legacy catalog boundary at the current entry count.
     * Idempotent, first call wins.
     */
    static void sealLegacy() {
        if (legacySize < 0) {
            legacySize = ENTRIES.size();
        }
    }

    public static int buttonBase() {
        // Before sealing, every entry counts as legacy.
        return legacySize < 0 ? ENTRIES.size() : legacySize;
    }

    public static int buyButtonId(int index, boolean bulk) {
        int base = buttonBase();
        if (index < base) {
            return bulk ? base + ShopMenu.BULK_ID_GAP + index : index;
        }
        return (bulk ? EXTENDED_BULK_ID : EXTENDED_BUY_ID) + index;
    }

    public static List<ShopEntry> entries() {
        return Collections.unmodifiableList(ENTRIES);
    }

    /*
     * Reverse lookup: the first catalog entry whose stack has the given item,
     * skipping USED and PREBUILT entries.
     */
    public static Optional<ShopEntry> findEntryFor(Item item) {
        // Linear scan in registration order; it calls each entry's factory, building a stack on
        // every lookup.
        for (ShopEntry entry : ENTRIES) {
            if (entry.category() != ShopCategory.USED
                    && entry.category() != ShopCategory.PREBUILT
                    && entry.createStack().getItem() == item) {
                return Optional.of(entry);
            }
        }
        return Optional.empty();
    }

    /**
     * {@link #findEntryFor} restricted to entries outside vendor categories.
     */
    public static Optional<ShopEntry> findSellableEntryFor(Item item) {
        return findEntryFor(item).filter(e -> !e.category().isVendor());
    }

}
