// Stand-in for AE2's IInWorldGridNodeHost: AE2 is not available here; only what this mod calls.
package appeng.api.networking;

import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public interface IInWorldGridNodeHost {
    @Nullable IGridNode getGridNode(Direction dir);
}
