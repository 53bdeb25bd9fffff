package com.example.datacenter.mining;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalDouble;

/**
 * Historical Chia daily closing prices, in USD (data: {@code xch_prices.csv}). Date lookup only;
 * there is no synthetic pre-market price for Chia.
 */
public final class ChiaPriceHistory {

    /**
     * LAST_KNOWN_DATE reads PRICES_USD, so PRICES_USD must be initialised first.
     */
    private static final Map<LocalDate, Double> PRICES_USD = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(PRICES_USD);

    private ChiaPriceHistory() {}

    /** Lookup with dates after the last record clamped to it; empty when there is no positive price. */
    public static OptionalDouble priceOn(LocalDate date) {
        Double price = PRICES_USD.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        // Dates past the last record use that record's price.
        return price == null || price <= 0 ? OptionalDouble.empty() : OptionalDouble.of(price);
    }

    /** The price of the earliest-dated positive XCH record on file. */
    public static double earliestKnownPrice() {
        // The whole map is scanned on every call. The result is 0.0 when no record is positive.
        return PRICES_USD.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .min(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .orElse(0.0);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = ChiaPriceHistory.class.getResourceAsStream("/datacenter_data/xch_prices.csv")) {
            if (in == null) return map;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The catch is per row, so a malformed line is skipped without losing the
                    // lines after it.
                    try {
                        int comma = line.indexOf(',');
                        if (comma < 0) continue;
                        LocalDate date = LocalDate.parse(line.substring(0, comma));
                        double price = Double.parseDouble(line.substring(comma + 1));
                        // Zero or negative prices are kept, and priceOn filters them out.
                        map.put(date, price);
                    } catch (RuntimeException ignored) {
                        // skip a malformed row
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Missing or malformed data: keep whatever was read so far.
        }
        return map;
    }
}
