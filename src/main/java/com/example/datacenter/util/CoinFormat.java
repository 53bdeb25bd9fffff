package com.example.datacenter.util;

import java.util.Locale;

public final class CoinFormat {

    private CoinFormat() {}

    /**
     * Decimal places for a coin {@code amount}, chosen by magnitude so small amounts don't round
     * to {@code 0.00}.
     */
    public static int decimalsFor(double amount) {
        double a = Math.abs(amount);
        if (a >= 100.0) return 2;
        if (a >= 1.0) return 4;
        if (a >= 0.001) return 6;
        return 8;
    }

    public static String coin(double amount) {
        // Locale.US fixes the comma grouping and dot decimal, so 1234.5 prints as "1,234.5000".
        return String.format(Locale.US, "%,." + decimalsFor(amount) + "f", amount);
    }

    /**
     * "per hour" rate for a coin accrual: rendered in whole coins via {@link #coin} once it reaches at
     * least 0.01 coin per hour, else in the coin's integer smallest units. {@code unitsPerCoin} is
     * the coin's smallest-unit scale (1e8 sat/litoshi/koinu, 1e12 atomic/mojo).
     */
    public static String ratePerHour(long smallestUnits, String coinLabel, String smallLabel, double unitsPerCoin) {
        // Threshold is a hundredth of a coin. At 1e8, 999,999 prints as units and 1,000,000 prints
        // as "0.010000" coinLabel/h.
        if (smallestUnits >= unitsPerCoin / 100.0) {
            double coins = smallestUnits / unitsPerCoin;
            return coin(coins) + " " + coinLabel + "/h";
        }
        return String.format(Locale.US, "%,d", smallestUnits) + " " + smallLabel + "/h";
    }
}
