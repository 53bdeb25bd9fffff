package com.example.datacenter.mining;

import com.example.datacenter.Config;

import java.time.LocalDate;

import net.minecraft.world.level.Level;

/**
 * The in-world calendar. The date is not stored: it is computed from the world's day time and the
 * pace ({@link Config#FICTIONAL_DAYS_PER_MC_DAY}), so every level and both sides agree on it. A
 * calendar day starts at Minecraft midnight (day time 18000, i.e. -6000).
 */
public final class MiningEra {
    /** The calendar starts on the Bitcoin genesis block. */
    public static final LocalDate START_DATE = LocalDate.of(2009, 1, 3);

    /** The pace the server told this client; 0 when none was received (then the config pace is used). */
    private static volatile int serverPace;

    private MiningEra() {}

    /** The pace from this side's config. */
    public static int configuredFictionalDaysPerMcDay() {
        return Config.FICTIONAL_DAYS_PER_MC_DAY.get();
    }

    /** The effective pace: the server's once received, else the configured one. */
    public static int fictionalDaysPerMcDay() {
        int pace = serverPace;
        return pace > 0 ? pace : configuredFictionalDaysPerMcDay();
    }

    /** Sets the pace received from the server; 0 resets it (leaving a server). */
    public static void setServerPace(int pace) {
        serverPace = Math.max(0, pace);
    }

    /**
     * The date on this level's clock. Each tick is counted at its midpoint, so the day time that
     * {@code /datacenter date} rounds to always lands on the asked-for day.
     */
    public static LocalDate currentDate(Level level) {
        long pace = fictionalDaysPerMcDay();
        long ticks = level.getDayTime() + 6000L;
        return START_DATE.plusDays(Math.floorDiv(2L * ticks * pace + pace, 48000L));
    }

    public static double fictionalHoursPerTick() {
        return fictionalDaysPerMcDay() * 24.0D / 24000.0D;
    }

    public static double fictionalSecondsPerTick() {
        return fictionalDaysPerMcDay() * 86400.0D / 24000.0D;
    }
}
