/*
 * Shop container that turns menu button ids into purchases and coin sales, and keeps the player's
 * eight wallet balances synced to the client. On the server each data slot reads the wallet; on
 * the client each slot's setter stores the synced value in a field that the getters expose.
 * clickMenuButton decodes an id into a normal buy, a bulk buy, or selling all of one coin. buy
 * checks the entry and date, prices it through ShopPricing, spends dollars, stamps a warranty, and
 * hands over the stack. It then sends an inventory diff and a receipt. A remote menu has no shop
 * block behind it: it can only sell BTC and never closes for distance.
 */
package com.example.datacenter.shop;

import com.example.datacenter.component.Warranty;
import com.example.datacenter.mining.BitcoinPriceHistory;
import com.example.datacenter.mining.ChiaPriceHistory;
import com.example.datacenter.mining.DogecoinPriceHistory;
import com.example.datacenter.mining.EthereumPriceHistory;
import com.example.datacenter.mining.KaspaPriceHistory;
import com.example.datacenter.mining.LitecoinPriceHistory;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MoneroPriceHistory;
import com.example.datacenter.network.InventorySync;
import com.example.datacenter.network.NetworkHandler;
import com.example.datacenter.network.ShopRefusalPayload;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.List;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Shop menu. Each purchase or sale is its own menu button click. */
public class ShopMenu extends AbstractContainerMenu {
    private final Level level;
    private final Player player;
    private final boolean remote;
    private final BlockPos pos;
    private final ContainerLevelAccess access;
    /**
     * These balance fields are written only by the data-slot setters, so they are meaningful on
     * the client and stay zero on the server.
     */
    private long clientBtcSatoshi;
    private long clientEthUnits;
    private long clientUsdCents;
    private long clientKasSompi;
    private long clientXchMojo;
    private long clientXmrAtomicUnits;
    private long clientLtcLitoshi;
    private long clientDogeKoinu;

    /**
     * Bulk buys of entries below the button base use ids from base + 16 upward, which keeps them
     * clear of the seven sell ids base..base+6.
     */
    public static final int BULK_ID_GAP = 16;

    private long walletLong(ToLongFunction<Wallet> getter) {
        // On the client no wallet is read and every slot reports zero; real values arrive through
        // syncing.
        if (!(level instanceof ServerLevel)) return 0L;
        return getter.applyAsLong(Wallet.of(player));
    }

    private final ContainerData dataAccess;

    public ShopMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, pos, false);
    }

    public ShopMenu(int id, Inventory inv, BlockPos pos, boolean remote) {
        super(ModMenuTypes.SHOP.get(), id);
        this.level = inv.player.level();
        this.player = inv.player;
        this.pos = pos;
        this.remote = remote;
        // A remote menu gets the NULL access because stillValid returns true for it before the
        // access is ever checked.
        this.access = remote ? ContainerLevelAccess.NULL : ContainerLevelAccess.create(level, pos);
        // The slot layout follows the order of the addLong calls (USD is second, not ETH). Client
        // and server run this same constructor, so both sides agree on it.
        this.dataAccess = ChunkedContainerData.builder()
            .addLong(() -> walletLong(Wallet::getBtcSatoshi), v -> clientBtcSatoshi = v)
            .addLong(() -> walletLong(Wallet::getUsdCents), v -> clientUsdCents = v)
            .addLong(() -> walletLong(Wallet::getEthUnits), v -> clientEthUnits = v)
            .addLong(() -> walletLong(Wallet::getKasSompi), v -> clientKasSompi = v)
            .addLong(() -> walletLong(Wallet::getXchMojo), v -> clientXchMojo = v)
            .addLong(() -> walletLong(Wallet::getXmrAtomicUnits), v -> clientXmrAtomicUnits = v)
            .addLong(() -> walletLong(Wallet::getLtcLitoshi), v -> clientLtcLitoshi = v)
            .addLong(() -> walletLong(Wallet::getDogeKoinu), v -> clientDogeKoinu = v)
            .build();
        addDataSlots(dataAccess);
    }

    /** Client ctor: reads the pos plus the remote flag. */
    public ShopMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The opener must write the position first and then the remote flag, in that order.
        this(id, inv, buf.readBlockPos(), buf.readBoolean());
    }

    public BlockPos getPos() {
        return pos;
    }

    /** True when opened without a shop block behind it. */
    public boolean isRemote() {
        return remote;
    }

    public long getClientBtcSatoshi() { return clientBtcSatoshi; }
    public long getClientUsdCents() { return clientUsdCents; }
    public long getClientEthUnits() { return clientEthUnits; }
    public long getClientKasSompi() { return clientKasSompi; }
    public long getClientXchMojo() { return clientXchMojo; }
    public long getClientXmrAtomicUnits() { return clientXmrAtomicUnits; }
    public long getClientLtcLitoshi() { return clientLtcLitoshi; }
    public long getClientDogeKoinu() { return clientDogeKoinu; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        Level lvl = player.level();
        // On the client the click is only reported as accepted; wallet and inventory changes
        // happen solely in the server-side call below.
        if (lvl.isClientSide) return true;
        if (!(lvl instanceof ServerLevel serverLevel)) return false;
        List<ShopEntry> entries = ShopCatalog.entries();
        int base = ShopCatalog.buttonBase();
        // Extended ids are checked first, so a large id is never mistaken for a plain bulk id. For
        // example, EXTENDED_BULK_ID + base + 2 gives bulk = true and x = base + 2.
        if (id >= ShopCatalog.EXTENDED_BUY_ID) {
            // 1,000,000 + x = normal buy, 2,000,000 + x = bulk buy, for entries at or past the button base.
            boolean bulk = id >= ShopCatalog.EXTENDED_BULK_ID;
            int x = id - (bulk ? ShopCatalog.EXTENDED_BULK_ID : ShopCatalog.EXTENDED_BUY_ID);
            // x must index an entry at or past the base, and remote menus refuse every purchase.
            return x >= base && x < entries.size() && !remote
                && buy(player, serverLevel, entries.get(x), bulk);
        }
        // Example with base 20: id 38 gives x = 2, a bulk buy of entry 2. Ids 27 to 35 match
        // nothing here and end up returning false.
        if (id >= base + BULK_ID_GAP) {
            // base + 16 + x = bulk buy of entry x below the button base.
            int x = id - base - BULK_ID_GAP;
            // x < base limits this path to the entries that plain ids can also reach.
            return x >= 0 && x < base && !remote && buy(player, serverLevel, entries.get(x), true);
        }
        // This also blocks plain buys for remote menus, because every plain buy id differs from
        // base.
        if (remote && id != base) return false; // remote menus only allow selling BTC
        // BTC uses the display price, while the other coins use priceOn. When the date has no
        // price, the earliest known price is used instead.
        if (id == base) { // Sell all BTC at that day's display price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllBtc(BitcoinPriceHistory.displayPriceOn(today)
                .orElseGet(BitcoinPriceHistory::earliestKnownPrice));
            return true;
        }
        // Each sell branch reports success even when the wallet held none of that coin.
        if (id == base + 1) { // Sell all ETH at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllEth(EthereumPriceHistory.priceOn(today)
                .orElseGet(EthereumPriceHistory::earliestKnownPrice));
            return true;
        }
        if (id == base + 2) { // Sell all KAS at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllKas(KaspaPriceHistory.priceOn(today)
                .orElseGet(KaspaPriceHistory::earliestKnownPrice));
            return true;
        }
        if (id == base + 3) { // Sell all XCH at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllXch(ChiaPriceHistory.priceOn(today)
                .orElseGet(ChiaPriceHistory::earliestKnownPrice));
            return true;
        }
        if (id == base + 4) { // Sell all XMR at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllXmr(MoneroPriceHistory.priceOn(today)
                .orElseGet(MoneroPriceHistory::earliestKnownPrice));
            return true;
        }
        if (id == base + 5) { // Sell all LTC at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllLtc(LitecoinPriceHistory.priceOn(today)
                .orElseGet(LitecoinPriceHistory::earliestKnownPrice));
            return true;
        }
        if (id == base + 6) { // Sell all DOGE at that day's price.
            LocalDate today = MiningEra.currentDate(lvl);
            Wallet.of(player).sellAllDoge(DogecoinPriceHistory.priceOn(today)
                .orElseGet(DogecoinPriceHistory::earliestKnownPrice));
            return true;
        }
        // Plain ids 0..base-1 buy one unit of that entry; negative ids fall through to false.
        if (id >= 0 && id < base) return buy(player, serverLevel, entries.get(id), false);
        return false;
    }

    /** Sends the refusal reason to server-side players. */
    private static void refuse(Player player, String reason) {
        // Players that are not server-side get no message.
        if (player instanceof ServerPlayer sp) {
            ShopRefusalPayload.send(sp, reason);
        }
    }

    private boolean buy(Player player, ServerLevel level, ShopEntry entry, boolean bulk) {
        // Entries the catalogue marks unavailable, or that produce an empty stack, are rejected
        // without any refusal message.
        if (!ShopCatalog.isAvailable(entry) || entry.createStack().isEmpty()) return false;
        LocalDate today = MiningEra.currentDate(level);
        // The message is chosen in order: date before release first, then prebuilt, then used
        // (release + 1 year), otherwise discontinued new stock.
        if (!entry.isAvailableOn(today)) {
            // Say which it is: not released yet, a replaced prebuilt, not yet on the used market,
            // or no longer sold new.
            refuse(player, today.isBefore(entry.releaseDate())
                ? "Not on sale yet - it comes out on " + entry.releaseDate() + "."
                : entry.category() == ShopCategory.PREBUILT
                    ? "This build has been replaced by a newer line-up."
                : entry.category() == ShopCategory.USED
                    ? "Not on the used market until " + entry.releaseDate().plusYears(1) + "."
                    : "No longer sold new - look in the Used tab.");
            return false;
        }
        long unit = ShopPricing.currentPriceUsdCents(entry, level);
        // A non-positive price aborts silently, which also keeps the division in the bulk branch
        // from dividing by zero.
        if (unit <= 0) return false;
        Wallet wallet = Wallet.of(player);
        int count = 1;
        if (bulk) {
            // Up to one full stack, as many as the wallet covers (at least one).
            int stackMax = Math.max(1, entry.createStack().getMaxStackSize());
            // Example: a wallet of 2,500 cents, a unit of 1,000 and a stack size of 64 give
            // canAfford 2, so count 2 and total 2,000. With 500 cents canAfford is 0, count is
            // forced to 1, and the spend below fails with a refusal.
            long canAfford = wallet.getUsdCents() / unit;
            count = (int) Math.max(1, Math.min(stackMax, canAfford));
        }
        long total = unit * count;
        // Money is taken before any item exists, so a failed spend leaves both wallet and
        // inventory unchanged.
        if (!wallet.trySpendUsdCents(total)) {
            refuse(player, "Not enough money - this costs " + UsdFormat.format(total) + ".");
            return false;
        }
        // createStack is called again here, so the stack used for the checks above is not the one
        // handed over.
        ItemStack bought = entry.createStack();
        bought.setCount(count);
        // Warranty starts today; used gear is flagged as such.
        Warranty.stamp(bought, today,
            entry.category() == ShopCategory.USED);
        // The snapshot must be taken before adding, so that sendChanged can compare against it and
        // send only the altered slots.
        List<ItemStack> before = InventorySync.snapshot(player.getInventory());
        // Item and count are captured first because Inventory.add shrinks the stack it is given as
        // it places items.
        Item boughtItem = bought.getItem();
        int received = bought.getCount();
        // Whatever did not fit remains in bought and is dropped at the player.
        if (!player.getInventory().add(bought)) {
            player.drop(bought, false);
        }
        if (player instanceof ServerPlayer sp) {
            InventorySync.sendChanged(sp, before);
            // The receipt reports the full count and total, including any part that was dropped
            // rather than stored.
            NetworkHandler.sendReceipt(sp, 0, boughtItem, received, total);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // A non-remote menu stays open only while the block at pos is still the shop block and the
        // player is within reach.
        return remote || stillValid(access, player, ModBlocks.SHOP.get());
    }
}
