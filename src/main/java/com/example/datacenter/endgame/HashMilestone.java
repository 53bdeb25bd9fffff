/*
 * Defines the ordered ladder of SHA-256 hashrate milestones that HashCensus climbs.
 * HashCensus.Records.next walks values() in declaration order and returns the first rung whose key
 * is not yet reached, so the order of the constants is the climbing order. The persisted records
 * store these keys, so renaming a key orphans any rung already earned under the old one. Each
 * realDate feeds the years-ahead-or-behind news line.
 */
package com.example.datacenter.endgame;

import java.time.LocalDate;

/**
 * Hashrate milestones for the Bitcoin miners, each pinned to a key, a
 * magnitude in hashes per second, and a real-world date used for the
 * "ahead of / behind history" news line.
 */
public enum HashMilestone {
    //                 key             hps      real cross-in
    SATOSHI_HAL("satoshi_hal",     7.00e6,  LocalDate.of(2009, 1, 12)),
    PIZZA_DAY  ("pizza_day",       2.80e7,  LocalDate.of(2010, 5, 22)),
    GPU_DAWN   ("gpu_dawn",        3.20e8,  LocalDate.of(2010, 7, 18)),
    NET_2010   ("net_2010",        1.04e11, LocalDate.of(2010, 12, 31)),
    NET_2011   ("net_2011",        8.30e12, LocalDate.of(2011, 12, 31)),
    ASIC_DAWN  ("asic_dawn",       2.50e13, LocalDate.of(2013, 1, 19)),
    NET_2013   ("net_2013",        6.50e15, LocalDate.of(2013, 12, 31)),
    GOX        ("gox",             2.50e16, LocalDate.of(2014, 2, 24)),
    GHASH_51   ("ghash_51",        5.50e16, LocalDate.of(2014, 6, 13)),
    NET_2014   ("net_2014",        2.86e17, LocalDate.of(2014, 12, 31)),
    NET_2015   ("net_2015",        5.20e17, LocalDate.of(2015, 12, 31)),
    HALVING_2016("halving_2016",   1.50e18, LocalDate.of(2016, 7, 9)),
    NET_2016   ("net_2016",        2.20e18, LocalDate.of(2016, 12, 31)),
    NET_2017   ("net_2017",        1.30e19, LocalDate.of(2017, 12, 31)),
    NET_2018   ("net_2018",        3.70e19, LocalDate.of(2018, 12, 31)),
    NET_2019   ("net_2019",        9.30e19, LocalDate.of(2019, 12, 31)),
    NET_2020   ("net_2020",        1.33e20, LocalDate.of(2020, 12, 31)),
    NET_2021   ("net_2021",        1.72e20, LocalDate.of(2021, 12, 31)),
    NET_2022   ("net_2022",        2.50e20, LocalDate.of(2022, 12, 31)),
    NET_2023   ("net_2023",        5.15e20, LocalDate.of(2023, 12, 31)),
    NET_2024   ("net_2024",        7.70e20, LocalDate.of(2024, 12, 31)),
    NET_2025   ("net_2025",        1.00e21, LocalDate.of(2025, 12, 31)),
    NET_2026   ("net_2026",        1.20e21, LocalDate.of(2026, 6, 30));

    public final String key;
    /**
     * Unscaled rate: HashrateFormat renders it in the news line, while the threshold actually
     * tested comes from requiredHashesPerSecond.
     */
    public final double hashesPerSecond;
    public final LocalDate realDate;

    HashMilestone(String key, double hashesPerSecond, LocalDate realDate) {
        this.key = key;
        this.hashesPerSecond = hashesPerSecond;
        this.realDate = realDate;
    }

    public String nameKey() {
        return "hashmilestone.datacenter." + key + ".name";
    }

    /** Advancement path under {@code endgame/}. */
    public String advancementPath() {
        // The hash_ prefix keeps these paths apart from ComputeMilestone's plain endgame/ + key
        // paths under the same folder.
        return "endgame/hash_" + key;
    }

    /**
     * No unit conversion, only the scale: at scale 0.5, NET_2010 needs 1.04e11 × 0.5 = 5.2e10,
     * compared against the owner's summed hashesPerSecond for the tick.
     */
    public double requiredHashesPerSecond(double scale) {
        return hashesPerSecond * scale;
    }
}
