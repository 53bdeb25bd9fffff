/*
 * Tooltip for a switch item. The tier is read from the block at construction, and two grey lines
 * follow the default ones: backplane capacity per second and raw power draw per tick.
 */
package com.example.datacenter.cable;

import com.example.datacenter.util.ByteFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The item a switch piece drops/places as. Shows the tier's backplane capacity
 * and power draw in the tooltip.
 */
public class SwitchBlockItem extends BlockItem {
    private final SwitchTier tier;

    public SwitchBlockItem(SwitchBlock block, Item.Properties props) {
        super(block, props);
        this.tier = block.getTier();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // There are twenty ticks per second, so BASIC's 5,000 bytes per tick shows as 100,000
        // bytes per second before ByteFormat formats it and "/s" is added.
        long backplanePerSecond = tier.getBackplaneCapacityPerTick() * 20L;
        tooltip.add(Component.translatable("tooltip.datacenter.switch_backplane", ByteFormat.format(backplanePerSecond) + "/s")
            .withStyle(ChatFormatting.GRAY));
        // The draw is passed as a plain per-tick number and is not converted to per second.
        tooltip.add(Component.translatable("tooltip.datacenter.switch_power_draw", tier.getPowerDrawPerTick())
            .withStyle(ChatFormatting.GRAY));
    }
}
