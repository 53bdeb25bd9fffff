/*
 * Registers the /island command tree and greets newcomers on login, backed by the island data
 * saved per server. Islands are stored under the key WalletOwners gives for a player, not under
 * the player UUID itself. islandOf resolves that key and can move an island recorded under another
 * key to it. Create claims a zone, checks it is clear, builds, sets the respawn point and
 * teleports. Home and visit resolve an island and teleport, while list and delete need permission
 * level 2.
 */
package com.example.datacenter.skyblock;

import com.example.datacenter.Config;
import com.example.datacenter.ftbteamsintegration.FtbTeamsIntegration;
import com.example.datacenter.wallet.WalletOwners;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The /island family (only meaningful on the skyblock void world). */
public final class IslandCommands {
    private IslandCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Each player branch uses getPlayerOrException, so running it from the console ends in a
        // command error. Delete has a separate trailing confirm literal, and both steps are
        // handled in IslandDelete.
        dispatcher.register(Commands.literal("island")
                .then(Commands.literal("create").executes(ctx -> create(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("home").executes(ctx -> home(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("spawn").executes(ctx -> spawn(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("visit")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(IslandCommands::visit)))
                .then(Commands.literal("list")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> list(ctx.getSource())))
                .then(Commands.literal("delete")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(IslandDelete::ask)
                                .then(Commands.literal("confirm").executes(IslandDelete::confirm))))
                .then(Commands.literal("confirmjoin")
                        .executes(ctx -> IslandTeamJoin.confirm(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("canceljoin")
                        .executes(ctx -> IslandTeamJoin.cancel(ctx.getSource().getPlayerOrException()))));
    }

    /** Greets players who arrive without an island with a clickable hint and
     * a title. Server thread. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Nothing is shown unless protection is active and the overworld is the void skyblock
        // world. Players who already resolve to an island are skipped.
        if (!IslandProtection.active(player.server) || !SkyblockIsland.isVoidWorld(player.server.overworld())) return;
        if (islandOf(player.server, player.getUUID()).isPresent()) return;

        // SUGGEST_COMMAND only puts the text into the chat box, so the player still has to send
        // it.
        Component create = Component.literal("/island create")
                .withStyle(style -> style.withColor(ChatFormatting.GREEN).withUnderlined(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/island create"))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("/island create"))));
        player.sendSystemMessage(Component.translatableWithFallback("command.datacenter.island.welcome",
                "You are on the spawn island. %s builds an island of your own.", create));
        // Title timings in ticks: 10 to fade in, 100 shown, 30 to fade out, sent before the title
        // and subtitle they apply to.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 100, 30));
        player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("Data Center in the Sky")
                .withStyle(ChatFormatting.AQUA)));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatableWithFallback("command.datacenter.island.subtitle",
                        "Type /island create for an island of your own").withStyle(ChatFormatting.GREEN)));
    }

    // ---- the commands --------------------------------------------------------

    public static int create(ServerPlayer player) {
        MinecraftServer server = player.server;
        ServerLevel level = server.overworld();
        // Rejects disabled commands and non-void worlds before any claim is made.
        if (!available(player)) return 0;
        Optional<IslandData.Island> mine = islandOf(server, player.getUUID()); // resolves FTB teams
        if (mine.isPresent()) {
            fail(player, "command.datacenter.island.already");
            return 0;
        }
        // A second check for teams: the player's own lookup may find nothing while their team
        // already has an island, and that also counts as having one.
        if (WalletOwners.teamsAvailable()
                && IslandTeamJoin.teamHasIsland(server, WalletOwners.keyFor(server, player.getUUID()))) {
            fail(player, "command.datacenter.island.already");
            return 0;
        }
        BlockPos centre = null;
        // Claims are stored under the wallet key, while the player's own UUID is passed as the
        // builder, which islandOf can later find through ownerOfBuiltBy.
        UUID owner = WalletOwners.keyFor(server, player.getUUID());
        IslandData data = IslandData.get(server);
        // Up to eight zones are tried before giving up.
        for (int attempt = 0; attempt < 8 && centre == null; attempt++) {
            // Each attempt claims with the layout read fresh from config. A claim whose zone is
            // not clear is removed again below.
            BlockPos candidate = data.claim(
                    owner,
                    player.getUUID(),
                    layout(),
                    64);
            // Load the candidate's chunk before checking it.
            level.getChunkAt(candidate);
            if (SkyblockIsland.isClear(level, candidate)) {
                centre = candidate;
            } else {
                // The zone is not clear: drop the claim and try the next one.
                data.remove(owner);
            }
        }
        // After eight zones that were not clear, each claim made here has been removed again and
        // the player gets no_room.
        if (centre == null) {
            fail(player, "command.datacenter.island.no_room");
            return 0;
        }
        SkyblockIsland.build(level, centre);
        BlockPos standing = centre.above();
        // The player stands one block above the built centre. The respawn is forced, so it holds
        // without a bed, and no respawn message is sent.
        player.setRespawnPosition(Level.OVERWORLD, standing, 0f, true, false);
        teleport(player, level, standing);
        // The message gets the centre x and z, e.g. 1000 and 0 for a centre at 1000 64 0.
        player.sendSystemMessage(Component.translatable(
                "command.datacenter.island.created", centre.getX(), centre.getZ()));
        return 1;
    }

    public static int home(ServerPlayer player) {
        if (!available(player)) return 0;
        // Goes through islandOf, so this lookup can also re-key an island recorded under another
        // key.
        Optional<IslandData.Island> island = islandOf(player.server, player.getUUID());
        if (island.isEmpty()) {
            fail(player, "command.datacenter.island.none");
            return 0;
        }
        teleport(player, player.server.overworld(), island.get().centre().above());
        return 1;
    }

    /**
     * Unlike the other player commands it skips available(), so it works with island commands
     * disabled or outside a void world.
     */
    public static int spawn(ServerPlayer player) {
        // Teleports to the shared world spawn in the overworld.
        ServerLevel level = player.server.overworld();
        teleport(player, level, level.getSharedSpawnPos());
        return 1;
    }

    private static int visit(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Collection<GameProfile> profiles = GameProfileArgument.getGameProfiles(ctx, "player");
        // The argument must match exactly one profile: a single name passes, while a selector
        // matching two players fails with one_player.
        if (profiles.size() != 1) {
            fail(player, "command.datacenter.island.one_player");
            return 0;
        }
        GameProfile target = profiles.iterator().next();
        // The profile UUID goes on to islandOf, which maps it to that player's wallet key.
        return visit(player, target.getId(), target.getName());
    }

    /** Teleports the player to the island of the given owner; the name is used
     * only for messages. */
    public static int visit(ServerPlayer player, UUID owner, String ownerName) {
        if (!available(player)) return 0;
        Optional<IslandData.Island> island = islandOf(player.server, owner);
        if (island.isEmpty()) {
            fail(player, "command.datacenter.island.no_island_of", ownerName);
            return 0;
        }
        teleport(player, player.server.overworld(), island.get().centre().above());
        player.sendSystemMessage(Component.translatable("command.datacenter.island.visiting", ownerName));
        return 1;
    }

    private static int list(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        Map<UUID, IslandData.Island> all = IslandData.get(server).all();
        // Replies go to the sender only, since the false keeps them from being broadcast to
        // operators. The command result is the island count.
        source.sendSuccess(() -> Component.literal(all.size() + " islands:"), false);
        all.forEach((owner, island) -> {
            // Each line reads as two spaces, the owner name, then the centre, such as "  name:
            // 1000 64 0".
            Component name = ownerName(server, owner, island);
            BlockPos p = island.centre();
            source.sendSuccess(() -> Component.literal("  ")
                    .append(name)
                    .append(": " + p.getX() + " " + p.getY() + " " + p.getZ()), false);
        });
        return all.size();
    }

    // ---- shared helpers -------------------------------------------------------

    /** A player's island, looked up under the player's wallet key. An island
     * the player built under another key that is not a living party is
     * re-keyed to the player's key. Server thread. */
    public static Optional<IslandData.Island> islandOf(MinecraftServer server, UUID player) {
        UUID key = WalletOwners.keyFor(server, player);
        IslandData data = IslandData.get(server);
        // The common case: the island is already stored under the wallet key.
        Optional<IslandData.Island> own = data.byOwner(key);
        if (own.isPresent()) return own;
        // The builder marker finds an island recorded under another UUID.
        Optional<UUID> builtUnder = data.ownerOfBuiltBy(player);
        // An island recorded under a key that is a living FTB party stays with that party.
        // Otherwise the island found through the builder marker is taken over by the player's
        // current key.
        if (builtUnder.isEmpty() || isLivingParty(server, builtUnder.get())) return Optional.empty();
        data.rekey(builtUnder.get(), key);
        // Looks under the new key first and falls back to the old one, so the island is still
        // returned if rekey left it where it was.
        return data.byOwner(key).or(() -> data.byOwner(builtUnder.get()));
    }

    static IslandData.Layout layout() {
        // Read from config on every call, so a changed zone radius, gap or spawn clearance applies
        // to the next claim.
        return IslandData.Layout.of(
                Config.ISLAND_ZONE_RADIUS.get(),
                Config.ISLAND_ZONE_GAP.get(),
                Config.SPAWN_CLEAR_RADIUS.get());
    }

    /** An existing FTB party. False whenever teams are unavailable. */
    static boolean isLivingParty(MinecraftServer server, UUID owner) {
        // The checks short-circuit, so FTB Teams is queried only when teams are available.
        return WalletOwners.teamsAvailable()
                && FtbTeamsIntegration.exists(server, owner)
                && FtbTeamsIntegration.isParty(server, owner);
    }

    static Component ownerName(MinecraftServer server, UUID owner, IslandData.Island island) {
        // A team name wins. Otherwise the builder's cached profile name is used, else the builder
        // UUID as text, which is also used when the server has no profile cache.
        Component team = WalletOwners.teamName(server, owner);
        if (team != null) return team;
        String name = server.getProfileCache() == null
                ? island.builder().toString()
                : server.getProfileCache().get(island.builder())
                        .map(GameProfile::getName)
                        .orElse(island.builder().toString());
        return Component.literal(name);
    }

    private static boolean available(ServerPlayer player) {
        // Checked in this order, so disabled commands report "disabled" even on a non-void world.
        if (!Config.ISLAND_COMMANDS.get()) {
            fail(player, "command.datacenter.island.disabled");
            return false;
        }
        if (!SkyblockIsland.isVoidWorld(player.server.overworld())) {
            fail(player, "command.datacenter.island.not_void");
            return false;
        }
        return true;
    }

    /** Loads the target chunk, then teleports the player onto the block
     * centre facing north and clears the fall distance. Server thread. */
    static void teleport(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Loads the target chunk before the move, so the destination blocks are present when the
        // player arrives.
        level.getChunkAt(pos);
        // Adding 0.5 puts the player on the middle of the block. Y is taken as is, so pos is the
        // block the feet occupy.
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 180f, 0f);
        // Reset so that a fall built up before the teleport is not counted on the next landing.
        player.fallDistance = 0f;
    }

    private static void fail(ServerPlayer player, String key, Object... args) {
        // Each failure is a red translatable message. The args fill the key's placeholders, such
        // as the owner name for no_island_of.
        player.sendSystemMessage(Component.translatable(key, args).withStyle(ChatFormatting.RED));
    }
}
