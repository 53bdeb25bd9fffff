/*
 * Formats an integer count of cents as dollars, e.g. 123456 gives "$1,234.56".
 */
package com.example.datacenter.util;

import java.util.Locale;

public final class UsdFormat {

    private UsdFormat() {}

    public static String format(long cents) {
        return String.format(Locale.US, "$%,.2f", cents / 100.0);
    }
}
