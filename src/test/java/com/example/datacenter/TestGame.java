package com.example.datacenter;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Host;
import standin.Launcher;

/**
 * Test helper: boots the mod through the stand-in host's launcher (once per test JVM; surefire gives each test
 * class its own JVM) and acts as the logged-in player would.
 */
public final class TestGame {
    private TestGame() {}

    /** The running game; the first call starts it with the named other mods' stand-ins loaded. */
    public static Host boot(String... otherMods) {
        // Each call replaces the stored host with what the launcher returns. Once a game runs, the
        // other-mod set is already fixed for this JVM.
        return running = Launcher.boot(Set.of(otherMods));
    }

    private static Host running;

    /** The game already started (with whatever other mods), else a plain start. */
    private static Host game() {
        // Reuses the host of an earlier boot, so tests that skip boot still share one game.
        return running != null ? running : boot();
    }

    public static ServerLevel level() {
        return game().server.overworld();
    }

    public static ServerPlayer player() {
        return game().player;
    }

    public static void tick(int ticks) {
        game().tick(ticks);
    }

    /** Runs a typed command as the player; returns what the player was told. */
    public static String command(String line) {
        return game().runCommand(line);
    }

    /** Makes the player an operator (permission level 4), as /op does. */
    public static void op() {
        // Needed before commands that change game state, such as setting the date.
        game().server.getPlayerList().op(player().getGameProfile());
    }

    /** The player walks next to pos, holds the stack, and right-clicks the block at pos from above. */
    public static InteractionResult use(BlockPos pos, ItemStack inHand) {
        ServerPlayer player = player();
        // One block up and one block south of pos's center, close enough for the click to reach.
        player.teleportTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 1.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, inHand);
        // Hits the top face at the block's center. On air or a replaceable block, placement goes
        // into pos itself, which place() relies on.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return player.gameMode.useItemOn(player, level(), inHand, InteractionHand.MAIN_HAND, hit);
    }

    /** Places one of the item at pos as the player would (the player is set as the owner); returns the block entity, if any. */
    public static <T> T place(BlockPos pos, ItemLike item) {
        use(pos, new ItemStack(item));
        @SuppressWarnings("unchecked")
        T be = (T) level().getBlockEntity(pos);
        return be;
    }

    /** Renders one client frame and returns the text drawn on the screen and the HUD. */
    public static List<String> screenText() {
        return Minecraft.getInstance().standInRender(0, 0).standInText();
    }
}
