// Stand-in for Jade's IBlockComponentProvider: Jade is not available here; only what this mod calls.
package snownee.jade.api;

public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {
}
