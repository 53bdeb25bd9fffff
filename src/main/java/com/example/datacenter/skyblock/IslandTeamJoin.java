/*
 * Holds back a party join when both the joining player and the party already own an island, and
 * keeps the typed command in a per-player map until the player answers. onCommand fills that map
 * from the command event. confirm and cancel each remove the entry first, so a held join is
 * replayed at most once and a second answer finds nothing. confirm replays the stored line through
 * the server dispatcher, and only when that returns does it clear the player's island record,
 * blocks and respawn point.
 */
package com.example.datacenter.skyblock;

import com.example.datacenter.ftbteamsintegration.FtbTeamsIntegration;
import com.example.datacenter.wallet.WalletOwners;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * A player with an island of their own who joins a party that already has one would end up with two.
 * So {@code /ftbteams party join} is held back and the player asked: {@code /island confirmjoin}
 * runs the join and, once it went through, deletes their own island (claim, blocks, respawn point),
 * {@code /island canceljoin} drops it.
 */
public final class IslandTeamJoin {
    /** The held join command per player (not kept across restarts). */
    private static final Map<UUID, String> PENDING = new HashMap<>();

    private IslandTeamJoin() {}

    /** Whether the team (or player) key already owns an island. */
    public static boolean teamHasIsland(MinecraftServer server, UUID teamKey) {
        return IslandData.get(server).byOwner(teamKey).isPresent();
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // Console and command-block sources, or a server without the teams integration, pass
        // through untouched.
        if (!WalletOwners.teamsAvailable()
                || !(event.getParseResults().getContext().getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID target = FtbTeamsIntegration.partyJoinTarget(event.getParseResults());
        MinecraftServer server = player.server;
        // The join is only held when all three hold. A player without an island, or a party
        // without one, joins directly.
        if (target == null || !teamHasIsland(server, target)
                || IslandCommands.islandOf(server, player.getUUID()).isEmpty()) {
            return;
        }
        // Cancelling stops the command from executing here, so no team change happens yet.
        event.setCanceled(true);
        // The raw line as parsed is kept so it can be replayed verbatim. A second held join by the
        // same player replaces the first.
        PENDING.put(player.getUUID(), event.getParseResults().getReader().getString());
        player.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.join_ask",
                "That party already has an island. Joining deletes yours, with everything on it.")
                .withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(button("command.datacenter.island.join_confirm", "Join and delete mine",
                "/island confirmjoin", ChatFormatting.RED)
                .append(" ").append(button("command.datacenter.island.join_cancel", "Keep mine",
                        "/island canceljoin", ChatFormatting.GREEN)));
    }

    /**
     * Builds a bracketed, bold, coloured label. Clicking it runs the command as the clicking
     * player, and hovering shows that command's text.
     */
    private static MutableComponent button(String key, String fallback, String command, ChatFormatting colour) {
        return Component.literal("[").append(Component.translatableWithFallback(key, fallback)).append("]")
                .withStyle(style -> style.withColor(colour).withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(command))));
    }

    /**
     * Returns 1 after a successful join and 0 when nothing was held. A join the dispatcher rejects
     * escapes as CommandSyntaxException after the entry is already gone, so the player must type
     * the party join again (the test's uninvited join shows this).
     */
    public static int confirm(ServerPlayer player) throws CommandSyntaxException {
        String command = PENDING.remove(player.getUUID());
        if (command == null) return nothingPending(player);
        MinecraftServer server = player.server;
        // Both are read before the join is dispatched, so they describe the player's own island
        // rather than the state after joining.
        Optional<IslandData.Island> island = IslandCommands.islandOf(server, player.getUUID());
        UUID ownKey = WalletOwners.keyFor(server, player.getUUID());
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        // Executing through the dispatcher directly, not through Commands.performCommand, posts no
        // CommandEvent, so onCommand cannot intercept and hold this replay again.
        dispatcher.execute(dispatcher.parse(command, player.createCommandSourceStack())); // a failed join throws here
        // Empty if the player lost their island since being asked; the join then stands and
        // nothing is wiped.
        if (island.isPresent()) {
            IslandData.get(server).remove(ownKey);
            IslandWiper.wipe(server.overworld(), island.get());
            // Clearing the respawn point keeps the player from respawning on the wiped area.
            player.setRespawnPosition(Level.OVERWORLD, null, 0.0F, false, false);
            // Only a player standing inside the removed island's bounds is moved to the world
            // spawn.
            if (island.get().contains(player.blockPosition())) {
                IslandCommands.teleport(player, server.overworld(), server.overworld().getSharedSpawnPos());
            }
        }
        return 1;
    }

    public static int cancel(ServerPlayer player) {
        // Dropping the entry is all cancelling does. A second cancel reaches nothingPending.
        if (PENDING.remove(player.getUUID()) == null) return nothingPending(player);
        player.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.join_cancelled",
                "Join cancelled; your island stays."));
        return 1;
    }

    private static int nothingPending(ServerPlayer player) {
        player.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.join_none",
                "There is no party join waiting for you.").withStyle(ChatFormatting.RED));
        return 0;
    }
}
