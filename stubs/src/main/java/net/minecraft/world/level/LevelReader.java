// Stand-in for Minecraft's LevelReader: the host is not available here; only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
    Holder<Biome> getBiome(BlockPos pos);
    boolean canSeeSky(BlockPos pos);
    RegistryAccess registryAccess();
}
