// Stand-in for AE2's IGrid: AE2 is not available here; only what this mod calls.
package appeng.api.networking;

public interface IGrid {
    <C extends IGridService> C getService(Class<C> serviceClass);
}
