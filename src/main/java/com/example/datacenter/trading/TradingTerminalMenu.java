package com.example.datacenter.trading;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Trading screen for buying and selling coins. Server-side {@link #clickMenuButton} does the actual
 * economy work by reading today's historical price (from {@link MiningEra}) and updating the player's
 * {@link Wallet}. The {@link ContainerData} streams the wallet balances back to the client.
 */
public class TradingTerminalMenu extends AbstractContainerMenu {

    /** Menu-button ids decode as {@code coinOrdinal * 10 + sellCode} (codes 0-2), plus the buy codes
     *  {@code coinOrdinal * 10 + buyCode} (codes 3-6). The server looks up the coin via
     *  {@link CoinMarket#ofOrdinal}. */
    public static final int SELL_10 = 0;
    public static final int SELL_50 = 1;
    public static final int SELL_ALL = 2;
    public static final int BUY_100 = 3;
    public static final int BUY_1K = 4;
    public static final int BUY_10K = 5;
    public static final int BUY_MAX = 6;

    private final TradingTerminalBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final Player player;
    /** Cached per-coin units balance from the wallet sync stream, indexed by {@link CoinMarket#ordinal()}
     *  so the screen can render any coin without a per-coin accessor here. */
    private final long[] clientUnits = new long[CoinMarket.values().length];
    /** $-cents mirror of the wallet balance, streamed via the same chunked container data. */
    private long clientUsdCents;

    public TradingTerminalMenu(int containerId, Inventory playerInventory, TradingTerminalBlockEntity blockEntity) {
        super(ModMenuTypes.TRADING_TERMINAL.get(), containerId);
        this.blockEntity = blockEntity;
        // Fall back to NULL access when the block entity has no level yet.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        this.player = playerInventory.player;

        // Each balance is a long, which doesn't fit one sync slot, so it streams as several slots
        // and is restitched back to a long on the client (ChunkedContainerData).
        ChunkedContainerData.Builder data = ChunkedContainerData.builder();
        // One slot group per coin, so a new coin gets synced without changes here.
        for (CoinMarket coin : CoinMarket.values()) {
            int index = coin.ordinal();
            // Only the server reads the wallet. On the client the getter returns 0, and only the
            // setter matters. It stores the restitched long at the coin's ordinal.
            data.addLong(
                    () -> (this.player.level() instanceof ServerLevel)
                            ? coin.balanceUnits(Wallet.of(this.player))
                            : 0L,
                    v -> this.clientUnits[index] = v);
        }
        // Added after every coin, so its slots follow theirs. With 7 coins of 4 slots each, USD
        // occupies slots 28-31 of 32.
        data.addLong(
                () -> (this.player.level() instanceof ServerLevel)
                        ? Wallet.of(this.player).getUsdCents()
                        : 0L,
                v -> this.clientUsdCents = v);
        ContainerData containerData = data.build();
        // Both sides run this constructor, so their slot layouts match as long as the add order
        // stays the same.
        addDataSlots(containerData);
    }

    /** Client-side constructor: extra buffer carries the block pos. */
    public TradingTerminalMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(containerId, playerInventory, resolve(playerInventory, data.readBlockPos()));
    }

    private static TradingTerminalBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof TradingTerminalBlockEntity t) return t;
        // Fails the menu open rather than continuing with no block entity. getBlockEntity and the
        // level access depend on it.
        throw new IllegalStateException("No TradingTerminalBlockEntity at " + pos);
    }

    public TradingTerminalBlockEntity getBlockEntity() { return blockEntity; }
    public long getClientUnits(CoinMarket coin) { return clientUnits[coin.ordinal()]; }
    public long getClientUsdCents() { return clientUsdCents; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The client does nothing here. Only an unknown action returns false; no-op paths still
        // return true.
        if (!(player.level() instanceof ServerLevel level)) return true;
        // Decode id = coinOrdinal * 10 + action.
        CoinMarket coin = CoinMarket.ofOrdinal(id / 10);
        int action = id % 10;
        LocalDate today = MiningEra.currentDate(level);
        OptionalDouble priceOpt = coin.priceOn(today);
        // A missing or non-positive price means no trade. This also keeps the division by price
        // below from running on 0.
        if (priceOpt.isEmpty() || priceOpt.getAsDouble() <= 0.0) return true;

        double price = priceOpt.getAsDouble();
        Wallet wallet = Wallet.of(player);
        switch (action) {
            case SELL_10, SELL_50, SELL_ALL -> {
                long have = coin.balanceUnits(wallet);
                // Integer division: with 25 units, SELL_10 sells 2, SELL_50 sells 12 and SELL_ALL
                // sells 25. Balances under 10 can't be sold with SELL_10.
                long toSell = action == SELL_ALL ? have
                        : action == SELL_50 ? have / 2L
                        : have / 10L;
                if (toSell > 0) {
                    coin.sell(wallet, toSell, price * (1.0 - TradingTerminalBlockEntity.FEE));
                }
            }
            case BUY_100, BUY_1K, BUY_10K, BUY_MAX -> {
                // Fixed-dollar buys (cash known up front) vs MAX (spend whatever's left).
                long budget = switch (action) {
                    // Budgets are in cents, so $100 is 10,000.
                    case BUY_100 -> 100L * 100L;
                    case BUY_1K -> 1_000L * 100L;
                    case BUY_10K -> 10_000L * 100L;
                    default -> wallet.getUsdCents();
                };
                // A fixed buy larger than the balance spends whatever is left, the same as MAX.
                budget = Math.min(budget, wallet.getUsdCents());
                if (budget <= 0) break;
                double usd = (budget / 100.0) * (1.0 - TradingTerminalBlockEntity.FEE);
                // Example: a 10,000-cent budget becomes $99.50 after the fee. At $50,000 that is
                // 0.00199 coin, or 199,000 units at 1e8. Flooring drops partial units, but the
                // whole budget is still charged.
                long units = (long) Math.floor((usd / price) * coin.unitsPerCoin);
                // A budget too small to buy one unit keeps its cash. Coins are credited only after
                // the spend succeeds.
                if (units > 0 && wallet.trySpendUsdCents(budget)) {
                    coin.add(wallet, units);
                }
            }
            // Codes 7-9 are unassigned.
            default -> { return false; }
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no item slots, so there is nothing to shift-click.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.TRADING_TERMINAL.get());
    }
}
