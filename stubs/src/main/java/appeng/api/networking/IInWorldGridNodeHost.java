// Stand-in for AE2's IInWorldGridNodeHost: AE2 is not available here; only what this mod calls.
package appeng.api.networking;

public interface IInWorldGridNodeHost {
}
