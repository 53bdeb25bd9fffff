package com.example.datacenter.component;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * Overclock math. The overclock level of a stack is its
 * {@link Enchantments#EFFICIENCY} level; the step table, output and power
 * multipliers, safe headroom and burn chance are pure functions.
 */
public final class Overclock {
	private Overclock() {
	}

	/** Highest overclock step. */
	public static final int MAX_STEP = 10;

	/** Overclock fraction added per step. */
	public static final float STEP = 0.05f;

	public static final int MAX_EFFICIENCY_LEVEL = 5;

	/** Cached Efficiency enchantment holder, looked up on first use for a
	 *  registry provider. */
	private static Holder<Enchantment> efficiencyHolder;

	/** Registry provider that {@link #efficiencyHolder} was looked up from. */
	private static HolderLookup.Provider efficiencyRegistries;

	/** Efficiency enchantment level of {@code stack}; 0 without registries
	 *  or for an empty stack. */
	public static int level(HolderLookup.Provider registries, ItemStack stack) {
		if (registries == null || stack.isEmpty()) return 0;
		Holder<Enchantment> holder;
		// The lock keeps the cached holder and the provider it came from in step. The reference
		// comparison means any different provider instance forces a fresh lookup.
		synchronized (Overclock.class) {
			if (efficiencyHolder == null || efficiencyRegistries != registries) {
				efficiencyHolder = registries.lookupOrThrow(Registries.ENCHANTMENT)
						.getOrThrow(Enchantments.EFFICIENCY);
				efficiencyRegistries = registries;
			}
			holder = efficiencyHolder;
		}
		// The local copy taken under the lock is used, so the lookup itself runs outside it.
		return EnchantmentHelper.getItemEnchantmentLevel(holder, stack);
	}

	public static int level(Level level, ItemStack stack) {
		return level == null ? 0 : level(level.registryAccess(), stack);
	}

	/** Overclock fraction for a step (step x {@link #STEP}). */
	public static float fraction(int step) {
		// Step 4 gives 0.20. Step 15 clamps to 10 and gives 0.50.
		return clampStep(step) * STEP;
	}

	/** Clamps a step into 0..{@link #MAX_STEP}. */
	public static int clampStep(int step) {
		return Math.max(0, Math.min(MAX_STEP, step));
	}

	/** Output multiplier while overclocked: {@code 1 + overclock}. */
	public static float outputMultiplier(float overclock) {
		return 1f + Math.max(0f, overclock);
	}

	/** Power multiplier while overclocked: superlinear,
	 *  {@code (1 + overclock)^POWER_EXPONENT}. */
	private static final float POWER_EXPONENT = 2.2f;

	public static float powerMultiplier(float overclock) {
		// At overclock 0.5, output scales ×1.5 while power scales 1.5^2.2 ≈ ×2.44. Negative
		// overclock counts as 0.
		return (float) Math.pow(1f + Math.max(0f, overclock), POWER_EXPONENT);
	}

	/** Overclock that runs without burn risk: a base headroom plus a bit
	 *  more per Efficiency level. */
	private static final float BASE_HEADROOM = 0.10f;

	private static final float HEADROOM_PER_LEVEL = 0.08f;

	private static final double BURN_RATE = 0.0083;

	public static float safeHeadroom(int efficiencyLevel) {
		// Efficiency 5 allows 0.10 + 0.40 = 0.50 of overclock safely. Negative levels count as 0.
		return BASE_HEADROOM + HEADROOM_PER_LEVEL * Math.max(0, efficiencyLevel);
	}

	public static boolean isSafe(float overclock, int efficiencyLevel) {
		// The 1e-4 slack lets an overclock built from float steps that lands on the headroom still
		// count as safe.
		return overclock <= safeHeadroom(efficiencyLevel) + 1e-4f;
	}

	/** Burn chance per tick: zero at or below the safe headroom, otherwise
	 *  quadratic in the overclock above it, scaled by
	 *  {@link Reliability#heatFactor(float)} for the temperature. */
	public static double burnChancePerTick(float overclock, int efficiencyLevel, float tempC) {
		float over = overclock - safeHeadroom(efficiencyLevel);
		if (over <= 0f) return 0d;
		// At Efficiency 0 and overclock 0.30, over is 0.20, giving 0.0083 × 0.04 = 0.000332 per
		// tick before the heat factor.
		return BURN_RATE * over * over * Reliability.heatFactor(tempC);
	}
}
