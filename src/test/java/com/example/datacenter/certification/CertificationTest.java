/*
 * Checks that a certification terminal audits the sealed room it faces and publishes a tier that
 * raises hosting income. One rack and one room fan form a small room, and the test asserts the
 * terminal's TIER block state, the registry's tier for the rack's room, an advancement and the
 * terminal screen's text. Cooling is then taken away, and the tier must fall back to none. The
 * player's yaw is set before each placement because that yaw decides which way the placed block
 * faces.
 */
package com.example.datacenter.certification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.CertificationTerminalScreen;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RackTest;
import com.example.datacenter.registry.ModBlocks;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CertificationTest {
    @Test
    void terminalAuditsItsRoomAndPublishesTheTierThatRaisesHostingIncome() {
        TestGame.boot();
        BlockPos a = new BlockPos(-200, 80, 0);
        ServerPlayer player = TestGame.player();
        player.setYRot(0); // the player looks south: the rack faces north, intake in the room, exhaust to open air
        // The room is the four blocks at a, a.north() and the two above them: the rack stands on
        // its south side, the fan on its north side and the terminal on its east side.
        RackBlockEntity rack = RackTest.rack(a.south(), 1, 1);
        // Powers the rack so it is running, and making heat, while the audits happen.
        RackTest.feed(a.south(), 80_000);
        player.setYRot(180); // the fan faces south: it draws from the room and blows outside...
        TestGame.place(a.north().north(), ModBlocks.ROOM_FAN_ITEM.get());
        player.setYRot(Direction.EAST.toYRot()); // ...and the terminal faces west, into the room
        TestGame.place(a.east(), ModBlocks.CERTIFICATION_TERMINAL_ITEM.get());
        assertEquals(Direction.WEST, TestGame.level().getBlockState(a.east()).getValue(CertificationTerminalBlock.FACING));
        // Nothing encloses the room yet, so one tick is enough for the terminal to report no tier.
        TestGame.tick(1);
        assertEquals(CertificationTier.NONE.level, TestGame.level().getBlockState(a.east()).getValue(CertificationTerminalBlock.TIER), "open air: no tier");

        RackTest.enclose(a, a.north(), a.above(), a.north().above());
        // Gives the terminal a hundred ticks to audit the now sealed room.
        TestGame.tick(100);
        assertEquals(CertificationTier.TIER_I.level, TestGame.level().getBlockState(a.east()).getValue(CertificationTerminalBlock.TIER));
        // The tier is looked up through the rack's thermal simulation, not through the terminal,
        // so any block in that room can read it.
        assertEquals(CertificationTier.TIER_I, CertificationRegistry.tierFor(TestGame.level(), rack.getThermal()), "the rack's room holds the tier");
        assertTrue(CertificationTier.TIER_I.hostingIncomeMultiplier > 1);
        var tier1 = TestGame.level().getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("datacenter", "operations/certification_tier_1"));
        assertTrue(player.getAdvancements().getOrStartProgress(tier1).isDone());

        // Using the terminal with an empty hand opens its screen on the client; the tick after it
        // lets the screen draw before its text is read.
        TestGame.use(a.east(), ItemStack.EMPTY);
        assertInstanceOf(CertificationTerminalScreen.class, Minecraft.getInstance().screen);
        TestGame.tick(1);
        List<String> text = TestGame.screenText();
        // The percentage is derived from the multiplier: a multiplier of 1.15, for example, would
        // give round(0.15 * 100) = 15, shown as "Hosting +15%".
        assertTrue(text.contains("Tier I") && text.contains("Hosting +" + Math.round((CertificationTier.TIER_I.hostingIncomeMultiplier - 1) * 100) + "%"), text.toString());

        player.gameMode.destroyBlock(a.north().north()); // the fan gives way to a plain wall: no cooling, the room fails
        // Stone keeps the room sealed, so the later failure comes from the missing fan and not
        // from an opening in the wall.
        TestGame.level().setBlockAndUpdate(a.north().north(), Blocks.STONE.defaultBlockState());
        TestGame.tick(100);
        assertEquals(CertificationTier.NONE, CertificationRegistry.tierFor(TestGame.level(), rack.getThermal()));
        // The terminal's block state must drop as well, not only the registry's answer.
        assertEquals(0, TestGame.level().getBlockState(a.east()).getValue(CertificationTerminalBlock.TIER));
    }
}
