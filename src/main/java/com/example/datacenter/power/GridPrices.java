package com.example.datacenter.power;

import com.example.datacenter.Config;

import java.time.LocalDate;

/**
 * Era-correct <b>commercial</b> grid tariff, ¢/kWh — what the {@link GridConnectionBlock}
 * meters its bill at.
 *
 * <p>A yearly table starting at {@link #FIRST_YEAR}, smoothly interpolated by date and
 * scaled by {@code Config.GRID_PRICE_MULTIPLIER}.
 */
public final class GridPrices {

    private GridPrices() {}

    /**
     * First year of the ¢/kWh table below.
     */
    private static final int FIRST_YEAR = 2005;

    /**
     * Commercial ¢/kWh by year, starting at {@link #FIRST_YEAR}.
     */
    private static final double[] CENTS_PER_KWH = {
            5.73,  // 2005
            6.16,  // 2006
            6.39,  // 2007
            6.96,  // 2008
            6.83,  // 2009
            6.77,  // 2010
            6.82,  // 2011
            6.67,  // 2012
            6.89,  // 2013
            7.10,  // 2014
            6.91,  // 2015
            6.76,  // 2016
            6.88,  // 2017
            6.92,  // 2018
            6.81,  // 2019
            6.67,  // 2020
            7.26,  // 2021
            8.45,  // 2022
            8.05,  // 2023
            8.13,  // 2024
            8.50,  // 2025
            8.90   // 2026
    };

    // ---- smooth target rate ----

    /**
     * ¢/kWh for the given in-era date: linear interpolation between the yearly values,
     * each placed at mid-year. Clamps to the {@link #CENTS_PER_KWH} ends.
     */
    public static double baseCentsPerKwh(LocalDate date) {
        // y counts years from mid-FIRST_YEAR, since each value sits at mid-year. On 1 July 2010
        // (day 182), y ≈ 4.9956, so i = 4 and f ≈ 0.9956: about 6.77, almost all the 2010 value.
        double y = date.getYear() + (date.getDayOfYear() - 1) / 365.25 - 0.5 - FIRST_YEAR;
        // Before mid-2005 the first year's value holds.
        if (y <= 0) return CENTS_PER_KWH[0];
        int i = (int) Math.floor(y);
        // From mid-2026 on (i ≥ 21), the last year's value holds.
        if (i >= CENTS_PER_KWH.length - 1) return CENTS_PER_KWH[CENTS_PER_KWH.length - 1];
        double f = y - i;
        return CENTS_PER_KWH[i] * (1.0 - f) + CENTS_PER_KWH[i + 1] * f;
    }

    /** Same smooth rate scaled by {@code Config.GRID_PRICE_MULTIPLIER}. */
    public static double centsPerKwh(LocalDate date) {
        return baseCentsPerKwh(date) * Config.GRID_PRICE_MULTIPLIER.get();
    }
}
