package com.example.datacenter.staff;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.server.ServerCompatibility;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopCategory;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopPricing;

import java.time.LocalDate;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Shared "find me a part" logic: picks a replacement for a dead component,
 * either from a shelf or from the shop catalogue.
 */
public final class PartSourcing {

    private PartSourcing() {
    }

    /**
     * Pulls one compatible, non-defective part off the shelf to replace {@code dead}.
     * Prefers the identical model, then the first compatible, non-defective part
     * that is no worse than the one that died. Empty when no such part is on the shelf.
     */
    public static ItemStack takeFromShelf(IItemHandlerModifiable shelf, MainboardItem board, int sourceSlot,
                                          ItemStack dead) {
        // Minus one means no slot found yet. An exact match always wins over a viable slot, even
        // one found earlier.
        int exact = -1;
        int viable = -1;
        for (int i = 0; i < shelf.getSlots(); i++) {
            ItemStack stack = shelf.getStackInSlot(i);
            if (stack.isEmpty() || ComponentCondition.isDefective(stack)
                    || !ServerCompatibility.isValidFor(board, sourceSlot, stack)) {
                continue;
            }
            // The same item ends the scan at once; any earlier viable slot is dropped.
            if (stack.getItem() == dead.getItem()) {
                exact = i;
                break;
            }
            // Only the first qualifying slot is kept; later ones never replace it.
            if (ServerCompatibility.atLeastAsGood(dead, stack) && viable < 0) {
                viable = i;
            }
        }
        int pick = exact >= 0 ? exact : viable;
        // Only one item leaves the shelf (not a simulation); the rest of that stack stays in its
        // slot.
        return pick < 0 ? ItemStack.EMPTY : shelf.extractItem(pick, 1, false);
    }

    /**
     * Finds a listing for {@code dead}'s socket: the part's own listing if it is
     * still available, otherwise the cheapest available non-used, non-vendor part
     * the board still accepts. Empty when nothing fits.
     */
    public static Optional<ShopEntry> findReplacementListing(ServerLevel level, MainboardItem board, int sourceSlot,
                                                             ItemStack dead) {
        LocalDate today = MiningEra.currentDate(level);
        Optional<ShopEntry> sameModel = ShopCatalog.findEntryFor(dead.getItem())
                .filter(entry -> entry.isAvailableOn(today) && ShopCatalog.isAvailable(entry));
        return sameModel.isPresent() ? sameModel : findSuccessor(level, board, sourceSlot, dead, today);
    }

    /**
     * Cheapest qualifying listing, or empty. The dead part's own item is skipped because
     * findReplacementListing has already tried it. A tie keeps the earlier catalogue entry, since
     * the price check is strict.
     */
    public static Optional<ShopEntry> findSuccessor(ServerLevel level, MainboardItem board, int sourceSlot,
                                                    ItemStack dead, LocalDate today) {
        ShopEntry best = null;
        long bestCents = Long.MAX_VALUE;
        for (ShopEntry entry : ShopCatalog.entries()) {
            if (entry.category() == ShopCategory.USED || entry.category().isVendor()
                    || !ShopCatalog.isAvailable(entry) || !entry.isAvailableOn(today)) {
                continue;
            }
            // The stack is built only to test fit and quality; it is never handed out.
            ItemStack candidate = entry.createStack();
            if (candidate.getItem() == dead.getItem()
                    || !ServerCompatibility.isValidFor(board, sourceSlot, candidate)
                    || !ServerCompatibility.atLeastAsGood(dead, candidate)) {
                continue;
            }
            long price = ShopPricing.currentPriceUsdCents(entry, level);
            if (price < bestCents) {
                bestCents = price;
                best = entry;
            }
        }
        return Optional.ofNullable(best);
    }
}
