// Stand-in for Minecraft's Level: the host is not available here; only what this mod calls, plus the host side it relies on.
// Block states and block entities live in maps (a void world: every unset position is air).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps block states and block entities in maps keyed by packed positions, runs the setBlock
 * callbacks in the game's order and hands block changes straight to the client level. Unlike
 * Minecraft's Level, there are no chunks, lighting, heightmaps, game events or entity sections,
 * and entities live in one list.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    private static final Direction[] NEIGHBOUR_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final java.util.Set<BlockPos> pendingBlockUpdates = new java.util.LinkedHashSet<>();
    /** Entities added to this level; the server/client level ticks them and drops removed ones. */
    protected final List<Entity> entities = new ArrayList<>();
    /** The void world's one biome (minecraft:the_void, base temperature 0.5). */
    protected Holder<Biome> biome = Holder.direct(new Biome(0.5f));
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    /**
     * Always null, even for a server-side level, whereas Minecraft's server level returns its
     * server.
     */
    @Override @Nullable public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }

    // ---- blocks ----
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos.asLong());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    /**
     * Counts every position inside the build height and the 30,000,000 coordinate limit as loaded,
     * while Minecraft also requires the chunk there to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000; }
    /**
     * Builds a new chunk object on each call, whereas Minecraft returns the chunk already loaded
     * at that position.
     */
    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /** Sky light reaches a position when no opaque block stands at or above it. */
    @Override public boolean canSeeSky(BlockPos pos) {
        for (int y = Math.max(pos.getY(), getMinBuildHeight()); y < getMaxBuildHeight(); y++) {
            BlockState s = states.get(BlockPos.asLong(pos.getX(), y, pos.getZ()));
            if (s != null && s.canOcclude() && !s.isAir()) return false;
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /** The game's order: store, old.onRemove, new.onPlace, create/keep the block entity, client update, neighbour updates, shape updates. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long key = pos.asLong();
        if (state.isAir()) states.remove(key); else states.put(key, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!getBlockState(pos).is(state.getBlock())) return false;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(key);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else be.setBlockState(state);
        }
        BlockState now = getBlockState(pos);
        if (now != state) return true;
        if ((flags & Block.UPDATE_CLIENTS) != 0 && (!isClientSide || (flags & Block.UPDATE_INVISIBLE) == 0)) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !isClientSide) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0)
            state.updateNeighbourShapes(this, pos, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        return true;
    }

    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /**
     * Always leaves air, drops only through dropResources and ignores the entity, while Minecraft
     * puts back the position's fluid, drops loot with the block entity and plays the break
     * effects.
     */
    @Override public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : NEIGHBOUR_ORDER) neighborChanged(pos.relative(d), block, pos);
    }

    /**
     * Runs the neighbour's handler at once, so chains recurse directly instead of being queued as
     * on a Minecraft server level.
     */
    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    /** Hands the new state (and the block entity's update) to the integrated client's level now, and again with the
     *  level's next block-entity tick (the game broadcasts changed blocks once per tick, after setPlacedBy and the like). */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (isClientSide) return;
        pendingBlockUpdates.add(pos.immutable());
        sendToClient(pos);
    }

    private void sendToClient(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.level != null && mc.level.dimension().equals(dimension)) mc.level.standInBlockUpdate(pos, getBlockState(pos), getBlockEntity(pos));
    }

    // ---- block entities ----
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos.asLong(), be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }

    /**
     * Does nothing here, whereas Minecraft marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}

    /** The block entities of this level, in the order they were added. */
    public List<BlockEntity> blockEntityList() { return List.copyOf(blockEntities.values()); }

    /** Runs each block entity's ticker (from EntityBlock.getTicker), as the level tick does. */
    protected void tickBlockEntities() {
        if (!pendingBlockUpdates.isEmpty()) {
            List<BlockPos> changed = List.copyOf(pendingBlockUpdates);
            pendingBlockUpdates.clear();
            changed.forEach(this::sendToClient);
        }
        for (BlockEntity be : blockEntityList()) {
            if (be.isRemoved() || getBlockEntity(be.getBlockPos()) != be) continue;
            BlockEntityTicker<BlockEntity> ticker = tickerFor(be);
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable protected <T extends BlockEntity> BlockEntityTicker<T> tickerFor(T be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock eb) || !be.getType().isValid(state)) return null;
        return eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
    }

    // ---- capabilities (NeoForge's level extension) ----
    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    /** Capabilities are looked up afresh on every call here, so there is no cache to clear. */
    public void invalidateCapabilities(BlockPos pos) {}

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        // A duplicate is caught only when the same object is already listed, not by UUID as on a
        // Minecraft server level.
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (clazz.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        return out;
    }

    @Nullable public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    // ---- sounds: nothing is played ----
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    @Override public void close() {}
}
