// Stand-in for the FTB Teams mod itself: FTB Teams is not available here. Loaded only when the start names it
// (standInLoad): the team manager lives while a server runs, players get their own team at login, and the
// /ftbteams party commands create, invite to, join and leave parties.
package dev.ftb.mods.ftbteams;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.data.TeamArgument;
import dev.ftb.mods.ftbteams.data.TeamManagerImpl;
import dev.ftb.mods.ftbteams.data.TeamManagerImpl.TeamImpl;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public final class FTBTeams {
    public static final String MOD_ID = "ftbteams";

    /**
     * These errors are fixed English text here, while FTB Teams builds its messages from
     * translatable components.
     */
    private static final SimpleCommandExceptionType ALREADY_IN_PARTY = error("You are already in a party!");
    private static final SimpleCommandExceptionType NOT_IN_PARTY = error("You are not in a party!");
    private static final SimpleCommandExceptionType NOT_A_PARTY = error("That team is not a party!");
    private static final SimpleCommandExceptionType NOT_INVITED = error("You have not been invited to that party!");
    private static final SimpleCommandExceptionType NOT_OWNER = error("Only the party owner can do that!");
    private static final SimpleCommandExceptionType OWNER_CANT_LEAVE = error("The owner can't leave while others are in the party!");

    private static boolean loaded;  // the game bus lives for the whole JVM, so its listeners are added once

    private FTBTeams() {}

    /** The mod is present: its listeners join the game bus (call before the other mods are constructed). */
    public static void standInLoad() {
        if (loaded) return;
        loaded = true;
        NeoForge.EVENT_BUS.register(FTBTeams.class);
    }

    private static SimpleCommandExceptionType error(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        TeamManagerImpl.INSTANCE = new TeamManagerImpl(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        TeamManagerImpl.INSTANCE = null;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (TeamManagerImpl.INSTANCE != null && event.getEntity() instanceof ServerPlayer player) {
            TeamManagerImpl.INSTANCE.playerLoggedIn(player.getUUID(), player.getGameProfile().getName());
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Only create, invite, join and leave exist here, while FTB Teams also registers further
        // party commands such as kick and transfer_owner.
        event.getDispatcher().register(Commands.literal("ftbteams").then(Commands.literal("party")
                .then(Commands.literal("create")
                        .executes(ctx -> create(ctx.getSource(), ctx.getSource().getPlayerOrException().getGameProfile().getName() + "'s Party"))
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("invite").then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> invite(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))))
                .then(Commands.literal("join").then(Commands.argument("team", TeamArgument.create())
                        .executes(ctx -> join(ctx.getSource(), TeamArgument.get(ctx, "team")))))
                .then(Commands.literal("leave").executes(ctx -> leave(ctx.getSource())))));
    }

    private static TeamManagerImpl manager() throws CommandSyntaxException {
        if (TeamManagerImpl.INSTANCE == null) throw error("Team manager is not loaded").create();
        return TeamManagerImpl.INSTANCE;
    }

    private static int create(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        TeamManagerImpl manager = manager();
        if (manager.partyOf(player.getUUID()) != null) throw ALREADY_IN_PARTY.create();
        TeamImpl party = manager.createParty(player.getUUID(), name);
        source.sendSuccess(() -> Component.literal("Created party " + party.getName().getString()), false);
        return 1;
    }

    private static int invite(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        TeamImpl party = manager().partyOf(player.getUUID());
        if (party == null) throw NOT_IN_PARTY.create();
        if (!party.getOwner().equals(player.getUUID())) throw NOT_OWNER.create();
        party.invite(target.getUUID());
        source.sendSuccess(() -> Component.literal("Invited " + target.getGameProfile().getName() + " to " + party.getName().getString()), false);
        target.sendSystemMessage(Component.literal(player.getGameProfile().getName() + " invited you to " + party.getName().getString()));
        return 1;
    }

    private static int join(CommandSourceStack source, Team team) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        TeamManagerImpl manager = manager();
        if (!(team instanceof TeamImpl party) || !party.isPartyTeam()) throw NOT_A_PARTY.create();
        if (manager.partyOf(player.getUUID()) != null) throw ALREADY_IN_PARTY.create();
        // An invitation is always needed here, while FTB Teams also lets anyone join a party whose
        // free-to-join setting is on.
        if (!party.isInvited(player.getUUID())) throw NOT_INVITED.create();
        manager.join(party, player.getUUID());
        source.sendSuccess(() -> Component.literal("Joined " + party.getName().getString()), false);
        return 1;
    }

    private static int leave(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        TeamManagerImpl manager = manager();
        TeamImpl party = manager.partyOf(player.getUUID());
        if (party == null) throw NOT_IN_PARTY.create();
        if (party.getOwner().equals(player.getUUID()) && party.getMembers().size() > 1) throw OWNER_CANT_LEAVE.create();
        manager.leave(party, player.getUUID());
        source.sendSuccess(() -> Component.literal("Left " + party.getName().getString()), false);
        return 1;
    }
}
