/*
 * Defines the port variant of the container's wall tile: it has the same four formation properties
 * as the shell block and also creates a ContainerPortBlockEntity for each placed tile. The block
 * entity holds the binding to a mining container and resolves the energy, coolant and item views.
 * The block itself holds no data beyond its block state.
 */
package com.example.datacenter.asic;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A container port is a wall tile of the container shell that carries the same {@link ContainerPart}
 * state properties as the shell, plus a block entity that exposes the bound container's storages.
 */
public class ContainerPortBlock extends Block implements EntityBlock {

    public ContainerPortBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state is an unformed tile. Each property set here must also be listed in
        // createBlockStateDefinition, because setValue throws for a property the state does not
        // define.
        registerDefaultState(stateDefinition.any()
                .setValue(ContainerPart.FORMED, false)
                .setValue(ContainerPart.DIR, Direction.NORTH)
                .setValue(ContainerPart.CORNER, ContainerPart.Corner.DOWN_POS)
                .setValue(ContainerPart.POS, ContainerPart.Along.MID));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // This must list the same four properties as ContainerShellBlock, so both wall tiles carry
        // the same formation data.
        b.add(ContainerPart.FORMED, ContainerPart.DIR, ContainerPart.CORNER, ContainerPart.POS);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity starts unbound: controllerPos stays null until bind or loadAdditional
        // sets it.
        return new ContainerPortBlockEntity(pos, state);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, ctx, tooltip, flag);
        // This gray line is appended after any lines the superclass adds.
        tooltip.add(Component.translatable("tooltip.datacenter.container_port").withStyle(ChatFormatting.GRAY));
    }
}
