/*
 * A plain item whose only behaviour is its tooltip, which states how many GPU slots one kit adds.
 */
package com.example.datacenter.component;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A PCIe riser kit: each one fitted to a mainboard opens {@value MainboardItem#GPU_SLOTS_PER_RISER_KIT} more GPU slots. */
public class RiserKitItem extends Item {

    public RiserKitItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The count is read from MainboardItem.GPU_SLOTS_PER_RISER_KIT and fills the translation's
        // argument, so the text follows that constant.
        tooltip.add(Component.translatable("tooltip.datacenter.riser_kit", MainboardItem.GPU_SLOTS_PER_RISER_KIT)
                .withStyle(ChatFormatting.GRAY));
    }
}
