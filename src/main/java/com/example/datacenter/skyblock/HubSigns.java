/*
 * Places four waxed welcome signs once on the smooth-stone spawn plot of a void skyblock world. On
 * server start it runs the campus paste and then the signs. Each row of the text table becomes one
 * sign in a line beside the spawn centre, and a flag in the island data stops any later run.
 */
package com.example.datacenter.skyblock;

import com.example.datacenter.DataCenterMod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/** Welcome signs on the spawn plot around 0 64 0. */
public final class HubSigns {
    /**
     * Each row is one sign and must hold exactly four strings, since the loop below reads indexes
     * 0 to 3. Row i lands at x offset -2 + i.
     */
    private static final String[][] TEXT = {
            {"Welcome to", "Data Center", "in the Sky", ""},
            {"Your own island:", "/island create", "then back with", "/island home"},
            {"Visit a friend:", "/island visit", "<name>", "/island spawn"},
            {"Build only in", "your own zone.", "Visitors can", "look, not touch."},
    };

    private HubSigns() {}

    /** Server thread. Runs once, recorded in the island data; only on a void
     * world with the smooth-stone spawn plot. */
    public static void placeIfDue(ServerLevel level) {
        MinecraftServer server = level.getServer();
        IslandData data = IslandData.get(server);
        if (data.hubSignsPlaced()
                || !IslandProtection.active(server)
                || !SkyblockIsland.isVoidWorld(level)) {
            return;
        }
        // Signs go only on the smooth-stone spawn plot.
        BlockPos base = SkyblockIsland.SPAWN_CENTRE;
        if (!level.getBlockState(base).is(Blocks.SMOOTH_STONE)) return;
        for (int i = 0; i < TEXT.length; i++) {
            // One block above the plot and two to the south: row 0 goes to offset -2 1 2 and row 3
            // to 1 1 2.
            BlockPos pos = base.offset(-2 + i, 1, 2);
            if (!level.getBlockState(pos).isAir()) continue; // never overwrite

            BlockState state = Blocks.SPRUCE_SIGN.defaultBlockState()
                    .setValue(StandingSignBlock.ROTATION, 8);
            level.setBlockAndUpdate(pos, state);
            // If the placed block has no sign entity, the spot keeps a blank sign and the loop
            // moves on.
            if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
                SignText text = new SignText();
                for (int line = 0; line < 4; line++) {
                    text = text.setMessage(line, Component.literal(TEXT[i][line]));
                }
                // The true writes the front face of the sign.
                sign.setText(text.setColor(DyeColor.BLACK), true);
                sign.setWaxed(true); // players cannot edit the text
                sign.setChanged();
                // Pushes the new text to clients. The block state itself is unchanged, so the old
                // and new state are the same.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
        }
        // Set even when some spots were occupied and skipped, so those signs are never retried.
        data.setHubSignsPlaced();
        DataCenterMod.LOGGER.info("Spawn island signs placed.");
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The campus goes first, so the sign check sees the spawn centre as the campus left it.
        HubCampus.placeIfDue(event.getServer().overworld());
        placeIfDue(event.getServer().overworld());
    }
}
