package com.example.datacenter.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * The environmental temperature of a location, in Celsius — the starting temperature of a newly
 * tracked room.
 *
 * <p>Linear in the biome's <em>base temperature</em>: a biome temperature of 0.8 lands at 20°C, and
 * each ±0.1 past it shifts ~±1.7°C.
 */
public final class AmbientTemperature {

    /** Biome base temperature that maps to {@link #BASELINE_C}. */
    private static final float BIOME_TEMP_BASELINE = 0.8F;
    /**
     * The air temperature given for a biome at BIOME_TEMP_BASELINE.
     */
    private static final float BASELINE_C = 20F;
    /** °C per unit of biome temperature (≈±1.7°C per ±0.1). */
    private static final float SLOPE_C_PER_BIOME_TEMP = 17F;

    /**
     * Static helper; never instantiated.
     */
    private AmbientTemperature() {}

    /** The environmental air temperature at {@code pos}, in °C, from the biome there. */
    public static float celsiusAt(Level level, BlockPos pos) {
        Biome biome = level.getBiome(pos).value();
        float biomeTemp = biome.getBaseTemperature();
        // There is no clamp. Base temperature 0.8 gives 20°C, 2.0 gives 40.4°C, and −0.5 gives
        // −2.1°C.
        return BASELINE_C + (biomeTemp - BIOME_TEMP_BASELINE) * SLOPE_C_PER_BIOME_TEMP;
    }
}
