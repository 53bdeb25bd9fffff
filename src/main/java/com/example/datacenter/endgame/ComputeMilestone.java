package com.example.datacenter.endgame;

import java.time.LocalDate;
import java.util.Locale;

/**
 * Supercomputer milestones on the AI-era ladder, measured as sustained
 * delivered FLOPS.  Each rung carries a {@link #realDate} used for the
 * "ahead of / behind history by N years" news line.
 *
 * <p>The configured milestone scale multiplies the THRESHOLDS, not the rate,
 * so it can be changed mid-save without discarding an earned record.
 *
 * <p>Each milestone needs its rate held for
 * {@link ComputeCensus#SUSTAIN_TICKS}.
 */
public enum ComputeMilestone {
    //                 key                flops              real cross-in
    DEEP_BLUE        ("deep_blue",        1.138e10, LocalDate.of(1997, 5, 11)),
    /**
     * Records.next() climbs in declaration order, whatever the flops or dates of neighbouring
     * rungs.
     */
    ASCI_RED         ("asci_red",         1.338e12, LocalDate.of(1997,  6,  1)),
    EARTH_SIMULATOR  ("earth_simulator",  3.586e13, LocalDate.of(2002,  6,  1)),
    BLUEGENE_L       ("bluegene_l",       2.806e14, LocalDate.of(2005, 11,  1)),
    ROADRUNNER       ("roadrunner",       1.026e15, LocalDate.of(2008,  6,  1)),
    JAGUAR           ("jaguar",           1.759e15, LocalDate.of(2009, 11,  1)),
    TIANHE_1A        ("tianhe_1a",        2.566e15, LocalDate.of(2010, 11,  1)),
    K_COMPUTER       ("k_computer",       1.051e16, LocalDate.of(2011, 11,  1)),
    TITAN            ("titan",            1.759e16, LocalDate.of(2012, 11,  1)),
    TIANHE_2         ("tianhe_2",         3.386e16, LocalDate.of(2013,  6,  1)),
    TAIHULIGHT       ("taihulight",       9.301e16, LocalDate.of(2016,  6,  1)),
    /**
     * From here on a rung also needs DATACENTER_SHARE_REQUIRED of the tick's compute from
     * datacenter-grade sources.
     */
    SUMMIT           ("summit",           1.486e17, LocalDate.of(2018,  6,  1), true),
    FUGAKU           ("fugaku",           4.420e17, LocalDate.of(2020,  6,  1), true),
    FRONTIER         ("frontier",         1.102e18, LocalDate.of(2022,  5, 30), true),
    EL_CAPITAN       ("el_capitan",       1.742e18, LocalDate.of(2024, 11, 18), true),
    GOOGOL           ("googol",           9.000e18, LocalDate.of(2022,  5, 11), true),
    COLOSSUS         ("colossus",         1.340e19, LocalDate.of(2025,  6,  1), true),
    STARGATE         ("stargate",         3.200e19, LocalDate.of(2026,  6,  1), true);

    /**
     * Fraction of the tick's compute that must come from datacenter-grade
     * sources for the milestones that require a datacenter majority.
     */
    public static final double DATACENTER_SHARE_REQUIRED = 0.5;

    /**
     * Persisted in saved records and used in advancement and translation keys; renaming it loses
     * earned rungs.
     */
    public final String key;
    public final double flops;
    public final LocalDate realDate;

    /** Whether this milestone needs a datacenter-built grid, not just a lot of compute. */
    public final boolean requiresDatacenterMajority;

    ComputeMilestone(String key, double flops, LocalDate realDate) {
        this(key, flops, realDate, false);
    }

    ComputeMilestone(String key, double flops, LocalDate realDate, boolean requiresDatacenterMajority) {
        this.key = key;
        this.flops = flops;
        this.realDate = realDate;
        this.requiresDatacenterMajority = requiresDatacenterMajority;
    }

    public String nameKey() {
        return "milestone.datacenter." + key + ".name";
    }

    /** Advancement path under {@code endgame/}. */
    public String advancementPath() {
        return "endgame/" + key;
    }

    /** The rate this milestone needs, at the given threshold scale. */
    public double requiredComputePerTick(double scale) {
        // At scale 1, DEEP_BLUE needs 1.138e10 / 8.6286e8, about 13.19 compute per tick; scale 2
        // doubles that to about 26.4.
        return flops * scale / ComputeCensus.FLOPS_PER_COMPUTE_BYTE_TICK;
    }

    /** Human rendering for the monitor and the news line. */
    public static String formatFlops(double flops) {
        // Picks the largest unit the value reaches; anything under 1e12 falls to GFLOPS, e.g.
        // 1.138e10 prints "11.4 GFLOPS".
        if (flops >= 1e18) return trim(flops / 1e18) + " EFLOPS";
        if (flops >= 1e15) return trim(flops / 1e15) + " PFLOPS";
        if (flops >= 1e12) return trim(flops / 1e12) + " TFLOPS";
        return trim(flops / 1e9) + " GFLOPS";
    }

    private static String trim(double v) {
        // Three digits round to a whole number, e.g. 4.420e17 is "442 PFLOPS"; otherwise one
        // decimal. Locale.ROOT keeps the point a '.' on any server locale.
        return v >= 100 ? String.valueOf(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
    }
}
