/*
 * Describes a RAM stick whose crash-chance reduction and compute multiplier are fixed at
 * construction. The multiplier callers see is the base plus the RamGeneration bonus of 0.01 per
 * ordinal step, and the tooltip shows generation, reduction and the net bonus.
 */
package com.example.datacenter.component;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** RAM stick: lowers crash chance and scales compute, with later {@link RamGeneration}s adding a compute bonus. */
public class RamItem extends Item {

    private final float crashChanceReduction;
    private final float baseComputeMultiplier;
    private final RamGeneration generation;

    public RamItem(Properties properties, float crashChanceReduction, float computeMultiplier, RamGeneration generation) {
        super(properties);
        this.crashChanceReduction = crashChanceReduction;
        // Stored without the generation bonus; read it through getComputeMultiplier, not this
        // field.
        this.baseComputeMultiplier = computeMultiplier;
        this.generation = generation;
    }

    public float getCrashChanceReduction() {
        return crashChanceReduction;
    }

    /** Per-item base multiplier plus the generation bonus. */
    public float getComputeMultiplier() {
        // Example: base 1.0 on DDR4 (ordinal 3) gives 1.0 + 0.03 = 1.03.
        return baseComputeMultiplier + generation.computeBonus();
    }

    public RamGeneration getGeneration() {
        return generation;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.datacenter.ram_generation", generation.name()).withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.translatable("tooltip.datacenter.crash_reduction", Math.round(crashChanceReduction * 100)).withStyle(ChatFormatting.GRAY));
        float effectiveMultiplier = getComputeMultiplier();
        if (effectiveMultiplier != 1f) {
            // 1.03 renders as 3; a multiplier of exactly 1f, such as base 1.0 on DDR1, shows no
            // bonus line.
            int pct = Math.round((effectiveMultiplier - 1f) * 100);
            tooltip.add(Component.translatable("tooltip.datacenter.compute_bonus", pct).withStyle(ChatFormatting.GRAY));
        }
    }
}
