package com.example.datacenter.rack;

import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The shared surface of a demo cabinet: a demo on/off state and the inventory holding its items.
 */
public interface DemoCabinet {

    /** Whether the demo is switched on. */
    boolean isDemo();

    /** Switch the demo on or off. */
    void setDemo(boolean demo);

    /** The demo items. */
    ItemStackHandler getInventory();

    /**
     * Build the occupancy bitmask from a demo {@code inventory} (bit {@code i} set when slot {@code i}
     * holds something).
     */
    static int occupiedMask(ItemStackHandler inventory) {
        int mask = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            // Bits stay distinct for at most 32 slots, because an int shift uses its count mod 32.
            if (!inventory.getStackInSlot(i).isEmpty()) mask |= 1 << i;
        }
        return mask;
    }
}
