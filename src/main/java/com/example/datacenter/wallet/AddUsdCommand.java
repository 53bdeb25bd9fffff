/*
 * Registers the operator-only `/datacenter addusd <amount>` command on the command-registration
 * event. The handler turns the dollar argument into whole cents, requires a player source, credits
 * that player's Wallet and echoes the amount in green.
 */
package com.example.datacenter.wallet;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /datacenter addusd <amount>} adds USD to your own wallet. OP-only.
 */
public final class AddUsdCommand {
    private AddUsdCommand() {}

    /**
     * Runs on each RegisterCommandsEvent and hands the event's dispatcher to register, so the
     * command tree is built afresh for every dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 gates only the addusd branch, so non-operators cannot use it. The
        // amount argument rejects negatives but accepts 0.0, which credits nothing.
        dispatcher.register(Commands.literal("datacenter")
                .then(Commands.literal("addusd")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> {
                                    double amount = DoubleArgumentType.getDouble(ctx, "amount");
                                    CommandSourceStack source = ctx.getSource();
                                    // Math.round gives the nearest cent, for example 0.125 becomes
                                    // 12.5, which rounds to 13. This conversion happens before the
                                    // player check, but nothing is credited until a player is
                                    // confirmed.
                                    long cents = Math.round(amount * 100);
                                    ServerPlayer player = source.getPlayer();
                                    // A console or command-block source has no player, so nothing
                                    // is credited and 0 reports failure to Brigadier.
                                    if (player == null) {
                                        source.sendFailure(Component.literal("Run this as a player - wallets belong to players now."));
                                        return 0;
                                    }
                                    Wallet wallet = Wallet.of(player);
                                    wallet.addUsdCents(cents);
                                    // The text formats the typed amount with US separators, for
                                    // example 1234.5 becomes +$1,234.50. The true flag also relays
                                    // the feedback to other operators.
                                    source.sendSuccess(() -> Component.literal(
                                            String.format(Locale.US, "+$%,.2f added to your wallet", amount)
                                    ).withStyle(ChatFormatting.GREEN), true);
                                    return 1;
                                }))));
    }
}
