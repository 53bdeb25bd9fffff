// Stand-in for the Jade mod itself: Jade is not available here. Loaded only when the start names it: it registers
// the @WailaPlugin classes, and builds the tooltip for a block the way Jade does: the server providers write the
// server data from the server's block entity, then the client providers add lines from the client's copy.
package snownee.jade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Jade {
    public static final String ID = "jade";

    private record DataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends Block> target) {}

    private record ComponentProvider(IBlockComponentProvider provider, Class<? extends Block> target) {}

    private static final List<DataProvider> DATA_PROVIDERS = new ArrayList<>();
    private static final List<ComponentProvider> COMPONENT_PROVIDERS = new ArrayList<>();
    /** Provider uids switched off in Jade's settings; every provider starts on. */
    public static final Set<ResourceLocation> DISABLED = new HashSet<>();

    private Jade() {}

    /** Loads the plugins among the given classes (the mod classes the loader scanned): the ones marked @WailaPlugin. */
    public static void standInLoad(Iterable<Class<?>> classes) {
        DATA_PROVIDERS.clear();
        COMPONENT_PROVIDERS.clear();
        IWailaCommonRegistration common = (provider, target) -> DATA_PROVIDERS.add(new DataProvider(provider, target));
        IWailaClientRegistration client = (provider, target) -> COMPONENT_PROVIDERS.add(new ComponentProvider(provider, target));
        for (Class<?> c : classes) {
            WailaPlugin mark = c.getAnnotation(WailaPlugin.class);
            if (mark == null || !IWailaPlugin.class.isAssignableFrom(c)) continue;
            IWailaPlugin plugin;
            try {
                plugin = (IWailaPlugin) c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create Jade plugin " + c.getName(), e);
            }
            plugin.register(common);
            plugin.registerClient(client);
        }
    }

    /** The lines Jade shows while the player looks at the block at pos. */
    public static List<Component> standInTooltip(Level serverLevel, Level clientLevel, BlockPos pos, Player player) {
        CompoundTag serverData = new CompoundTag();
        BlockEntity serverBe = serverLevel.getBlockEntity(pos);
        if (serverBe != null) {
            Target onServer = new Target(serverLevel, player, pos, new CompoundTag());
            for (DataProvider p : DATA_PROVIDERS) {
                if (p.target().isInstance(serverBe.getBlockState().getBlock()) && p.provider().shouldRequestData(onServer)) {
                    p.provider().appendServerData(serverData, onServer);
                }
            }
        }
        Target onClient = new Target(clientLevel, player, pos, serverData);
        List<Component> lines = new ArrayList<>();
        ITooltip tooltip = new ITooltip() {
            @Override public void add(Component component) { lines.add(component); }
        };
        IPluginConfig config = key -> !DISABLED.contains(key);
        for (ComponentProvider p : COMPONENT_PROVIDERS) {
            if (p.target().isInstance(onClient.getBlock()) && config.get(p.provider().getUid())) {
                p.provider().appendTooltip(tooltip, onClient, config);
            }
        }
        return lines;
    }

    private record Target(Level level, Player player, BlockPos pos, CompoundTag serverData) implements BlockAccessor {
        @Override public CompoundTag getServerData() { return serverData; }
        @Override public BlockState getBlockState() { return level.getBlockState(pos); }
        @Override public Block getBlock() { return getBlockState().getBlock(); }
        @Override @Nullable public BlockEntity getBlockEntity() { return level.getBlockEntity(pos); }
    }
}
