// Stand-in for Minecraft's StructureTemplate: the host is not available here; a template is a list of blocks
// (relative position, state, block-entity data) captured from a level and pasted back.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {}

    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() { return size; }

    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, @Nullable Block toIgnore) {
        blocks.clear();
        this.size = size;
        for (BlockPos p : BlockPos.betweenClosed(origin, origin.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1))) {
            BlockState s = level.getBlockState(p);
            if (toIgnore != null && s.is(toIgnore)) continue;
            BlockEntity be = level.getBlockEntity(p);
            blocks.add(new StructureBlockInfo(p.subtract(origin).immutable(), s, be == null ? null : be.saveWithId(level.registryAccess())));
        }
    }

    public boolean placeInWorld(LevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockPos at = pos.offset(info.pos());
            if (!level.setBlock(at, info.state(), flags) && level.getBlockState(at) != info.state()) continue;
            if (info.nbt() != null && level.getBlockEntity(at) != null) level.getBlockEntity(at).loadWithComponents(info.nbt(), level.registryAccess());
        }
        return true;
    }
}
