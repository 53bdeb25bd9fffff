// Stand-in for AE2's ManagedGridNode: AE2 is not available here. The node comes into being when its host is loaded
// on the server and forms its own grid; destroying it leaves the host without a grid.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import org.jetbrains.annotations.Nullable;

public class ManagedGridNode implements IManagedGridNode {
    @Nullable private IGridNode node;

    public void create() {
        if (node != null) return;
        Grid grid = new Grid();
        node = () -> grid;
    }

    public void destroy() { node = null; }

    @Override @Nullable public IGrid getGrid() { return node == null ? null : node.getGrid(); }
}
