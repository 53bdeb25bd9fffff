// Stand-in for FTB Teams' TeamArgument: FTB Teams is not available here. A team is named by its name, its id,
// or the name of an online member (that player's team).
package dev.ftb.mods.ftbteams.data;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * listSuggestions is not overridden here, while FTB Teams' argument suggests team names as the
 * command is typed.
 */
public class TeamArgument implements ArgumentType<TeamArgumentProvider> {
    public static final DynamicCommandExceptionType TEAM_NOT_FOUND =
            new DynamicCommandExceptionType(name -> new LiteralMessage("Team '" + name + "' not found!"));

    public static TeamArgument create() { return new TeamArgument(); }

    public static Team get(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, TeamArgumentProvider.class).getTeam(context.getSource());
    }

    @Override
    public TeamArgumentProvider parse(StringReader reader) throws CommandSyntaxException {
        String text;
        if (reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'')) {
            text = reader.readQuotedString();
        } else {
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            text = reader.getString().substring(start, reader.getCursor());
        }
        return source -> {
            if (!FTBTeamsAPI.api().isManagerLoaded()) throw TEAM_NOT_FOUND.create(text);
            TeamManager manager = FTBTeamsAPI.api().getManager();
            Optional<Team> team = manager.getTeamByName(text);
            if (team.isEmpty()) {
                try {
                    team = manager.getTeamByID(UUID.fromString(text));
                } catch (IllegalArgumentException notAnId) {
                    ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(text);
                    if (player != null) team = manager.getTeamForPlayerID(player.getUUID());
                }
            }
            return team.orElseThrow(() -> TEAM_NOT_FOUND.create(text));
        };
    }
}
