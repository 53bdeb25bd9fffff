/*
 * Holds a drive's capacity in GB and whether it is solid state, both fixed at construction, and
 * shows them in the tooltip.
 */
package com.example.datacenter.component;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Storage component (HDD/SSD): capacity and drive type. */
public class StorageItem extends Item {

    private final long capacityGb;
    private final boolean solidState;

    public StorageItem(Properties properties, long capacityGb, boolean solidState) {
        super(properties);
        this.capacityGb = capacityGb;
        this.solidState = solidState;
    }

    public long getCapacityGb() {
        return capacityGb;
    }

    public boolean isSolidState() {
        return solidState;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Capacity goes in as the raw GB count, not through a formatter; the drive type then picks
        // one of two translation keys.
        tooltip.add(Component.translatable("tooltip.datacenter.storage_capacity", capacityGb).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(solidState ? "tooltip.datacenter.storage_ssd" : "tooltip.datacenter.storage_hdd").withStyle(ChatFormatting.DARK_AQUA));
    }
}
