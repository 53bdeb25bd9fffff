/*
 * Tooltip for a cable item. The tier is read from the block once, in the constructor, and its
 * per-tick bandwidth is shown per second after the default hover lines.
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
 * The item a cable piece drops/places as. Shows the tier's bandwidth in the
 * tooltip.
 */
public class CableBlockItem extends BlockItem {
    private final CableTier tier;

    public CableBlockItem(CableBlock block, Item.Properties props) {
        super(block, props);
        this.tier = block.getTier();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // There are twenty ticks per second, so CAT's 2,000 bytes per tick becomes 40,000 bytes
        // per second before ByteFormat formats it and "/s" is added.
        long bytesPerSecond = tier.getBandwidthPerTick() * 20L;
        tooltip.add(Component.translatable("tooltip.datacenter.cable_bandwidth", ByteFormat.format(bytesPerSecond) + "/s")
                .withStyle(ChatFormatting.GRAY));
    }
}
