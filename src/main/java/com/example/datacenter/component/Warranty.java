package com.example.datacenter.component;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModDataComponents;

import java.time.LocalDate;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/**
 * The warranty clock. A part is stamped with its purchase day and days of coverage; buying used
 * cuts coverage to a month. Coverage is a simple date compare. A replacement keeps the failed
 * part's purchase day and coverage, so the warranty doesn't reset.
 */
public final class Warranty {

    /** Coverage for parts bought used. */
    public static final int USED_DAYS = 30;
    /** Coverage for mining GPUs. */
    public static final int MINING_GPU_DAYS = 90;

    private Warranty() {
    }

    /** Days of coverage for a part of {@code kind}. */
    public static int daysFor(Reliability.Kind kind, boolean used) {
        // Used parts get 30 days regardless of kind.
        if (used) return USED_DAYS;
        return switch (kind) {
            case PSU -> 2555;          // seven years
            case RAM -> 3650;          // ten years
            case FAN -> 730;           // two years
            default -> 1095;           // three years
        };
    }

    /** Stamp a part with its purchase day and warranty length. */
    public static void stamp(ItemStack stack, LocalDate purchased, boolean used) {
        // Empty or undamageable stacks are left unstamped, so covers always returns false for
        // them.
        if (stack.isEmpty() || !stack.isDamageableItem()) return;
        stack.set(ModDataComponents.PURCHASED_DAY.get(), purchased.toEpochDay());
        // MiningGpuItem is checked before the kind lookup. A new mining GPU gets 90 days instead
        // of the 1095 the GPU kind would give.
        int days = used ? USED_DAYS
                : (stack.getItem() instanceof MiningGpuItem ? MINING_GPU_DAYS : daysFor(Reliability.kindOf(stack), false));
        stack.set(ModDataComponents.WARRANTY_DAYS.get(), days);
    }

    /** When this part's warranty lapses, or empty if it carries none (creative, unstamped). */
    public static Optional<LocalDate> expiresOn(ItemStack stack) {
        Long purchased = stack.get(ModDataComponents.PURCHASED_DAY.get());
        Integer days = stack.get(ModDataComponents.WARRANTY_DAYS.get());
        if (purchased == null || days == null) return Optional.empty();
        // Expiry is the purchase day plus coverage: a part bought on epoch day 100 with 1095 days
        // lapses on day 1195.
        return Optional.of(LocalDate.ofEpochDay(purchased).plusDays(days));
    }

    /** True when a part breaking {@code today} is the maker's problem, not a loss. */
    public static boolean covers(ItemStack stack, LocalDate today) {
        // Inclusive: a part breaking on the expiry day is still covered. An unstamped part is
        // never covered.
        return expiresOn(stack).map(exp -> !today.isAfter(exp)).orElse(false);
    }

    /** The replacement handed back for a broken part: fresh durability and the original purchase day
     *  and coverage (the warranty doesn't reset); awards the failure and RMA advancements. */
    public static ItemStack replacement(ItemStack failed, ServerLevel level, BlockPos machine) {
        // Count is 1, and only the two warranty components below are carried over from the failed
        // stack.
        ItemStack fresh = new ItemStack(failed.getItem(), 1);
        Long purchased = failed.get(ModDataComponents.PURCHASED_DAY.get());
        Integer days = failed.get(ModDataComponents.WARRANTY_DAYS.get());
        if (purchased != null) fresh.set(ModDataComponents.PURCHASED_DAY.get(), purchased);
        if (days != null) fresh.set(ModDataComponents.WARRANTY_DAYS.get(), days);
        // Both advancements are awarded on every call, not just the first.
        ModAdvancements.awardAt(level, machine, "operations/part_failed");
        ModAdvancements.awardAt(level, machine, "operations/rma");
        return fresh;
    }
}
