/*
 * Adds one gray, translated line under the vanilla tooltip lines of a block item.
 */
package com.example.datacenter.util;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/** A block item with one gray description line in its tooltip. */
public class DescribedBlockItem extends BlockItem {
    private final String tooltipKey;

    public DescribedBlockItem(Block block, Item.Properties props, String tooltipKey) {
        super(block, props);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The key is stored untranslated and resolved when the tooltip is shown, so it follows the
        // client's language.
        tooltip.add(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
