/*
 * Loads a daily hashrate series from a classpath CSV once, during class initialization, and
 * answers per-day lookups. load() builds the map, HistoryDates.lastKnown records its newest date,
 * and hashrateOn clamps later dates to it before the map lookup.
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
 * Daily ETH network hashrate, loaded from the bundled
 * {@code /datacenter_data/eth_network_hashrate.csv} resource of {@code date,value} lines.
 */
public final class EthereumNetworkHashrate {

    private EthereumNetworkHashrate() {}

    /**
     * Keep this above LAST_KNOWN_DATE, because static fields initialize in text order and
     * lastKnown reads this map.
     */
    private static final Map<LocalDate, Double> HASHRATE = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(HASHRATE);

    /**
     * Zero counts as a value here: only missing days and negative values give empty, so a day
     * recorded as 0 returns 0.0. Days after the newest row reuse its value. An empty map gives
     * LocalDate.MIN as the last date, so every lookup misses.
     */
    public static OptionalDouble hashrateOn(LocalDate date) {
        Double value = HASHRATE.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        if (value == null || value < 0) {
            return OptionalDouble.empty();
        }
        return OptionalDouble.of(value);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = EthereumNetworkHashrate.class.getResourceAsStream("/datacenter_data/eth_network_hashrate.csv")) {
            if (in == null) {
                return map;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines without a comma are skipped before any parsing.
                    int comma = line.indexOf(',');
                    if (comma < 0) {
                        continue;
                    }
                    // Only date and number parse failures are caught per line, so a header row is
                    // skipped. Any other runtime exception reaches the outer catch, which stops
                    // reading and keeps the rows gathered so far. A repeated date keeps the later
                    // line.
                    try {
                        LocalDate date = LocalDate.parse(line.substring(0, comma));
                        double value = Double.parseDouble(line.substring(comma + 1));
                        map.put(date, value);
                    } catch (DateTimeParseException | NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return map;
    }
}
