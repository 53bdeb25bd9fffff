package com.example.datacenter.hosting;

import com.example.datacenter.mining.MiningEra;

import java.time.LocalDate;

/**
 * What hosting customers pay for raw capacity, by real date. Three curves: the price per
 * compute unit, the minimum monthly server rent and the storage price per GB-month. Each is
 * tabulated at the middle of each year 2009-2028, interpolated by day and held flat outside
 * that range.
 */
public final class HostingRates {

    private HostingRates() {}

    /** Price multiplier for compute units running in a datacenter. */
    public static final double DATACENTER_PREMIUM = 3.0;

    /** Hours per month for billing conversion. */
    public static final double HOURS_PER_MONTH = 8766.0 / 12.0;

    private static final int FIRST_YEAR = 2009;

    /** $/compute-unit/month at mid-year 2009..2028. */
    private static final double[] USD_PER_COMPUTE_UNIT_MONTH = {
            0.0150, 0.0138, 0.0127, 0.0117, 0.0107, 0.0098, 0.0090, 0.0085, 0.0080, 0.0075,
            0.0066, 0.0057, 0.0053, 0.0049, 0.0045, 0.0043, 0.0041, 0.0040, 0.0040, 0.0040,
    };

    /** Minimum monthly server rent, same anchors. */
    private static final double[] USD_MIN_RENT_MONTH = {
            30.0, 31.0, 32.0, 33.0, 33.0, 34.0, 35.0, 35.0, 36.0, 37.0,
            37.0, 38.0, 39.0, 40.0, 41.0, 41.0, 42.0, 42.0, 42.0, 42.0,
    };

    /** $/GB-month, same anchors. */
    private static final double[] USD_PER_GB_MONTH = {
            0.0120, 0.0095, 0.0075, 0.0060, 0.0048, 0.0038, 0.0030, 0.0027, 0.0025, 0.0024,
            0.0023, 0.0022, 0.0021, 0.0020, 0.0019, 0.0019, 0.0018, 0.0018, 0.0018, 0.0018,
    };

    /** Linear interpolation along the real calendar, flat outside the tabulated years. */
    private static double at(double[] table, LocalDate date) {
        // y counts years since mid-2009, so index i is mid-year 2009+i. For example, 1 Jan 2015
        // gives 6 - 0.5 = 5.5, halfway between 0.0098 and 0.0090, which is 0.0094 per compute
        // unit.
        double y = date.getYear() + (date.getDayOfYear() - 1) / 365.25 - 0.5 - FIRST_YEAR;
        if (y <= 0) return table[0];
        int i = (int) Math.floor(y);
        // From index 19 (mid-2028) on, the value stays at the last entry.
        if (i >= table.length - 1) return table[table.length - 1];
        double f = y - i;
        return table[i] * (1 - f) + table[i + 1] * f;
    }

    /** Cents per tick that add up to a monthly USD bill over fictional time. */
    public static double centsPerTickForMonthlyUsd(double usdPerMonth) {
        // For example, $30 a month is 3000 cents spread over 730.5 fictional hours.
        return usdPerMonth * 100.0 * MiningEra.fictionalHoursPerTick() / HOURS_PER_MONTH;
    }

    /**
     * Cents per tick for renting compute: units at the curve price, datacenter units at
     * {@link #DATACENTER_PREMIUM} times it, with the minimum rent (scaled by the last argument)
     * as a floor. Nothing when the last argument is not positive.
     */
    public static double serverRentCentsThisTick(LocalDate date, double peakUnits,
                                                 double datacenterPeakUnits, double electricityMultiplier) {
        // A zero or negative multiplier means no rent at all, not just the floor.
        if (electricityMultiplier <= 0) return 0;
        double perUnit = at(USD_PER_COMPUTE_UNIT_MONTH, date);
        // datacenter units are billed at the premium, the rest at the curve price
        double byCompute = (peakUnits - datacenterPeakUnits) * perUnit
                + datacenterPeakUnits * perUnit * DATACENTER_PREMIUM;
        // The multiplier scales only the floor, not the per-unit price.
        double monthly = Math.max(at(USD_MIN_RENT_MONTH, date) * electricityMultiplier, byCompute);
        return centsPerTickForMonthlyUsd(monthly);
    }

    /** Cents per tick for {@code gb} gigabytes of storage-bay capacity. */
    public static double storageRentCentsThisTick(LocalDate date, double gb, double electricityMultiplier) {
        if (electricityMultiplier <= 0 || gb <= 0) return 0;
        return centsPerTickForMonthlyUsd(gb * at(USD_PER_GB_MONTH, date) * electricityMultiplier);
    }

    public static double usdPerComputeUnitMonth(LocalDate date) { return at(USD_PER_COMPUTE_UNIT_MONTH, date); }
    public static double usdMinRentMonth(LocalDate date) { return at(USD_MIN_RENT_MONTH, date); }
    public static double usdPerGbMonth(LocalDate date) { return at(USD_PER_GB_MONTH, date); }
}
