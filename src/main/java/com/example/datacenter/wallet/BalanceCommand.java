/*
 * Registers `/balance`, which reads the calling player's Wallet and replies with one chat line.
 * The line lists BTC, ETH and KAS to eight decimal places and USD as dollars and cents, each in
 * its own colour and separated by three spaces. Non-player sources get a failure message instead.
 */
package com.example.datacenter.wallet;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Shows how much of each currency your wallet holds: {@code /balance}.
 */
public final class BalanceCommand {
    private BalanceCommand() {}

    /**
     * Called on each RegisterCommandsEvent and delegates to register with that event's dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // There is no requires clause, so any source may run it. Sources without a player are
        // turned away inside the handler.
        dispatcher.register(Commands.literal("balance")
                .executes(ctx -> {
                    CommandSourceStack source = ctx.getSource();
                    ServerPlayer player = source.getPlayer();
                    if (player == null) {
                        source.sendFailure(Component.literal("Run this as a player - wallets belong to players now."));
                        return 0;
                    }
                    // The wallet is read once and captured by the reply lambda. The reply is
                    // passed as a supplier, so the formatting runs only when the source accepts
                    // feedback.
                    Wallet w = Wallet.of(player);
                    // Locale.US fixes the decimal point and comma grouping whatever the server
                    // locale. For example, BTC 0.5 prints as 0.50000000 and USD 1234.5 as
                    // $1,234.50. The final false keeps the reply to the caller only.
                    source.sendSuccess(() -> Component.literal(
                                    String.format(Locale.US, "BTC: %.8f", w.getBtc()))
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("   "))
                            .append(Component.literal(
                                    String.format(Locale.US, "ETH: %.8f", w.getEth()))
                                    .withStyle(ChatFormatting.AQUA))
                            .append(Component.literal("   "))
                            .append(Component.literal(
                                    String.format(Locale.US, "KAS: %.8f", w.getKas()))
                                    .withStyle(ChatFormatting.LIGHT_PURPLE))
                            .append(Component.literal("   "))
                            .append(Component.literal(
                                    String.format(Locale.US, "USD: $%,.2f", w.getUsd()))
                                    .withStyle(ChatFormatting.GREEN)),
                            false);
                    // Returning 1 marks success. This branch is reached only when a player was
                    // found.
                    return 1;
                }));
    }
}
