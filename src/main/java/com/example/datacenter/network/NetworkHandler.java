/*
 * Registers every mod payload with NeoForge and holds their handlers. Handlers for client requests
 * run their work on the main thread through enqueueWork, then check that the sender is a
 * ServerPlayer with the expected menu open before acting. Coin sales turn a USD cent target into
 * coin subunits at the in-game date's price and hand them to Wallet. Item sales take one item from
 * a slot, credit the wallet, resync that slot and send back a ShopReceiptPayload. The calendar
 * pace and refusal payloads go on a second registrar marked optional.
 */
package com.example.datacenter.network;

import com.example.datacenter.client.screen.ShopReceipt;
import com.example.datacenter.enchant.EnchantDownloaderBlockEntity;
import com.example.datacenter.enchant.EnchantDownloaderMenu;
import com.example.datacenter.mining.BitcoinPriceHistory;
import com.example.datacenter.mining.ChiaPriceHistory;
import com.example.datacenter.mining.DogecoinPriceHistory;
import com.example.datacenter.mining.EthereumPriceHistory;
import com.example.datacenter.mining.KaspaPriceHistory;
import com.example.datacenter.mining.LitecoinPriceHistory;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MoneroPriceHistory;
import com.example.datacenter.shop.ReorderMenu;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.shop.ShopPricing;
import com.example.datacenter.synthesizer.SynthesizerBlockEntity;
import com.example.datacenter.synthesizer.SynthesizerMenu;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetworkHandler {

    private NetworkHandler() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads registered on this registrar are required, so both sides must know them for the
        // connection to proceed.
        PayloadRegistrar registrar = event.registrar("1");

        registrar.playToServer(
                SetSynthesizerTargetPayload.TYPE,
                SetSynthesizerTargetPayload.STREAM_CODEC,
                NetworkHandler::handleSetSynthesizerTarget);
        registrar.playToServer(
                SellCoinPayload.TYPE,
                SellCoinPayload.STREAM_CODEC,
                NetworkHandler::handleSellCoin);
        registrar.playToServer(
                SellItemPayload.TYPE,
                SellItemPayload.STREAM_CODEC,
                NetworkHandler::handleSellItem);
        registrar.playToServer(
                OpenReorderMenuPayload.TYPE,
                OpenReorderMenuPayload.STREAM_CODEC,
                NetworkHandler::handleOpenReorderMenu);
        registrar.playToServer(
                OpenWalletPayload.TYPE,
                OpenWalletPayload.STREAM_CODEC,
                NetworkHandler::handleOpenWallet);
        registrar.playToServer(
                StartEnchantDownloadPayload.TYPE,
                StartEnchantDownloadPayload.STREAM_CODEC,
                NetworkHandler::handleStartEnchantDownload);
        // The receipt payload runs the other way: the server sends it and the client's handler
        // shows it.
        registrar.playToClient(
                ShopReceiptPayload.TYPE,
                ShopReceiptPayload.STREAM_CODEC,
                NetworkHandler::handleShopReceipt);

        // Optional payloads: missing on either side should degrade, not disconnect.
        PayloadRegistrar optional = event.registrar("1").optional();
        // The lambda enqueues the work so the client's calendar state is changed on the main
        // thread, not the network thread.
        optional.playToClient(
                CalendarPacePayload.TYPE,
                CalendarPacePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> MiningEra.setServerPace(payload.fictionalDaysPerMcDay()))
        );
        optional.playToClient(
                ShopRefusalPayload.TYPE,
                ShopRefusalPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ShopReceipt.showRefusal(payload.reason()))
        );
    }

    /**
     * If level is zero or below, the request cancels the current job instead of starting one. An
     * enchantment id the server registry does not hold leaves the block entity untouched.
     */
    private static void handleStartEnchantDownload(StartEnchantDownloadPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;
            if (!(sp.containerMenu instanceof EnchantDownloaderMenu menu)) return;
            EnchantDownloaderBlockEntity be = menu.getBlockEntity();
            // The position in the payload must match the block entity behind the menu that is
            // open, so a stale or mismatched request is dropped.
            if (!be.getBlockPos().equals(payload.pos())) return;
            if (payload.level() <= 0) {
                be.cancelJob();
                return;
            }
            var enchantReg = sp.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            enchantReg.getHolder(payload.enchantmentId())
                    .ifPresent(holder -> be.startJob(holder, payload.level()));
        });
    }

    /**
     * Sets a synthesizer job's target item, but only for the synthesizer whose menu the sender has
     * open.
     */
    private static void handleSetSynthesizerTarget(SetSynthesizerTargetPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            if (!(serverPlayer.containerMenu instanceof SynthesizerMenu menu)) return;
            SynthesizerBlockEntity be = menu.getBlockEntity();
            if (!be.getBlockPos().equals(payload.pos())) return;
            // The item registry is a defaulted registry, so an unknown numeric id resolves to its
            // default entry rather than null.
            var item = BuiltInRegistries.ITEM.byId(payload.itemId());
            be.setTarget(payload.job(), item);
        });
    }

    /**
     * A shop menu must be open, and a target of zero or fewer cents does nothing. The price comes
     * from the coin's price history on the in-game date and falls back to the earliest known price
     * when that date has none.
     */
    private static void handleSellCoin(SellCoinPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            if (!(serverPlayer.containerMenu instanceof ShopMenu)) return;
            Level level = serverPlayer.level();
            if (!(level instanceof ServerLevel sl)) return;
            long usd = payload.usdCentsTarget();
            if (usd <= 0) return;
            // Example: a target of 5000 cents becomes 50.0 dollars.
            double targetUsd = usd / 100.0;
            // The date comes from the mining calendar of this server level, so sale prices follow
            // in-game time, not the real clock.
            LocalDate today = MiningEra.currentDate(sl);
            Wallet wallet = Wallet.of(serverPlayer);
            switch (payload.coin()) {
                case SellCoinPayload.COIN_BTC -> {
                    double price = BitcoinPriceHistory.displayPriceOn(today)
                            .orElseGet(BitcoinPriceHistory::earliestKnownPrice);
                    // Example: $50.00 at a price of 25000 is 0.002 coins, which rounds to 200000
                    // subunits at 1E08 per coin.
                    long sats = coinSubunitsFor(targetUsd, price, 1E08);
                    wallet.sellBtc(sats, price);
                }
                case SellCoinPayload.COIN_ETH -> {
                    double price = EthereumPriceHistory.priceOn(today)
                            .orElseGet(EthereumPriceHistory::earliestKnownPrice);
                    long wei = coinSubunitsFor(targetUsd, price, 1E08);
                    wallet.sellEth(wei, price);
                }
                case SellCoinPayload.COIN_KAS -> {
                    double price = KaspaPriceHistory.priceOn(today)
                            .orElseGet(KaspaPriceHistory::earliestKnownPrice);
                    long sompi = coinSubunitsFor(targetUsd, price, 1E08);
                    wallet.sellKas(sompi, price);
                }
                case SellCoinPayload.COIN_XCH -> {
                    double price = ChiaPriceHistory.priceOn(today)
                            .orElseGet(ChiaPriceHistory::earliestKnownPrice);
                    // XCH and XMR use 1E12 subunits per coin, while the other coins here use 1E08.
                    long mojos = coinSubunitsFor(targetUsd, price, 1E12);
                    wallet.sellXch(mojos, price);
                }
                case SellCoinPayload.COIN_XMR -> {
                    double price = MoneroPriceHistory.priceOn(today)
                            .orElseGet(MoneroPriceHistory::earliestKnownPrice);
                    long piconero = coinSubunitsFor(targetUsd, price, 1E12);
                    wallet.sellXmr(piconero, price);
                }
                case SellCoinPayload.COIN_LTC -> {
                    double price = LitecoinPriceHistory.priceOn(today)
                            .orElseGet(LitecoinPriceHistory::earliestKnownPrice);
                    long lits = coinSubunitsFor(targetUsd, price, 1E08);
                    wallet.sellLtc(lits, price);
                }
                case SellCoinPayload.COIN_DOGE -> {
                    double price = DogecoinPriceHistory.priceOn(today)
                            .orElseGet(DogecoinPriceHistory::earliestKnownPrice);
                    long ticks = coinSubunitsFor(targetUsd, price, 1E08);
                    wallet.sellDoge(ticks, price);
                }
                default -> {
                    /* unknown coin id; silent */
                }
            }
        });
    }

    private static void handleShopReceipt(ShopReceiptPayload payload, IPayloadContext ctx) {
        // Runs on the client and defers showing the receipt to the main thread.
        ctx.enqueueWork(() -> ShopReceipt.show(payload));
    }

    /** Sends a receipt to the given player. */
    public static void sendReceipt(ServerPlayer player,
                                   int kind, Item item, int count, long cents) {
        // The item is sent as its numeric registry id, so the receiving side has to resolve ids
        // with the same registry mapping.
        PacketDistributor.sendToPlayer(player,
                new ShopReceiptPayload(kind,
                        BuiltInRegistries.ITEM.getId(item),
                        count, cents));
    }

    /**
     * Converts a USD amount into the smallest coin unit and rounds to the nearest one. Example:
     * $10 at 0.25 per coin is 40 coins, times 1E08 gives 4000000000 subunits.
     */
    private static long coinSubunitsFor(double targetUsd, double pricePerCoin, double subunitsPerCoin) {
        double coins = targetUsd / pricePerCoin;
        return Math.round(coins * subunitsPerCoin);
    }

    /**
     * Sells exactly one item from the given inventory slot, using the shop's sell-back price for
     * that stack.
     */
    private static void handleSellItem(SellItemPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            // A shop menu whose isRemote reports true cannot sell items.
            if (!(serverPlayer.containerMenu instanceof ShopMenu shop) || shop.isRemote()) return;
            Level level = serverPlayer.level();
            if (!(level instanceof ServerLevel sl)) return;
            int idx = payload.slot();
            // The index is checked against the full container size, so any slot the inventory
            // exposes can be sold from.
            if (idx < 0 || idx >= serverPlayer.getInventory().getContainerSize()) return;
            ItemStack held = serverPlayer.getInventory().getItem(idx);
            if (held.isEmpty()) return;
            Optional<ShopEntry> entryOpt = ShopCatalog.findSellableEntryFor(held.getItem());
            if (entryOpt.isEmpty()) return;
            ShopEntry entry = entryOpt.get();
            long cents = ShopPricing.sellBackPriceUsdCents(entry, held, sl);
            // Nothing in the inventory or wallet changes until a positive price is known.
            if (cents <= 0) return;
            // The item is read before shrinking, because an emptied stack reports air instead of
            // the item that was sold.
            Item soldItem = held.getItem();
            held.shrink(1);
            serverPlayer.getInventory().setChanged();
            // The slot is pushed to the client by itself, so the client shows the lowered count
            // while the shop menu stays open.
            InventorySync.sendSlot(serverPlayer, idx);
            Wallet.of(serverPlayer).addUsdCents(cents);
            sendReceipt(serverPlayer, ShopReceiptPayload.SOLD, soldItem, 1, cents);
        });
    }

    /**
     * Opens a ShopMenu at the player's current position with the flag set to true, with no shop
     * block involved.
     */
    private static void handleOpenWallet(OpenWalletPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            BlockPos here = serverPlayer.blockPosition();
            serverPlayer.openMenu(
                    new SimpleMenuProvider(
                            (cid, inv, p) -> new ShopMenu(cid, inv, here, true),
                            Component.translatable("shop.wallet")),
                    buf -> {
                        // The extra data is a BlockPos and then a boolean, and the client must
                        // read them in that order to build its copy of the menu.
                        buf.writeBlockPos(here);
                        buf.writeBoolean(true);
                    });
        });
    }

    private static void handleOpenReorderMenu(OpenReorderMenuPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            // Reorder can be opened only from a shop menu whose isRemote is false. The new menu
            // replaces the current one and keeps that shop's position.
            if (!(serverPlayer.containerMenu instanceof ShopMenu shop) || shop.isRemote()) return;
            BlockPos shopPos = shop.getPos();
            serverPlayer.openMenu(
                    new SimpleMenuProvider(
                            (cid, inv, p) -> new ReorderMenu(cid, inv, shopPos),
                            Component.translatable("shop.reorder")),
                    buf -> buf.writeBlockPos(shopPos));
        });
    }
}
