// Stand-in for Jade's IWailaCommonRegistration: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaCommonRegistration {
    /** Server data for the block entities of the blocks of the given class. */
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends Block> blockClass);
}
