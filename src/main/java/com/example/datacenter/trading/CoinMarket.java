package com.example.datacenter.trading;

import com.example.datacenter.mining.BitcoinPriceHistory;
import com.example.datacenter.mining.ChiaPriceHistory;
import com.example.datacenter.mining.DogecoinPriceHistory;
import com.example.datacenter.mining.EthereumPriceHistory;
import com.example.datacenter.mining.KaspaPriceHistory;
import com.example.datacenter.mining.LitecoinPriceHistory;
import com.example.datacenter.mining.MoneroPriceHistory;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.OptionalDouble;
import java.util.function.Function;
import java.util.function.ToLongFunction;

/**
 * One tradeable coin: its historical-price lookup, its unit scale (real coin ↔ the integer balance units
 * the {@link Wallet} stores), and accessors onto the wallet.
 *
 * <p>Every field is a per-coin method reference, so adding a coin means adding one entry here (plus its
 * wallet triple) rather than editing every site that acts on a coin. {@link #unitsPerCoin} is explicit
 * per coin, not derived.
 */
public enum CoinMarket {

    /**
     * Declaration order fixes each coin's ordinal. The ordinal is id / 10 in menu-button ids, the
     * index into the client balance array, and the order of synced slots, so append new coins at
     * the end. BTC reads displayPriceOn while the others read priceOn.
     */
    BTC("BTC", 1e8, d -> BitcoinPriceHistory.displayPriceOn(d),
            Wallet::getBtcSatoshi, Wallet::addBtcSatoshi, Wallet::sellBtc),
    ETH("ETH", 1e8, EthereumPriceHistory::priceOn,
            Wallet::getEthUnits, Wallet::addEthUnits, Wallet::sellEth),
    KAS("KAS", 1e8, KaspaPriceHistory::priceOn,
            Wallet::getKasSompi, Wallet::addKasSompi, Wallet::sellKas),
    XCH("XCH", 1e12, ChiaPriceHistory::priceOn,
            Wallet::getXchMojo, Wallet::addXchMojo, Wallet::sellXch),
    XMR("XMR", 1e12, MoneroPriceHistory::priceOn,
            Wallet::getXmrAtomicUnits, Wallet::addXmrAtomicUnits, Wallet::sellXmr),
    LTC("LTC", 1e8, LitecoinPriceHistory::priceOn,
            Wallet::getLtcLitoshi, Wallet::addLtcLitoshi, Wallet::sellLtc),
    DOGE("DOGE", 1e8, DogecoinPriceHistory::priceOn,
            Wallet::getDogeKoinu, Wallet::addDogeKoinu, Wallet::sellDoge);

    public final String ticker;
    /** Balance-unit scale: integer units per one real coin. */
    public final double unitsPerCoin;

    private final Function<LocalDate, OptionalDouble> price;
    private final ToLongFunction<Wallet> balance;
    private final Adder adder;
    private final Seller seller;

    CoinMarket(String ticker, double unitsPerCoin, Function<LocalDate, OptionalDouble> price,
               ToLongFunction<Wallet> balance, Adder adder, Seller seller) {
        this.ticker = ticker;
        this.unitsPerCoin = unitsPerCoin;
        this.price = price;
        this.balance = balance;
        this.adder = adder;
        this.seller = seller;
    }

    /** Historical USD price of this coin on {@code date}. */
    public OptionalDouble priceOn(LocalDate date) {
        return price.apply(date);
    }

    /** This coin's stored balance on {@code wallet}. */
    public long balanceUnits(Wallet wallet) {
        return balance.applyAsLong(wallet);
    }

    /** Adds {@code units} to this coin's balance on {@code wallet}. */
    public void add(Wallet wallet, long units) {
        adder.add(wallet, units);
    }

    /** Sells {@code units} at {@code usdPerCoin} through the wallet's seller for this coin. */
    public long sell(Wallet wallet, long units, double usdPerCoin) {
        return seller.sell(wallet, units, usdPerCoin);
    }

    /**
     * Same shape as the wallet's per-coin add methods, so each constant can bind them by method
     * reference.
     */
    public interface Adder {
        void add(Wallet wallet, long units);
    }

    /**
     * Same shape as the wallet's per-coin sell methods. The long it returns passes straight back
     * through sell.
     */
    public interface Seller {
        long sell(Wallet wallet, long units, double usdPerCoin);
    }

    /** Maps a menu-button ordinal back to its coin, defaulting to BTC for an unknown value. */
    public static CoinMarket ofOrdinal(int ordinal) {
        CoinMarket[] values = values();
        // The bounds check keeps a client-sent id from throwing. A negative or too-large ordinal
        // trades BTC instead.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : BTC;
    }
}
