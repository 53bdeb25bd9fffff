package com.example.datacenter.hosting;

import com.example.datacenter.Config;

import net.minecraft.world.level.Level;

/**
 * The shared day/night curve behind both price halves: <b>demand</b> ({@link #demandFactor(Level)}) and
 * <b>power tariff</b> ({@link #tariffFactor(Level)}). One bounded sinusoid keyed to the in-game clock -
 * peak at day time 12000, trough at day time 0 - so the two prices move together.
 *
 * <p>Both factors read flat (exactly 1.0) when {@link Config#LOAD_CURVE_ENABLED} is off.</p>
 */
public final class LoadCurve {
    /** Peak-to-midpoint swing of the demand factor (0.15 -> between 0.85 and 1.15). */
    public static final double DEMAND_AMPLITUDE = 0.15;
    /** Peak-to-midpoint swing of the tariff factor (0.25 -> 0.75x (night) .. 1.25x (peak)). */
    public static final double TARIFF_AMPLITUDE = 0.25;

    private LoadCurve() {}

    /** Cosine anchored to the in-game clock: 1.0 at day time 12000, 0.0 at day time 0. */
    private static double phase(Level level) {
        // floorMod keeps the time in 0..23999 even for a negative day time, where % would give a
        // negative remainder.
        long timeOfDay = Math.floorMod(level.getDayTime(), 24000L);
        // Example: day time 18000 gives turns 0.25, cos(pi/2) = 0, so the phase is 0.5.
        double turns = (timeOfDay - 12000.0) / 24000.0; // 0 at day time 12000, -0.5/+0.5 at day time 0
        return 0.5 + 0.5 * Math.cos(2.0 * Math.PI * turns);
    }

    /** House-demand factor in {@code [1-DEMAND_AMPLITUDE, 1+DEMAND_AMPLITUDE]}; exactly 1.0 when
     *  the curve is toggled off. */
    public static double demandFactor(Level level) {
        if (!Config.LOAD_CURVE_ENABLED.get()) return 1.0;
        // 0.85 and 0.3 are 1 - DEMAND_AMPLITUDE and 2 * DEMAND_AMPLITUDE written out; change them
        // together with the constant.
        return 0.85 + 0.3 * phase(level);
    }

    /** Spot-tariff factor in {@code [1-TARIFF_AMPLITUDE, 1+TARIFF_AMPLITUDE]}; exactly 1.0 when
     *  the curve is toggled off. */
    public static double tariffFactor(Level level) {
        if (!Config.LOAD_CURVE_ENABLED.get()) return 1.0;
        // 0.75 and 0.5 are 1 - TARIFF_AMPLITUDE and 2 * TARIFF_AMPLITUDE; keep them in step.
        return 0.75 + 0.5 * phase(level);
    }

    /** Peak window: the curve's phase is above 0.6, regardless of the toggle. */
    public static boolean isPeak(Level level) {
        // Phase above 0.6 means cos above 0.2, roughly day times 6770..17230.
        return phase(level) > 0.6;
    }
}
