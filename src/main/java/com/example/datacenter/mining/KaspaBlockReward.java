package com.example.datacenter.mining;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Kaspa's emission model with a closed-form supply curve. Kaspa emits per second rather than per
 * fixed-size block: a flat 500 KAS/s from genesis until the chromatic phase starts on 2022-05-07,
 * after which the rate starts at 440 KAS/s and halves every 12 months, decaying continuously.
 */
public final class KaspaBlockReward {

    private KaspaBlockReward() {}

    /** Kaspa's genesis date. */
    public static final LocalDate GENESIS = LocalDate.of(2021, 11, 7);

    private static final LocalDate CHROMATIC_START = LocalDate.of(2022, 5, 7);

    /** Maximum supply (28,704,026,601 KAS). */
    public static final double MAX_SUPPLY = 28_704_026_601d;

    private static final double PRE_DEFLATIONARY_REWARD_PER_SECOND = 500d;
    private static final double CHROMATIC_START_REWARD_PER_SECOND = 440d;
    /**
     * 12 × 30.436875 days = 365.2425 days = 31,556,952 seconds, so twelve months here match the
     * one-year half-life in DECAY_TIME_SECONDS.
     */
    private static final double DAYS_PER_MONTH = 30.436875;
    private static final double SECONDS_PER_DAY = 86_400d;

    /**
     * Time constant of the chromatic-phase decay: a one-year half-life (31,556,952 seconds)
     * divided by ln 2, used by the closed-form supply integral.
     */
    private static final double DECAY_TIME_SECONDS =
            31_556_952d / Math.log(2.0);

    /** Block reward (in KAS per second) for the given day. */
    public static double rewardPerSecondOn(LocalDate date) {
        if (date.isBefore(GENESIS)) { return 0d; }
        // Once the cap is reached, no more KAS is ever emitted - without this check the
        // exponential decay below approaches zero asymptotically but never actually ends.
        if (circulatingSupplyOn(date) >= MAX_SUPPLY) { return 0d; }
        if (date.isBefore(CHROMATIC_START)) { return PRE_DEFLATIONARY_REWARD_PER_SECOND; }
        // Only whole days are counted, so the rate changes once per day. For example, 365 days
        // after the start is 11.99 months, giving about 220 KAS/s.
        double monthsSinceStart = ChronoUnit.DAYS.between(CHROMATIC_START, date) / DAYS_PER_MONTH;
        return CHROMATIC_START_REWARD_PER_SECOND * Math.pow(0.5, monthsSinceStart / 12.0);
    }

    /**
     * Circulating supply (in KAS) at the given day: the flat-rate emission up to the chromatic
     * start plus the integral of the exponentially decaying rate after it, capped at
     * {@link #MAX_SUPPLY}.
     */
    public static double circulatingSupplyOn(LocalDate date) {
        if (date.isBefore(GENESIS)) { return 0d; }

        LocalDate flatEnd = date.isBefore(CHROMATIC_START) ? date : CHROMATIC_START;
        // From the start date onward flatEnd stays at CHROMATIC_START. Example: genesis to that
        // start is 181 days, giving 500 × 181 × 86,400 = 7,819,200,000 KAS.
        double supply = PRE_DEFLATIONARY_REWARD_PER_SECOND
                * ChronoUnit.DAYS.between(GENESIS, flatEnd) * SECONDS_PER_DAY;

        if (!date.isBefore(CHROMATIC_START)) {
            double elapsedSeconds = ChronoUnit.DAYS.between(CHROMATIC_START, date) * SECONDS_PER_DAY;
            // 440 × τ × (1 − e^(−t/τ)) is the integral of 440·e^(−s/τ) from 0 to t. On the start
            // date t = 0, so nothing is added.
            supply += CHROMATIC_START_REWARD_PER_SECOND * DECAY_TIME_SECONDS
                    * (1.0 - Math.exp(-elapsedSeconds / DECAY_TIME_SECONDS));
        }
        return Math.min(MAX_SUPPLY, supply);
    }
}
