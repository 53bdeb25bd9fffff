// Stand-in for Minecraft's CommandSourceStack: the host is not available here; only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource source, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** What the game's ServerPlayer.createCommandSourceStack() gives: the player's level, op level, name and chat. */
    public static CommandSourceStack standInOf(ServerPlayer player) {
        return new CommandSourceStack(player::sendSystemMessage, player.serverLevel(), player.getPermissionLevel(),
                player.getGameProfile().getName(), player.getDisplayName(), player.server, player);
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public String getTextName() { return textName; }
    public MinecraftServer getServer() { return server; }
    /**
     * The source's level (the game returns ServerLevel). Generic so that the mod's Java 21 pattern
     * {@code getLevel() instanceof ServerLevel l} also compiles under this build's Java 17, while
     * {@code ServerLevel l = getLevel()} still reads as the game's.
     */
    @SuppressWarnings("unchecked")
    public <L extends Level> L getLevel() { return (L) level; }
    @Nullable public Entity getEntity() { return entity; }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /** Tells the source; with broadcastToAdmins the other online operators see "[name: message]" too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        boolean tell = source.acceptsSuccess();
        boolean inform = broadcastToAdmins && source.shouldInformAdmins();
        if (!tell && !inform) return;
        Component text = message.get();
        if (tell) source.sendSystemMessage(text);
        if (inform) {
            Component admin = Component.literal("[" + displayName.getString() + ": " + text.getString() + "]")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != entity && server.getPlayerList().isOp(other.getGameProfile())) other.sendSystemMessage(admin);
            }
        }
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
