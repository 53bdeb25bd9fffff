package com.example.datacenter.rack;

import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The read/write surface of an inventory-backed, multi-blade cabinet — what a UI needs to
 * <em>show</em> the cabinet and what its container menu needs to <em>drive</em> it.
 */
public interface BladeCabinet {

    /** The installed bays. */
    ItemStackHandler getInventory();

    /** The number of blade bays. */
    int getBayCount();

    /** Which bays are running — bit i = bay i. */
    int getActiveBayMask();

    /** Whether any installed blade is currently faulted. */
    boolean isFaulted();

    /** The synced overclock step. */
    int getOverclockStep();

    /** Write the overclock step. */
    void setOverclockStep(int step);
}
