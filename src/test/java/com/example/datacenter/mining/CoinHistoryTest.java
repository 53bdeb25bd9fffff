package com.example.datacenter.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * Daily coin series and block rewards, looked up by date.
 */
class CoinHistoryTest {
    private static LocalDate day(String iso) {
        return LocalDate.parse(iso);
    }

    /** The bundled BTC series answer known dates: the 2017 peak close and the difficulty before the 2024 halving. */
    @Test
    void bitcoinPriceAndDifficultyOnKnownDates() {
        // The exact comparison holds because the rows keep these values as given.
        assertEquals(19_500, BitcoinPriceHistory.priceOn(day("2017-12-17")).getAsDouble());
        assertEquals(8.64e13, BitcoinDifficultyHistory.difficultyOn(day("2024-04-15")).getAsDouble());
        // The genesis day has a difficulty of exactly 1.
        assertEquals(1.0, BitcoinDifficultyHistory.difficultyOn(day("2009-01-03")).getAsDouble());
        // Before the first market (2010-07-17) there is no real price, only the synthetic display price.
        assertTrue(BitcoinPriceHistory.priceOn(day("2009-06-01")).isEmpty());
        assertTrue(BitcoinPriceHistory.displayPriceOn(day("2009-06-01")).getAsDouble() > 0);
        // Dates past the data hold the last row.
        assertEquals(BitcoinPriceHistory.priceOn(day("2025-07-01")), BitcoinPriceHistory.priceOn(day("2030-01-01")));
    }

    /** Network hashrate = difficulty x 2^32 / 600 s: about 618 EH/s in April 2024. */
    @Test
    void networkHashrateIsDerivedFromDifficulty() {
        double hashrate = BitcoinDifficultyHistory.networkHashrateOn(day("2024-04-15")).getAsDouble();
        // 2^32 is 4294967296, so 8.64e13 x 4294967296 / 600 is about 6.18e20 H/s.
        assertEquals(8.64e13 * 4294967296.0 / 600, hashrate, 1e6);
        // A tolerance of 0.01e20 is 1e18 H/s, that is ±1 EH/s.
        assertEquals(6.18e20, hashrate, 0.01e20);
    }

    /** Litecoin's second halving on 2019-08-05 takes the reward from 25 to 12.5 LTC. */
    @Test
    void blockRewardHalvesOnTheHalvingDay() {
        // The reward changes on the halving day itself, not the day before.
        assertEquals(25.0, LitecoinBlockReward.rewardOn(day("2019-08-04")));
        assertEquals(12.5, LitecoinBlockReward.rewardOn(day("2019-08-05")));
    }

    /** Proof of work ended with the Merge: the hashrate is a present 0 from 2022-09-15 on, also past the data. */
    @Test
    void ethereumHashrateIsZeroAfterTheMerge() {
        assertTrue(EthereumNetworkHashrate.hashrateOn(day("2022-09-14")).getAsDouble() > 5e14);
        // After the Merge the lookup gives a present zero, not an empty result.
        assertEquals(0.0, EthereumNetworkHashrate.hashrateOn(day("2022-09-15")).getAsDouble());
        assertEquals(0.0, EthereumNetworkHashrate.hashrateOn(day("2030-01-01")).getAsDouble());
    }

    /** XMR: the January 2018 peak price; 17.59 XMR per 1-minute block at genesis (35.2 per 2 min), tail emission 0.6 from mid-2022. */
    @Test
    void moneroPriceAndReward() {
        assertEquals(470, MoneroPriceHistory.priceOn(day("2018-01-07")).getAsDouble());
        // Monero hashrate starts on 2014-04-18 but price only on 2014-05-21, so this date has a
        // hashrate and no price.
        assertTrue(MoneroPriceHistory.priceOn(day("2014-05-01")).isEmpty());
        assertTrue(MoneroNetworkHashrate.hashrateOn(day("2014-04-18")).isPresent());
        // The day before genesis pays no reward.
        assertEquals(0.0, MoneroBlockReward.rewardOn(day("2014-04-17")));
        assertEquals(35.18, MoneroBlockReward.rewardOn(MoneroBlockReward.GENESIS), 0.01);
        // Before tail emission starts, the reward is still above 0.6.
        assertTrue(MoneroBlockReward.rewardOn(day("2022-05-01")) > 0.6);
        assertEquals(0.6, MoneroBlockReward.rewardOn(day("2022-07-01")));
    }

    /** Lookups are by exact day, so every series must have a row for every day from its start to 2025-07-01. */
    @Test
    void everyDailySeriesCoversEveryDay() {
        // Each series is paired with the first date that must have a row.
        Map<Function<LocalDate, OptionalDouble>, String> series = Map.ofEntries(
                Map.entry(BitcoinPriceHistory::priceOn, "2010-07-17"),
                Map.entry(BitcoinDifficultyHistory::difficultyOn, "2009-01-03"),
                Map.entry(EthereumPriceHistory::priceOn, "2015-08-07"),
                Map.entry(EthereumNetworkHashrate::hashrateOn, "2015-07-30"),
                Map.entry(LitecoinPriceHistory::priceOn, "2011-10-13"),
                Map.entry(LitecoinNetworkHashrate::hashrateOn, "2011-10-07"),
                Map.entry(DogecoinPriceHistory::priceOn, "2013-12-15"),
                Map.entry(DogecoinNetworkHashrate::hashrateOn, "2013-12-06"),
                Map.entry(KaspaPriceHistory::priceOn, "2022-01-03"),
                Map.entry(KaspaNetworkHashrate::hashrateOn, "2021-11-07"),
                Map.entry(ChiaPriceHistory::priceOn, "2021-05-03"),
                Map.entry(ChiaNetworkSpace::netspaceOn, "2021-05-03"),
                Map.entry(MoneroPriceHistory::priceOn, "2014-05-21"),
                Map.entry(MoneroNetworkHashrate::hashrateOn, "2014-04-18"));
        series.forEach((lookup, start) -> {
            // The bound is inclusive: !isAfter also checks 2025-07-01 itself.
            for (LocalDate d = day(start); !d.isAfter(day("2025-07-01")); d = d.plusDays(1)) {
                assertTrue(lookup.apply(d).isPresent(), start + " series has no value on " + d);
            }
            // The day before the listed start must be empty, so the start date is exactly the
            // first row.
            assertTrue(lookup.apply(day(start).minusDays(1)).isEmpty(), "series starting " + start + " starts earlier");
        });
        // Past the data a series holds its last row: Chia keeps farming after 2025-07-01.
        assertEquals(ChiaNetworkSpace.netspaceOn(day("2025-07-01")), ChiaNetworkSpace.netspaceOn(day("2030-01-01")));
    }
}
