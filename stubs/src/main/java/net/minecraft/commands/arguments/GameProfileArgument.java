// Stand-in for Minecraft's GameProfileArgument: the host is not available here; only what this mod calls.
// A name resolves to the online player of that name, else to the server's profile cache.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static final SimpleCommandExceptionType ERROR_UNKNOWN_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("That player does not exist"));

    @FunctionalInterface
    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }

    public static GameProfileArgument gameProfile() { return new GameProfileArgument(); }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        // A plain name goes through this stub's EntitySelector, so UUID text is taken as a UUID
        // and names over 16 characters fail at parse; Minecraft's argument reads the raw text up
        // to the next space as the name.
        EntitySelector selector = EntitySelector.parse(reader);
        if (selector.usesSelector()) {
            return source -> {
                List<GameProfile> profiles = new ArrayList<>();
                for (ServerPlayer player : selector.findPlayers(source)) profiles.add(player.getGameProfile());
                if (profiles.isEmpty()) throw EntitySelector.ERROR_NO_PLAYERS_FOUND.create();
                return profiles;
            };
        }
        return source -> {
            List<ServerPlayer> online = selector.findPlayers(source);
            if (!online.isEmpty()) return List.of(online.get(0).getGameProfile());
            Optional<GameProfile> cached = selector.getPlayerName() == null ? Optional.empty()
                    : source.getServer().getProfileCache().get(selector.getPlayerName());
            return List.of(cached.orElseThrow(ERROR_UNKNOWN_PLAYER::create));
        };
    }
}
