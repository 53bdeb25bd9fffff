/*
 * A base class for right-click service items used on the three cabinet block entities. A subclass
 * passes in a translation key prefix, two key suffixes and one predicate per cabinet type.
 * onItemUseFirst picks the predicate that matches the clicked block entity. The predicate does the
 * work on the cabinet and returns whether anything was done. Only a true result uses up one item,
 * and the result also picks which suffix is added to the prefix for the action-bar message.
 */
package com.example.datacenter.component;

import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.RackBlockEntity;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A service item used on a server rack, mining rig or hosting rack: one is used up each time the service does something;
 * the player is told {@code message + done} or {@code message + idle}.
 */
public abstract class CabinetServiceItem extends Item {
    private final String message;
    private final String done;
    private final String idle;
    /**
     * Each predicate changes its cabinet and reports whether it did anything; DustFilterItem, for
     * example, passes RackBlockEntity::installFilter here.
     */
    private final Predicate<RackBlockEntity> rack;
    private final Predicate<MiningRigBlockEntity> rig;
    private final Predicate<HostingRackBlockEntity> hosting;

    protected CabinetServiceItem(Properties properties, String message, String done, String idle, Predicate<RackBlockEntity> rack,
                                 Predicate<MiningRigBlockEntity> rig, Predicate<HostingRackBlockEntity> hosting) {
        super(properties);
        this.message = message;
        this.done = done;
        this.idle = idle;
        this.rack = rack;
        this.rig = rig;
        this.hosting = hosting;
    }

    /** Runs before the cabinet's own right-click (which would open its menu). */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Level level = context.getLevel();
        BlockEntity be = level.getBlockEntity(context.getClickedPos());
        // Any other block returns PASS, so the item's and the block's ordinary use goes on.
        if (!(be instanceof RackBlockEntity || be instanceof MiningRigBlockEntity || be instanceof HostingRackBlockEntity)) {
            return InteractionResult.PASS;
        }
        // The client reports success without testing anything, so the arm swings; the server does
        // the work and sends the message.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // By this point be is one of the three types, so the final cast cannot fail.
        boolean served = be instanceof RackBlockEntity r ? rack.test(r)
                : be instanceof MiningRigBlockEntity m ? rig.test(m)
                : hosting.test((HostingRackBlockEntity) be);
        if (served) stack.shrink(1);
        Player player = context.getPlayer();
        // The key is prefix plus suffix, for example item.datacenter.dust_filter. plus installed;
        // true shows the message on the action bar rather than in chat.
        if (player != null) player.displayClientMessage(Component.translatable(message + (served ? done : idle)), true);
        // CONSUME is returned whether or not the service did anything, so the cabinet's own
        // right-click does not run as well.
        return InteractionResult.CONSUME;
    }
}
