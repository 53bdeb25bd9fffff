// Stand-in for Minecraft's PlayerList: the host is not available here; only what this mod calls.
// Logging in places the player in the overworld at the shared spawn and fires PlayerLoggedInEvent; logging out
// fires PlayerLoggedOutEvent. Operators are kept by profile id with their permission level. A player's saved data
// (as the game's player data file) is written on logout and read back when the same profile logs in again.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();
    private final Map<UUID, net.minecraft.nbt.CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in login: a new ServerPlayer for the profile joins the overworld. As in the game, the client joins
     *  (when the integrated client's account is this profile) before PlayerLoggedInEvent fires. */
    public ServerPlayer placeNewPlayer(GameProfile profile) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, profile);
        if (savedPlayers.containsKey(profile.getId())) player.load(savedPlayers.get(profile.getId()));
        server.getProfileCache().add(profile);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        level.addNewPlayer(player);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.getUser().getProfileId().equals(profile.getId())) mc.standInLogin(server, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Logout: the integrated client playing this player leaves, then PlayerLoggedOutEvent; the open menu closes and
     *  the player leaves its level. */
    public void remove(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance(); // the integrated client playing this player leaves first
        if (mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID())) mc.standInLogout();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
        player.serverLevel().removePlayerImmediately(player);
        player.disconnect();
        savedPlayers.put(player.getUUID(), player.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
        players.remove(player);
        playersByUUID.remove(player.getUUID());
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        return playersByUUID.get(id);
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : players) p.sendSystemMessage(message, actionBar);
    }

    public void op(GameProfile profile) {
        op(profile, 4);
    }

    public void op(GameProfile profile, int level) {
        ops.put(profile.getId(), level);
    }

    public boolean isOp(GameProfile profile) {
        return ops.containsKey(profile.getId());
    }

    /** The operator level of the profile, 0 when it is no operator. */
    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }
}
