/*
 * A voucher item whose dollar value lives in a PAYMENT_CENTS data component on the stack. of
 * builds a stack with a given value, and use credits that value to the using player's Wallet on
 * the server, consumes one voucher and plays a sound. A zero or missing value makes the voucher
 * blank, and use refuses it. getName reads the same component, so a valued voucher shows its
 * amount in its name.
 */
package com.example.datacenter.wallet;

import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.registry.ModItems;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A voucher worth a fixed amount of dollars: right-click to bank them into the
 * using player's wallet.
 */
public class PaymentVoucherItem extends Item {
    public PaymentVoucherItem(Properties properties) {
        super(properties);
    }

    /** A voucher worth {@code cents} US cents, ready to hand to a player. */
    public static ItemStack of(int cents) {
        ItemStack stack = new ItemStack(ModItems.PAYMENT_VOUCHER.get());
        // The component is an int, so one voucher can carry at most Integer.MAX_VALUE cents. A
        // zero or negative value gives a blank voucher that use refuses.
        stack.set(ModDataComponents.PAYMENT_CENTS.get(), cents);
        return stack;
    }

    private static int centsOf(ItemStack stack) {
        // A stack without the component reads as 0, which use treats as blank and getName shows
        // under the plain item name.
        return stack.getOrDefault(ModDataComponents.PAYMENT_CENTS.get(), 0);
    }

    private static String formatUsd(int cents) {
        // Dividing by 100.0 keeps the fraction, for example 123456 cents becomes $1,234.56.
        return String.format(Locale.US, "$%,.2f", cents / 100.0);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        int cents = centsOf(stack);

        // This check runs on both sides so client and server agree the use failed. Only the server
        // shows the red action-bar message, so it appears once.
        if (cents <= 0) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("item.datacenter.payment_voucher.blank")
                        .withStyle(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        // The wallet changes only on the server; the client side just falls through to the success
        // result.
        if (level instanceof ServerLevel serverLevel) {
            // The player who cashes the voucher gets the money in their wallet.
            Wallet.of(player).addUsdCents(cents);
            // Removes one voucher per use, so a stack of three needs three uses, each crediting
            // the full amount.
            stack.shrink(1);
            player.displayClientMessage(Component.translatable("item.datacenter.payment_voucher.banked",
                    formatUsd(cents)).withStyle(ChatFormatting.GREEN), true);
            // Passing a null player sends the sound to everyone nearby, including the user.
            level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                    SoundSource.PLAYERS, 0.4f, 1.7f);
        }
        // sidedSuccess reports SUCCESS on the client and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public Component getName(ItemStack stack) {
        // Blank vouchers keep the ordinary item name.
        int cents = centsOf(stack);
        if (cents <= 0) {
            return super.getName(stack);
        }
        // A valued voucher uses a translated name carrying the amount, for example 500 cents
        // becomes $5.00.
        return Component.translatable("item.datacenter.payment_voucher.valued", formatUsd(cents));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // The item's default lines come first, then the gray hint line, which is added to every
        // voucher whether valued or blank.
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("item.datacenter.payment_voucher.hint")
                .withStyle(ChatFormatting.GRAY));
    }
}
