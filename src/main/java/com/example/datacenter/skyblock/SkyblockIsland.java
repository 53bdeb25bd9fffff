package com.example.datacenter.skyblock;

import com.example.datacenter.Config;
import com.example.datacenter.DataCenterMod;
import com.example.datacenter.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The sky-world island: a 9x9 slab of smooth stone with a low run of Server Room Panels, soil with a
 * sapling, a water basin and a chest with lava, ice and spare soil. The spawn one is built once,
 * on the first login, and only where the overworld is genuinely empty.
 */
public final class SkyblockIsland {
    public static final BlockPos SPAWN_CENTRE = new BlockPos(0, 64, 0);
    /** Half the slab's width: the island fits the spawn plot HubCampus keeps. */
    private static final int HALF = 4;

    private SkyblockIsland() {}

    /** A void overworld: a flat generator with no solid layer (the Data Center Sky preset, or any void preset). */
    public static boolean isVoidWorld(ServerLevel level) {
        return level.getChunkSource().getGenerator() instanceof FlatLevelSource flat
                && flat.settings().getLayers().stream().allMatch(BlockState::isAir);
    }

    /** Nothing built where an island centred here would stand (with a two-block margin). */
    public static boolean isClear(ServerLevel level, BlockPos centre) {
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-HALF - 2, -4, -HALF - 2), centre.offset(HALF + 2, 8, HALF + 2))) {
            if (!level.getBlockState(p).isAir()) return false;
        }
        return true;
    }

    /** Builds an island whose top is at {@code centre}'s height; players stand on {@code centre.above()}. */
    public static void build(ServerLevel level, BlockPos centre) {
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                level.setBlockAndUpdate(centre.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(centre.offset(dx, 0, dz), Blocks.SMOOTH_STONE.defaultBlockState());
            }
        }
        for (int dx = -2; dx <= 2; dx++) {
            level.setBlockAndUpdate(centre.offset(dx, 1, HALF), ModBlocks.SERVER_PANEL.get().defaultBlockState());
        }
        for (int dx = 2; dx <= 3; dx++) {
            for (int dz = -3; dz <= -2; dz++) level.setBlockAndUpdate(centre.offset(dx, 0, dz), Blocks.GRASS_BLOCK.defaultBlockState());
        }
        level.setBlockAndUpdate(centre.offset(3, 1, -3), Blocks.OAK_SAPLING.defaultBlockState());
        level.setBlockAndUpdate(centre.offset(-3, 0, -3), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(centre.offset(-2, 0, -3), Blocks.WATER.defaultBlockState());
        BlockPos chestPos = centre.offset(-3, 1, 3);
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
        if (level.getBlockEntity(chestPos) instanceof Container chest) {
            chest.setItem(0, new ItemStack(Items.LAVA_BUCKET));
            chest.setItem(1, new ItemStack(Items.ICE, 2));
            chest.setItem(2, new ItemStack(Items.DIRT, 4));
        }
    }

    /** The first login on an empty void world builds the spawn island and puts the world spawn on it. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !Config.PLACE_SKYBLOCK_ISLAND.get()) return;
        ServerLevel level = player.server.overworld();
        level.getChunkAt(SPAWN_CENTRE);
        if (!isVoidWorld(level) || HubCampus.hubStands(level) || !isClear(level, SPAWN_CENTRE)) return;
        build(level, SPAWN_CENTRE);
        level.setDefaultSpawnPos(SPAWN_CENTRE.above(), 0f);
        if (player.level() == level) IslandCommands.teleport(player, level, SPAWN_CENTRE.above());
        DataCenterMod.LOGGER.info("Spawn island built at {}.", SPAWN_CENTRE);
    }
}
