package com.example.datacenter.cooling;

/**
 * The closed-loop liquid cooling constants and the rated-flow helper.
 */
public final class LiquidCooling {

    /** Heat carried per mB of coolant per tick per kelvin of temperature rise. */
    public static final float WATTS_PER_MB_TICK_PER_K = 83.6F;

    /** Design temperature rise of the coolant across the loop. */
    public static final float DESIGN_DELTA_K = 20.0F;

    /** Heat carried per mB of hot coolant at the design rise (83.6 × 20). */
    public static final float ENERGY_PER_MB_HOT = 1672.0F;

    /** Passive-cooler inlet temperature. */
    public static final float INLET_C = 25.0F;

    private LiquidCooling() {}

    /**
     * Coolant flow needed to carry {@code watts}, with 30% headroom, rounded up and never below 1 mB.
     */
    public static int ratedFlowMb(int watts) {
        // E.g. 10000 W × 1.3 / 1672 = 7.78, rounded up to 8 mB. The floor of 1 also covers zero or
        // negative watts.
        return Math.max(1, (int) Math.ceil(watts * 1.3F / ENERGY_PER_MB_HOT));
    }
}
