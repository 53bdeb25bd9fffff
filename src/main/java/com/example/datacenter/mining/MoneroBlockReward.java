package com.example.datacenter.mining;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Monero's emission model with a closed-form supply curve. Each block pays
 * {@code (M - supply) / 2^19} atomic units per 2-minute block (M = 2^64 - 1 atomic units), so the
 * supply approaches M exponentially; once that drops below 0.6 XMR the tail emission pays a flat
 * 0.6 XMR per block forever. The 1-minute blocks before 2016 paid half as much per block, which is
 * the same emission per second, so the whole history is computed on 2-minute blocks.
 */
public final class MoneroBlockReward {

    private MoneroBlockReward() {}

    /** Monero's genesis date. */
    public static final LocalDate GENESIS = LocalDate.of(2014, 4, 18);

    /** 2^64 - 1 atomic units, in XMR (1 XMR = 10^12 atomic units). */
    private static final double MONEY_SUPPLY = 18_446_744.073709551615;

    /** The emission speed factor: each 2-minute block emits 2^-19 of what is left. */
    private static final double EMISSION_DIVISOR = 524_288d;

    private static final double TAIL_EMISSION = 0.6;
    private static final double BLOCKS_PER_DAY = 720d;

    /** Block reward (in XMR per 2-minute block) for the given day. */
    public static double rewardOn(LocalDate date) {
        if (date.isBefore(GENESIS)) { return 0d; }
        double blocks = ChronoUnit.DAYS.between(GENESIS, date) * BLOCKS_PER_DAY;
        double remaining = MONEY_SUPPLY * Math.exp(-blocks / EMISSION_DIVISOR);
        return Math.max(TAIL_EMISSION, remaining / EMISSION_DIVISOR);
    }
}
