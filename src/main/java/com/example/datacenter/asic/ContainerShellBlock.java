/*
 * Defines the passive wall tile of a mining container. It has the same formation properties and
 * defaults as the port block but no block entity, so it exposes no storages.
 */
package com.example.datacenter.asic;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * An inert wall tile of a mining container, carrying only the {@link ContainerPart} state properties.
 */
public class ContainerShellBlock extends Block {

    public ContainerShellBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default is an unformed tile facing north, matching ContainerPortBlock. Each value
        // needs its property listed in createBlockStateDefinition.
        registerDefaultState(stateDefinition.any()
                .setValue(ContainerPart.FORMED, false)
                .setValue(ContainerPart.DIR, Direction.NORTH)
                .setValue(ContainerPart.CORNER, ContainerPart.Corner.DOWN_POS)
                .setValue(ContainerPart.POS, ContainerPart.Along.MID));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // This property list must match the port block's.
        b.add(ContainerPart.FORMED, ContainerPart.DIR, ContainerPart.CORNER, ContainerPart.POS);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, ctx, tooltip, flag);
        // The gray translated line is appended after any superclass lines. A missing translation
        // shows the raw key.
        tooltip.add(Component.translatable("tooltip.datacenter.container_shell").withStyle(ChatFormatting.GRAY));
    }
}
