/*
 * Runs on each client tooltip event and adds condition lines for damageable items whose registry
 * namespace is "datacenter". Defect lines are inserted right under the item name, while the
 * refurbish and warranty lines are appended at the end. The warranty line compares the stack's
 * expiry date with the in-game calendar date from MiningEra, so it needs a loaded client level.
 * All state comes from the stack and the current level.
 */
package com.example.datacenter.client;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.Warranty;
import com.example.datacenter.mining.MiningEra;

import java.time.LocalDate;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Tooltip lines on component items: defect state, refurbish count, and warranty status. */
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public final class ComponentTooltips {

    private ComponentTooltips() {}

    @SubscribeEvent
    static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Only component items: damageable and ours.
        if (stack.isEmpty() || !stack.isDamageableItem()) return;
        if (!"datacenter".equals(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())) return;

        // Read up front but only used after the defect lines, which do not depend on it.
        int count = ComponentCondition.refurbishCount(stack);
        if (ComponentCondition.isDefective(stack)) {
            // Index 1 places this directly below the name line at index 0. The next insert at
            // index 2 relies on this line already being there, so the two inserts must stay in
            // this order.
            event.getToolTip().add(1, Component.translatable("tooltip.datacenter.defective")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            event.getToolTip().add(2, Component.translatable(ComponentCondition.isWornOut(stack)
                            ? "tooltip.datacenter.defective.salvage_only" : "tooltip.datacenter.defective.hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        if (count > 0) {
            // The count and the constant 3 are passed as the translation's two arguments.
            event.getToolTip().add(Component.translatable("tooltip.datacenter.refurbished", count, 3)
                    .withStyle(ChatFormatting.YELLOW));
        }
        Optional<LocalDate> expires = Warranty.expiresOn(stack);
        ClientLevel level = Minecraft.getInstance().level;
        // The else branch covers both a stack with no warranty and a missing client level. In
        // either case the tooltip shows "none", even if a warranty exists.
        if (expires.isPresent() && level != null) {
            LocalDate today = MiningEra.currentDate(level);
            // The expiry day itself still counts as covered. For example, an expiry of 2020-05-01
            // with today 2020-05-01 gives "until", and 2020-05-02 gives "expired".
            if (!today.isAfter(expires.get())) {
                event.getToolTip().add(Component.translatable("tooltip.datacenter.warranty.until", expires.get().toString())
                        .withStyle(ChatFormatting.GREEN));
            } else {
                event.getToolTip().add(Component.translatable("tooltip.datacenter.warranty.expired", expires.get().toString())
                        .withStyle(ChatFormatting.GRAY));
            }
        } else {
            event.getToolTip().add(Component.translatable("tooltip.datacenter.warranty.none")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
