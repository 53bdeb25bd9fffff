// Stand-in for AE2's IManagedGridNode: AE2 is not available here; only what this mod calls.
package appeng.api.networking;

import org.jetbrains.annotations.Nullable;

public interface IManagedGridNode {
    /** The grid the node is part of; null until the node exists (server side, once its block entity is loaded). */
    @Nullable IGrid getGrid();
}
