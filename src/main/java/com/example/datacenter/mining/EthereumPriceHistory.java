/*
 * Loads a daily USD price series from a classpath CSV once, during class initialization, and
 * serves lookups from that map. load() fills the map, HistoryDates.lastKnown records its newest
 * date, priceOn clamps later dates to that date, and earliestKnownPrice searches the whole map.
 */
package com.example.datacenter.mining;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalDouble;

/**
 * Daily ETH price in USD, loaded from the bundled {@code /datacenter_data/eth_prices.csv}
 * resource of {@code date,price} lines.
 */
public final class EthereumPriceHistory {

    private EthereumPriceHistory() {}

    /**
     * Must be initialized before LAST_KNOWN_DATE, which is computed from it; static fields run in
     * text order.
     */
    private static final Map<LocalDate, Double> PRICES_USD = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(PRICES_USD);

    /**
     * A date after the newest row returns that row's price. A date before the first row or in a
     * gap, a zero or negative price, or an empty map (last date LocalDate.MIN) gives empty.
     */
    public static OptionalDouble priceOn(LocalDate date) {
        Double price = PRICES_USD.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        if (price == null || price <= 0) {
            return OptionalDouble.empty();
        }
        return OptionalDouble.of(price);
    }

    /** Price on the earliest date with a positive price, or 0 if there is none. */
    public static double earliestKnownPrice() {
        // Filters to positive prices and then picks the minimum date key, so a run of leading
        // zeros is skipped. Returns 0.0 when no row is positive.
        return PRICES_USD.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .min(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .orElse(0.0);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = EthereumPriceHistory.class.getResourceAsStream("/datacenter_data/eth_prices.csv")) {
            if (in == null) {
                return map;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // With a yyyy-MM-dd date the comma is at index 10, so substring(0, comma) is
                    // the date and substring(comma + 1) the price.
                    int comma = line.indexOf(',');
                    if (comma < 0) {
                        continue;
                    }
                    // The catch covers only date and number parse errors, so a header row is
                    // skipped. Other runtime exceptions reach the outer catch, which ends loading
                    // with the rows read so far. A repeated date keeps the later line.
                    try {
                        LocalDate date = LocalDate.parse(line.substring(0, comma));
                        double price = Double.parseDouble(line.substring(comma + 1));
                        map.put(date, price);
                    } catch (DateTimeParseException | NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return map;
    }
}
