/*
 * Tests wall small air rooms in with stone, heat them through a heat exchanger run with hot water,
 * and check how a room fan, an air conditioner and a split AC move that heat while FE is fed
 * straight in each tick. Expected temperature changes are watts × RackThermalSimulation's
 * per-watt-tick rate × ticks, using the four-cell rate for the hot room and the two-cell rate for
 * the rooms behind or in front of the coolers. place aims the test player so the new block faces
 * the asked direction, then uses the item on the cell. Each test lays out the blocks, encloses the
 * rooms with RackTest.enclose, and only then heats and powers them.
 */
package com.example.datacenter.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.RoomFanScreen;
import com.example.datacenter.cooling.HeatExchangerTest;
import com.example.datacenter.registry.ModBlocks;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Room fan, air conditioner and split AC move heat out of a sealed room, heated by a heat exchanger. */
class CoolingTest {
    /**
     * The arguments 4 and 2 match the four cells returned by hotRoomCells and the two-cell rooms
     * each cooler test walls off.
     */
    static final float PER_WATT_4 = RackThermalSimulation.roomDegreesPerWattTick(4);
    static final float PER_WATT_2 = RackThermalSimulation.roomDegreesPerWattTick(2);

    /** The player faces the other way (looks down or up for a vertical facing), so the placed block faces `facing`; clicks the given face. */
    static <T> T place(BlockPos pos, ItemLike item, Direction facing, Direction face) {
        // The player stands half a block off in x, one block up and 1.5 blocks south; yaw is the
        // opposite of facing, and pitch is 90 (looking down) for UP or -90 for DOWN, so the block
        // turns toward facing.
        ServerPlayer player = TestGame.player();
        player.teleportTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 1.5);
        player.setYRot(facing.getOpposite().toYRot());
        player.setXRot(facing == Direction.UP ? 90 : facing == Direction.DOWN ? -90 : 0);
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit names pos itself with the given face; the tests call this on air cells, which
        // placement replaces, so the block lands at pos.
        player.gameMode.useItemOn(player, TestGame.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
        // The cast is unchecked because of erasure: it returns null when no block entity exists,
        // and a wrong type fails only at the caller's assignment.
        @SuppressWarnings("unchecked")
        T be = (T) TestGame.level().getBlockEntity(pos);
        return be;
    }

    static <T> T place(BlockPos pos, ItemLike item, Direction facing) {
        // Clicks the top face when no face is given.
        return place(pos, item, facing, Direction.UP);
    }

    /** The four-block room a, a.north and above, with a heat exchanger under a.south facing in. */
    static BlockPos[] hotRoomCells(BlockPos a) {
        // The exchanger goes on the south cell and faces north, into the room it heats.
        place(a.south(), ModBlocks.HEAT_EXCHANGER_ITEM.get(), Direction.NORTH);
        return new BlockPos[] {a, a.north(), a.above(), a.north().above()};
    }

    static void heat(BlockPos a, int mb) {
        // Passes mb unchanged to HeatExchangerTest.runHotWater at the exchanger south of a.
        HeatExchangerTest.runHotWater(a.south(), mb);
    }

    static int feed(BlockPos pos, int fe) {
        // Same as RackTest.feed: inserts through the block's north face and returns how much was
        // accepted.
        return RackTest.feed(pos, fe);
    }

    @Test
    void roomFanBlowsTheHeatOutAndItsScreenSetsTheOverclock() {
        TestGame.boot();
        BlockPos a = new BlockPos(100, 80, 100);
        BlockPos[] room = hotRoomCells(a);
        BlockPos fanPos = a.below();
        RoomFanBlockEntity fan = place(fanPos, ModBlocks.ROOM_FAN_ITEM.get(), Direction.UP); // looking down: intake a, exhaust down to open air
        // The enclosure comes after the fan is placed, so the fan cell stays a block and the walls
        // form only around the air cells.
        RackTest.enclose(room);
        heat(a, 300);
        float hot = RackTest.roomTemp(a);
        assertTrue(hot > 60, "heated " + hot);

        // Unfed for 20 ticks, the room loses under 1 °C, which is just the walls' leak.
        TestGame.tick(20);
        float unpowered = RackTest.roomTemp(a);
        assertTrue(hot - unpowered < 1, "no FE: only the walls leak");

        TestGame.use(fanPos, ItemStack.EMPTY);
        assertInstanceOf(RoomFanScreen.class, Minecraft.getInstance().screen);
        // 1000 FE a tick is well over the fan's 40 FE/t draw, so the fan never runs short during
        // these 10 ticks.
        for (int t = 0; t < 10; t++) {
            feed(fanPos, 1000);
            TestGame.tick(1);
        }
        float cooled = RackTest.roomTemp(a);
        assertTrue(unpowered - cooled > 10, "500 cfm blow the heat out: " + unpowered + " -> " + cooled);
        List<String> text = TestGame.screenText();
        assertTrue(text.containsAll(List.of("Overclock: 100%", "Airflow: 500 CFM", "Power draw: 40 FE/t", "Intake: " + net.minecraft.network.chat.Component.translatable("roomfan.side.sealed").getString())), text.toString());

        RoomFanScreen screen = (RoomFanScreen) Minecraft.getInstance().screen;
        // Clicks one pixel inside the "+" button, then ticks so the server raises the overclock
        // level to 1.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + 8 + 20 + 8 + 1, screen.getGuiTop() + 20 + 60 + 6 + 1, 0, false); // "+"
        TestGame.tick(1);
        assertEquals(1, fan.getOverclockLevel());
        int before = fan.getEnergyStorage().getEnergyStored();
        TestGame.tick(1);
        // Trace: 40 × 1.1³ = 40 × 1.331 = 53.24, which rounds to 53, the draw the screen shows;
        // airflow scales linearly, 500 × 1.1 = 550.
        assertEquals(Math.round(40 * Math.pow(1.1, 3)), before - fan.getEnergyStorage().getEnergyStored(), "overclock draws (1+0.1L)^3");
        assertTrue(TestGame.screenText().containsAll(List.of("Overclock: 110%", "Airflow: 550 CFM", "Power draw: 53 FE/t")));
    }

    /** Feeds fe each tick for n ticks. */
    static void runPowered(BlockPos pos, int fe, int n) {
        // Each tick starts right after a feed, so n × fe FE is offered in all, and whatever the
        // block does not use stays stored.
        for (int t = 0; t < n; t++) {
            feed(pos, fe);
            TestGame.tick(1);
        }
    }

    @Test
    void airConditionerPumpsRoomHeatIntoTheRoomBehind() {
        TestGame.boot();
        BlockPos a = new BlockPos(100, 80, 120);
        BlockPos[] room = hotRoomCells(a);
        BlockPos acPos = a.north().north();
        AirConditionerBlockEntity ac = place(acPos, ModBlocks.AIR_CONDITIONER_ITEM.get(), Direction.SOUTH);
        BlockPos back = acPos.north();
        RackTest.enclose(room);
        RackTest.enclose(back, back.above());

        // 300 FE is fed before any heating; after 5 ticks all 300 are still stored because a room
        // below the 20 °C floor leaves the unit idle.
        feed(acPos, 300);
        TestGame.tick(5);
        assertEquals(300, ac.getEnergyStorage().getEnergyStored(), "a room under the 20 °C floor: idle, no draw");

        heat(a, 300);
        float room0 = RackTest.roomTemp(a), back0 = RackTest.roomTemp(back);
        // Trace: 20 ticks × 150 FE, and the store ends empty, so all of it was used. The room
        // loses at least 600 W × PER_WATT_4 × 20, with at most 0.6 °C more from the walls. The
        // back room gains 600 + 150 = 750 W, give or take one tick's worth.
        runPowered(acPos, 150, 20);
        assertEquals(0, ac.getEnergyStorage().getEnergyStored(), "150 FE/t used while cooling");
        float removed = room0 - RackTest.roomTemp(a);
        assertTrue(removed >= 600 * PER_WATT_4 * 20 && removed < 600 * PER_WATT_4 * 20 + 0.6F, "600 W out (plus the walls' leak): " + removed);
        assertEquals(750 * PER_WATT_2 * 20, RackTest.roomTemp(back) - back0, 750 * PER_WATT_2, "600 W + 150 FE/t into the back room");
    }

    @Test
    void splitAcMovesHeatThroughItsPipeRunAndStopsWhenTheRunIsBroken() {
        TestGame.boot();
        BlockPos a = new BlockPos(100, 80, 140);
        BlockPos[] room = hotRoomCells(a);
        BlockPos indoor = a.west(), seal = indoor.west(), pipe = seal.west(), outdoorPos = pipe.west();
        // West of the room: indoor unit facing east into it, the wall seal clicked on its east
        // face, one pipe, then the outdoor unit facing west toward a two-cell exhaust room.
        place(indoor, ModBlocks.AC_INDOOR_UNIT_ITEM.get(), Direction.EAST);
        place(seal, ModBlocks.REFRIGERANT_WALL_SEAL_ITEM.get(), Direction.EAST, Direction.EAST);
        place(pipe, ModBlocks.REFRIGERANT_PIPE_ITEM.get(), Direction.EAST);
        AcOutdoorUnitBlockEntity outdoor = place(outdoorPos, ModBlocks.AC_OUTDOOR_UNIT_ITEM.get(), Direction.WEST);
        BlockPos exhaust = outdoorPos.west();
        RackTest.enclose(room);
        RackTest.enclose(exhaust, exhaust.above());

        heat(a, 300);
        float room0 = RackTest.roomTemp(a), exhaust0 = RackTest.roomTemp(exhaust);
        // Trace: 180 FE/t for 20 ticks. The indoor room loses 800 W worth, plus at most 0.6 °C of
        // leak, and the exhaust gains 800 + 180 = 980 W, give or take one tick.
        runPowered(outdoorPos, 180, 20);
        float removed = room0 - RackTest.roomTemp(a);
        assertTrue(removed >= 800 * PER_WATT_4 * 20 && removed < 800 * PER_WATT_4 * 20 + 0.6F, "800 W out of the indoor unit's room: " + removed);
        assertEquals(980 * PER_WATT_2 * 20, RackTest.roomTemp(exhaust) - exhaust0, 980 * PER_WATT_2, "800 W + 180 FE/t in front of the outdoor unit");

        TestGame.player().gameMode.destroyBlock(pipe);
        TestGame.tick(100); // the unit re-walks its pipes every 100 ticks
        // No more FE is fed after the pipe breaks, so a store that stays the same over 5 ticks
        // shows the outdoor unit draws nothing once it has no paired indoor unit.
        int stored = outdoor.getEnergyStorage().getEnergyStored();
        TestGame.tick(5);
        assertEquals(stored, outdoor.getEnergyStorage().getEnergyStored(), "no paired indoor unit: idle");
    }
}
