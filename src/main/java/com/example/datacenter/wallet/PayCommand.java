/*
 * Registers `/pay <player> <amount>`, which moves dollars between two wallets looked up through
 * WalletOwners keys in the sender's level. The handler requires a player in a ServerLevel,
 * converts the amount to cents and refuses when both keys match. It then debits the payer with
 * trySpendUsdCents and credits the payee only after that debit succeeds. Both sides get a green
 * message on success; each failure replies to the sender alone with a translated reason and
 * returns 0.
 */
package com.example.datacenter.wallet;

import com.example.datacenter.util.UsdFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Sends dollars wallet-to-wallet: {@code /pay <player> <amount>}.
 */
public final class PayCommand {
    private PayCommand() {}

    /**
     * Called on each RegisterCommandsEvent and delegates to register with that event's dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // No permission is required. The amount argument rejects anything below 0.01, so the
        // smallest accepted payment is one cent.
        dispatcher.register(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    ServerPlayer sender = source.getPlayer();
                                    // The pattern binding supplies the level used for the key and
                                    // store lookups. A console source has no player and stops here
                                    // without touching any wallet.
                                    if (sender == null || !(source.getLevel() instanceof ServerLevel level)) {
                                        source.sendFailure(Component.literal("Only a player can pay from a wallet."));
                                        return 0;
                                    }

                                    ServerPlayer payee = EntityArgument.getPlayer(ctx, "player");
                                    // Math.round gives the nearest cent, for example 0.125 becomes
                                    // 12.5, which rounds to 13 cents. That same value is both
                                    // debited and credited.
                                    long cents = Math.round(DoubleArgumentType.getDouble(ctx, "amount") * 100);

                                    // Both sides resolve to their per-world wallet keys; paying
                                    // someone on the same key is refused.
                                    UUID payerKey = WalletOwners.keyFor(level, sender.getUUID());
                                    UUID payeeKey = WalletOwners.keyFor(level, payee.getUUID());
                                    // Returning before the store is touched means a refused
                                    // payment changes no balance.
                                    if (payerKey.equals(payeeKey)) {
                                        source.sendFailure(Component.translatable("wallet.datacenter.pay.same"));
                                        return 0;
                                    }

                                    WalletStore store = WalletStore.get(level);
                                    // The debit comes first and the credit only after it succeeds,
                                    // so a payer who is short leaves both wallets as they were.
                                    // The failure text shows the payer's current balance through
                                    // UsdFormat.
                                    if (!store.wallet(payerKey).trySpendUsdCents(cents)) {
                                        source.sendFailure(Component.translatable("wallet.datacenter.pay.insufficient",
                                                UsdFormat.format(store.wallet(payerKey).getUsdCents())));
                                        return 0;
                                    }
                                    // Credits exactly the cents just removed from the payer, so
                                    // the total across both wallets is unchanged.
                                    store.wallet(payeeKey).addUsdCents(cents);

                                    // False keeps the sender's confirmation out of operator chat.
                                    source.sendSuccess(() -> Component.translatable(
                                                    "wallet.datacenter.pay.sent",
                                                    UsdFormat.format(cents), payee.getDisplayName())
                                            .withStyle(ChatFormatting.GREEN), false);
                                    // The payee is messaged directly because they did not run the
                                    // command and would otherwise see nothing.
                                    payee.sendSystemMessage(Component.translatable(
                                                    "wallet.datacenter.pay.received",
                                                    UsdFormat.format(cents), sender.getDisplayName())
                                            .withStyle(ChatFormatting.GREEN));
                                    // Returning 1 is reached only after both the debit and the
                                    // credit went through.
                                    return 1;
                                }))));
    }
}
