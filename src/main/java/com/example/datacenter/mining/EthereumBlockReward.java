package com.example.datacenter.mining;

import java.time.LocalDate;

/**
 * Ethereum's block reward has only ever taken a small handful of discrete values, so the full
 * history is hardcoded as constants below.
 */
public final class EthereumBlockReward {

    private EthereumBlockReward() {}

    /** Ethereum's first block (Frontier). */
    public static final LocalDate FRONTIER = LocalDate.of(2015, 7, 30);

    private static final LocalDate BYZANTIUM = LocalDate.of(2017, 10, 16);
    private static final LocalDate CONSTANTINOPLE = LocalDate.of(2019, 2, 28);
    /** The Merge: Ethereum switched from proof-of-work to proof-of-stake and block rewards stopped. */
    private static final LocalDate THE_MERGE = LocalDate.of(2022, 9, 15);

    /** Block reward (in ETH) in effect on the given day. */
    public static double rewardOn(LocalDate date) {
        // Checks must stay in ascending date order. Both before Frontier and from the Merge onward
        // the reward is zero.
        if (date.isBefore(FRONTIER)) { return 0.0; }
        if (date.isBefore(BYZANTIUM)) { return 5.0; }
        if (date.isBefore(CONSTANTINOPLE)) { return 3.0; }
        if (date.isBefore(THE_MERGE)) { return 2.0; }
        return 0.0;
    }
}
