// Part of the stand-in host (not a Minecraft class): what the launcher started, for the console and for tests.
package standin;

import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;

public final class Host {
    /** Each mod's own event bus, by mod id. */
    public final Map<String, IEventBus> modBuses;
    /** The bus of the first mod found (this project has one). */
    public final IEventBus modBus;
    /** The constructed @Mod instances (common and client). */
    public final List<Object> mods;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;
    /** The server's command tree (built when the server loaded, firing RegisterCommandsEvent). */
    public final Commands commands;

    Host(Map<String, IEventBus> modBuses, List<Object> mods, MinecraftServer server, Commands commands, ServerPlayer player, Minecraft client) {
        this.modBuses = modBuses;
        this.modBus = modBuses.values().iterator().next();
        this.mods = mods;
        this.server = server;
        this.commands = commands;
        this.player = player;
        this.client = client;
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tickServer();
        client.standInTick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Runs a line as the player's command (a leading '/' is optional); returns what the player was told meanwhile. */
    public String runCommand(String line) {
        int before = player.standInMessages.size();
        String command = line.startsWith("/") ? line.substring(1) : line;
        // OTHER (NET): Brigadier dispatch through the server's Commands, as the player.
        commands.performPrefixedCommand(CommandSourceStack.standInOf(player), command);
        List<String> told = player.standInMessages;
        return String.join("\n", told.subList(before, told.size()));
    }

    /** The player leaves and the server stops (stop events). */
    public void stop() {
        client.standInLogout();
        server.standInStop();
    }
}
