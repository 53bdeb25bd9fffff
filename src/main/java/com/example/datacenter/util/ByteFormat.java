/*
 * Formats a byte count as a size string with one decimal place, scaling by 1000 per unit.
 */
package com.example.datacenter.util;

import java.util.Locale;

/**
 * Decimal byte-size formatting: B, KB, MB, ... stepping by 1000.
 */
public final class ByteFormat {

    private ByteFormat() {}

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB"};

    public static String format(long bytes) {
        // Counts under 1000 print as a plain integer, e.g. 999 gives "999 B".
        if (bytes < 1000) return bytes + " B";
        double value = bytes;
        int unit = 0;
        // E.g. 1,500,000 divides twice to 1.5 and prints "1.5 MB".
        while (value >= 1000 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }
}
