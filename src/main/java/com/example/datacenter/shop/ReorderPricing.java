/*
 * Reads the CONTAINER component of a serverized item, whose slot 0 must be a MainboardItem. From
 * it, activeRoles derives the active slots: slot 0 plus each role slot that holds a component, up
 * to the lesser of the layout maximum and the board's own count. computePriceUsdCents sums the
 * current catalog price of every active component and applies MARKUP; buildDuplicate fills the
 * same slots with fresh catalog stacks. Both methods call activeRoles, so a duplicate contains
 * exactly the parts it was priced for.
 */
package com.example.datacenter.shop;

import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.server.ServerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/**
 * Prices and builds fresh duplicates of serverized items.
 */
public final class ReorderPricing {

    /**
     * Applied once to the summed parts: 10000 cents becomes 10500, and 999 becomes 1048.95, which
     * rounds to 1049.
     */
    public static final double MARKUP = 1.05;

    private ReorderPricing() {
    }

    /**
     * Price in USD cents for a duplicate of the given serverized item, or empty
     * if any active slot cannot be priced or the item has no mainboard.
     */
    public static Optional<Long> computePriceUsdCents(ItemStack serverStack, Level level) {
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // Without a mainboard in slot 0 there is no slot layout to read, so no price is returned.
        if (!(component(contents, 0).getItem() instanceof MainboardItem mb)) {
            return Optional.empty();
        }
        long sum = 0;
        for (int slot : activeRoles(contents, mb)) {
            // A single component without a catalog entry makes the whole item unpriceable rather
            // than partly priced.
            Optional<Long> price = priceOf(component(contents, slot), level);
            if (price.isEmpty()) {
                return Optional.empty();
            }
            sum += price.get();
        }
        return Optional.of(Math.round(sum * MARKUP));
    }

    /**
     * Builds a fresh-stock duplicate of the given serverized item using the same
     * active slots that the price was computed from.
     */
    public static ItemStack buildDuplicate(ItemStack serverStack) {
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        if (!(component(contents, 0).getItem() instanceof MainboardItem mb)) {
            return ItemStack.EMPTY;
        }
        // Every active slot index must be below 71 for set to succeed; slots that are not active
        // stay empty.
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        for (int slot : activeRoles(contents, mb)) {
            // Takes a new catalog stack rather than a copy of the installed component, so the
            // duplicate is built from fresh stock.
            ItemStack fresh = freshCopy(component(contents, slot));
            if (fresh.isEmpty()) {
                return ItemStack.EMPTY;
            }
            list.set(slot, fresh);
        }
        // A new stack of the same item, so no other components of the reference carry over into
        // the duplicate.
        ItemStack result = new ItemStack(serverStack.getItem());
        result.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
        return result;
    }

    /**
     * Returns the mainboard plus every configured slot that currently holds a
     * component.
     */
    private static List<Integer> activeRoles(ItemContainerContents contents, MainboardItem mb) {
        List<Integer> roles = new ArrayList<>();
        roles.add(0);
        // Each role contributes at most its layout maximum, even if the board declares more;
        // within that range, only positions that hold a part are added.
        addRange(roles, contents, Math.min(ServerLayout.MAX_PSU, mb.getPsuSlots()), ServerLayout::psuSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_CPU, mb.getCpuSlots()), ServerLayout::cpuSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_GPU, mb.getGpuSlots()), ServerLayout::gpuSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_RAM, mb.getRamSlots()), ServerLayout::ramSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_STORAGE, mb.getStorageSlots()), ServerLayout::storageSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_FAN, mb.getFanSlots()), ServerLayout::fanSlot);
        addRange(roles, contents, Math.min(ServerLayout.MAX_RISER, mb.getRiserKitSlots()),
                ServerLayout::riserSlot);
        return roles;
    }

    private static void addRange(List<Integer> roles, ItemContainerContents contents, int count,
            IntUnaryOperator slotFn) {
        for (int i = 0; i < count; i++) {
            int slot = slotFn.applyAsInt(i);
            // Empty positions are skipped, so they are neither priced nor rebuilt.
            if (!component(contents, slot).isEmpty()) {
                roles.add(slot);
            }
        }
    }

    private static Optional<Long> priceOf(ItemStack stack, Level level) {
        // Empty when the item has no catalog entry outside the USED and PREBUILT categories.
        return ShopCatalog.findEntryFor(stack.getItem()).map(entry -> ShopPricing.currentPriceUsdCents(entry, level));
    }

    private static ItemStack freshCopy(ItemStack stack) {
        return ShopCatalog.findEntryFor(stack.getItem()).map(ShopEntry::createStack).orElse(ItemStack.EMPTY);
    }

    /** Empty for out-of-range slots. */
    private static ItemStack component(ItemContainerContents contents, int slot) {
        // Guards against contents stored with fewer slots than the layout expects.
        return slot < contents.getSlots() ? contents.getStackInSlot(slot) : ItemStack.EMPTY;
    }

}
