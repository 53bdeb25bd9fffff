package com.example.datacenter.staff;

import com.example.datacenter.mining.BitcoinBlockReward;
import com.example.datacenter.mining.BitcoinDifficultyHistory;
import com.example.datacenter.mining.DogecoinBlockReward;
import com.example.datacenter.mining.DogecoinNetworkHashrate;
import com.example.datacenter.mining.EthereumBlockReward;
import com.example.datacenter.mining.EthereumNetworkHashrate;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.LitecoinNetworkHashrate;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MoneroBlockReward;
import com.example.datacenter.mining.MoneroNetworkHashrate;
import com.example.datacenter.trading.CoinMarket;

import java.time.LocalDate;
import java.util.OptionalDouble;

/**
 * What a miner would earn on each algorithm at a given date, estimated from
 * the network hash rate, the block reward and the coin price.
 */
public final class AlgorithmProfit {

    private static final double SECONDS_PER_HOUR = 3600.0;

    private AlgorithmProfit() {}

    /**
     * Estimated income in USD per hour for a single miner with the given
     * algorithm and hash rate, under the network conditions of that date.
     *
     * <p>Scrypt also earns merged-mined DOGE once merged mining with LTC has
     * started.
     *
     * @return 0 when nothing can be mined at this date (no network data, no
     *         block reward or no price).
     */
    public static double usdPerHour(LocalDate date, MiningAlgorithm algorithm, long hashRateHs) {
        // Also prevents 0/0 in value() when both own and network rates are zero.
        if (hashRateHs <= 0) {
            return 0.0;
        }
        return switch (algorithm) {
            // Each divisor is seconds per block, which turns the block reward into coins per
            // second. Kaspa's reward is already per second.
            case SHA256 -> value(date, hashRateHs, BitcoinDifficultyHistory.networkHashrateOn(date),
                    BitcoinBlockReward.rewardOn(date) / 600.0, CoinMarket.BTC);
            case ETHASH -> value(date, hashRateHs, EthereumNetworkHashrate.hashrateOn(date),
                    EthereumBlockReward.rewardOn(date) / 13.5, CoinMarket.ETH);
            case KHEAVYHASH -> value(date, hashRateHs, KaspaNetworkHashrate.hashrateOn(date),
                    KaspaBlockReward.rewardPerSecondOn(date), CoinMarket.KAS);
            case RANDOMX -> value(date, hashRateHs, MoneroNetworkHashrate.hashrateOn(date),
                    MoneroBlockReward.rewardOn(date) / 120.0, CoinMarket.XMR);
            // The same Scrypt hash rate counts in full on both networks, so the LTC and DOGE
            // incomes add up.
            case SCRYPT -> value(date, hashRateHs, LitecoinNetworkHashrate.hashrateOn(date),
                    LitecoinBlockReward.rewardOn(date) / 150.0, CoinMarket.LTC)
                    + mergedDogecoin(date, hashRateHs);
            // Algorithms without network data here earn nothing.
            default -> 0.0;
        };
    }

    /** DOGE earned through merged mining on the Scrypt hash rate, from the date merged mining started. */
    private static double mergedDogecoin(LocalDate date, long hashRateHs) {
        if (date.isBefore(DogecoinBlockReward.MERGE_MINING_WITH_LITECOIN_START)) {
            return 0.0;
        }
        return value(date, hashRateHs, DogecoinNetworkHashrate.hashrateOn(date),
                DogecoinBlockReward.rewardOn(date) / 60.0, CoinMarket.DOGE);
    }

    private static double value(LocalDate date, long own, OptionalDouble network,
                                double coinsPerSecondNetwork, CoinMarket coin) {
        if (network.isEmpty() || coinsPerSecondNetwork <= 0.0) {
            return 0.0;
        }
        OptionalDouble price = coin.priceOn(date);
        if (price.isEmpty()) {
            return 0.0;
        }
        // The miner's own rate is added to the network, so the share stays below 1. Own 1e12
        // against a network of 99e12 gives 0.01.
        double share = own / (network.getAsDouble() + own);
        // For example, share 0.01 at 0.01 coins/s for 3600 s at a price of 100 gives 36 USD per
        // hour.
        return share * coinsPerSecondNetwork * SECONDS_PER_HOUR * price.getAsDouble();
    }
}
