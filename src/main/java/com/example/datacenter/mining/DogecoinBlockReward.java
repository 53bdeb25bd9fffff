package com.example.datacenter.mining;

import java.time.LocalDate;

/**
 * Dogecoin's block reward history. The reward halved several times in 2014 and has been fixed at
 * 10,000 DOGE per block since 2015-02-24, so the whole history is hardcoded as constants below.
 */
public final class DogecoinBlockReward {

    private DogecoinBlockReward() {}

    /** Dogecoin's genesis date. */
    public static final LocalDate GENESIS = LocalDate.of(2013, 12, 6);

    private static final LocalDate HALVING_1 = LocalDate.of(2014, 2, 18);
    private static final LocalDate HALVING_2 = LocalDate.of(2014, 5, 3);
    private static final LocalDate HALVING_3 = LocalDate.of(2014, 7, 16);
    private static final LocalDate HALVING_4 = LocalDate.of(2014, 9, 29);
    private static final LocalDate HALVING_5 = LocalDate.of(2014, 12, 12);
    private static final LocalDate FIXED_REWARD_START = LocalDate.of(2015, 2, 24);

    /** First day of merge mining with Litecoin. */
    public static final LocalDate MERGE_MINING_WITH_LITECOIN_START = LocalDate.of(2014, 9, 11);

    /** Block reward (in DOGE) in effect on the given day. */
    public static double rewardOn(LocalDate date) {
        // Checks must stay in ascending date order: each one runs only after every earlier
        // threshold has been passed. Dates before GENESIS also get 500,000, and a null date
        // throws.
        if (date.isBefore(HALVING_1)) { return 500_000; }
        if (date.isBefore(HALVING_2)) { return 250_000; }
        if (date.isBefore(HALVING_3)) { return 125_000; }
        if (date.isBefore(HALVING_4)) { return 62_500; }
        if (date.isBefore(HALVING_5)) { return 31_250; }
        if (date.isBefore(FIXED_REWARD_START)) { return 15_625; }
        // 15,625 is five halvings of 500,000; 10,000 is a fixed value, not a further halving.
        return 10_000;
    }
}
