package com.example.datacenter.mining;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Map;

/**
 * Shared date helpers for datacenter history lookups. A series may not cover the requested date,
 * so {@link #clamp} keeps lookups at or before the last date the series has.
 */
public final class HistoryDates {

    private HistoryDates() {}

    /** Latest date in the map, or {@link LocalDate#MIN} if the map is empty. */
    public static LocalDate lastKnown(Map<LocalDate, ?> map) {
        return map.keySet().stream()
                .max(Comparator.<LocalDate>naturalOrder())
                .orElse(LocalDate.MIN);
    }

    /**
     * Only the upper end is capped, so earlier dates pass through unchanged. For an empty series
     * lastKnown is LocalDate.MIN, every date clamps to it, and the lookup misses.
     */
    public static LocalDate clamp(LocalDate date, LocalDate lastKnown) {
        return date.isAfter(lastKnown) ? lastKnown : date;
    }
}
