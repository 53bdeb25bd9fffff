// Stand-in for Minecraft's MinecraftServer: the host is not available here; only what this mod calls, plus
// the host side that drives the mod. Entry points for the launcher: new MinecraftServer() (an empty overworld),
// standInStart() (commands, server start events), tickServer() (one tick), standInStop().
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private static final BooleanSupplier HAS_TIME = () -> true;

    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final List<TickTask> pendingTasks = new ArrayList<>();
    private final boolean dedicated;
    @Nullable
    private Commands commands;
    private int tickCount;

    /** An integrated (single-player) server with an empty overworld. */
    public MinecraftServer() {
        this(false);
    }

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD,
                new FlatLevelSource(FlatLevelGeneratorSettings.voidWorld())));
        ServerLifecycleHooks.standInSetCurrentServer(this);
    }

    /** Server start: the command tree is built (RegisterCommandsEvent) unless getCommands() already built it,
     *  then as NeoForge announces it: about to start, the levels load, starting, started. */
    public void standInStart() {
        getCommands();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Server stop: stopping, players leave, the levels unload, stopped. */
    public void standInStop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.standInSetCurrentServer(null);
    }

    /** One server tick: queued tasks, ServerTickEvent.Pre, each level (with its tick events), each
     *  player's tick (which sends the open menu's changes to the client copy), ServerTickEvent.Post. */
    public void tickServer() {
        runDueTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(HAS_TIME, this));
        tickCount++;
        for (ServerLevel level : getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(HAS_TIME, level));
            level.tick(HAS_TIME);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(HAS_TIME, level));
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) player.doTick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(HAS_TIME, this));
    }

    /** The tasks queued so far run between ticks (the server has time then, so none waits for its tick). */
    private void runDueTasks() {
        List<TickTask> due = List.copyOf(pendingTasks);
        pendingTasks.clear();
        due.forEach(TickTask::run);
    }

    /** Queues a task for the server thread. */
    public void tell(TickTask task) {
        pendingTasks.add(task);
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    /** The server's command tree; built on first use (which fires RegisterCommandsEvent). */
    public Commands getCommands() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    /** The operator level of the profile (0 for a player who is no operator). */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }
}
