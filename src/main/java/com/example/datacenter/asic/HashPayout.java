package com.example.datacenter.asic;

import com.example.datacenter.mining.BitcoinPayout;
import com.example.datacenter.mining.DogecoinBlockReward;
import com.example.datacenter.mining.DogecoinNetworkHashrate;
import com.example.datacenter.mining.EthereumBlockReward;
import com.example.datacenter.mining.EthereumNetworkHashrate;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.LitecoinNetworkHashrate;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningIncome;
import com.example.datacenter.trading.CoinMarket;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Server-side payout for hashing machines, mapping a machine's hashrate to mined coins per algorithm:
 *
 * <ul>
 *   <li><b>SHA-256 (BTC)</b> — delegated to {@link BitcoinPayout}.</li>
 *   <li><b>Scrypt (LTC)</b> — share of the litecoin network hashrate times the block reward per
 *       block time; from {@link DogecoinBlockReward#MERGE_MINING_WITH_LITECOIN_START} the same
 *       hashrate also merge-mines Dogecoin against the dogecoin network hashrate.</li>
 *   <li><b>Ethash (ETH)</b> — share of the ethereum network hashrate times the block reward per
 *       block time.</li>
 *   <li><b>kHeavyHash (KAS)</b> — share of the kaspa network hashrate times the reward per second.</li>
 * </ul>
 *
 * Fractional amounts are tracked per coin in {@link State}; only whole smallest units are credited to
 * the wallet.
 */
public final class HashPayout {

    /** Seconds per block: SHA-256 600 s, ethash 13.5 s, scrypt 150 s, doge 60 s. */
    private static final double BTC_SECONDS_PER_BLOCK  = 600.0;
    private static final double ETH_SECONDS_PER_BLOCK  = 13.5;
    private static final double LTC_SECONDS_PER_BLOCK  = 150.0;
    private static final double DOGE_SECONDS_PER_BLOCK = 60.0;

    /** Smallest units per whole coin. */
    private static final double SMALLEST_UNITS = 100_000_000.0;

    /** Converts a per-tick amount into a rounded amount per fictional hour. */
    private static long perFictionalHour(double ratePerTick) {
        // Dividing a per-tick amount by hours per tick gives an amount per hour. For example, 0.5
        // per tick at 0.001 fictional hours per tick gives 500.
        return Math.round(ratePerTick / MiningEra.fictionalHoursPerTick());
    }

    /** Persistent state of a hashing machine's payout accumulator, one slot per coin. */
    public static final class State {
        /**
         * Fractional smallest units carried between ticks. After each credit only the part below
         * one whole unit remains.
         */
        double satoshi;
        double ethUnits;
        double kasSompi;
        double ltcLitoshi;
        double dogeKoinu;

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putDouble("sat", satoshi);
            tag.putDouble("eth", ethUnits);
            tag.putDouble("kas", kasSompi);
            tag.putDouble("ltc", ltcLitoshi);
            tag.putDouble("doge", dogeKoinu);
            return tag;
        }

        public void load(CompoundTag tag) {
            // Missing keys read as 0, so a tag without a coin starts that accumulator empty.
            satoshi   = tag.getDouble("sat");
            ethUnits  = tag.getDouble("eth");
            kasSompi  = tag.getDouble("kas");
            ltcLitoshi = tag.getDouble("ltc");
            dogeKoinu = tag.getDouble("doge");
        }
    }

    /**
     * Outcome of a tick's payout. {@code dogeRatePerHour} is the merge-mined Dogecoin rate
     * (0 before {@link DogecoinBlockReward#MERGE_MINING_WITH_LITECOIN_START} and for other algorithms).
     */
    public record Result(boolean chainExists, double networkHashrate, double share, long ratePerHour,
                         long dogeRatePerHour) {
        public static final Result NONE = new Result(false, 0, 0, 0, 0);
    }

    private HashPayout() {
    }

    /**
     * Per-tick accounting for a machine running {@code algorithm} with {@code hashrate} at {@code date}.
     * {@code machineName} and {@code pos} are only used for the SHA-256 payout.
     */
    public static Result tick(ServerLevel level, LocalDate date, MiningAlgorithm algorithm, long hashrate,
                              State state, Component machineName, BlockPos pos, Wallet wallet) {
        // A zero or negative hashrate mines nothing and leaves every accumulator untouched.
        if (hashrate <= 0) return Result.NONE;
        return switch (algorithm) {
            case SHA256 -> bitcoin(level, date, hashrate, state, machineName, pos, wallet);
            // Reward per block divided by block time gives coins per second. The trailing int
            // picks the accumulator slot in simple.
            case ETHASH -> simple(wallet, date, hashrate, EthereumNetworkHashrate.hashrateOn(date),
                    EthereumBlockReward.rewardOn(date) / ETH_SECONDS_PER_BLOCK, state, 1);
            case KHEAVYHASH -> simple(wallet, date, hashrate, KaspaNetworkHashrate.hashrateOn(date),
                    KaspaBlockReward.rewardPerSecondOn(date), state, 2);
            case SCRYPT -> litecoin(wallet, date, hashrate, state);
            // Algorithms without a payout here earn nothing.
            default -> Result.NONE;
        };
    }

    /**
     * Share-based payout for a single coin. Whole units are credited to the wallet as they accrue.
     * {@code which}: 0 = btc, 1 = eth, anything else = kas.
     */
    private static Result simple(Wallet wallet, LocalDate date, long hashrate,
                                 OptionalDouble networkOpt, double chainUnitsPerSecond, State state, int which) {
        if (networkOpt.isEmpty()) return Result.NONE;
        double network = networkOpt.getAsDouble();
        // The share counts the machine on top of the network, so it stays below 1. With hashrate >
        // 0 the denominator is nonzero for a non-negative network. For example, 1 against a
        // network of 99 gives 0.01.
        double share = hashrate / (network + hashrate);
        double unitsPerTick = share * chainUnitsPerSecond * MiningEra.fictionalSecondsPerTick();
        // Fractional sub-units stay in the accumulator until they form a whole one.
        double accrual = MiningIncome.scale(unitsPerTick * SMALLEST_UNITS);
        // The reported rate comes from this tick's accrual, not from the whole units credited.
        long ratePerHour = perFictionalHour(accrual);
        switch (which) {
            case 0 -> {
                state.satoshi += accrual;
                // Floor then subtract keeps the remainder. For example, 2.7 credits 2 and leaves
                // 0.7 for later ticks.
                long whole = (long) Math.floor(state.satoshi);
                if (whole > 0) {
                    state.satoshi -= whole;
                    wallet.mined(CoinMarket.BTC, whole);
                }
            }
            case 1 -> {
                state.ethUnits += accrual;
                long whole = (long) Math.floor(state.ethUnits);
                if (whole > 0) {
                    state.ethUnits -= whole;
                    wallet.mined(CoinMarket.ETH, whole);
                }
            }
            default -> {
                state.kasSompi += accrual;
                long whole = (long) Math.floor(state.kasSompi);
                if (whole > 0) {
                    state.kasSompi -= whole;
                    wallet.mined(CoinMarket.KAS, whole);
                }
            }
        }
        return new Result(true, network, share, ratePerHour, 0);
    }

    private static Result bitcoin(ServerLevel level, LocalDate date, long hashrate, State state,
                                  Component machineName, BlockPos pos, Wallet wallet) {
        BitcoinPayout.Tick t = BitcoinPayout.tick(level, date, hashrate, machineName, pos);
        if (!t.chainExists()) return Result.NONE;

        // Fractional accrual is kept; only whole satoshis are credited.
        state.satoshi += MiningIncome.scale(t.satoshiEarned());
        long whole = (long) Math.floor(state.satoshi);
        if (whole > 0) {
            state.satoshi -= whole;
            wallet.mined(CoinMarket.BTC, whole);
        }
        // The network, share and rate come from BitcoinPayout and are not recomputed here.
        return new Result(true, t.network(), t.share(), t.ratePerHour(), 0);
    }

    /**
     * Scrypt payout for litecoin. From {@link DogecoinBlockReward#MERGE_MINING_WITH_LITECOIN_START} the
     * same hashrate also merge-mines DOGE against the dogecoin network hashrate.
     */
    private static Result litecoin(Wallet wallet, LocalDate date, long hashrate, State state) {
        OptionalDouble networkOpt = LitecoinNetworkHashrate.hashrateOn(date);
        if (networkOpt.isEmpty()) return Result.NONE;
        double network = networkOpt.getAsDouble();
        double share = hashrate / (network + hashrate);

        // Coins per second from the share, then scaled to fictional seconds per tick. For example,
        // share 0.01 with reward 12.5 gives 0.01 × 12.5 / 150 ≈ 0.000833 LTC per second.
        double ltcUnitsPerTick = share * LitecoinBlockReward.rewardOn(date) / LTC_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        double ltcAccrual = MiningIncome.scale(ltcUnitsPerTick * SMALLEST_UNITS);
        state.ltcLitoshi += ltcAccrual;
        long whole = (long) Math.floor(state.ltcLitoshi);
        if (whole > 0) {
            state.ltcLitoshi -= whole;
            wallet.mined(CoinMarket.LTC, whole);
        }

        long dogeRate = 0;
        // The start date is inclusive, so merge mining pays on that day itself.
        if (!date.isBefore(DogecoinBlockReward.MERGE_MINING_WITH_LITECOIN_START)) {
            OptionalDouble dogeNet = DogecoinNetworkHashrate.hashrateOn(date);
            if (dogeNet.isPresent()) {
                // A separate share against the dogecoin network. The full hashrate counts on both
                // chains rather than being split between them.
                double dogeShare = hashrate / (dogeNet.getAsDouble() + hashrate);
                double dogeUnitsPerTick = dogeShare * DogecoinBlockReward.rewardOn(date) / DOGE_SECONDS_PER_BLOCK
                        * MiningEra.fictionalSecondsPerTick();
                double dogeAccrual = MiningIncome.scale(dogeUnitsPerTick * SMALLEST_UNITS);
                state.dogeKoinu += dogeAccrual;
                long dogeWhole = (long) Math.floor(state.dogeKoinu);
                if (dogeWhole > 0) {
                    state.dogeKoinu -= dogeWhole;
                    wallet.mined(CoinMarket.DOGE, dogeWhole);
                }
                // dogeRate stays 0 when no dogecoin network hashrate is known for the date.
                dogeRate = perFictionalHour(dogeAccrual);
            }
        }
        // The network and share reported are litecoin's, even while DOGE is being merge-mined.
        return new Result(true, network, share, perFictionalHour(ltcAccrual), dogeRate);
    }
}
