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
 * Historical Bitcoin daily closing prices, in USD (data: {@code btc_prices.csv}).
 *
 * <p>Two regimes. Where the records have a price, this is a date lookup (dates after the last
 * record are clamped to it). For dates from genesis up to the last known date without a price, the
 * display price is a <b>deterministic synthetic</b>: a log-interpolated trend through fixed anchor
 * points, scaled by a stable pseudo-random jitter fixed per date. It is only used for display and
 * value estimation.
 */
public final class BitcoinPriceHistory {

    /** The anchors the synthetic trend is driven through. */
    private static final LocalDate GENESIS = LocalDate.of(2009, 1, 3);
    /**
     * ANCHOR_DATES and ANCHOR_USD are parallel arrays. They must have the same length, and the
     * dates must be in ascending order.
     */
    private static final LocalDate[] ANCHOR_DATES = {
            GENESIS,
            LocalDate.of(2009, 10, 5),
            LocalDate.of(2010, 5, 22),
            LocalDate.of(2010, 7, 17),
            LocalDate.of(2010, 8, 17)
    };
    private static final double[] ANCHOR_USD = { 0.0001, 0.000764, 0.0041, 0.05, 0.07 };

    /** ± fraction of the trend the synthetic per-date jitter wanders by; fixed per date. */
    private static final double SYNTHETIC_NOISE = 0.20;

    /**
     * Initialisation order matters: LAST_KNOWN_DATE and EARLIEST_KNOWN_PRICE both read PRICES_USD.
     */
    private static final Map<LocalDate, Double> PRICES_USD = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(PRICES_USD);
    private static final double EARLIEST_KNOWN_PRICE = computeEarliestKnownPrice();

    private BitcoinPriceHistory() {}

    /** Strict lookup: absent when the records have no positive price for the date. */
    public static OptionalDouble priceOn(LocalDate date) {
        Double price = PRICES_USD.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        // A zero or negative stored price is treated as absent.
        return price == null || price <= 0 ? OptionalDouble.empty() : OptionalDouble.of(price);
    }

    /**
     * Display/estimation price: the real closing price when the records have one, otherwise a
     * deterministic synthetic. Empty before genesis or after the last known date.
     */
    public static OptionalDouble displayPriceOn(LocalDate date) {
        OptionalDouble real = priceOn(date);
        if (real.isPresent()) return real;
        // The synthetic price is only produced between genesis and the last known date.
        if (date.isBefore(GENESIS) || date.isAfter(LAST_KNOWN_DATE)) return OptionalDouble.empty();
        return OptionalDouble.of(syntheticPreMarketPrice(date));
    }

    /**
     * Price during the pre-market span: the log-anchored trend for the date, scaled by a stable
     * per-date jitter in {@code [0.8, 1.2)}. Deterministic - same date, same price, every run.
     */
    private static double syntheticPreMarketPrice(LocalDate date) {
        // The jitter factor is 0.8 + 0.4u. For example, u = 0.5 gives exactly the trend.
        return preMarketTrend(date) * (0.8 + 0.4 * deterministicUnit(date));
    }

    /** Log-linear interpolation of the synthetic pre-market price between the trend anchors. */
    private static double preMarketTrend(LocalDate date) {
        long day = date.toEpochDay();
        // Dates at or before genesis get the first anchor price.
        if (day <= ANCHOR_DATES[0].toEpochDay()) return ANCHOR_USD[0];
        for (int i = 1; i < ANCHOR_DATES.length; i++) {
            long to = ANCHOR_DATES[i].toEpochDay();
            if (day <= to) {
                long from = ANCHOR_DATES[i - 1].toEpochDay();
                double f = (double) (day - from) / (double) (to - from);
                // This is geometric interpolation. Halfway between 0.05 and 0.07, the price is
                // 0.05 × √1.4 ≈ 0.0592.
                return ANCHOR_USD[i - 1] * Math.pow(ANCHOR_USD[i] / ANCHOR_USD[i - 1], f);
            }
        }
        // After the last anchor the trend stays flat at that anchor's price.
        return ANCHOR_USD[ANCHOR_USD.length - 1];
    }

    /** A bit mix of the epoch day → a stable value in {@code [0, 1)}. */
    private static double deterministicUnit(LocalDate date) {
        // The result depends only on the epoch day, so the same date gives the same jitter on
        // every run.
        long x = date.toEpochDay() * 2685821657736338717L;
        x ^= x >>> 33;
        x *= 0xFF51AFD7ED558CCDL;
        x ^= x >>> 33;
        // Keeping 53 bits fits a double's mantissa exactly, which gives a value in [0, 1).
        return ((x >>> 11) & 0x1FFFFFFFFFFFFFL) / (double) (1L << 53);
    }

    /** The price of the earliest-dated positive record on file. Cached once. */
    public static double earliestKnownPrice() {
        return EARLIEST_KNOWN_PRICE;
    }

    private static double computeEarliestKnownPrice() {
        // This is the earliest date with a positive price, not the lowest price. It is 0.0 when
        // there is none.
        return PRICES_USD.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .min(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .orElse(0.0);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = BitcoinPriceHistory.class.getResourceAsStream("/datacenter_data/btc_prices.csv")) {
            if (in == null) return map;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comma = line.indexOf(',');
                    if (comma < 0) continue;
                    // A row that fails to parse, such as a header, ends the load. Only the rows
                    // before it are kept.
                    LocalDate date = LocalDate.parse(line.substring(0, comma));
                    double price = Double.parseDouble(line.substring(comma + 1));
                    // A later row with the same date overwrites the earlier one.
                    map.put(date, price);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Missing or malformed data: keep whatever was read so far.
        }
        return map;
    }
}
