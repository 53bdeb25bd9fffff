package com.example.datacenter.mining;

import com.example.datacenter.DataCenterMod;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

/**
 * Historical Bitcoin <b>transaction-fee revenue</b> (data: {@code btc_fees.csv}, BTC/day).
 *
 * <p>Daily totals are spread over the blocks they were paid in (~144/day), and the result is added
 * onto the block subsidy in {@link BitcoinBlockReward#blockValueOn(LocalDate)}.
 *
 * <p>Before the first row of the data the fee revenue is zero.
 */
public final class BitcoinFeeHistory {

    /** Target block rate (a consensus constant): fees per day come out in fees per block by this. */
    private static final double BLOCKS_PER_DAY = 144.0;

    /** Lazily parsed once. */
    private static volatile TreeMap<LocalDate, Double> feesPerDay;

    private BitcoinFeeHistory() {}

    /** Fee revenue per block from the most recent reading on or before {@code date}; zero before the records begin. */
    public static double feesPerBlockOn(LocalDate date) {
        TreeMap<LocalDate, Double> map = load();
        // With no data, the block value is the subsidy alone.
        if (map.isEmpty()) return 0.0;
        Map.Entry<LocalDate, Double> e = map.floorEntry(date); // most recent reading <= date
        if (e == null) return 0.0;
        // Example: 14.4 BTC of fees in a day is 0.1 BTC per block.
        return e.getValue() / BLOCKS_PER_DAY;
    }

    private static TreeMap<LocalDate, Double> load() {
        // Double-checked locking: the volatile field is read once into a local, so the fast path
        // takes no lock.
        TreeMap<LocalDate, Double> map = feesPerDay;
        if (map != null) return map;
        synchronized (BitcoinFeeHistory.class) {
            // Another thread may have finished loading while this one waited for the lock.
            if (feesPerDay != null) return feesPerDay;
            map = new TreeMap<>();
            try (InputStream in = BitcoinFeeHistory.class
                    .getResourceAsStream("/datacenter_data/btc_fees.csv")) {
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int comma = line.indexOf(',');
                        // Zero also skips a line that starts with a comma, meaning it has no date.
                        if (comma <= 0) continue;
                        if (line.startsWith("date")) continue;     // header row
                        try {
                            map.put(LocalDate.parse(line.substring(0, comma)),
                                    Double.parseDouble(line.substring(comma + 1).trim()));
                        } catch (RuntimeException ignored) {
                            // skip a malformed row
                        }
                    }
                }
            } catch (Exception e) {
                // Missing or malformed data file: the block value falls back to the pure subsidy.
                DataCenterMod.LOGGER.warn("Could not read btc_fees.csv: {}", e.toString());
            }
            // The field is assigned only after the map is complete, so readers never see a
            // half-built map. An empty result is stored too, and a failed read is not retried.
            return feesPerDay = map;
        }
    }
}
