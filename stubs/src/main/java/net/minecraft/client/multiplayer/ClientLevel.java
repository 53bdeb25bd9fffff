// Stand-in for Minecraft's ClientLevel: the host is not available here; only what this mod calls.
// The integrated client's own copy of a level: block states and block-entity copies filled from the server the way
// the game's packets fill them (chunk data at login, then block updates), its own client-side tickers, local sounds.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    /** What the game hands to onDataPacket; nothing travels through it here. */
    private final Connection connection = new Connection();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    public void setGameTime(long time) { gameTime = time; }
    public void setDayTime(long time) { dayTime = time; }

    /** Chunk data as the client gets it on joining: every block entity with its block, loaded from its update tag. */
    public void standInLoadFrom(Level server) {
        for (BlockEntity serverBe : server.blockEntityList()) {
            BlockPos pos = serverBe.getBlockPos();
            setBlock(pos, server.getBlockState(pos), Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE, Block.UPDATE_LIMIT);
            BlockEntity be = clientCopy(pos, serverBe);
            if (be != null) be.handleUpdateTag(serverBe.getUpdateTag(server.registryAccess()), registryAccess());
        }
    }

    /** A block update from the server (ClientboundBlockUpdatePacket), then the block entity's own update packet if it
     *  sends one (getUpdatePacket → onDataPacket); a block entity that sends none keeps its client copy as it is. */
    public void standInBlockUpdate(BlockPos pos, BlockState state, @Nullable BlockEntity serverBe) {
        setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE, Block.UPDATE_LIMIT);
        if (serverBe == null) return;
        BlockEntity be = clientCopy(pos, serverBe);
        if (be == null) return;
        Packet<?> packet = serverBe.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data && data.getType() == be.getType()) {
            be.onDataPacket(connection, data, registryAccess());
        }
    }

    /** The client's block entity at pos: the one its block made, else one from the server's type factory. */
    @Nullable
    private BlockEntity clientCopy(BlockPos pos, BlockEntity serverBe) {
        BlockEntity be = getBlockEntity(pos);
        if (be == null || be.getType() != serverBe.getType()) {
            be = serverBe.getType().create(pos.immutable(), getBlockState(pos));
            if (be == null) return null;
            setBlockEntity(be);
            if (getBlockEntity(pos) != be) return null;
        }
        return be;
    }

    /** The client tick of the level's contents: entity copies, then the block entities' client-side tickers. */
    public void tickEntities() {
        for (Entity entity : java.util.List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        tickBlockEntities();
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }
}
