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
 * Historical Bitcoin <b>network difficulty</b> (data: {@code btc_difficulty.csv}), the denominator
 * that decides how big your slice of the pie is:
 * {@code share = your_hashrate / (network_hashrate + your_hashrate)}. Network hashrate is derived
 * from the difficulty: {@code hashrate = difficulty × 2^32 / 600}.
 */
public final class BitcoinDifficultyHistory {

    /** Bitcoin's target block production interval - a consensus constant, not simulated. */
    private static final double TARGET_SECONDS_PER_BLOCK = 600.0;

    /** {@code difficulty ×} this many hashes are expected per block found: 2^32 by definition. */
    private static final double HASHES_PER_DIFFICULTY_UNIT = 4_294_967_296.0;

    /**
     * LAST_KNOWN_DATE reads this map, so the map must be initialised first. These two fields must
     * stay in this order.
     */
    private static final Map<LocalDate, Double> DIFFICULTY = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(DIFFICULTY);

    private BitcoinDifficultyHistory() {}

    /** The difficulty recorded for {@code date} (clamped to the last known date); absent if none. */
    public static OptionalDouble difficultyOn(LocalDate date) {
        // Dates after the last record reuse the last record's difficulty. A date with no row
        // inside the range gives empty.
        Double value = DIFFICULTY.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        return value == null ? OptionalDouble.empty() : OptionalDouble.of(value);
    }

    /** The network's total hashrate on {@code date}, hashes/second, from the difficulty. */
    public static OptionalDouble networkHashrateOn(LocalDate date) {
        OptionalDouble difficulty = difficultyOn(date);
        if (difficulty.isEmpty()) return OptionalDouble.empty();
        // Example: a difficulty of 1 gives 2^32 / 600 ≈ 7.16 million hashes per second.
        return OptionalDouble.of(difficulty.getAsDouble() * HASHES_PER_DIFFICULTY_UNIT / TARGET_SECONDS_PER_BLOCK);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = BitcoinDifficultyHistory.class.getResourceAsStream("/datacenter_data/btc_difficulty.csv")) {
            // With no resource the map stays empty, and every lookup returns empty.
            if (in == null) return map;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                double lastKnown = 0;
                while ((line = reader.readLine()) != null) {
                    int comma = line.indexOf(',');
                    if (comma < 0) continue;
                    // There is no per-row catch. A row that fails to parse ends the loop, and the
                    // rows after it are never read.
                    LocalDate date = LocalDate.parse(line.substring(0, comma));
                    double value = Double.parseDouble(line.substring(comma + 1));
                    // A non-positive value carries the last known difficulty forward.
                    if (value > 0) lastKnown = value;
                    // Rows before the first positive value are dropped rather than stored as zero.
                    if (lastKnown > 0) map.put(date, lastKnown);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Missing or malformed data: keep whatever was read so far.
        }
        return map;
    }
}
