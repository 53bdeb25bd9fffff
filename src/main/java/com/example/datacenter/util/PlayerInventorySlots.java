package com.example.datacenter.util;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The player's part of a menu: the three inventory rows from (left, top), then the hotbar 58 below the first row. */
public final class PlayerInventorySlots {
    private PlayerInventorySlots() {}

    /** Hands the 36 slots to {@code addSlot} (a menu's own addSlot), rows first, then the hotbar. */
    public static void add(Consumer<Slot> addSlot, Inventory inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot.accept(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot.accept(new Slot(inventory, col, left + col * 18, top + 58));
    }
}
