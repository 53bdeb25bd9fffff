// Stand-in for Jade's IWailaClientRegistration: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    /** Tooltip lines for the blocks of the given class. */
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
