package com.example.datacenter.wallet;

import com.example.datacenter.endgame.Leaderboard;
import com.example.datacenter.trading.CoinMarket;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Balances are kept as whole minor units in longs; doubles appear only when converting for display
 * or sale. USD cents may instead live in the installed UsdLedger.
 */
public class Wallet {
    private static final double SATOSHI_PER_BTC = 100_000_000d;
    private static final double ETH_UNITS_PER_ETH = 100_000_000d;
    private static final double SOMPI_PER_KAS = 100_000_000d;
    /**
     * At 10^12 units per coin, a long holds about 9.2 million whole XCH or XMR.
     */
    private static final double MOJO_PER_XCH = 1_000_000_000_000d;
    private static final double ATOMIC_UNITS_PER_XMR = 1_000_000_000_000d;
    private static final double LITOSHI_PER_LTC = 100_000_000d;
    private static final double KOINU_PER_DOGE = 100_000_000d;
    private static final double CENTS_PER_USD = 100d;

    private long btcSatoshi;
    private long ethUnits;
    private long kasSompi;
    private long xchMojo;
    private long xmrAtomicUnits;
    private long ltcLitoshi;
    private long dogeKoinu;
    private long usdCents;

    /**
     * The ledger cash is kept in, if one is installed. While it is present and
     * the wallet knows its server and owner, every USD cent is read from and
     * written to the ledger instead of {@link #usdCents}; any leftover
     * {@code usdCents} is drained into the ledger by {@link #bindOwner}.
     * Without a ledger, {@link #usdCents} is a plain stored value.
     */
    private static UsdLedger ledger;

    /** Install the delegation. */
    public static void setLedger(UsdLedger newLedger) {
        // Static and shared by every wallet. delegated() checks it on each call, so bound wallets
        // switch to the ledger at once. Cents already in their usdCents move only when bindOwner
        // runs again.
        ledger = newLedger;
    }

    private UUID owner;

    private MinecraftServer server;

    /** Called by {@link WalletStore}. Binds then drains leftover USD into the ledger. */
    void bindOwner(MinecraftServer server, UUID owner) {
        this.server = server;
        this.owner = owner;
        // server and owner are assigned first so delegated() can be true here. Without a ledger,
        // any loaded cents stay local.
        if (usdCents != 0 && delegated()) {
            ledger.deposit(server, owner, usdCents);
            usdCents = 0;
            setDirty();
        }
    }

    private boolean delegated() {
        // All three are needed. UNOWNED and LegacyWorldWallet never get a server or owner, so
        // their cents always stay in usdCents even with a ledger installed.
        return ledger != null && server != null && owner != null;
    }

    /**
     * No-op by default so wallets outside a store can still call setDirty.
     */
    private Runnable dirtyCallback = () -> {};

    void bind(Runnable callback) {
        this.dirtyCallback = callback;
    }

    private void setDirty() {
        dirtyCallback.run();
    }

    public static Wallet get(ServerLevel level, UUID owner) {
        return WalletStore.get(level).wallet(owner);
    }

    public static Wallet of(Player player) {
        return WalletStore.walletOf(player);
    }

    /** A wallet that belongs to no store and no owner. */
    public static final Wallet UNOWNED = new Wallet();

    public boolean isEmpty() {
        // The OR of the longs is 0 only when every coin balance is 0. Cash is checked through
        // getUsdCents so ledger balances count.
        return (btcSatoshi | ethUnits | kasSompi | xchMojo | xmrAtomicUnits
                | ltcLitoshi | dogeKoinu) == 0
                && getUsdCents() == 0;
    }

    /** Adds everything another wallet holds to this one. */
    public void absorb(Wallet other) {
        btcSatoshi += other.btcSatoshi;
        ethUnits += other.ethUnits;
        kasSompi += other.kasSompi;
        xchMojo += other.xchMojo;
        xmrAtomicUnits += other.xmrAtomicUnits;
        ltcLitoshi += other.ltcLitoshi;
        dogeKoinu += other.dogeKoinu;
        long usd = other.getUsdCents(); // moved, not copied: with a ledger the source account keeps its cents
        // USD is credited only if the source's withdrawal succeeds; otherwise the cents stay with
        // the source. The source's coin fields are left as they were.
        if (usd > 0 && other.trySpendUsdCents(usd)) addUsdCents(usd);
        setDirty();
    }

    public double getBtc() {
        return btcSatoshi / SATOSHI_PER_BTC;
    }

    public double getEth() {
        return ethUnits / ETH_UNITS_PER_ETH;
    }

    public double getKas() {
        return kasSompi / SOMPI_PER_KAS;
    }

    public double getXch() {
        return xchMojo / MOJO_PER_XCH;
    }

    public double getXmr() {
        return xmrAtomicUnits / ATOMIC_UNITS_PER_XMR;
    }

    public double getLtc() {
        return ltcLitoshi / LITOSHI_PER_LTC;
    }

    public double getDoge() {
        return dogeKoinu / KOINU_PER_DOGE;
    }

    public double getUsd() {
        return getUsdCents() / CENTS_PER_USD;
    }

    public long getBtcSatoshi() {
        return btcSatoshi;
    }

    public long getEthUnits() {
        return ethUnits;
    }

    public long getKasSompi() {
        return kasSompi;
    }

    public long getXchMojo() {
        return xchMojo;
    }

    public long getXmrAtomicUnits() {
        return xmrAtomicUnits;
    }

    public long getLtcLitoshi() {
        return ltcLitoshi;
    }

    public long getDogeKoinu() {
        return dogeKoinu;
    }

    /** Spendable cash in cents, taken from the ledger when one is in use. */
    public long getUsdCents() {
        // While delegated, the local usdCents is not consulted.
        return delegated() ? ledger.balance(server, owner) : usdCents;
    }

    public void addBtcSatoshi(long amount) {
        if (amount == 0) return;
        btcSatoshi += amount;
        setDirty();
    }

    public void addEthUnits(long amount) {
        if (amount == 0) return;
        ethUnits += amount;
        setDirty();
    }

    public void addKasSompi(long amount) {
        if (amount == 0) return;
        kasSompi += amount;
        setDirty();
    }

    public void addXchMojo(long amount) {
        if (amount == 0) return;
        xchMojo += amount;
        setDirty();
    }

    public void addXmrAtomicUnits(long amount) {
        if (amount == 0) return;
        xmrAtomicUnits += amount;
        setDirty();
    }

    public void addLtcLitoshi(long amount) {
        if (amount == 0) return;
        ltcLitoshi += amount;
        setDirty();
    }

    public void addDogeKoinu(long amount) {
        if (amount == 0) return;
        dogeKoinu += amount;
        setDirty();
    }

    /** Credits mining output and records it on the owner's leaderboard entry. */
    public void mined(CoinMarket coin, long amount) {
        // A zero amount skips both the credit and the leaderboard entry.
        if (amount == 0) return;
        coin.add(this, amount);
        Leaderboard.mined(server, owner, coin, amount);
    }

    public void addUsdCents(long cents) {
        if (cents == 0) return;
        if (delegated()) {
            ledger.deposit(server, owner, cents);
            // No setDirty: the ledger holds the change and this wallet's own fields are untouched.
            return;
        }
        usdCents += cents;
        setDirty();
    }

    /**
     * Sells satoshis at the given price, crediting USD cents to this wallet.
     * Returns the cents credited.
     */
    public long sellBtc(long satoshiAmount, double usdPerBtc) {
        // Clamped to [0, balance], so a negative request sells nothing and an oversized one sells
        // the whole balance.
        long amount = Math.min(Math.max(satoshiAmount, 0L), btcSatoshi);
        if (amount <= 0) return 0;
        double usd = (amount / SATOSHI_PER_BTC) * usdPerBtc;
        // Rounds to the nearest cent, and the satoshis are still deducted when the result is 0.
        // Example: 150_000_000 sat at 60000.0 gives 1.5 * 60000 = 90000 USD, which is 9_000_000
        // cents. 1 sat at 60000.0 gives 0.06 cents, which rounds to 0.
        long cents = Math.round(usd * CENTS_PER_USD);
        // Marked dirty before crediting, because a delegated addUsdCents returns without calling
        // setDirty and the satoshi debit would otherwise go unsaved.
        btcSatoshi -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    /** Sells the entire satoshi balance at the given price. Returns USD credited. */
    public long sellAllBtc(double usdPerBtc) {
        return sellBtc(btcSatoshi, usdPerBtc);
    }

    /** Sells user-denominated ETH units at the given price, crediting USD cents. */
    public long sellEth(long ethUnitAmount, double usdPerEth) {
        long amount = Math.min(Math.max(ethUnitAmount, 0L), ethUnits);
        if (amount <= 0) return 0;
        double usd = (amount / ETH_UNITS_PER_ETH) * usdPerEth;
        long cents = Math.round(usd * CENTS_PER_USD);
        ethUnits -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllEth(double usdPerEth) {
        return sellEth(ethUnits, usdPerEth);
    }

    /** Sells user-denominated KAS sompi at the given price, crediting USD cents. */
    public long sellKas(long kasSompiAmount, double usdPerKas) {
        long amount = Math.min(Math.max(kasSompiAmount, 0L), kasSompi);
        if (amount <= 0) return 0;
        double usd = (amount / SOMPI_PER_KAS) * usdPerKas;
        long cents = Math.round(usd * CENTS_PER_USD);
        kasSompi -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllKas(double usdPerKas) {
        return sellKas(kasSompi, usdPerKas);
    }

    /** Sells user-denominated XCH mojos at the given price, crediting USD cents. */
    public long sellXch(long xchMojoAmount, double usdPerXch) {
        long amount = Math.min(Math.max(xchMojoAmount, 0L), xchMojo);
        if (amount <= 0) return 0;
        double usd = (amount / MOJO_PER_XCH) * usdPerXch;
        long cents = Math.round(usd * CENTS_PER_USD);
        xchMojo -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllXch(double usdPerXch) {
        return sellXch(xchMojo, usdPerXch);
    }

    /** Sells user-denominated XMR atomic units at the given price, crediting USD cents. */
    public long sellXmr(long xmrAtomicAmount, double usdPerXmr) {
        long amount = Math.min(Math.max(xmrAtomicAmount, 0L), xmrAtomicUnits);
        if (amount <= 0) return 0;
        double usd = (amount / ATOMIC_UNITS_PER_XMR) * usdPerXmr;
        long cents = Math.round(usd * CENTS_PER_USD);
        xmrAtomicUnits -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllXmr(double usdPerXmr) {
        return sellXmr(xmrAtomicUnits, usdPerXmr);
    }

    /** Sells user-denominated LTC litoshis at the given price, crediting USD cents. */
    public long sellLtc(long litoshiAmount, double usdPerLtc) {
        long amount = Math.min(Math.max(litoshiAmount, 0L), ltcLitoshi);
        if (amount <= 0) return 0;
        double usd = (amount / LITOSHI_PER_LTC) * usdPerLtc;
        long cents = Math.round(usd * CENTS_PER_USD);
        ltcLitoshi -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllLtc(double usdPerLtc) {
        return sellLtc(ltcLitoshi, usdPerLtc);
    }

    /** Sells user-denominated DOGE koinus at the given price, crediting USD cents. */
    public long sellDoge(long koinuAmount, double usdPerDoge) {
        long amount = Math.min(Math.max(koinuAmount, 0L), dogeKoinu);
        if (amount <= 0) return 0;
        double usd = (amount / KOINU_PER_DOGE) * usdPerDoge;
        long cents = Math.round(usd * CENTS_PER_USD);
        dogeKoinu -= amount;
        setDirty();
        addUsdCents(cents);
        return cents;
    }

    public long sellAllDoge(double usdPerDoge) {
        return sellDoge(dogeKoinu, usdPerDoge);
    }

    /** Debits USD cents if the balance covers them. */
    public boolean trySpendUsdCents(long cents) {
        // Zero or negative amounts are refused without any change, so callers get false rather
        // than a credit.
        if (cents <= 0) return false;
        if (delegated()) {
            return ledger.withdraw(server, owner, cents);
        }
        if (usdCents < cents) return false;
        usdCents -= cents;
        setDirty();
        return true;
    }

    /**
     * Absent keys read as 0, so saves lacking a coin load with an empty balance.
     */
    void readFrom(CompoundTag tag) {
        btcSatoshi = tag.getLong("btcSatoshi");
        ethUnits = tag.getLong("ethUnits");
        kasSompi = tag.getLong("kasSompi");
        xchMojo = tag.getLong("xchMojo");
        xmrAtomicUnits = tag.getLong("xmrAtomicUnits");
        ltcLitoshi = tag.getLong("ltcLitoshi");
        dogeKoinu = tag.getLong("dogeKoinu");
        usdCents = tag.getLong("usdCents");
    }

    CompoundTag writeTo(CompoundTag tag) {
        tag.putLong("btcSatoshi", btcSatoshi);
        tag.putLong("ethUnits", ethUnits);
        tag.putLong("kasSompi", kasSompi);
        tag.putLong("xchMojo", xchMojo);
        tag.putLong("xmrAtomicUnits", xmrAtomicUnits);
        tag.putLong("ltcLitoshi", ltcLitoshi);
        tag.putLong("dogeKoinu", dogeKoinu);
        // This writes only the local field. While delegated it is 0 after bindOwner drained it.
        tag.putLong("usdCents", usdCents);
        return tag;
    }
}
