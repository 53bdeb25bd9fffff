package com.example.datacenter.mining;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Bitcoin's <b>consensus layer</b>: the block subsidy curve. The fee market is the other half of
 * the block value; see {@link BitcoinFeeHistory}. The <b>historical block reward</b> curve: 50 BTC,
 * halving every 210,000 blocks, until the mint ends at the 21 million cap. The number of halvings
 * is found by <em>anchoring to the known halving dates</em> (2012-11-28, 2016-07-09, 2020-05-11,
 * 2024-04-19) and extrapolating beyond the last one. The cap is enforced too: the reward drops to
 * zero once the estimated circulating supply reaches 21 million. Deterministic from the date, with
 * the sub-satoshi tail pinned to zero.
 */
public final class BitcoinBlockReward {

    /** The 21,000,000 BTC hard cap. */
    public static final double MAX_SUPPLY = 21_000_000;

    private static final double INITIAL_REWARD = 50.0;

    /** Below one satoshi the subsidy is treated as 0. */
    private static final double ONE_SATOSHI = 0.00000001;

    /** The epoch length is a consensus constant: a halving every 210,000 blocks. */
    private static final long BLOCKS_PER_HALVING = 210_000;

    /** Days per halving: 210,000 blocks at the nominal 600 s each. */
    private static final double DAYS_PER_HALVING = 1458.3333333333333;

    /** Genesis block date. No subsidy before it. */
    private static final LocalDate GENESIS = LocalDate.of(2009, 1, 3);

    /** Real halving dates, in order - the anchors. */
    private static final LocalDate[] KNOWN_HALVINGS = {
            LocalDate.of(2012, 11, 28),
            LocalDate.of(2016, 7, 9),
            LocalDate.of(2020, 5, 11),
            LocalDate.of(2024, 4, 19)
    };

    private BitcoinBlockReward() {}

    /**
     * The total value of the mined block on {@code date}: the subsidy plus the fee market
     * ({@link BitcoinFeeHistory}).
     */
    public static double blockValueOn(LocalDate date) {
        return rewardOn(date) + BitcoinFeeHistory.feesPerBlockOn(date);
    }

    /**
     * BTC earned per block on {@code date} (6.25 after the 2020-05-11 halving; 3.125 after the
     * 2024-04-19 halving). Zero before genesis and once the cumulative supply reaches
     * {@link #MAX_SUPPLY}.
     */
    public static double rewardOn(LocalDate date) {
        // Dates before the genesis block earn no subsidy.
        if (date.isBefore(GENESIS)) return 0;

        // The supply cap is checked before the halving maths, so the reward is zero once the
        // estimate reaches 21 million, even if the halved subsidy is still above a satoshi.
        if (circulatingSupplyOn(date) >= MAX_SUPPLY) return 0;

        // Example: any date on or after 2024-04-19 (and before the first projected halving) gives
        // 4 halvings, so 50 / 2^4 = 3.125 BTC.
        double reward = INITIAL_REWARD / Math.pow(2.0, halvingsBefore(date));
        return reward < ONE_SATOSHI ? 0 : reward;
    }

    /**
     * How many halvings have fired by {@code date}: one for each known halving that has already
     * happened, plus one per {@link #DAYS_PER_HALVING} days elapsed after the last known one.
     */
    static int halvingsBefore(LocalDate date) {
        int done = 0;
        for (LocalDate halving : KNOWN_HALVINGS) {
            // A halving counts from its own date onwards, so 2020-05-11 itself already gives 3
            // halvings, or 6.25 BTC.
            if (!date.isBefore(halving)) done++;
        }
        // Projection only starts once every anchor has passed.
        if (done == KNOWN_HALVINGS.length) {
            LocalDate last = KNOWN_HALVINGS[KNOWN_HALVINGS.length - 1];
            // Truncation counts only full periods. 1458 days after 2024-04-19 adds 0, and 1459
            // days adds 1.
            int extra = (int) (ChronoUnit.DAYS.between(last, date) / DAYS_PER_HALVING);
            done += extra;
        }
        return done;
    }

    /**
     * Estimated Bitcoin in circulation on {@code date}: every completed era's subsidy times
     * 210,000 blocks, plus the current era credited by the share of its duration elapsed so far.
     * Capped at {@link #MAX_SUPPLY}; 0 before genesis.
     */
    public static double circulatingSupplyOn(LocalDate date) {
        if (date.isBefore(GENESIS)) return 0;
        int era = halvingsBefore(date);

        double supply = 0;
        for (int e = 0; e < era; e++) {
            // Each completed era adds all of its 210,000 blocks. Era 0 alone is 50 × 210,000 =
            // 10,500,000 BTC.
            supply += subsidyInEra(e) * BLOCKS_PER_HALVING;
        }
        // The current era is credited by the fraction of its nominal length that has elapsed.
        LocalDate eraStart = eraStart(era);
        // The fraction is capped at 1, so the current era never counts for more than 210,000
        // blocks.
        double currentEraFraction = Math.min(1.0, ChronoUnit.DAYS.between(eraStart, date) / DAYS_PER_HALVING);
        supply += subsidyInEra(era) * BLOCKS_PER_HALVING * Math.max(0.0, currentEraFraction);
        // Rounding in the estimate can overshoot, so the result is capped at the hard cap.
        return Math.min(MAX_SUPPLY, supply);
    }

    /** Era {@code index}'s per-block subsidy in BTC: 50 BTC halved {@code index} times, 0 below a satoshi. */
    private static double subsidyInEra(int index) {
        double reward = INITIAL_REWARD / Math.pow(2.0, index);
        return reward < ONE_SATOSHI ? 0 : reward;
    }

    /** The date era {@code index} opened: genesis for 0, a known halving for 1..N, a projection beyond. */
    private static LocalDate eraStart(int index) {
        if (index == 0) return GENESIS;
        // Era 1 opens at the first anchor, so era index maps to KNOWN_HALVINGS[index - 1].
        if (index <= KNOWN_HALVINGS.length) return KNOWN_HALVINGS[index - 1];
        LocalDate last = KNOWN_HALVINGS[KNOWN_HALVINGS.length - 1];
        long extra = index - KNOWN_HALVINGS.length;
        // Example: era 5 opens round(1 × 1458.33) = 1458 days after 2024-04-19.
        return last.plusDays(Math.round(extra * DAYS_PER_HALVING));
    }
}
