package com.example.datacenter.cooling;

import com.example.datacenter.Config;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.politics.Politics;

import net.minecraft.world.level.Level;

/**
 * The evaporative assist: an exchanger with makeup water may move extra flow beyond its dry
 * rating by evaporating that water. Gated by {@link Config#EVAPORATIVE_COOLING_ENABLED}, by the
 * makeup actually present, and by the {@linkplain Politics#waterFactor water policy}.
 */
public final class Evaporative {

    /** Evaporation draw per kWh of exchanged heat. */
    public static final double LITRES_PER_KWH = 1.8;

    /**
     * Wet ceiling as a multiple of the exchanger's rated dry flow; the bonus flow is the part
     * above the dry rating.
     */
    public static final int WET_CAPACITY_MULTIPLIER = 3;

    private Evaporative() {}

    /** Makeup water, in mB, evaporated to carry the heat of {@code flowMb} of hot coolant this tick. */
    public static int waterForFlowMb(Level level, int flowMb) {
        if (flowMb <= 0) return 0;
        // Watts per mB times mB gives watts; times hours per tick gives Wh, and /1000 gives kWh.
        double kwh = flowMb * (double) LiquidCooling.ENERGY_PER_MB_HOT
                * MiningEra.fictionalHoursPerTick() / 1000.0;
        // Litres to mB is ×1000. Rounding up makes any positive flow cost at least 1 mB.
        return (int) Math.ceil(kwh * LITRES_PER_KWH * 1000.0);
    }

    /**
     * Extra flow, in mB, a wet exchanger may move this tick beyond its rated dry flow: 0 when the
     * feature is off, the makeup is empty or the policy allows no water; otherwise capped by the
     * policy factor and by how much flow the available makeup can evaporate.
     */
    public static int bonusFlowMb(Level level, int ratedMb, int makeupAvailableMb) {
        if (!Config.EVAPORATIVE_COOLING_ENABLED.get() || makeupAvailableMb <= 0) return 0;
        double allowed = Politics.waterFactor(level);
        if (allowed <= 0.0) return 0;
        // Only the part above the dry rating counts. E.g. rated 100, multiplier 3, factor 0.5
        // gives 100 extra mB, truncated.
        int policyCap = (int) (ratedMb * (WET_CAPACITY_MULTIPLIER - 1) * allowed);
        double perMb = waterForOneMb(level);
        // With no water cost per mB, only the policy cap applies.
        if (perMb <= 0) return policyCap;
        // The floor division keeps the bonus within what the makeup on hand can evaporate.
        return Math.max(0, Math.min(policyCap, (int) (makeupAvailableMb / perMb)));
    }

    /** Evaporation, in mB, per mB of bonus flow this tick. */
    private static double waterForOneMb(Level level) {
        double kwh = LiquidCooling.ENERGY_PER_MB_HOT
                * MiningEra.fictionalHoursPerTick() / 1000.0;
        return kwh * LITRES_PER_KWH * 1000.0;
    }
}
