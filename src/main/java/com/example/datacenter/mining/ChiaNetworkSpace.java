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
 * Historical Chia <b>network space</b> (data: {@code xch_netspace.csv}), the storage-side
 * counterpart of {@link ChiaPriceHistory}.
 */
public final class ChiaNetworkSpace {

    /**
     * LAST_KNOWN_DATE reads NETSPACE, so NETSPACE must be initialised first.
     */
    private static final Map<LocalDate, Double> NETSPACE = load();
    private static final LocalDate LAST_KNOWN_DATE = HistoryDates.lastKnown(NETSPACE);

    private ChiaNetworkSpace() {}

    /** Network space on {@code date}. Empty when the bundled data has no positive value for that date. */
    public static OptionalDouble netspaceOn(LocalDate date) {
        Double value = NETSPACE.get(HistoryDates.clamp(date, LAST_KNOWN_DATE));
        // Zero or negative values are stored as read, and only filtered out here.
        return value == null || value <= 0 ? OptionalDouble.empty() : OptionalDouble.of(value);
    }

    private static Map<LocalDate, Double> load() {
        Map<LocalDate, Double> map = new HashMap<>();
        try (InputStream in = ChiaNetworkSpace.class.getResourceAsStream("/datacenter_data/xch_netspace.csv")) {
            // Without the resource every lookup is empty.
            if (in == null) return map;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The catch is per row, so a bad line, such as a header, is skipped and the
                    // rest of the file still loads.
                    try {
                        int comma = line.indexOf(',');
                        if (comma < 0) continue;
                        LocalDate date = LocalDate.parse(line.substring(0, comma));
                        double value = Double.parseDouble(line.substring(comma + 1));
                        // A later row with the same date overwrites the earlier one.
                        map.put(date, value);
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
