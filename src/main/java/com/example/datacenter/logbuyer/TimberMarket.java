package com.example.datacenter.logbuyer;

import com.example.datacenter.Config;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The Log Buyer's market state, stored per wallet owner key (see {@link WalletOwners}),
 * with a shared world-wide entry used when no owner is known.
 *
 * <p>Demand model: the price multiplier is
 * {@code floor + (1 − floor) · 0.5^(T/H)}, where {@code T} is the cumulative base-price
 * value ever sold, {@code H} the configured half-life and {@code floor} is
 * {@link Config#TIMBER_DEMAND_FLOOR}. A sale pays the integral of that curve over the
 * value it adds to {@code T}, so one big sale pays the same as the same items sold in parts.
 */
public final class TimberMarket extends SavedData {
    private static final String ID = "datacenter_timber_market";

    /** Cumulative base-price value of everything sold to this market. */
    private long soldBaseCents;

    public static TimberMarket get(ServerLevel level, @Nullable UUID owner) {
        // Data always lives in the overworld's storage, so the market is the same from every
        // dimension.
        DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
        SavedData.Factory<TimberMarket> factory = new SavedData.Factory<>(TimberMarket::new, TimberMarket::load);
        if (owner == null) {
            return storage.computeIfAbsent(factory, ID);
        }
        String idStr = ID + "_" + owner;
        // A plain get first tells a brand-new owner entry apart from an existing one, which
        // computeIfAbsent alone cannot.
        TimberMarket mine = storage.get(factory, idStr);
        if (mine == null) {
            mine = storage.computeIfAbsent(factory, idStr);
            // One-time migration: only the legacy wallet owner inherits the shared
            // world-wide market state; everyone else starts from zero.
            UUID first = WalletStore.get(level).legacyOwner();
            // This runs only when this owner's entry was absent. The shared entry is copied, not
            // cleared.
            if (first != null && owner.equals(WalletOwners.keyFor(level, first))) {
                TimberMarket world = storage.get(factory, ID);
                if (world != null && world.soldBaseCents > 0) {
                    mine.soldBaseCents = world.soldBaseCents;
                    mine.setDirty();
                }
            }
        }
        return mine;
    }

    /** The seller's own market state. */
    public static TimberMarket of(ServerLevel level, Player seller) {
        return get(level, WalletOwners.keyFor(level, seller.getUUID()));
    }

    /**
     * Half-life of demand, in cents of cumulative base-price sales. Read from the
     * config in dollars and never below $1.
     */
    private static double halfLifeCents() {
        // The 100-cent minimum keeps the divisor in decay positive when the config is zero or
        // negative.
        return Math.max(100.0, Config.TIMBER_HALF_LIFE_USD.get() * 100.0);
    }

    public static double floor() {
        return Config.TIMBER_DEMAND_FLOOR.get();
    }

    private double decay(long sold) {
        // The value halves every half-life of sales, e.g. sold equal to H gives 0.5, and 2H gives
        // 0.25.
        return Math.pow(0.5, (double) sold / halfLifeCents());
    }

    /** Demand index: 1 when nothing has been sold (full base rate), approaching {@link #floor} as sales grow. */
    public double demand() {
        double floor = floor();
        // Example: with floor 0.2 and sold equal to H, the demand is 0.2 + 0.8 × 0.5 = 0.6.
        return floor + (1.0 - floor) * decay(soldBaseCents);
    }

    public long soldBaseCents() {
        return soldBaseCents;
    }

    /** Current price of one item whose base price is given, for display. At least one cent. */
    public long currentPriceCents(long baseCents) {
        // The result is rounded to whole cents and never shown as 0, even for tiny base prices.
        return Math.max(1, Math.round(baseCents * demand()));
    }

    /**
     * Sells {@code count} items of an item with the given base price and returns the
     * payout in cents (at least one cent), or 0 if nothing valid was sold. The payout
     * integrates the demand curve over the sold value.
     */
    public long sell(long baseCents, int count) {
        if (count <= 0 || baseCents <= 0) {
            return 0;
        }
        double h = halfLifeCents();
        double floor = floor();
        long valueNow = baseCents * (long) count;
        double before = decay(soldBaseCents);
        double after = decay(soldBaseCents + valueNow);
        // The floor share pays linearly; the rest is the integral of 0.5^(T/H):
        // (1−floor)·(H/ln2)·(before−after).
        double payCents = valueNow * floor + (1.0 - floor) * (h / Math.log(2.0)) * (before - after);
        // The total is updated only after both decay values are taken, so the payout uses the
        // pre-sale state.
        soldBaseCents += valueNow;
        setDirty();
        return Math.max(1, Math.round(payCents));
    }

    private static TimberMarket load(CompoundTag tag, HolderLookup.Provider registries) {
        TimberMarket market = new TimberMarket();
        // A missing key reads as 0, i.e. a fresh market.
        market.soldBaseCents = tag.getLong("soldBaseCents");
        return market;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("soldBaseCents", soldBaseCents);
        return tag;
    }
}
