package com.example.datacenter.ftbteamsintegration;

import com.example.datacenter.DataCenterMod;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.data.TeamArgumentProvider;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * All direct references to FTB Teams's API live in this one class.
 */
public final class FtbTeamsIntegration {

    public static final String MOD_ID = "ftbteams";

    private FtbTeamsIntegration() {}

    /**
     * The team manager, or null when the API or its manager hasn't loaded yet.
     */
    @Nullable
    private static TeamManager manager() {
        FTBTeamsAPI.API api = FTBTeamsAPI.api();
        // Before FTB Teams has set up its API, or before the team manager has loaded its data,
        // every query below answers as if no team exists instead of throwing.
        return api != null && api.isManagerLoaded() ? api.getManager() : null;
    }

    /** The id of the team {@code player} belongs to, or null when none. */
    @Nullable
    public static UUID teamIdOf(MinecraftServer server, UUID player) {
        TeamManager manager = manager();
        if (manager == null) return null;
        // A player with no team maps to null, and so does a missing manager; TeamWatcher skips
        // such players.
        return manager.getTeamForPlayerID(player).map(Team::getId).orElse(null);
    }

    /** The display name of the team, or null when it doesn't exist. */
    @Nullable
    public static Component teamNameOf(MinecraftServer server, UUID teamId) {
        TeamManager manager = manager();
        if (manager == null) return null;
        return manager.getTeamByID(teamId).map(Team::getName).orElse(null);
    }

    /** Whether the team is a party team; false when it doesn't exist. */
    public static boolean isParty(MinecraftServer server, UUID teamId) {
        TeamManager manager = manager();
        if (manager == null) return false;
        return manager.getTeamByID(teamId).map(Team::isPartyTeam).orElse(false);
    }

    /** False once the team no longer exists. */
    public static boolean exists(MinecraftServer server, UUID teamId) {
        TeamManager manager = manager();
        return manager != null && manager.getTeamByID(teamId).isPresent();
    }

    /** The team's current members. */
    public static Set<UUID> membersOf(MinecraftServer server, UUID teamId) {
        TeamManager manager = manager();
        if (manager == null) return Set.of();
        // An empty set covers both a missing manager and an unknown team id.
        return manager.getTeamByID(teamId).map(Team::getMembers).orElse(Set.of());
    }

    /**
     * The team id named by a {@code /ftbteams party join <target>} invocation, or null when the
     * command doesn't parse as one or the target team can't be resolved.
     */
    @Nullable
    public static UUID partyJoinTarget(ParseResults<CommandSourceStack> parse) {
        CommandContextBuilder<CommandSourceStack> context = parse.getContext();
        List<ParsedCommandNode<CommandSourceStack>> nodes = context.getNodes();
        // Fewer than three nodes means the input stops before "join". Node names are compared
        // literally, so only the "ftbteams" root is recognised.
        if (nodes.size() < 3
                || !nodes.get(0).getNode().getName().equals("ftbteams")
                || !nodes.get(1).getNode().getName().equals("party")
                || !nodes.get(2).getNode().getName().equals("join")) {
            return null;
        }
        // The first argument found that parsed to a team provider is used, and all other arguments
        // are ignored.
        for (ParsedArgument<CommandSourceStack, ?> argument : context.getArguments().values()) {
            if (argument.getResult() instanceof TeamArgumentProvider provider) {
                try {
                    // The team is resolved against the command's own source. A target that doesn't
                    // resolve throws, and that gives null rather than an error.
                    return provider.getTeam(context.getSource()).getId();
                } catch (CommandSyntaxException unresolved) {
                    // no such team
                    return null;
                }
            }
        }
        return null;
    }

    public static void logStatus() {
        DataCenterMod.LOGGER.info("FTB Teams found - wallets and bank accounts are shared per team.");
    }
}
