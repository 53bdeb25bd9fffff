package com.example.datacenter.incident;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/** A spare-parts kit: used on a faulted machine it clears every fault there that does not clear itself. */
public class SparePartsKitItem extends Item {
    public SparePartsKitItem(Properties properties) {
        super(properties);
    }

    /** Runs before the machine's own right-click (which would open its menu). */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        if (context.getLevel() instanceof ServerLevel level) {
            int cleared = Incidents.repairMachine(level, context.getClickedPos());
            Player player = context.getPlayer();
            if (cleared > 0) stack.shrink(1);
            if (player != null) {
                player.displayClientMessage(cleared > 0
                        ? Component.translatable("item.datacenter.spare_parts_kit.repaired", cleared).withStyle(ChatFormatting.GREEN)
                        : Component.translatable("item.datacenter.spare_parts_kit.nothing").withStyle(ChatFormatting.GRAY), true);
            }
            return cleared > 0 ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }
}
