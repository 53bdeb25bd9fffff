package com.example.datacenter.skyblock;

import com.example.datacenter.Config;
import com.example.datacenter.DataCenterMod;
import com.example.datacenter.StarterKit;
import com.example.datacenter.rack.BladeActivityTracker;
import com.example.datacenter.rack.DemoCabinet;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The spawn service campus, pasted from one structure template around
 * 0 64 0. An older campus is replaced when the stored campus version is
 * behind. */
public final class HubCampus {
    public static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("datacenter", "server_spawn_v2");
    /**
     * Compared with the stored campus version. A world whose stored version is lower gets the
     * campus placed, or replaced if one already stands.
     */
    public static final int VERSION = 2;

    // The template region's horizontal radius is RADIUS, its vertical extent is
    // DOWN below and UP above the spawn centre.
    private static final int RADIUS = 40;
    /**
     * The region is 2*RADIUS+1 = 81 blocks across and DOWN+UP+1 = 69 blocks tall. The centre sits
     * 24 above its floor.
     */
    private static final int DOWN = 24;
    private static final int UP = 44;
    /**
     * The plot is the 9 by 9 square, -4 to 4 on each axis, that the clearance scan skips.
     */
    private static final int PLOT = 4;

    private HubCampus() {}

    public static boolean hubStands(ServerLevel level) {
        BlockPos centre = SkyblockIsland.SPAWN_CENTRE;
        // The centre must be loaded before its block state counts. Either the recorded placement
        // or the smooth-stone plot marks the hub.
        return level.isLoaded(centre) && (IslandData.get(level.getServer()).hubCampusPlaced()
                || level.getBlockState(centre).is(Blocks.SMOOTH_STONE));
    }

    /** Places or upgrades the campus when its stored version is behind. Server thread. */
    public static boolean placeIfDue(ServerLevel level) {
        MinecraftServer server = level.getServer();
        IslandData data = IslandData.get(server);
        if (data.campusVersion() >= VERSION
                || !Config.PLACE_SKYBLOCK_ISLAND.get()
                || !IslandProtection.active(server)
                || !SkyblockIsland.isVoidWorld(level)) {
            return false;
        }
        BlockPos centre = SkyblockIsland.SPAWN_CENTRE;
        // An already recorded campus fills the region, so the clearance checks below apply only to
        // a first placement.
        boolean upgrade = data.hubCampusPlaced();
        boolean plot = level.getBlockState(centre).is(Blocks.SMOOTH_STONE);
        // A first placement needs either the smooth-stone plot or a clear centre.
        if (!upgrade && !plot && !SkyblockIsland.isClear(level, centre)) return false;
        if (!upgrade && !onlyThePlot(level, centre)) {
            DataCenterMod.LOGGER.warn("Server spawn campus not placed: something besides the spawn plot stands within {} blocks of 0 64 0.", RADIUS);
            return false;
        }
        Optional<StructureTemplate> template = server.getStructureManager().get(TEMPLATE);
        if (template.isEmpty()) {
            DataCenterMod.LOGGER.error("Server spawn campus template {} is missing.", TEMPLATE);
            return false;
        }
        // The template's minimum corner, so the spawn centre lands at offset 40 24 40 inside it.
        BlockPos origin = centre.offset(-RADIUS, -DOWN, -RADIUS);
        // Frames are entities, which block placement does not remove.
        if (upgrade) {
            // Clear item frames of the old campus before pasting the new one.
            level.getEntitiesOfClass(ItemFrame.class, AABB.encapsulatingFullBlocks(
                    origin, origin.offset(RADIUS * 2, DOWN + UP, RADIUS * 2))).forEach(Entity::discard);
        }
        StructurePlaceSettings settings = new StructurePlaceSettings();
        // Flag 2 sends the changes to clients without neighbour updates.
        template.get().placeInWorld(level, origin, origin, settings, level.getRandom(), 2);
        // Runs after the paste because the cabinets' block entities exist only once the template
        // is placed.
        int cabinets = stageDemoCabinets(level, origin);
        data.setHubCampusPlaced();
        // One above the centre, so players spawn standing on the plot.
        level.setDefaultSpawnPos(centre.above(), 0f);
        DataCenterMod.LOGGER.info("Server spawn campus v{} placed at {} ({} demo cabinets){}.",
                VERSION, centre, cabinets, upgrade ? ", replacing the old one" : "");
        return true;
    }

    /** True if, outside the spawn plot, the footprint is air from one below to
     * two above the centre's height. */
    private static boolean onlyThePlot(ServerLevel level, BlockPos centre) {
        // Checks 81 by 81 columns at four heights each, minus the plot.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                if (Math.abs(dx) <= PLOT && Math.abs(dz) <= PLOT) continue;
                for (int dy = -1; dy <= 2; dy++) {
                    if (!level.getBlockState(centre.offset(dx, dy, dz)).isAir()) return false;
                }
            }
        }
        return true;
    }

    /** Fills every empty bay of the campus demo cabinets with an assembled
     * starter server and marks the cabinets as demos. Returns the cabinet count. */
    private static int stageDemoCabinets(ServerLevel level, BlockPos origin) {
        int count = 0;
        // Visits every position of the region, 81 * 81 * 69 = 452,709 in all, since cabinets may
        // stand anywhere in the template.
        for (BlockPos pos : BlockPos.betweenClosed(origin,
                origin.offset(RADIUS * 2, DOWN + UP, RADIUS * 2))) {
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof DemoCabinet cabinet)) continue;
            ItemStackHandler bays = cabinet.getInventory();
            // Only empty bays are filled, so servers already in a cabinet stay.
            for (int bay = 0; bay < bays.getSlots(); bay++) {
                if (bays.getStackInSlot(bay).isEmpty()) {
                    bays.setStackInSlot(bay, StarterKit.assembledStarterServer());
                }
            }
            cabinet.setDemo(true);
            BladeActivityTracker.sync(be);
            count++;
        }
        return count;
    }
}
