// Stand-in for AE2's IGridNode: AE2 is not available here; only what this mod calls.
package appeng.api.networking;

public interface IGridNode {
    IGrid getGrid();
}
