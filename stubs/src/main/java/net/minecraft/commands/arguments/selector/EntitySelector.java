// Stand-in for Minecraft's EntitySelector: the host is not available here; only what this mod's player and
// game-profile arguments need: a player name or UUID, or the selectors @s, @p, @a, @r over the online players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED =
            new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    /** 's', 'p', 'a', 'r' for a selector, 0 for a name or UUID. */
    private final char selector;
    @Nullable private final String playerName;
    @Nullable private final UUID uuid;

    private EntitySelector(char selector, @Nullable String playerName, @Nullable UUID uuid) {
        this.selector = selector;
        this.playerName = playerName;
        this.uuid = uuid;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char type = reader.canRead() ? reader.read() : ' ';
            // Anything but a space after the type letter, such as bracketed options, is rejected
            // here as an unknown type; Minecraft parses those options and also knows @e.
            if ("spar".indexOf(type) < 0 || reader.canRead() && reader.peek() != ' ') {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
            }
            return new EntitySelector(type, null, null);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            return new EntitySelector((char) 0, null, UUID.fromString(text));
        } catch (IllegalArgumentException notUuid) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            return new EntitySelector((char) 0, text, null);
        }
    }

    public boolean usesSelector() { return selector != 0; }

    /** Whether the selector may match more than one player. */
    public boolean includesMultiple() { return selector == 'a'; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector() && !source.hasPermission(2)) throw ERROR_SELECTORS_NOT_ALLOWED.create();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case 's' -> { if (source.getPlayer() != null) found.add(source.getPlayer()); }
            case 'p' -> {
                ServerPlayer nearest = source.getPlayer();
                // Not the nearest by distance: the source's own player, else the first online one;
                // Minecraft picks the player closest to the source's position.
                if (nearest == null && !online.isEmpty()) nearest = online.get(0);
                if (nearest != null) found.add(nearest);
            }
            case 'a' -> found.addAll(online);
            case 'r' -> { if (!online.isEmpty()) found.add(online.get(source.getLevel().getRandom().nextInt(online.size()))); }
            default -> {
                ServerPlayer player = playerName != null ? source.getServer().getPlayerList().getPlayerByName(playerName)
                        : source.getServer().getPlayerList().getPlayer(uuid);
                if (player != null) found.add(player);
            }
        }
        return found;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw ERROR_NO_PLAYERS_FOUND.create();
        return players.get(0);
    }

    @Nullable public String getPlayerName() { return playerName; }
}
