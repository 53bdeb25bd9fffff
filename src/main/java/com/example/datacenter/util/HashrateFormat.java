/*
 * Formats a hash rate in hashes per second with two decimals, scaling by 1000 up to EH.
 */
package com.example.datacenter.util;

import java.util.Locale;

public final class HashrateFormat {

    private HashrateFormat() {}

    private static final String[] UNITS = {"H", "KH", "MH", "GH", "TH", "PH", "EH"};

    public static String format(double hashesPerSecond) {
        double value = hashesPerSecond;
        int unit = 0;
        // E.g. 2,500,000 gives "2.50 MH/s"; values past EH stay in EH.
        while (value >= 1000.0 && unit < UNITS.length - 1) {
            value /= 1000.0;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f %s/s", value, UNITS[unit]);
    }
}
