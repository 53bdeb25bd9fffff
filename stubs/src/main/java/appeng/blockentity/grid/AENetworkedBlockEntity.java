// Stand-in for AE2's AENetworkedBlockEntity: AE2 is not available here; only what this mod calls.
// The block entity hosts one grid node, created when it is loaded on the server and destroyed when it is removed.
package appeng.blockentity.grid;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.me.ManagedGridNode;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AENetworkedBlockEntity extends BlockEntity implements IInWorldGridNodeHost {
    private final ManagedGridNode mainNode = new ManagedGridNode();

    public AENetworkedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IManagedGridNode getMainNode() { return mainNode; }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) mainNode.create();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        mainNode.destroy();
    }
}
