/*
 * Simulates one rack's temperature, one update per call. update looks up what lies in front of and
 * behind the rack, rescanning every 100 ticks or as soon as either adjacent block state changes.
 * It builds an air-plus-heatsink conductance, reduced by dust and by blocked faces, and moves the
 * rack temperature by the net watts. Heat dissipated into a sealed exhaust room warms that room,
 * and part of it recirculates to the intake room. Dust builds on each update and is slowed by a
 * filter. Throttle, wear and crash chances come from the current temperature, and getters report
 * the last update; only temperature, cooldown, dust and filter life are saved.
 */
package com.example.datacenter.rack;

import com.example.datacenter.Config;
import com.example.datacenter.incident.Incidents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Thermal model for one rack — lumped mass plus a fan-and-heatsink air path
 * to wherever this rack dumps its heat. That target is sealed in-world rooms
 * (heat accumulates; recirculation sheds some to the intake side) or the open
 * outdoors (at ambient).
 */
public final class RackThermalSimulation {
        public static final float TIME_SCALE = 10.0f;
        private static final float TICK_SECONDS = 0.05f;
        /**
         * THERMAL_RESPONSE equals TICK_SECONDS × TIME_SCALE divided by this capacity (0.05 × 10 /
         * 4000 = 0.000125).
         */
        private static final float UNIT_HEAT_CAPACITY_J_PER_K = 4000.0f;
        /** Rack temperature change per watt of net heat flow per tick. */
        private static final float THERMAL_RESPONSE = 0.000125f;

        /**
         * Each effective CFM adds 0.57 W/°C of air-side conductance, so 100 effective CFM gives 57
         * W/°C.
         */
        public static final float WATTS_PER_CFM_PER_C = 0.57f;
        /** Air-side conductance floor (natural convection with no fan airflow). */
        private static final float H_AIR_NATURAL = 2.0f;
        /**
         * Heatsink conductance at zero airflow, multiplied by heatsinkScale.
         */
        private static final float H_SINK_MIN = 4.0f;
        /**
         * The fan term grows with the square roots of effective CFM and of heatsinkScale: 100 CFM
         * at scale 1 adds 1.2 × 10 = 12 W/°C.
         */
        private static final float H_SINK_GAIN_PER_SQRT_CFM = 1.2f;
        private static final float AIR_J_PER_K_PER_BLOCK = 1206.0f;
        /** Room temperature rise per watt per tick, for a one-block room. */
        private static final float ROOM_DEG_PER_WATT_TICK_PER_BLOCK = 0.0004145937f;

        /** Room temperature rise per watt per tick for a room of the given volume. */
        public static float roomDegreesPerWattTick(int volumeBlocks) {
                // A non-positive volume returns 0, so no division by zero occurs. For a 100-block
                // room this gives about 4.1e-6 °C per watt, so 1000 W raises the room about 0.004
                // °C per update.
                return volumeBlocks <= 0 ? 0f : ROOM_DEG_PER_WATT_TICK_PER_BLOCK / volumeBlocks;
        }
        /** Share of the gradient taken against a sealed exhaust room instead of
         *  the intake air. */
        private static final float EXHAUST_GRADIENT_WEIGHT = 0.3f;
        /** Fraction of the exhaust-to-intake room difference moved per update. */
        private static final float ROOM_RECIRCULATION_RATE = 0.002f;

        // -- room contact: segmented airflow factor --
        private static final float AIRFLOW_FACTOR_OPEN = 1.0f;
        /** Blocked intake halves effective airflow. */
        private static final float AIRFLOW_FACTOR_INTAKE_BLOCKED = 0.5f;
        /** Blocked exhaust quarters effective airflow. */
        private static final float AIRFLOW_FACTOR_EXHAUST_BLOCKED = 0.25f;
        /**
         * Equals the product of the two single-face factors, 0.5 × 0.25.
         */
        private static final float AIRFLOW_FACTOR_BOTH_BLOCKED = 0.125f;

        /**
         * Above this temperature the rack throttles linearly and is in the wear zone;
         * lastCapacityWatts is measured against it.
         */
        public static final float TEMP_THROTTLE_START_C = 85f;
        /** Temperature at which the performance throttle reaches zero. */
        private static final float TEMP_THROTTLE_FLOOR_C = 100f;
        /**
         * Same value as the throttle floor, so crashes begin where throughput reaches zero.
         */
        public static final float TEMP_CRASH_START_C = 100f;
        /**
         * The base crash chance grows by one BASE_CRASH_CHANCE per 40 °C above the crash start, so
         * 140 °C gives 0.04.
         */
        private static final float TEMP_CRASH_SPAN_C = 40f;

        /** Crash chance at the crash threshold, before stability reductions. */
        public static final float BASE_CRASH_CHANCE = 0.02f;
        /**
         * Upper bound on crashChance after the reductions are subtracted.
         */
        private static final float CRASH_CHANCE_CAP = 0.5f;
        /** Wear chance at the throttle floor, before the dust multiplier. */
        private static final float WEAR_CHANCE_AT_MAX = 0.02f;

        public static final int CRASH_DAMAGE = 40;
        /**
         * Set by startCrashCooldown; each tickCooldown call removes one.
         */
        public static final int CRASH_COOLDOWN_TICKS = 100;

        /**
         * Minimum game-time gap between room rescans when the adjacent block states are unchanged.
         */
        private static final int ROOM_RECHECK_INTERVAL_TICKS = 100;

        // -- dust --
        private static final float DUST_RATE_OPEN_AIR = 3.0e-5f;
        /**
         * Dust added per update, in percent, when the intake is a sealed room or a large interior;
         * it is then scaled by the floor factor.
         */
        private static final float DUST_RATE_SEALED_ROOM = 1.2e-5f;
        /**
         * Dust rate for a blocked intake, twenty times lower than open air.
         */
        private static final float DUST_RATE_BLOCKED = 1.5e-6f;
        /**
         * At 100 % dust, airflow and heatsink conductance fall to 10 % of their clean values (1 −
         * 0.90).
         */
        private static final float DUST_CAPACITY_PENALTY_STRENGTH = 0.90f;
        /**
         * At 100 % dust the wear chance doubles.
         */
        private static final float DUST_WEAR_MULTIPLIER_STRENGTH = 1.0f;

        // -- floor coupling --
        private static final float FLOOR_FACTOR_HIGH = 1.75f;
        private static final float FLOOR_FACTOR_MEDIUM = 1.0f;
        private static final float FLOOR_FACTOR_LOW = 0.40f;
        /**
         * Floor blocks under the intake-side block that raise the dust rate by 1.75×.
         */
        private static final java.util.Set<net.minecraft.world.level.block.Block> FLOOR_HIGH_DUST_BLOCKS = java.util.Set
                        .of(
                                        net.minecraft.world.level.block.Blocks.SAND,
                                        net.minecraft.world.level.block.Blocks.RED_SAND,
                                        net.minecraft.world.level.block.Blocks.GRAVEL,
                                        net.minecraft.world.level.block.Blocks.SUSPICIOUS_SAND,
                                        net.minecraft.world.level.block.Blocks.SUSPICIOUS_GRAVEL,
                                        net.minecraft.world.level.block.Blocks.DIRT,
                                        net.minecraft.world.level.block.Blocks.COARSE_DIRT,
                                        net.minecraft.world.level.block.Blocks.ROOTED_DIRT,
                                        net.minecraft.world.level.block.Blocks.PODZOL,
                                        net.minecraft.world.level.block.Blocks.MYCELIUM,
                                        net.minecraft.world.level.block.Blocks.GRASS_BLOCK,
                                        net.minecraft.world.level.block.Blocks.FARMLAND,
                                        net.minecraft.world.level.block.Blocks.DIRT_PATH,
                                        net.minecraft.world.level.block.Blocks.SOUL_SAND,
                                        net.minecraft.world.level.block.Blocks.SOUL_SOIL);
        /**
         * Floor blocks that cut the dust rate to 0.4×; any block in neither set gives 1.0×.
         */
        private static final java.util.Set<net.minecraft.world.level.block.Block> FLOOR_LOW_DUST_BLOCKS = java.util.Set
                        .of(
                                        net.minecraft.world.level.block.Blocks.IRON_BLOCK,
                                        net.minecraft.world.level.block.Blocks.GOLD_BLOCK,
                                        net.minecraft.world.level.block.Blocks.DIAMOND_BLOCK,
                                        net.minecraft.world.level.block.Blocks.EMERALD_BLOCK,
                                        net.minecraft.world.level.block.Blocks.NETHERITE_BLOCK,
                                        net.minecraft.world.level.block.Blocks.COPPER_BLOCK,
                                        net.minecraft.world.level.block.Blocks.WAXED_COPPER_BLOCK,
                                        net.minecraft.world.level.block.Blocks.CUT_COPPER,
                                        net.minecraft.world.level.block.Blocks.WAXED_CUT_COPPER,
                                        net.minecraft.world.level.block.Blocks.POLISHED_ANDESITE,
                                        net.minecraft.world.level.block.Blocks.POLISHED_DIORITE,
                                        net.minecraft.world.level.block.Blocks.POLISHED_GRANITE,
                                        net.minecraft.world.level.block.Blocks.POLISHED_DEEPSLATE,
                                        net.minecraft.world.level.block.Blocks.POLISHED_BLACKSTONE,
                                        net.minecraft.world.level.block.Blocks.SMOOTH_STONE,
                                        net.minecraft.world.level.block.Blocks.QUARTZ_BLOCK,
                                        net.minecraft.world.level.block.Blocks.SMOOTH_QUARTZ);

        // -- filter modifier --
        private static final float FILTER_LIFE_BUDGET = 300f;
        /**
         * A fitted filter lets 25 % of the dust through. Its life drains by the unfiltered rate,
         * so a full budget of 300 lasts 10 million updates at the plain open-air rate of 3e-5.
         */
        private static final float FILTER_REDUCTION = 0.75f;

        /**
         * Starting temperature, and the value load uses when the tag has no saved temperature.
         */
        private static final float AMBIENT_FALLBACK_C = 20f;

        // -- live state --
        private float tempC = AMBIENT_FALLBACK_C;
        /**
         * Ticks left in a crash cooldown; isCoolingDown is true while this is positive.
         */
        private int cooldown = 0;

        /**
         * Dust level in percent, kept within 0–100 by accumulateDust.
         */
        private float dustPercent = 0f;
        /**
         * 0 means no filter is fitted; installFilter refills it to FILTER_LIFE_BUDGET.
         */
        private float filterLifeRemaining = 0f;

        /**
         * Kind found at the intake sample; it drives the airflow factor, the mode and the dust
         * rate.
         */
        private RoomFinder.Kind intakeKind = RoomFinder.Kind.OPEN;
        /**
         * Non-null only when the last scan found a sealed room. It is the same object as
         * exhaustRoom when one room covers both sample points.
         */
        private Room intakeRoom;
        private RoomFinder.Kind exhaustKind = RoomFinder.Kind.OPEN;
        /**
         * Receives the heat dissipated by this rack while exhaustKind is SEALED.
         */
        private Room exhaustRoom;

        /**
         * Game time after which ensureRoomLookup rescans; 0 forces a rescan on the next update.
         */
        private long nextRoomCheckTick = 0;
        /**
         * Block states from the last scan. A change at either side triggers an immediate rescan.
         */
        private BlockState lastIntakeSideState;
        private BlockState lastExhaustSideState;

        /**
         * Recomputed only when the rooms are rescanned.
         */
        private float floorDustFactor = FLOOR_FACTOR_MEDIUM;

        /** Cooling capacity, in watts, with the rack at the throttle-start
         *  temperature. */
        private float lastCapacityWatts;

        /** Liquid cooling conductance for the next update; consumed by it. */
        private float liquidWattsPerDegree = 0f;
        /** Whether the last update had liquid cooling or a coolant leak. */
        private boolean hadLiquidCooling = false;
        /** Liquid cooling removed in the last update, in watts. */
        private float lastLiquidWatts = 0f;
        /** Multiplier on the heatsink conductance. */
        private float heatsinkScale = 1f;
        /**
         * How many blocks behind the rack the exhaust sample sits; always at least 1.
         */
        private int exhaustOffset = 1;
        public void setExhaustOffset(int blocks) {
                int clamped = Math.max(1, blocks);
                if (clamped != exhaustOffset) {
                        exhaustOffset = clamped;
                        // The exhaust sample moved: re-check rooms on the next update.
                        nextRoomCheckTick = 0;
                }
        }
        /**
         * Values below 1 are raised to 1. The zero-flow term scales linearly with this value and
         * the fan term with its square root.
         */
        public void setHeatsinkScale(float scale) {
                heatsinkScale = Math.max(1f, scale);
        }

        /**
         * Negative values become 0. update clears this value, so it must be set again before every
         * update for liquid cooling to persist.
         */
        public void setLiquidCooling(float wattsPerDegree) {
                liquidWattsPerDegree = Math.max(0f, wattsPerDegree);
        }

        /** True if the last update had liquid cooling or a coolant leak. */
        public boolean hasLiquidCooling() {
                return hadLiquidCooling;
        }
        /** Liquid cooling removed by the last {@link #update}, in watts. */
        public float getLastLiquidWatts() {
                return lastLiquidWatts;
        }
        /**
         * 0 and 2–5 come from openAirMode, 1 means a sealed exhaust room, and MODE_HEAT_DISABLED
         * means heat is off.
         */
        private int lastMode;

        // -- telemetry --
        private float lastRoomTempC;
        /**
         * Readout only; the next update overwrites it.
         */
        private float lastIntakeTempC = AMBIENT_FALLBACK_C;
        private float lastExhaustTempC = AMBIENT_FALLBACK_C;

        /**
         * Pins the rack at 40 °C (100 − 60), below the throttle start, so throttle is 1 and no
         * wear or crash applies. It also drops any pending liquid cooling.
         */
        private float runWithoutHeat() {
                tempC = TEMP_THROTTLE_FLOOR_C - 60f;
                liquidWattsPerDegree = 0f;
                lastLiquidWatts = 0f;
                lastIntakeTempC = tempC;
                lastExhaustTempC = tempC;
                lastRoomTempC = tempC;
                lastMode = MODE_HEAT_DISABLED;
                lastCapacityWatts = 0f;
                return tempC;
        }

        public boolean isCoolingDown() {
                return cooldown > 0;
        }

        /**
         * Advances a crashed rack with zero generated heat, so it keeps cooling while the cooldown
         * counts down. The cooldown is decremented before the update runs.
         */
        public void tickCooldown(Level level, BlockPos pos, Direction facing, float fanCfm) {
                if (Incidents.fanSeized(level, pos))
                        fanCfm = 0f;
                cooldown--;
                update(level, pos, facing, 0f, fanCfm);
        }

        // -- update --

        public float update(Level level, BlockPos pos, Direction facing, float generatedWatts, float fanCfm) {
                // With heat off, this returns before the room lookup, so no dust builds up either.
                if (!Config.HEAT_ENABLED.get())
                        return runWithoutHeat();
                // Must run first, because the kinds and rooms it sets feed the airflow factor, the
                // intake temperature and the heat sink below.
                ensureRoomLookup(level, pos, facing);
                // a seized fan moves no air
                if (Incidents.fanSeized(level, pos))
                        fanCfm = 0f;
                // a coolant leak disables liquid cooling
                boolean leaking = Incidents.coolantLeak(level, pos);
                // A leak zeroes the pending conductance for this update.
                if (leaking)
                        liquidWattsPerDegree = 0f;
                // True during a leak even though no liquid heat is removed.
                hadLiquidCooling = liquidWattsPerDegree > 0f || leaking;
                // Falls linearly from 1 at 0 % dust to 0.1 at 100 %; 50 % dust gives 0.55.
                float dustFactorNow = Mth.clamp(
                                1.0f - DUST_CAPACITY_PENALTY_STRENGTH * (dustPercent / 100.0f),
                                1.0f - DUST_CAPACITY_PENALTY_STRENGTH, 1.0f);
                // Example: 200 CFM with 50 % dust and a blocked intake gives 200 × 0.55 × 0.5 = 55
                // effective CFM.
                float fanEffective = Math.max(0f, fanCfm) * dustFactorNow * airflowFactor();

                // A sealed intake room supplies its own air temperature. Otherwise the ambient
                // temperature one block in front is used.
                float intakeTemp = intakeKind == RoomFinder.Kind.SEALED && intakeRoom != null
                                ? intakeRoom.temperature
                                : AmbientTemperature.celsiusAt(level, pos.relative(facing));

                lastIntakeTempC = intakeTemp;

                // Never below natural convection. At 55 effective CFM this gives 0.57 × 55 ≈ 31.4
                // W/°C.
                float hAir = Math.max(H_AIR_NATURAL, WATTS_PER_CFM_PER_C * fanEffective);
                // At scale 1 and 55 CFM this gives 4 + 1.2 × √55 ≈ 12.9 W/°C, and dust at 0.55
                // then cuts it to about 7.1.
                float hSink = H_SINK_MIN * heatsinkScale
                                + H_SINK_GAIN_PER_SQRT_CFM * (float) Math.sqrt(fanEffective) * (float) Math.sqrt(heatsinkScale);
                hSink *= dustFactorNow;
                // Air and heatsink act in series like resistors: 1 / (1/31.4 + 1/7.1) ≈ 5.8 W/°C.
                float hEff = 1f / (1f / hAir + 1f / hSink);

                boolean hasExhaustRoom = exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null;
                // Example: with the rack at 60 °C, intake air at 20 °C and the exhaust room at 40
                // °C, the blended gradient is 40 × 0.7 + 20 × 0.3 = 34 °C.
                float gradient = tempC - intakeTemp;
                if (hasExhaustRoom)
                        gradient = gradient * (1f - EXHAUST_GRADIENT_WEIGHT)
                                        + (tempC - exhaustRoom.temperature) * EXHAUST_GRADIENT_WEIGHT;
                // Negative when the rack is cooler than its surroundings, in which case the rack
                // gains heat.
                float dissipatedWatts = hEff * gradient;
                // Liquid cooling works against a fixed 25 °C and removes nothing at or below it.
                float liquidWatts = liquidWattsPerDegree > 0f
                                ? Math.max(0f, liquidWattsPerDegree * (tempC - 25f))
                                : 0f;
                lastLiquidWatts = liquidWatts;
                liquidWattsPerDegree = 0f; // must be set again before the next update
                // Example: 500 W generated and 300 W dissipated raises the rack by 200 × 0.000125
                // = 0.025 °C.
                tempC += (generatedWatts - dissipatedWatts - liquidWatts) * THERMAL_RESPONSE;

                if (hasExhaustRoom) {
                        // Only outgoing heat warms the room; the rack never cools it directly.
                        if (dissipatedWatts > 0f)
                                exhaustRoom.temperature += dissipatedWatts * roomDegreesPerWattTick(exhaustRoom.volumeBlocks);
                        applyRoomRecirculation(level, exhaustRoom);
                        // Mode 1 means heat goes into a sealed exhaust room.
                        lastMode = 1;
                        lastRoomTempC = exhaustRoom.temperature;
                } else {
                        lastMode = openAirMode();
                        // 0 signals that no room temperature applies.
                        lastRoomTempC = 0f;
                }
                // The air part is the conductance times the gap from the intake temperature to 85
                // °C; 5.8 W/°C with 20 °C intake gives about 377 W. The liquid part divides the
                // watts removed by the rack's new excess over 25 °C (at least 1) and scales by 60,
                // which approximates the liquid conductance times the 85 − 25 °C gap.
                lastCapacityWatts = Math.max(0f, hEff * (TEMP_THROTTLE_START_C - intakeTemp))
                                + (liquidWatts > 0f ? liquidWatts / Math.max(1f,
                                                tempC - 25f) * 60f : 0f);
                // Runs after the heat step, using the kinds found by this update's lookup.
                accumulateDust(level, pos);
                // Exhaust air: the room temperature when sealed, otherwise intake air
                // warmed by the dissipated heat (never above the rack itself).
                lastExhaustTempC = hasExhaustRoom
                                ? exhaustRoom.temperature
                                : Math.min(tempC, intakeTemp + Math.max(0f, dissipatedWatts) / hAir);
                return tempC;
        }

        private float airflowFactor() {
                boolean intakeOk = intakeKind != RoomFinder.Kind.BLOCKED;
                boolean exhaustOk = exhaustKind != RoomFinder.Kind.BLOCKED;
                if (intakeOk && exhaustOk)
                        return AIRFLOW_FACTOR_OPEN;
                if (!intakeOk && !exhaustOk)
                        return AIRFLOW_FACTOR_BOTH_BLOCKED;
                // Exactly one face is blocked: an open intake means the exhaust is blocked (0.25);
                // otherwise the intake is blocked (0.5).
                return intakeOk ? AIRFLOW_FACTOR_EXHAUST_BLOCKED : AIRFLOW_FACTOR_INTAKE_BLOCKED;
        }

        /**
         * Mode reported while heat simulation is disabled.
         */
        public static final int MODE_HEAT_DISABLED = 6;

        /**
         * Blocked faces take precedence over a large interior, and the both-blocked case is
         * checked first. Mode 1 is never returned here.
         */
        private int openAirMode() {
                boolean intakeBlocked = intakeKind == RoomFinder.Kind.BLOCKED;
                boolean exhaustBlocked = exhaustKind == RoomFinder.Kind.BLOCKED;
                if (intakeBlocked && exhaustBlocked)
                        return 2; // both faces blocked
                if (exhaustBlocked)
                        return 3; // exhaust into blocked face
                if (intakeBlocked)
                        return 4; // intake blocked
                if (exhaustKind == RoomFinder.Kind.LARGE_INTERIOR
                                || intakeKind == RoomFinder.Kind.LARGE_INTERIOR)
                        return 5; // exhaust/intake in a too-large interior
                return 0; // open air
        }

        /**
         * Null unless the intake is currently a sealed room.
         */
        public BlockPos getIntakeRoomAnchor() {
                return intakeKind == RoomFinder.Kind.SEALED && intakeRoom != null ? intakeRoom.anchor : null;
        }

        public BlockPos getExhaustRoomAnchor() {
                return exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null ? exhaustRoom.anchor : null;
        }

        public float getTempC() {
                return tempC;
        }

        /**
         * Example: at 90 °C the throttle is 1 − 5/15 ≈ 0.67.
         */
        public float getPerformanceThrottle() {
                if (tempC <= TEMP_THROTTLE_START_C)
                        return 1f;
                if (tempC >= TEMP_THROTTLE_FLOOR_C)
                        return 0f;
                return 1f - (tempC - TEMP_THROTTLE_START_C) / (TEMP_THROTTLE_FLOOR_C - TEMP_THROTTLE_START_C);
        }

        public boolean isWearZone() {
                return tempC > TEMP_THROTTLE_START_C;
        }

        public boolean isCrashZone() {
                return tempC >= TEMP_CRASH_START_C;
        }

        /**
         * Not clamped: below 85 °C the result is negative, and it keeps rising past 100 °C.
         * Example: 95 °C with 50 % dust gives 0.02 × (10/15) × 1.5 = 0.02.
         */
        public float wearChance() {
                float n = (tempC - TEMP_THROTTLE_START_C) / (TEMP_THROTTLE_FLOOR_C - TEMP_THROTTLE_START_C);
                float dustWearMultiplier = 1.0f + DUST_WEAR_MULTIPLIER_STRENGTH * (dustPercent / 100.0f);
                return WEAR_CHANCE_AT_MAX * n * dustWearMultiplier;
        }

        /**
         * Example: at 120 °C, n = 0.5 and the base is 0.03; subtracting 0.01 of reductions leaves
         * 0.02. The result is clamped to 0–0.5.
         */
        public float crashChance(float ramReduction, float cpuStabilityBonus) {
                float n = (tempC - TEMP_CRASH_START_C) / TEMP_CRASH_SPAN_C;
                float base = BASE_CRASH_CHANCE * (1f + n);
                return Math.min(CRASH_CHANCE_CAP,
                                Math.max(0f, base - ramReduction - cpuStabilityBonus));
        }

        public void startCrashCooldown() {
                cooldown = CRASH_COOLDOWN_TICKS;
        }

        /**
         * Returns false when there was no dust to clear.
         */
        public boolean blowDust() {
                if (dustPercent <= 0f) return false;
                dustPercent = 0f;
                return true;
        }

        /** Installs a fresh inlet filter. False if the current filter still has
         * its full life. */
        public boolean installFilter() {
                // Refuses only a filter still at full budget, so a partly used filter can be
                // replaced.
                if (filterLifeRemaining >= FILTER_LIFE_BUDGET) return false;
                filterLifeRemaining = FILTER_LIFE_BUDGET;
                return true;
        }

        public float getLastCapacityWatts() {
                return lastCapacityWatts;
        }

        public float getLastRoomTempC() {
                return lastRoomTempC;
        }

        // -- telemetry readouts --

        public float getLastIntakeTempC() {
                return lastIntakeTempC;
        }

        public float getLastExhaustTempC() {
                return lastExhaustTempC;
        }

        /**
         * See the lastMode field for the code meanings.
         */
        public int getLastMode() {
                return lastMode;
        }

        public float getDustPercent() {
                return dustPercent;
        }

        /** % of filter life remaining, or -1 when no filter is installed. */
        public float getFilterPercent() {
                // Example: 150 life left reports 50 %.
                return filterLifeRemaining > 0f
                                ? filterLifeRemaining / FILTER_LIFE_BUDGET * 100f
                                : -1f;
        }

        // -- persistence --

        public void save(CompoundTag tag) {
                // Room links and cached block states are not saved; the first update after loading
                // rescans because nextRoomCheckTick starts at 0.
                tag.putFloat("rackTempC", tempC);
                tag.putInt("cooldown", cooldown);
                tag.putFloat("dustPercent", dustPercent);
                tag.putFloat("filterLifeRemaining", filterLifeRemaining);
                // room anchors not persisted — re-discovered lazily
        }

        public void load(CompoundTag tag) {
                // The other keys read as 0 when absent, which means no cooldown, no dust and no
                // filter.
                tempC = tag.contains("rackTempC") ? tag.getFloat("rackTempC") : AMBIENT_FALLBACK_C;
                cooldown = tag.getInt("cooldown");
                dustPercent = tag.getFloat("dustPercent");
                filterLifeRemaining = tag.getFloat("filterLifeRemaining");
        }

        // -- internals --

        private void accumulateDust(Level level, BlockPos pos) {
                // With dust off, neither dust nor filter life changes.
                if (!Config.DUST_ENABLED.get()) return;
                float rate = switch (intakeKind) {
                        case OPEN -> DUST_RATE_OPEN_AIR * dustBiomeFactor(level, pos);
                        case SEALED -> DUST_RATE_SEALED_ROOM;
                        case BLOCKED -> DUST_RATE_BLOCKED;
                        case LARGE_INTERIOR -> DUST_RATE_SEALED_ROOM; // same rate as a sealed room
                };
                rate *= floorDustFactor;
                // Filter life drains by the unfiltered rate before the 75 % reduction is applied.
                if (filterLifeRemaining > 0f) {
                        filterLifeRemaining = Math.max(0f, filterLifeRemaining - rate);
                        rate *= 1f - FILTER_REDUCTION;
                }
                // Dust saturates at 100 %, where the capacity penalty reaches its floor.
                dustPercent = Mth.clamp(dustPercent + rate, 0f, 100f);
        }

        private float dustBiomeFactor(Level level, BlockPos pos) {
                if (level == null)
                        return 1.0f;
                // Example: base temperature 2.0 gives 1 + 1.2 × 0.833 = 2.0; base temperature 0
                // gives 0.33, which is clamped up to 0.4.
                var biome = level.getBiome(pos).value();
                float temperature = biome.getBaseTemperature();
                // Hotter biomes are dustier: base temperature 0.8 maps to 1.0,
                // clamped to [0.4, 2.0].
                return Mth.clamp(1.0f + (temperature - 0.8f) * 0.8333333f, 0.4f, 2.0f);
        }

        private float computeFloorDustFactor(Level level, BlockPos pos, Direction facing) {
                if (level == null)
                        return FLOOR_FACTOR_MEDIUM;
                // The floor is the block under the intake-side sample.
                BlockPos floorPos = pos.relative(facing).below();
                var floorBlock = level.getBlockState(floorPos).getBlock();
                if (FLOOR_HIGH_DUST_BLOCKS.contains(floorBlock))
                        return FLOOR_FACTOR_HIGH;
                if (FLOOR_LOW_DUST_BLOCKS.contains(floorBlock))
                        return FLOOR_FACTOR_LOW;
                return FLOOR_FACTOR_MEDIUM;
        }

        private void applyRoomRecirculation(Level level, Room exhaust) {
                // Skips when there is no separate intake room, or when either volume is zero,
                // which would make the volume ratio undefined.
                if (intakeRoom == null || intakeRoom == exhaust
                                || intakeRoom.volumeBlocks <= 0 || exhaust.volumeBlocks <= 0)
                        return;
                if (!RoomThermalManager.tryClaimRecirculation(level, intakeRoom, exhaust))
                        return;
                // Example: exhaust at 40 °C (100 blocks) and intake at 20 °C (50 blocks) move 0.04
                // °C. The exhaust drops to 39.96 °C and the intake rises by 0.04 × 100/50 = 0.08
                // °C, so temperature times volume is conserved.
                float transferC = (exhaust.temperature - intakeRoom.temperature) * ROOM_RECIRCULATION_RATE;
                exhaust.temperature -= transferC;
                intakeRoom.temperature += transferC * exhaust.volumeBlocks / intakeRoom.volumeBlocks;
        }

        private void ensureRoomLookup(Level level, BlockPos pos, Direction facing) {
                if (level == null) return;
                BlockPos intakeSample = pos.relative(facing);
                // The exhaust is sampled exhaustOffset blocks behind the rack; the intake is
                // always one block in front.
                BlockPos exhaustSample = pos.relative(facing.getOpposite(), exhaustOffset);

                BlockState intakeState = level.getBlockState(intakeSample);
                BlockState exhaustState = level.getBlockState(exhaustSample);
                long gt = level.getGameTime();
                // Compares the states by reference against the last scan, so any change to either
                // adjacent block forces a rescan.
                boolean sideChanged = intakeState != lastIntakeSideState
                                || exhaustState != lastExhaustSideState;
                // Between scheduled rescans, nothing changes unless a side block differs.
                if (gt < nextRoomCheckTick && !sideChanged)
                        return;
                nextRoomCheckTick = gt + ROOM_RECHECK_INTERVAL_TICKS;
                lastIntakeSideState = intakeState;
                lastExhaustSideState = exhaustState;

                RoomFinder.Result exhaustResult = RoomFinder.find(level, exhaustSample);
                // When one scan reaches both sample points, it is reused instead of scanning
                // again.
                RoomFinder.Result intakeResult = exhaustResult.covers(intakeSample)
                                ? exhaustResult
                                : RoomFinder.find(level, intakeSample);

                exhaustKind = exhaustResult.kind();
                exhaustRoom = roomFor(level, exhaustResult, exhaustRoom);
                intakeKind = intakeResult.kind();
                // Sharing the object means heat put into the exhaust room also raises the intake
                // temperature, and recirculation is skipped.
                intakeRoom = intakeResult == exhaustResult ? exhaustRoom : roomFor(level, intakeResult, intakeRoom);

                floorDustFactor = computeFloorDustFactor(level, pos, facing);
        }

        /**
         * Non-sealed results yield null. Sealed ones go to RoomThermalManager.getOrCreate with the
         * volume, the ambient temperature at the anchor as the starting temperature, and the room
         * held before the scan.
         */
        public static Room roomFor(Level level, RoomFinder.Result result, Room previous) {
                return result.kind() == RoomFinder.Kind.SEALED
                                ? RoomThermalManager.getOrCreate(level, result.anchor(),
                                                result.volumeBlocks(),
                                                AmbientTemperature.celsiusAt(level, result.anchor()),
                                                previous)
                                : null;
        }
}
