// Stand-in for Minecraft's ServerLevel: the host is not available here; only what this mod calls.
// A void world: blocks and block entities live in Level's maps; each tick advances game and day time,
// ticks the entities (players are ticked by their connection) and runs the block entity tickers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(registryAccess());
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Integer, Entity> clientCopies = new HashMap<>();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);
    private float spawnAngle;
    private boolean daylightCycle = true;

    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // The day advances whenever daylightCycle is set, and no code in this class clears it; the
        // game checks the doDaylightCycle game rule instead.
        if (daylightCycle) dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && !(entity instanceof ServerPlayer)) entity.tick();
        }
        entities.removeIf(e -> e.isRemoved() && !(e instanceof ServerPlayer));
        tickBlockEntities();
        trackEntitiesToClient();
    }

    /** Entity tracking for the integrated client: each entity has a client copy with the same network id,
     *  moved where the server's is, given its synced data and removed with it (what the game's add/move/data/remove
     *  packets do). */
    private void trackEntitiesToClient() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || !mc.level.dimension().equals(dimension())) return;
        Level client = mc.level;
        clientCopies.entrySet().removeIf(entry -> {
            Entity server = getEntity(entry.getKey());
            if (server != null && !server.isRemoved() && entry.getValue().level() == client) return false;
            entry.getValue().discard();
            return true;
        });
        for (Entity server : entities) {
            if (server instanceof Player || server.isRemoved()) continue;
            Entity copy = clientCopies.get(server.getId());
            boolean added = copy == null;
            if (added) {
                copy = server.getType().create(client);
                if (copy == null) continue;
                copy.setId(server.getId());
                copy.setUUID(server.getUUID());
                client.addFreshEntity(copy);
                clientCopies.put(server.getId(), copy);
            }
            copy.moveTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
            server.getEntityData().sendTo(copy.getEntityData(), added);
            copy.tickCount = server.tickCount;
        }
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    public float getSharedSpawnAngle() {
        return spawnAngle;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        spawnPos = pos.immutable();
        spawnAngle = angle;
    }

    // --- players and entities ---------------------------------------------------

    public List<ServerPlayer> players() {
        return players;
    }

    /**
     * NeoForge posts EntityJoinLevelEvent when a player is added to a server level; this stub
     * posts no event.
     */
    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        player.setLevel(this);
        if (!entities.contains(player)) entities.add(player);
    }

    /**
     * Only drops the player from the two lists; the game's method takes a removal reason and marks
     * the player removed with it, so isRemoved() stays false here.
     */
    public void removePlayerImmediately(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : entities) {
            if (e.getUUID().equals(id)) return e;
        }
        return null;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
