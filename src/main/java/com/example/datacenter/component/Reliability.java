package com.example.datacenter.component;

import com.example.datacenter.mining.MiningEra;

import java.util.Random;

import net.minecraft.world.item.ItemStack;

/**
 * Reliability numbers for component wear and failure. Both scale with temperature via an
 * Arrhenius-style rule of thumb (rates double per +10°C).
 *
 * The game-time scale follows {@link MiningEra}: the more fictional hours each tick spans, the
 * fewer ticks make a year, so calendar-anchored failure rates rise proportionally.
 */
public final class Reliability {

    /**
     * A higher wear-life factor shortens life, since it divides the reference life. The failure
     * rates are per year at REFERENCE_C.
     */
    public enum Kind {
        //           wear-life factor   annual failure rate (at 40°C)
        CPU         (0.7,               0.003),
        GPU         (1.0,               0.015),
        PSU         (1.3,               0.025),
        RAM         (0.8,               0.008),
        STORAGE     (1.5,               0.020),
        MAINBOARD   (0.9,               0.008),
        FAN         (1.6,               0.040),
        OTHER       (1.0,               0.010);

        public final double wearFactor;
        public final double annualFailureRate;

        Kind(double wearFactor, double annualFailureRate) {
            this.wearFactor = wearFactor;
            this.annualFailureRate = annualFailureRate;
        }
    }

    /** Reference temperature the per-kind numbers are calibrated at. */
    public static final float REFERENCE_C = 40f;
    /** How long base-rate wear lasts before the part is spent (years of continuous operation). */
    public static final double REFERENCE_LIFE_YEARS = 5.0;

    /** Ticks per fictional year right now: 8766 fictional hours divided by the fictional hours each tick spans. */
    private static double ticksPerYear() {
        // 8766 is 365.25 days × 24 hours. At one fictional hour per tick, a year is 8766 ticks.
        return 8766.0 / MiningEra.fictionalHoursPerTick();
    }

    private Reliability() {
    }

    public static Kind kindOf(ItemStack stack) {
        if (stack.getItem() instanceof ProcessorItem p) {
            // Any processor that is not a CPU counts as a GPU.
            return p.getKind() == ProcessorKind.CPU ? Kind.CPU : Kind.GPU;
        }
        if (stack.getItem() instanceof PsuItem) return Kind.PSU;
        if (stack.getItem() instanceof RamItem) return Kind.RAM;
        if (stack.getItem() instanceof StorageItem) return Kind.STORAGE;
        if (stack.getItem() instanceof MainboardItem) return Kind.MAINBOARD;
        if (stack.getItem() instanceof FanItem) return Kind.FAN;
        return Kind.OTHER;
    }

    /** Thermal acceleration shared by wear and failure: doubles every +10°C, halves every -10°C, clamped to [0.25, 16]. */
    public static double heatFactor(float tempC) {
        // 60°C gives 4 and 20°C gives 0.25. 90°C would give 32 but is clamped to 16, and 0°C is
        // clamped up to 0.25.
        return Math.max(0.25, Math.min(16.0, Math.pow(2.0, (tempC - REFERENCE_C) / 10.0)));
    }

    /** Per-tick wear roll that spends a part's durability over its reference life, shortened by kind and heat. */
    public static double wearChance(Kind kind, float tempC, int maxDurability) {
        if (maxDurability <= 0) return 0.0;
        // A GPU at 40°C with 1000 durability and 8766 ticks per year lasts 43830 ticks, a chance
        // of about 0.023 per tick. Above 1 the roll always succeeds.
        double lifeTicks = REFERENCE_LIFE_YEARS * ticksPerYear() / (kind.wearFactor * heatFactor(tempC));
        return maxDurability / lifeTicks;
    }

    /** Per-tick catastrophic failure roll at the current temperature. */
    public static double failureChance(Kind kind, float tempC) {
        // A CPU at 40°C with 8766 ticks per year has a chance of about 3.4e-7 per tick.
        return kind.annualFailureRate * heatFactor(tempC) / ticksPerYear();
    }

    /** One combined roll: what happens to the part this tick at {@code tempC}.
     *  FAIL takes precedence over WEAR — a part can only die once. */
    public enum Outcome { NONE, WEAR, FAIL }

    public static Outcome roll(ItemStack stack, float tempC, Random random) {
        // Empty, undamageable or already defective stacks never draw random numbers.
        if (stack.isEmpty() || !stack.isDamageableItem() || ComponentCondition.isDefective(stack)) return Outcome.NONE;
        Kind kind = kindOf(stack);
        // Two separate draws are taken, failure first. Reordering them changes results under a
        // seeded Random.
        if (random.nextDouble() < failureChance(kind, tempC)) return Outcome.FAIL;
        if (random.nextDouble() < wearChance(kind, tempC, stack.getMaxDamage())) return Outcome.WEAR;
        return Outcome.NONE;
    }

}
