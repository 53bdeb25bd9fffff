package com.example.datacenter.component;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * Part-level wear and refurbishment: state queries (worn / defective /
 * worn out) and transitions (wear, fail, refurbish) for damageable
 * component stacks.
 */
public final class ComponentCondition {
	private ComponentCondition() {
	}

	/** Maximum refurbishments before a part is trash, not repairable. */
	public static final int MAX_REFURBISHMENTS = 3;

	// ---- state queries ---------------------------------------------------

	/** True once a part is at (or past) {@code getMaxDamage() - 1}, i.e. it
	 *  has only one use left before it actually breaks. Only
	 *  {@code getMaxDamage() > 0} items are considered. */
	public static boolean isDefective(ItemStack stack) {
		// Items without a positive max damage can never be defective. With getMaxDamage() = 100,
		// damage 99 is defective.
		if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) return false;
		return stack.getDamageValue() >= stack.getMaxDamage() - 1;
	}

	/** Worn: has taken damage but isn't yet at the threshold
	 *  {@link #isDefective} checks. */
	public static boolean isWorn(ItemStack stack) {
		return !stack.isEmpty() && stack.isDamageableItem()
				&& stack.getDamageValue() > 0 && !isDefective(stack);
	}

	/** How many times this item has already been refurbished - 0 for a
	 *  part that has never been through refurbishing. */
	public static int refurbishCount(ItemStack stack) {
		Integer v = stack.get(ModDataComponents.REFURBISHED.get());
		// A stack without the component counts as never refurbished.
		return v == null ? 0 : v;
	}

	/** True once a part has been refurbished {@link #MAX_REFURBISHMENTS}
	 *  times. */
	public static boolean isWornOut(ItemStack stack) {
		return refurbishCount(stack) >= MAX_REFURBISHMENTS;
	}

	/** Eligible for {@link #refurbish}: a used ({@code getDamageValue() > 0}),
	 *  damageable ({@code getMaxDamage() > 0}) part that isn't worn out. */
	public static boolean canRefurbish(ItemStack stack) {
		if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0) return false;
		if (stack.getDamageValue() <= 0) return false;
		return !isWornOut(stack);
	}

	// ---- transitions -----------------------------------------------------

	/** The durability fraction (of the item's own {@code getMaxDamage()})
	 *  restored by the given refurbishment: 0.75 for the first, dropping by
	 *  0.15 each time, floored at 0.15. */
	public static float refurbishedDurabilityFraction(int refurbishmentNumber) {
		// Restored fractions by refurbishment number: 1 → 0.75, 2 → 0.60, 3 → 0.45, 4 → 0.30, and
		// 5 or more → 0.15.
		return Math.max(0.15f, 0.75f - 0.15f * (refurbishmentNumber - 1));
	}

	/** Applies {@code amount} durability of wear to {@code stack}. A stack
	 *  that becomes defective is pinned at {@code getMaxDamage() - 1} and
	 *  awards {@code operations/defective_part} near {@code worldPosition};
	 *  if the wear breaks the stack outright, a copy of it frozen at the
	 *  defective state is returned instead. Non-damageable, already
	 *  defective stacks and non-positive amounts are returned unchanged. */
	public static ItemStack wear(ItemStack stack, int amount, ServerLevel level, BlockPos worldPosition) {
		if (stack.isEmpty() || !stack.isDamageableItem() || amount <= 0) return stack;
		if (isDefective(stack)) return stack; // already at the floor
		// The copy is taken before hurtAndBreak because a break leaves the original stack empty.
		// The copy is then the only way to return the part.
		ItemStack before = stack.copy();
		// No player is passed, and the break callback does nothing. Breaking is handled just
		// below.
		stack.hurtAndBreak(amount, level, null, item -> {
		});
		if (stack.isEmpty()) {
			// hurtAndBreak consumed it: hand back the pre-break copy at
			// defective state instead of losing the part.
			before.setDamageValue(before.getMaxDamage() - 1);
			ModAdvancements.awardAt(level, worldPosition, "operations/defective_part");
			return before;
		}
		if (isDefective(stack)) {
			// Crossed into defective on this call.
			stack.setDamageValue(stack.getMaxDamage() - 1);
			ModAdvancements.awardAt(level, worldPosition, "operations/defective_part");
		}
		return stack;
	}

	/** Instantly fails {@code stack} regardless of its current durability,
	 *  setting it to the defective state and awarding the defective-part
	 *  and part-failed advancements. Non-damageable or already defective
	 *  stacks are returned unchanged. */
	public static ItemStack fail(ItemStack stack, ServerLevel level, BlockPos worldPosition) {
		if (stack.isEmpty() || !stack.isDamageableItem() || isDefective(stack)) return stack;
		// Durability is not checked here: a fresh part drops straight to defective.
		stack.setDamageValue(stack.getMaxDamage() - 1);
		ModAdvancements.awardAt(level, worldPosition, "operations/defective_part");
		ModAdvancements.awardAt(level, worldPosition, "operations/part_failed");
		return stack;
	}

	/** Refurbishes {@code stack} and increments its refurbishment counter -
	 *  see {@link #refurbishedDurabilityFraction} for how much durability is
	 *  restored. Returns {@code false} (and does nothing) if
	 *  {@link #canRefurbish} rejects it. Never leaves a stack with more wear
	 *  than it arrived with. */
	public static boolean refurbish(ItemStack stack) {
		if (!canRefurbish(stack)) return false;
		int next = refurbishCount(stack) + 1;
		// desiredDamage is the restored durability, not damage. For example, with getMaxDamage() =
		// 200 on a first refurbishment it is round(200 × 0.75) = 150, so damage becomes
		// min(current, 50). A part at damage 120 drops to 50, and one at 30 stays at 30.
		int desiredDamage = Math.round(stack.getMaxDamage() * refurbishedDurabilityFraction(next));
		// Never add wear: a part already less worn than the restored state
		// keeps its current damage, only the counter ticks up.
		int newDamage = Math.min(stack.getDamageValue(), stack.getMaxDamage() - desiredDamage);
		// The damage is set before the counter, and neither happens when canRefurbish fails.
		stack.setDamageValue(Math.max(0, newDamage));
		stack.set(ModDataComponents.REFURBISHED.get(), next);
		return true;
	}
}
