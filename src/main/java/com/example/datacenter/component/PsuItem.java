/*
 * Holds a power supply's fixed ratings (throughput cap, waste heat per FE, efficiency and a
 * 12V-only flag) and shows all but the heat figure in its tooltip.
 */
package com.example.datacenter.component;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Power Supply Unit: maximum power throughput, waste heat per FE drawn, and efficiency
 * (1.0 = lossless).
 */
public class PsuItem extends Item {

    private final int maxPowerThroughput;
    private final float wasteHeatPerFe;
    /**
     * All values are stored as given with no range check, so the tooltip percentage reflects
     * whatever efficiency was passed in.
     */
    private final float efficiency;
    /** Whether this PSU supplies 12V only; shown in the tooltip. */
    private final boolean twelveVoltOnly;

    public PsuItem(Properties properties, int maxPowerThroughput, float wasteHeatPerFe, float efficiency) {
        // Shorter form for PSUs that are not 12V only.
        this(properties, maxPowerThroughput, wasteHeatPerFe, efficiency, false);
    }

    public PsuItem(Properties properties, int maxPowerThroughput, float wasteHeatPerFe, float efficiency, boolean twelveVoltOnly) {
        super(properties);
        this.maxPowerThroughput = maxPowerThroughput;
        this.wasteHeatPerFe = wasteHeatPerFe;
        this.efficiency = efficiency;
        this.twelveVoltOnly = twelveVoltOnly;
    }

    public boolean isTwelveVoltOnly() {
        return twelveVoltOnly;
    }

    public int getMaxPowerThroughput() {
        return maxPowerThroughput;
    }

    public float getWasteHeatPerFe() {
        return wasteHeatPerFe;
    }

    public float getEfficiency() {
        return efficiency;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.datacenter.psu_throughput", maxPowerThroughput).withStyle(ChatFormatting.GRAY));
        // Efficiency is a fraction: 0.85 renders as 85; float times the int 100 stays float, so
        // Math.round returns an int.
        tooltip.add(Component.translatable("tooltip.datacenter.psu_efficiency", Math.round(efficiency * 100)).withStyle(ChatFormatting.GRAY));
        if (twelveVoltOnly) {
            tooltip.add(Component.translatable("tooltip.datacenter.psu_12v_only").withStyle(ChatFormatting.GOLD));
        }
    }
}
