/*
 * Runs the two-step island delete command and delivers its news to players who were offline at the
 * time. The ask form only describes the island and offers a clickable button that re-runs the same
 * command with a trailing confirm argument. The confirmed form removes the claim from IslandData,
 * has IslandWiper clear the blocks, then handles online players and marks offline residents with
 * IslandData.evict. onPlayerLoggedIn consumes that mark once through takeEviction. The evicted set
 * in IslandData is the only state carried between the command and a later login.
 */
package com.example.datacenter.skyblock;

import com.example.datacenter.Config;
import com.example.datacenter.DataCenterMod;
import com.example.datacenter.ftbteamsintegration.FtbTeamsIntegration;
import com.example.datacenter.skyblock.IslandData.Island;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Deletes a player's island: the claim, the blocks, and the residents' respawn points.
 */
public final class IslandDelete {

    private IslandDelete() {}

    /** Asks, names the island, puts the confirmation a click away. */
    static int ask(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return run(ctx, false);
    }

    static int confirm(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return run(ctx, true);
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean confirmed)
            throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        MinecraftServer server = source.getServer();

        // A selector can resolve to several profiles or none, so anything but exactly one target
        // is refused with result 0.
        Collection<GameProfile> targets = GameProfileArgument.getGameProfiles(ctx, "player");
        if (targets.size() != 1) {
            source.sendFailure(Component.translatable("command.datacenter.island.one_player"));
            return 0;
        }
        GameProfile target = targets.iterator().next();

        Optional<Island> found = IslandCommands.islandOf(server, target.getId());
        if (found.isEmpty()) {
            source.sendFailure(Component.translatable("command.datacenter.island.no_island_of", target.getName()));
            return 0;
        }
        Island island = found.get();
        // The resolved key decides both whose name is shown and whose residents are gathered, so
        // it must be the key the claim is stored under.
        UUID owner = ownerKey(server, island);
        Component ownerName = IslandCommands.ownerName(server, owner, island);
        BlockPos c = island.centre();

        if (!confirmed) {
            // The button re-runs the command by the target's name, so the confirmed run looks the
            // island up again rather than reusing this record.
            String command = "/island delete " + target.getName() + " confirm";
            source.sendSuccess(() -> Component.translatableWithFallback("command.datacenter.island.delete_ask",
                    "Delete the island of %s at %s %s? Everything within %s blocks goes, and it cannot be undone.",
                    ownerName, c.getX(), c.getZ(), Config.ISLAND_WIPE_RADIUS.get()).withStyle(ChatFormatting.GOLD), false);
            source.sendSuccess(() -> Component.literal("[")
                    .append(Component.translatableWithFallback("command.datacenter.island.delete_button", "Delete it"))
                    .append("]")
                    .withStyle(style -> style.withColor(ChatFormatting.RED).withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal(command)))), false);
            return 1;
        }

        // Forget the claim first, then clear the blocks, then tell whoever is affected.
        IslandData data = IslandData.get(server);
        data.remove(owner);

        ServerLevel overworld = server.overworld();
        IslandWiper.wipe(overworld, island);

        int moved = 0;
        // Built before the loop because the loop removes each online resident from it, leaving
        // only offline ones for the eviction step below.
        Set<UUID> residents = residents(server, owner, island);
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            boolean resident = residents.remove(online.getUUID());
            // The dimension check keeps a player in another level at the same coordinates from
            // being moved.
            boolean standingOnIt = online.level() == overworld
                    && island.contains(online.blockPosition());
            // A resident is not teleported unless also standing in the zone; only their respawn
            // point is cleared.
            if (resident) clearRespawn(online);
            if (standingOnIt) {
                // Anyone standing on it goes to the world spawn.
                IslandCommands.teleport(online, overworld, overworld.getSharedSpawnPos());
                moved++;
            }
            // Each affected player gets the message once, whether they live there, stand there, or
            // both.
            if (resident || standingOnIt) {
                online.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.deleted_yours",
                        "This island has been deleted by an operator. /island create builds a new one.")
                        .withStyle(ChatFormatting.GOLD));
            }
        }

        // Residents who are offline are told on their next login.
        int offline = residents.size();
        // Offline residents keep the old respawn point until they log in, when onPlayerLoggedIn
        // clears it.
        residents.forEach(data::evict);

        // The lambda below needs an effectively final copy of the counter.
        int finalMoved = moved;
        // The true flag also reports the deletion to other operators.
        source.sendSuccess(() -> Component.translatableWithFallback("command.datacenter.island.deleted",
                "Island of %s deleted. %s players taken to the spawn, %s will be on their next login.",
                ownerName, finalMoved, offline), true);
        DataCenterMod.LOGGER.info("Island of {} at {} deleted by {}.", ownerName.getString(), c, source.getTextName());
        return 1;
    }

    /** The key the island is stored under, or its builder if none. */
    private static UUID ownerKey(MinecraftServer server, Island island) {
        // Matches the stored record by reference, so the key is found only when islandOf returned
        // the very record held in IslandData; otherwise the builder's UUID is used as the key.
        return IslandData.get(server).all().entrySet().stream()
                .filter(e -> e.getValue() == island)
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(island.builder());
    }

    /**
     * Whose home this is: the party's members when a living party owns it,
     * otherwise the owner, and in both cases the builder.
     */
    private static Set<UUID> residents(MinecraftServer server, UUID owner, Island island) {
        Set<UUID> out = new HashSet<>();
        // For a party the builder is added below too, so a builder who left the party is still
        // treated as living there.
        if (IslandCommands.isLivingParty(server, owner)) {
            out.addAll(FtbTeamsIntegration.membersOf(server, owner));
        } else {
            out.add(owner);
        }
        out.add(island.builder());
        return out;
    }

    /** Whether there is only air from {@code pos} down to the bottom of the world. */
    private static boolean nothingBelow(ServerLevel level, BlockPos pos) {
        // Scans from the player's feet down to the world's lowest build height; for example, feet
        // at y 64 in air over a solid block at y 63 returns false and the player stays put.
        for (int y = pos.getY(); y >= level.getMinBuildHeight(); y--) {
            if (!level.getBlockState(pos.atY(y)).isAir()) return false;
        }
        return true;
    }

    private static void clearRespawn(ServerPlayer player) {
        // A null position clears the stored respawn point in the overworld.
        player.setRespawnPosition(Level.OVERWORLD, null, 0.0F, false, false);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // takeEviction returns true only once per eviction and removes the mark, so this runs on
        // the first login after the deletion only.
        if (event.getEntity() instanceof ServerPlayer player
                && IslandData.get(player.server).takeEviction(player.getUUID())) {
            clearRespawn(player);
            ServerLevel overworld = player.server.overworld();
            // A returning player is moved only when in the overworld with nothing but air beneath
            // them, since their island may be gone from under them.
            if (player.level() == overworld && nothingBelow(overworld, player.blockPosition())) {
                IslandCommands.teleport(player, overworld, overworld.getSharedSpawnPos());
            }
            player.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.deleted_yours",
                    "This island has been deleted by an operator. /island create builds a new one.")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

}
