// Stand-in for Minecraft's BlockPlaceContext: the host is not available here; only what this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) { this(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult()); }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        // Asked without the placing context here; the game passes the context, so a slab about to
        // be doubled or a snow layer about to grow counts as replaceable there.
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced();
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }

    /** The one of the six directions nearest to where the player looks, from its pitch and yaw. */
    public Direction getNearestLookingDirection() {
        if (getPlayer() == null) return getHorizontalDirection();
        double pitch = Math.toRadians(getPlayer().getXRot()), yaw = Math.toRadians(getPlayer().getYRot());
        double x = -Math.sin(yaw) * Math.cos(pitch), y = -Math.sin(pitch), z = Math.cos(yaw) * Math.cos(pitch);
        Direction nearest = Direction.NORTH;
        double best = Double.NEGATIVE_INFINITY;
        for (Direction d : Direction.values()) {
            double along = d.getStepX() * x + d.getStepY() * y + d.getStepZ() * z;
            if (along > best) { best = along; nearest = d; }
        }
        return nearest;
    }
}
