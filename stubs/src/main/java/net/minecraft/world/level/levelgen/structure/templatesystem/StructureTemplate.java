// Stand-in for Minecraft's StructureTemplate: the host is not available here; a template is a list of blocks
// (relative position, state, block-entity data) captured from a level and pasted back.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {}

    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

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
