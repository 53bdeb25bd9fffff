/*
 * Adds four tooltip lines under the default ones, all built from the AsicSpec taken from the block
 * when the item is made: the model, the translated brand, the algorithm with its formatted
 * hashrate, and the power draw. A programmable board also shows how many algorithms it supports,
 * and a liquid-cooled one says so after the wattage.
 */
package com.example.datacenter.asic;

import com.example.datacenter.util.HashrateFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The item of an ASIC miner: the real model, its maker, hashrate and power in the tooltip. */
public class AsicMinerBlockItem extends BlockItem {
    private final AsicSpec spec;

    public AsicMinerBlockItem(AsicMinerBlock block, Item.Properties props) {
        super(block, props);
        this.spec = block.getSpec();
    }

    public AsicSpec getSpec() {
        return spec;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.literal(spec.realModel()).withStyle(ChatFormatting.WHITE));
        // The translation key is the fixed prefix plus the spec's brand key; a key without a
        // translation shows up as the raw key.
        tooltip.add(Component.translatable("brand.datacenter." + spec.brandKey()).withStyle(ChatFormatting.DARK_GRAY));
        // A programmable board is quoted at its SHA-256 rate.
        tooltip.add(Component.literal(spec.algorithm().getLabel() + ": "
                + HashrateFormat.format(spec.hashesPerSecondFor(spec.algorithm()))
                + (spec.isProgrammable() ? " (" + spec.supportedAlgorithms().size() + " bitstreams)" : ""))
                .withStyle(ChatFormatting.GRAY));
        // A 3250 W liquid-cooled unit reads "3250 W, liquid-cooled"; an air-cooled one reads just
        // "3250 W".
        tooltip.add(Component.literal(spec.powerDrawWatts() + " W" + (spec.liquidCooled() ? ", liquid-cooled" : ""))
                .withStyle(ChatFormatting.GRAY));
    }
}
