/*
 * Runs a technician's shelf chores on a staggered timer. tick needs a hired technician and a paid
 * workstation, waits for this position's turn in the interval, then tries refurbishing before
 * selling, so at most one job happens per interval. Refurbishing needs a salvage bench in the
 * search box and thermal paste on the shelf. Selling needs an owner wallet and a catalogue price.
 * Both edit the shelf handler from TechnicianStores, mark the station changed, and announce the
 * result to nearby players through say.
 */
package com.example.datacenter.staff;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopPricing;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Shelf chores for an employed technician: every {@link #INTERVAL_TICKS} it
 * refurbishes one part on the shelf (needs a salvage bench nearby and thermal
 * paste) or, failing that, sells one finished part into the owner's wallet.
 */
public final class ShelfWork {

    /**
     * 400 ticks, or twenty seconds at the standard twenty ticks per second.
     */
    private static final int INTERVAL_TICKS = 20 * 20;
    /**
     * Horizontal radius of the bench search; with the fixed vertical span of three, hasBench
     * checks a 17 by 7 by 17 box.
     */
    private static final int BENCH_RANGE = 8;

    private ShelfWork() {
    }

    public static void tick(ServerLevel level, BlockPos pos, WorkstationBlockEntity station,
                            TechnicianEntity technician) {
        // Adding pos.asLong() to the game time puts each workstation at its own point in the
        // 400-tick cycle, so stations do not all fire on the same tick.
        if (technician == null || station.isUnpaid()
                || (level.getGameTime() + pos.asLong()) % INTERVAL_TICKS != 0L) {
            return;
        }
        // Refurbishing only blocks selling when it succeeds; with no bench, no paste or nothing
        // refurbishable, control falls through to selling.
        if (technician.has(TechnicianSkill.REFURBISHING) && refurbishOne(level, pos, station)) {
            return; // one job per interval
        }
        if (technician.has(TechnicianSkill.SELLING)) {
            sellOne(level, pos, station);
        }
    }

    /** Refurbishes one part on the shelf, spending one thermal paste, and reports it. */
    private static boolean refurbishOne(ServerLevel level, BlockPos pos, WorkstationBlockEntity station) {
        if (!hasBench(level, pos)) {
            return false;
        }
        IItemHandlerModifiable shelf = TechnicianStores.of(level, station.getBlockPos(), station);
        int paste = findPaste(shelf);
        if (paste < 0) {
            return false;
        }
        for (int i = 0; i < shelf.getSlots(); i++) {
            ItemStack part = shelf.getStackInSlot(i);
            if (part.isEmpty() || !ComponentCondition.canRefurbish(part)) {
                continue;
            }
            // The refurbish runs on a copy, so a failed attempt leaves the shelf stack untouched
            // and spends no paste; only success writes the copy back and consumes one paste.
            ItemStack scratch = part.copy();
            if (ComponentCondition.refurbish(scratch)) {
                shelf.setStackInSlot(i, scratch);
                shelf.extractItem(paste, 1, false);
                station.setChanged();
                say(level, pos, Component.translatable("staff.datacenter.did.refurbished", scratch.getHoverName()));
                return true;
            }
        }
        return false;
    }

    /** Sells one lifeless shelf resident into the owner's wallet. */
    private static void sellOne(ServerLevel level, BlockPos pos, WorkstationBlockEntity station) {
        IItemHandlerModifiable shelf = TechnicianStores.of(level, station.getBlockPos(), station);
        Wallet wallet = station.getOwner().wallet(level);
        if (wallet == null) {
            return; // nowhere to settle up
        }
        for (int i = 0; i < shelf.getSlots(); i++) {
            ItemStack part = shelf.getStackInSlot(i);
            if (part.isEmpty()) {
                continue;
            }
            boolean lifeless = ComponentCondition.isDefective(part)
                    || ComponentCondition.isWornOut(part);
            // Only parts that are defective or worn out and cannot be refurbished are sold, so a
            // part that can still be repaired stays on the shelf.
            if (!lifeless || ComponentCondition.canRefurbish(part)) {
                continue; // only parts that can no longer be refurbished are sold
            }
            Optional<ShopEntry> entry = ShopCatalog.findSellableEntryFor(part.getItem());
            if (entry.isEmpty()) {
                continue; // our catalogue has no price for it
            }
            long cents = ShopPricing.sellBackPriceUsdCents(entry.get(), part, level);
            // A zero or negative sell-back price skips the part, so nothing is removed without
            // money reaching the wallet.
            if (cents <= 0L) {
                continue;
            }
            wallet.addUsdCents(cents);
            // The name is read before extraction because extracting can leave the slot's stack
            // empty.
            Component name = part.getHoverName();
            shelf.extractItem(i, 1, false);
            station.setChanged();
            say(level, pos, Component.translatable("staff.datacenter.did.sold", name, UsdFormat.format(cents)));
            return;
        }
    }

    /**
     * Returns the first slot holding thermal paste, or -1 when there is none.
     */
    private static int findPaste(IItemHandler shelf) {
        for (int i = 0; i < shelf.getSlots(); i++) {
            if (shelf.getStackInSlot(i).is((Item) ModItems.THERMAL_PASTE.get())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasBench(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -BENCH_RANGE; dx <= BENCH_RANGE; dx++) {
            for (int dz = -BENCH_RANGE; dz <= BENCH_RANGE; dz++) {
                for (int dy = -3; dy <= 3; dy++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (level.getBlockState(cursor).is((Block) ModBlocks.SALVAGE_BENCH.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void say(ServerLevel level, BlockPos pos, Component line) {
        Component styled = line.copy().withStyle(ChatFormatting.GRAY);
        for (ServerPlayer player : level.players()) {
            // Only players within 24 blocks see the message, and it appears in the action bar
            // rather than in chat.
            if (player.blockPosition().closerThan(pos, 24.0)) {
                player.displayClientMessage(styled, true);
            }
        }
    }
}
