// Stand-in for NeoForge's BlockCapability: the host is not available here; only what this mod calls.
// Providers registered through RegisterCapabilitiesEvent are kept per block and asked in registration order.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * Providers sit in a plain map per block on each capability, and getCapability asks them in
 * registration order, returning the first non-null answer or null when no provider is registered
 * for the block.
 */
public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> REGISTRY = new HashMap<>();
    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new HashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { this.name = name; this.typeClass = typeClass; this.contextClass = contextClass; }

    @SuppressWarnings("unchecked")
    public static synchronized <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        BlockCapability<?, ?> existing = REGISTRY.get(name);
        if (existing != null) {
            if (existing.typeClass != typeClass || existing.contextClass != contextClass) throw new IllegalStateException("Capability " + name + " already exists with other classes");
            return (BlockCapability<T, C>) existing;
        }
        BlockCapability<T, C> cap = new BlockCapability<>(name, typeClass, contextClass);
        REGISTRY.put(name, cap);
        return cap;
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Direction.class); }

    @Nullable public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        List<IBlockCapabilityProvider<T, C>> list = providers.get(state.getBlock());
        if (list == null) return null;
        if (blockEntity == null && state.hasBlockEntity()) blockEntity = level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> p : list) {
            T found = p.getCapability(level, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }

    void register(IBlockCapabilityProvider<T, C> provider, Block block) { providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider); }

    @Override public String toString() { return "BlockCapability[" + name + "]"; }
}
