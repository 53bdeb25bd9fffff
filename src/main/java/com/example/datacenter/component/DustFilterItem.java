package com.example.datacenter.component;

import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.RackBlockEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** An intake filter: used on a server rack, mining rig or hosting rack it replaces the cabinet's filter. One is used up each time it does something. */
public class DustFilterItem extends Item {

    public DustFilterItem(Properties properties) {
        super(properties);
    }

    /** Runs before the cabinet's own right-click (which would open its menu). */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Level level = context.getLevel();
        BlockEntity be = level.getBlockEntity(context.getClickedPos());
        if (!(be instanceof RackBlockEntity || be instanceof MiningRigBlockEntity || be instanceof HostingRackBlockEntity)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) return InteractionResult.SUCCESS;
        boolean done = be instanceof RackBlockEntity rack ? rack.installFilter()
                : be instanceof MiningRigBlockEntity rig ? rig.installFilter()
                : ((HostingRackBlockEntity) be).installFilter();
        if (done) stack.shrink(1);
        Player player = context.getPlayer();
        if (player != null) {
            player.displayClientMessage(Component.translatable("item.datacenter.dust_filter." + (done ? "installed" : "fresh")), true);
        }
        return InteractionResult.CONSUME;
    }
}
