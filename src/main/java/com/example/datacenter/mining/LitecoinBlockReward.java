package com.example.datacenter.mining;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Litecoin's emission model with a closed-form supply curve. The emission is determined by the
 * genesis date, a fixed initial subsidy of 50 LTC and a halving every 840,000 blocks, capped at
 * 84,000,000 LTC. The first three halving dates are fixed; later ones are projected from the last
 * known halving using the nominal halving interval.
 */
public final class LitecoinBlockReward {

    /** Litecoin's genesis date. */
    public static final LocalDate GENESIS = LocalDate.of(2011, 10, 7);

    /** Litecoin's maximum total supply (84,000,000 LTC). */
    public static final double MAX_SUPPLY = 84_000_000d;

    private static final double INITIAL_REWARD = 50d;
    /**
     * Subsidies below one litoshi count as zero. 50 / 2^33 is the first to fall under it, so era
     * 33 and later emit nothing.
     */
    private static final double ONE_LITOSHI = 1e-8;

    /** Blocks between two halvings. */
    private static final long BLOCKS_PER_HALVING = 840_000L;

    /** Derived: 840,000 blocks at 2.5 minutes per block. */
    private static final double DAYS_PER_HALVING = 1458.3333333333333;

    /** Known halving dates (halvings 1, 2, and 3 respectively). */
    private static final LocalDate[] KNOWN_HALVINGS = {
            LocalDate.of(2015, 8, 25),
            LocalDate.of(2019, 8, 5),
            LocalDate.of(2023, 8, 2),
    };

    private LitecoinBlockReward() {}

    /** Block reward (in LTC) for the given day. */
    public static double rewardOn(LocalDate date) {
        if (date.isBefore(GENESIS)) { return 0.0; }
        // Once the cap is reached, no more LTC is ever emitted.
        if (circulatingSupplyOn(date) >= MAX_SUPPLY) { return 0.0; }
        // Example: from 2019-08-05 two halvings count, giving 12.5 LTC; from 2023-08-02 the reward
        // is 6.25 LTC.
        double reward = INITIAL_REWARD / Math.pow(2.0, halvingsBefore(date));
        return reward < ONE_LITOSHI ? 0.0 : reward;
    }

    /** How many halvings have occurred by this date (using known dates where available, estimating beyond). */
    static int halvingsBefore(LocalDate date) {
        int count = 0;
        for (LocalDate halving : KNOWN_HALVINGS) {
            if (!date.isBefore(halving)) { count++; }
        }
        // Projection only starts once every known halving has passed, and only full intervals
        // count. 1,458 days after the last known halving still counts 3, while day 1,459 counts 4.
        if (count == KNOWN_HALVINGS.length) {
            LocalDate lastKnown = KNOWN_HALVINGS[KNOWN_HALVINGS.length - 1];
            count += (int) (ChronoUnit.DAYS.between(lastKnown, date) / DAYS_PER_HALVING);
        }
        return count;
    }

    /** Cumulative circulating supply (in LTC) at the given day - closed-form, not simulated. */
    public static double circulatingSupplyOn(LocalDate date) {
        if (date.isBefore(GENESIS)) { return 0d; }

        int halvings = halvingsBefore(date);
        double supply = 0.0;
        // Every completed era counts as a full 840,000 blocks, however long it took. On 2015-08-25
        // this gives 50 × 840,000 = 42,000,000 LTC.
        for (int era = 0; era < halvings; era++) {
            supply += subsidyInEra(era) * BLOCKS_PER_HALVING;
        }
        LocalDate eraStart = eraStart(halvings);
        // The current era is prorated by elapsed days, capped at one whole era and floored at
        // zero.
        double fraction = Math.min(1.0, ChronoUnit.DAYS.between(eraStart, date) / DAYS_PER_HALVING);
        supply += subsidyInEra(halvings) * BLOCKS_PER_HALVING * Math.max(0d, fraction);
        // The geometric sum only approaches 84,000,000 (50 × 840,000 × 2); the cap keeps
        // floating-point sums from passing it.
        return Math.min(MAX_SUPPLY, supply);
    }

    private static double subsidyInEra(int era) {
        double reward = INITIAL_REWARD / Math.pow(2.0, era);
        return reward < ONE_LITOSHI ? 0.0 : reward;
    }

    private static LocalDate eraStart(int era) {
        if (era == 0) { return GENESIS; }
        if (era <= KNOWN_HALVINGS.length) { return KNOWN_HALVINGS[era - 1]; }
        LocalDate lastKnown = KNOWN_HALVINGS[KNOWN_HALVINGS.length - 1];
        long projected = era - KNOWN_HALVINGS.length;
        // Projected starts are rounded to whole days, so era 4 begins 1,458 days after 2023-08-02.
        return lastKnown.plusDays(Math.round(projected * DAYS_PER_HALVING));
    }
}
