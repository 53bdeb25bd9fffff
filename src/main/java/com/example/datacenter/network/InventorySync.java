/*
 * Helpers that push the server's main player inventory slots to the owning client, one slot at a
 * time. A caller takes a snapshot before changing the inventory and calls sendChanged afterwards,
 * which compares each slot and sends only those that differ. sendSlot can also be called alone
 * when the caller already knows which slot changed.
 */
package com.example.datacenter.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class InventorySync {
    /**
     * In vanilla, container id -2 makes the client write the stack straight into the player's own
     * inventory slot, whatever menu is open.
     */
    private static final int DIRECT_INVENTORY_CONTAINER_ID = -2;

    private InventorySync() {
    }

    public static List<ItemStack> snapshot(Inventory inventory) {
        List<ItemStack> copies = new ArrayList<>(Inventory.INVENTORY_SIZE);
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            // Each stack is copied so that later changes to the live inventory cannot alter the
            // snapshot used for comparison.
            copies.add(inventory.getItem(slot).copy());
        }
        return copies;
    }

    public static void sendChanged(ServerPlayer player, List<ItemStack> before) {
        Inventory inventory = player.getInventory();
        // The loop stops at the shorter of the inventory size and the snapshot, so a shorter list
        // compares only the slots it holds.
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE && slot < before.size(); slot++) {
            ItemStack old = before.get(slot);
            ItemStack current = inventory.getItem(slot);
            if (!ItemStack.matches(old, current)) {
                sendSlot(player, slot);
            }
        }
    }

    public static void sendSlot(ServerPlayer player, int slot) {
        // State id 0 is passed, and the stack is copied so the packet does not share the live
        // inventory object.
        player.connection.send(new ClientboundContainerSetSlotPacket(
                DIRECT_INVENTORY_CONTAINER_ID,
                0,
                slot,
                player.getInventory().getItem(slot).copy()));
    }
}
