/*
 * Finds a part in a blade cabinet that needs replacing and swaps it inside the blade item's stored
 * container contents. Each finder walks the bays in order, treats container slot 0 as the
 * mainboard, and tests only the roles that board provides. A find returns a Target holding a copy
 * of the chosen part. repair takes the replacement from the technician's shelf, or buys it from
 * the shop when allowed. install then re-reads the live bay and swaps only if the targeted part is
 * still there. The removed part goes onto the shelf, and any overflow is dropped at the machine.
 */
package com.example.datacenter.staff;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.Warranty;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.rack.BladeCabinet;
import com.example.datacenter.server.ServerCompatibility;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopPricing;
import com.example.datacenter.wallet.Wallet;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Finds a broken or worn part in a blade cabinet and swaps in a replacement
 * from the technician's shelf or, if allowed, from the shop.
 */
public final class PartReplacement {

    /** A part in a cabinet bay, and the mainboard it sits on. */
    public record Target(int bay, int role, ItemStack dead, MainboardItem board) {}

    /**
     * Damage fraction at which a still-working part is replaced before it breaks.
     */
    public static final float DOOMED_FRACTION = 0.9f;

    private PartReplacement() {}

    /** The first defective replaceable part found in the cabinet. */
    public static Target findDefective(BladeCabinet cabinet) {
        ItemStackHandler bays = cabinet.getInventory();
        // Bays are searched in index order, and roles in PSU, CPU, GPU, RAM, storage, fan order,
        // so the first match by that order wins.
        for (int bay = 0; bay < cabinet.getBayCount(); bay++) {
            ItemStack serverStack = bays.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            ItemContainerContents contents =
                    serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            ItemStack boardStack = slot(contents, 0);
            // A blade without a mainboard in slot 0 has no known layout, so it is skipped.
            if (!(boardStack.getItem() instanceof MainboardItem board)) {
                continue;
            }
            for (int role : replaceableRoles(board)) {
                ItemStack part = slot(contents, role);
                if (!part.isEmpty() && ComponentCondition.isDefective(part)) {
                    // The copy keeps the part's item and damage as they were when found, so
                    // install can check that the live part has not changed since.
                    return new Target(bay, role, part.copy(), board);
                }
            }
        }
        // Null means nothing defective was found; the one-argument repair turns that into
        // Outcome.NONE.
        return null;
    }

    /**
     * A worn-out part that is still working, so it can be replaced before it breaks.
     */
    public static Target findDoomed(BladeCabinet cabinet) {
        // The part must still work, take damage, and have used at least 90% of its durability.
        // Example: with a max damage of 200, a damage value of 180 qualifies and 179 does not.
        return findMatching(cabinet, part -> !ComponentCondition.isDefective(part)
                && part.isDamageableItem()
                && part.getMaxDamage() > 0
                && part.getDamageValue() >= part.getMaxDamage() * DOOMED_FRACTION);
    }

    /**
     * A worn part for which the shelf holds a different, working part that fits
     * the same slot and is at least as good.
     */
    public static Target findUpgradable(BladeCabinet cabinet, IItemHandler shelf) {
        // The shelf is checked per candidate part. A match needs a non-defective item of a
        // different kind that is valid for this board and role and rates at least as good as the
        // worn part.
        return findMatching(cabinet, ComponentCondition::isWorn, (target, part) -> {
            for (int i = 0; i < shelf.getSlots(); i++) {
                ItemStack candidate = shelf.getStackInSlot(i);
                if (!candidate.isEmpty()
                        && !ComponentCondition.isDefective(candidate)
                        && candidate.getItem() != part.getItem()
                        && ServerCompatibility.isValidFor(target.board(), target.role(), candidate)
                        && ServerCompatibility.atLeastAsGood(part, candidate)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static Target findMatching(BladeCabinet cabinet, Predicate<ItemStack> wanted) {
        // With no extra condition, the first part accepted by the predicate is returned.
        return findMatching(cabinet, wanted, (t, p) -> true);
    }

    /**
     * Same bay and role walk as findDefective. Parts are first filtered by the predicate, then the
     * extra test sees the full Target, so it can use the board and role.
     */
    private static Target findMatching(BladeCabinet cabinet, Predicate<ItemStack> wanted,
                                       BiPredicate<Target, ItemStack> extra) {
        ItemStackHandler bays = cabinet.getInventory();
        for (int bay = 0; bay < cabinet.getBayCount(); bay++) {
            ItemStack serverStack = bays.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            ItemContainerContents contents =
                    serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            if (!(slot(contents, 0).getItem() instanceof MainboardItem board)) {
                continue;
            }
            for (int role : replaceableRoles(board)) {
                ItemStack part = slot(contents, role);
                if (part.isEmpty() || !wanted.test(part)) {
                    continue;
                }
                Target target = new Target(bay, role, part.copy(), board);
                if (extra.test(target, part)) {
                    return target;
                }
            }
        }
        return null;
    }

    /** Every part slot the board has, except the mainboard itself. */
    private static int[] replaceableRoles(MainboardItem board) {
        // Sized to 71 to match the container list that install rebuilds. Each per-type count is
        // capped at the layout maximum, so a board that reports more slots than the layout has
        // still yields only valid roles.
        int[] roles = new int[71];
        int n = 0;
        for (int i = 0; i < Math.min(ServerLayout.MAX_PSU, board.getPsuSlots()); i++) {
            roles[n++] = ServerLayout.psuSlot(i);
        }
        for (int i = 0; i < Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()); i++) {
            roles[n++] = ServerLayout.cpuSlot(i);
        }
        for (int i = 0; i < Math.min(ServerLayout.MAX_GPU, board.getGpuSlots()); i++) {
            roles[n++] = ServerLayout.gpuSlot(i);
        }
        for (int i = 0; i < Math.min(ServerLayout.MAX_RAM, board.getRamSlots()); i++) {
            roles[n++] = ServerLayout.ramSlot(i);
        }
        for (int i = 0; i < Math.min(ServerLayout.MAX_STORAGE, board.getStorageSlots()); i++) {
            roles[n++] = ServerLayout.storageSlot(i);
        }
        for (int i = 0; i < Math.min(ServerLayout.MAX_FAN, board.getFanSlots()); i++) {
            roles[n++] = ServerLayout.fanSlot(i);
        }
        // Trimmed to the roles actually filled, so callers never loop over unused zero entries.
        return Arrays.copyOf(roles, n);
    }

    /**
     * Result of a repair attempt. BOUGHT_SUCCESSOR means the part bought is a
     * different item than the one it replaced.
     */
    public enum Outcome { NONE, FROM_SHELF, BOUGHT, BOUGHT_SUCCESSOR, NO_PART, NO_MONEY }

    /**
     * Finds a defective part and swaps it. The removed part goes to the shelf,
     * or is dropped if the shelf is full.
     */
    public static Outcome repair(ServerLevel level, TechnicianEntity staffer, BlockPos livePos,
                                 BladeCabinet cabinet, WorkstationBlockEntity station) {
        // Always allowed to buy, unlike the targeted overload whose caller decides.
        return repair(level, staffer, livePos, cabinet, station, findDefective(cabinet), true);
    }

    /**
     * Swaps the part the caller has chosen.
     *
     * @param mayBuy whether a part missing from the shelf may be bought from the shop.
     */
    public static Outcome repair(ServerLevel level, TechnicianEntity staffer, BlockPos livePos,
                                 BladeCabinet cabinet, WorkstationBlockEntity station,
                                 Target target, boolean mayBuy) {
        // A null target means there was nothing to fix, so nothing is touched or spent.
        if (target == null) {
            return Outcome.NONE;
        }

        IItemHandlerModifiable shelf = TechnicianStores.of(staffer);
        // The shelf is tried first. Shop buying is only a fallback when the shelf yields nothing.
        ItemStack replacement = PartSourcing.takeFromShelf(shelf, target.board(), target.role(), target.dead());
        Outcome outcome = Outcome.FROM_SHELF;
        if (replacement.isEmpty()) {
            // Buying needs both the caller's permission and the technician's purchasing skill.
            // Missing either one is reported as no part, not as no money.
            if (!mayBuy || !staffer.has(TechnicianSkill.PURCHASING)) {
                return Outcome.NO_PART;
            }
            Optional<ShopEntry> listing =
                    PartSourcing.findReplacementListing(level, target.board(), target.role(), target.dead());
            if (listing.isEmpty()) {
                return Outcome.NO_PART;
            }
            ShopEntry entry = listing.get();
            // Paid from the workstation owner's wallet at the current shop price.
            Wallet funds = station.getOwner().wallet(level);
            long price = ShopPricing.currentPriceUsdCents(entry, level);
            // A missing wallet and a failed spend both end as NO_MONEY before any stack is
            // created, so nothing is installed.
            if (funds == null || !funds.trySpendUsdCents(price)) {
                return Outcome.NO_MONEY;
            }
            replacement = entry.createStack();
            // The bought part gets a warranty starting from the current game date.
            Warranty.stamp(replacement, MiningEra.currentDate(level), false);
            // The outcome compares item types only. A shop listing for a different item counts as
            // a successor, and that changes the message wording.
            outcome = replacement.getItem() == target.dead().getItem()
                    ? Outcome.BOUGHT : Outcome.BOUGHT_SUCCESSOR;
        }

        // If the blade no longer holds the targeted part, the replacement goes
        // back onto the shelf.
        ItemStack removed = install(cabinet, target, replacement);
        if (removed.isEmpty()) {
            ItemHandlerHelper.insertItemStacked(shelf, replacement, false);
            return Outcome.NONE;
        }
        // The removed part is stored on the shelf. Whatever does not fit is dropped at the centre
        // of the machine's block position.
        ItemStack spill = ItemHandlerHelper.insertItemStacked(shelf, removed, false);
        if (!spill.isEmpty()) {
            Containers.dropItemStack(level, livePos.getX() + 0.5,
                    livePos.getY() + 0.5, livePos.getZ() + 0.5, spill);
        }
        // The cabinet is only marked for saving when it is a block entity. The swap changed an
        // item component inside its inventory.
        if (cabinet instanceof BlockEntity be) {
            be.setChanged();
        }
        return outcome;
    }

    /** Returns what came out, or empty if the live blade no longer matches. */
    private static ItemStack install(BladeCabinet cabinet, Target target, ItemStack replacement) {
        // The bay is read again at install time, because its contents may differ from when the
        // Target was found.
        ItemStack serverStack = cabinet.getInventory().getStackInSlot(target.bay());
        if (serverStack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemContainerContents contents =
                serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // Copied into a full 71-slot list, so any role index from replaceableRoles can be read and
        // written even if the stored contents are shorter.
        NonNullList<ItemStack> inner = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(inner);
        ItemStack removed = inner.get(target.role());
        // Item and damage must both match the snapshot. Otherwise a part swapped, repaired or worn
        // further in the meantime would be replaced as if it were the one chosen.
        if (removed.isEmpty()
                || removed.getItem() != target.dead().getItem()
                || removed.getDamageValue() != target.dead().getDamageValue()) {
            return ItemStack.EMPTY;
        }
        inner.set(target.role(), replacement);
        // The whole container component is rebuilt from the edited list and set back on the blade
        // stack.
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(inner));
        return removed;
    }

    public static Component message(Outcome outcome, TechnicianEntity staffer, Component cabinetName, ItemStack replacement) {
        return switch (outcome) {
            case FROM_SHELF, BOUGHT -> Component.translatable("staff.datacenter.did.replaced",
                    staffer.getName(), replacement.getHoverName(), cabinetName);
            case BOUGHT_SUCCESSOR -> Component.translatable("staff.datacenter.did.replaced_successor",
                    staffer.getName(), replacement.getHoverName(), cabinetName);
            case NO_PART -> Component.translatable("staff.datacenter.no_part",
                    staffer.getName(), cabinetName);
            case NO_MONEY -> Component.translatable("staff.datacenter.no_money", staffer.getName());
            // NONE yields null, so callers must check for it before sending the message.
            case NONE -> null;
        };
    }

    private static ItemStack slot(ItemContainerContents contents, int index) {
        // Indexes past the stored contents read as empty, so a short container is treated as an
        // empty slot rather than an error.
        return index < contents.getSlots() ? contents.getStackInSlot(index) : ItemStack.EMPTY;
    }
}
