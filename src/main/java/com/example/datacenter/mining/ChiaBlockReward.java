package com.example.datacenter.mining;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Chia's <b>consensus layer</b>: the farming reward curve - 2 XCH per block (18.75 s per block),
 * halving every 3 years ({@code rewardPerSecond = blockReward / 18.75}), deterministic from the
 * date. After the last listed era the reward stays at its final value.
 */
public final class ChiaBlockReward {

    /** Chia's genesis date (when block production began). */
    public static final LocalDate GENESIS = LocalDate.of(2021, 5, 3);

    /** Chia's target block interval, in seconds. */
    private static final double SECONDS_PER_BLOCK = 18.75;

    /** Chia's block reward halves every 3 years. */
    private static final double YEARS_PER_HALVING = 3.0;

    /** Average days per year, for converting the date to a year-offset for the halving curve. */
    private static final double DAYS_PER_YEAR = 365.25;

    /**
     * XCH per block, starting at genesis. Index = halving era.
     * The halving schedule is calendar-based (every 3 years).
     */
    private static final double[] REWARD_PER_BLOCK = {2.0, 1.0, 0.5, 0.25, 0.125};

    private ChiaBlockReward() {}

    /**
     * XCH earned <b>per second</b> on {@code date}, before cuts: {@code blockReward / SECONDS_PER_BLOCK}.
     * 0 before genesis.
     */
    public static double rewardPerSecondOn(LocalDate date) {
        if (date.isBefore(GENESIS)) return 0;
        // Example: 1096 days after genesis is about 3.0007 years, which is era 1. That gives 1.0 /
        // 18.75 ≈ 0.0533 XCH/s.
        double yearsSince = ChronoUnit.DAYS.between(GENESIS, date) / DAYS_PER_YEAR;
        // Eras past the table stay at the last entry, 0.125 XCH, from year 12 onwards.
        int halvings = Math.min(REWARD_PER_BLOCK.length - 1, (int) (yearsSince / YEARS_PER_HALVING));
        return REWARD_PER_BLOCK[halvings] / SECONDS_PER_BLOCK;
    }
}
