/*
 * Menu for re-ordering a serverized item: slot 0 holds one reference item, followed by the
 * player's 27 main-inventory slots and 9 hotbar slots. Pressing button 0 on the server prices the
 * reference through ReorderPricing, debits the player's Wallet, builds a fresh duplicate, delivers
 * it and sends a receipt. If no duplicate can be built, the debit is refunded. The wallet balance
 * reaches the client as a long through ChunkedContainerData into clientUsdCents. The reference is
 * never consumed by a purchase and goes back to the player when the menu closes.
 */
package com.example.datacenter.shop;

import com.example.datacenter.network.NetworkHandler;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.Wallet;

import java.util.Optional;
import java.util.function.ToLongFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/*
 * Lets the player place a serverized item in a single reference slot and buy
 * a fresh duplicate of it, priced by ReorderPricing.
 */
public class ReorderMenu extends AbstractContainerMenu {

    /**
     * Screen pixel position of the reference slot; the player inventory grid starts at
     * PLAYER_INV_TOP, with rows 18 pixels apart.
     */
    private static final int SLOT_X = 80;
    private static final int SLOT_Y = 20;
    public static final int PLAYER_INV_TOP = 80;

    /**
     * Holds the reference item; removed extracts it and returns it to the player, so nothing stays
     * here after the menu closes.
     */
    private final ReorderInventory inputInventory = new ReorderInventory();
    private final Player player;
    private final Level level;
    private final ContainerLevelAccess access;
    /**
     * Written only by the data-slot setter on the client; on the server the getter reads the
     * Wallet directly instead.
     */
    private long clientUsdCents;
    private final ContainerData dataAccess;

    /* Server constructor */
    public ReorderMenu(int containerId, Inventory playerInv, BlockPos shopPos) {
        super((MenuType<?>) ModMenuTypes.REORDER.get(), containerId);
        this.player = playerInv.player;
        this.level = playerInv.player.level();
        // Bound to the shop position so that stillValid can require the shop block to still be
        // there.
        this.access = ContainerLevelAccess.create(level, shopPos);

        /* Reference slot (0) - a serverized item */
        this.addSlot(new SlotItemHandler(inputInventory, 0, SLOT_X, SLOT_Y));

        /* Player inventory (3 rows x 9) */
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 become menu slots 1 to 27; for example, row 1, column
                // 2 maps to inventory index 20, drawn at x 44, y 98.
                this.addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        /* Player inventory (1 row x 9 hotbar) */
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 become menu slots 28 to 36, drawn at y 138, below the last
            // main row at y 116.
            this.addSlot(new Slot(playerInv, col, 8 + col * 18, 138));
        }

        /* Live wallet balance synced to the client */
        this.dataAccess = ChunkedContainerData.builder()
                .addLong(() -> walletLong(Wallet::getUsdCents), v -> clientUsdCents = v)
                .build();
        // Both constructors reach this line, so server and client register the same data-slot
        // layout; the client constructor differs only in reading the position from the buffer.
        this.addDataSlots(dataAccess);
    }

    /* Client constructor */
    public ReorderMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf extraData) {
        // Reads the shop position that the server wrote into the open-menu buffer, then builds the
        // same slots as the server.
        this(containerId, playerInv, extraData.readBlockPos());
    }

    /* Zero on the client */
    private long walletLong(ToLongFunction<Wallet> getter) {
        // The client constructor registers the same getter, so on the client it returns 0 without
        // touching any Wallet; only the server value is synced.
        if (level instanceof ServerLevel sl) {
            return getter.applyAsLong(Wallet.of(player));
        }
        return 0L;
    }

    public ItemStack getReferenceStack() {
        return inputInventory.getStackInSlot(0);
    }

    public long getClientUsdCents() {
        return clientUsdCents;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only button 0 buys; every other id is rejected.
        if (id != 0) {
            return false;
        }
        Level clickLevel = player.level();
        if (clickLevel.isClientSide) {
            return true; // the purchase itself runs on the server
        }
        if (!(clickLevel instanceof ServerLevel serverLevel)) {
            return false;
        }

        // The reference is only read, never removed, so each successful click buys another
        // duplicate.
        ItemStack reference = inputInventory.getStackInSlot(0);
        if (reference.isEmpty() || !(reference.getItem() instanceof ServerItem)) {
            return false;
        }
        // The price is computed at click time against this level, so it follows the current
        // catalog prices.
        Optional<Long> priceOpt = ReorderPricing.computePriceUsdCents(reference, serverLevel);
        if (priceOpt.isEmpty()) {
            return false; // unpriceable layout: no-op, no debit
        }
        long price = priceOpt.get();

        /* try-before-debit: a failed purchase is a no-op */
        if (!Wallet.of(player).trySpendUsdCents(price)) {
            return false;
        }
        // The duplicate is built only after the debit succeeds; an empty result means some part
        // had no catalog entry, and the exact price is credited back.
        ItemStack delivered = ReorderPricing.buildDuplicate(reference);
        if (delivered.isEmpty()) { // refund if the duplicate could not be built
            Wallet.of(player).addUsdCents(price);
            return false;
        }
        // The item and count are captured before add, because Inventory.add shrinks the stack it
        // inserts and would leave the receipt with a zero count.
        Item deliveredItem = delivered.getItem();
        int deliveredCount = delivered.getCount();
        if (!player.getInventory().add(delivered)) {
            // Whatever did not fit stays in the stack and is dropped at the player.
            player.drop(delivered, false);
        }
        if (player instanceof ServerPlayer sp) {
            // The receipt reports the delivered item, the count captured before insertion and the
            // price that was debited.
            NetworkHandler.sendReceipt(sp, 2, deliveredItem, deliveredCount, price);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click: index 0 is the reference slot, and indices 1 and up are the player slots.
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index == 0) {
            // From the reference slot, the move searches the player slots from the end, which
            // tries the hotbar first.
            if (!this.moveItemStackTo(stack, 1, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Only serverized items may move into the reference slot; with its limit of 1, a
            // single item moves and the rest of the stack stays.
            if (!(stack.getItem() instanceof ServerItem)) {
                return ItemStack.EMPTY;
            }
            if (!this.moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied source slot is cleared; after a partial move, the slot is only marked
        // changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    /** Returns the pending reference to the player on close. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player.level().isClientSide) {
            return;
        }
        // Takes up to the slot limit, which is 1, so the whole reference comes out.
        ItemStack pending = inputInventory.extractItem(0, inputInventory.getSlotLimit(0), false);
        if (pending.isEmpty()) {
            return;
        }
        /* Dead or disconnected players get the item dropped in the world */
        boolean gone = !player.isAlive()
                || (player instanceof ServerPlayer sp && sp.hasDisconnected());
        if (gone) {
            player.drop(pending, false);
        } else {
            player.getInventory().placeItemBackInInventory(pending);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while the block at the shop position is still the shop block and the player
        // can still interact with it.
        return stillValid(access, player, (Block) ModBlocks.SHOP.get());
    }

    /**
     * Single reference slot that accepts only serverized items, one at a time.
     */
    private static class ReorderInventory extends ItemStackHandler {
        ReorderInventory() {
            super(1);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only ServerItem instances pass, so neither the slot nor shift-clicks can place
            // anything else as the reference.
            return stack.getItem() instanceof ServerItem;
        }

        @Override
        public int getSlotLimit(int slot) {
            // A limit of 1 keeps one reference at a time, even when it is taken from a larger
            // stack.
            return 1;
        }
    }

}
