/*
 * Tests load a rack through its screen the way a player would, feed it FE through its north face,
 * and check compute output, power demand, heat, lit state and the screen lines. rack places the
 * block, opens the screen, fills the emptied player inventory with starter servers and fans, and
 * shift-clicks them into the bays; feed, enclose and roomTemp are public and reused by
 * CoolingTest. Other tests drive the overclock and OS buttons, run racks hot in sealed rooms until
 * they throttle, crash, wear parts or burn a processor, and check warranty terms. Thermal tests
 * place a compute interlock beside the rack so it runs flat out.
 */
package com.example.datacenter.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.RackScreen;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.software.MachineSoftware;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareResearch;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.Warranty;
import java.time.LocalDate;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The server rack: servers, fans and FE in; compute, draw and heat out; its screen and buttons. */
public class RackTest {
    /** Shift-clicks the first player-inventory slot of the open screen whose stack matches. */
    static void shiftClick(Predicate<ItemStack> which) {
        RackScreen screen = (RackScreen) Minecraft.getInstance().screen;
        for (Slot slot : screen.getMenu().slots) {
            // Menu slots below index 9 are the rack's own five server bays and four fan bays, the
            // ranges the first test checks, so only player slots are scanned. Only the first match
            // is clicked; with none, the AssertionError fails the test.
            if (slot.index >= 9 && which.test(slot.getItem())) {
                Minecraft.getInstance().standInClick(screen.getGuiLeft() + slot.x + 1, screen.getGuiTop() + slot.y + 1, 0, true);
                return;
            }
        }
        throw new AssertionError("nothing to move");
    }

    /** A rack loaded through its screen with starter servers (one shift-click spreads the stack over the bays) and fans. */
    public static RackBlockEntity rack(BlockPos pos, int servers, int fans) {
        RackBlockEntity rack = TestGame.place(pos, ModBlocks.RACK_ITEM.get());
        TestGame.use(pos, ItemStack.EMPTY);
        assertInstanceOf(RackScreen.class, Minecraft.getInstance().screen);
        // The inventory is emptied so the starter stack and the fans are the only items the
        // predicates can match.
        TestGame.player().getInventory().clearContent();
        ItemStack stack = StarterKit.assembledStarterServer();
        // All servers sit in one stack, so a single shift-click has the menu spread them over the
        // bays.
        stack.setCount(servers);
        TestGame.player().getInventory().add(stack);
        if (fans > 0) TestGame.player().getInventory().add(new ItemStack(ModItems.FLOWTEK_120MM.get(), fans));
        // One tick syncs the new inventory to the open screen before its slots are read.
        TestGame.tick(1);
        shiftClick(s -> s.getItem() instanceof ServerItem);
        if (fans > 0) shiftClick(s -> s.is(ModItems.FLOWTEK_120MM.get()));
        return rack;
    }

    public static int feed(BlockPos pos, int fe) {
        // Inserts through the north face and returns the accepted amount: an offer of 100 000 is
        // cut to 80 000 in the first test.
        return TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.NORTH).receiveEnergy(fe, false);
    }

    @Test
    void rackFedWithFeMakesComputeAndHeatAndItsScreenShowsThem() {
        TestGame.boot();
        BlockPos pos = new BlockPos(40, 80, 40);
        RackBlockEntity rack = rack(pos, 3, 1);
        // Server bays 0–4 hold the three servers and fan bays 0–3 the one fan.
        assertEquals(3, java.util.stream.IntStream.range(0, 5).filter(i -> !rack.getInventory().getStackInSlot(i).isEmpty()).count());
        assertEquals(1, java.util.stream.IntStream.range(0, 4).filter(i -> !rack.getFanBay().getStackInSlot(i).isEmpty()).count());

        TestGame.tick(20);
        assertEquals(0, rack.getLastComputeOutput(), "no FE, no compute");
        float coldTemp = rack.getThermal().getTempC();

        assertEquals(80_000, feed(pos, 100_000));
        TestGame.tick(100);
        long compute = rack.getLastComputeOutput();
        assertTrue(compute > 0, "compute " + compute);
        assertTrue(rack.getEnergyStorage().getEnergyStored() < 80_000);
        assertTrue(rack.getLastPowerDemand() > 0);
        assertTrue(rack.getThermal().getTempC() > coldTemp, "heat " + coldTemp + " -> " + rack.getThermal().getTempC());
        // One bit per bay: 0b111 marks bays 0, 1 and 2 working.
        assertEquals(0b111, rack.getActiveBayMask(), "three working bays");
        assertTrue(TestGame.level().getBlockState(pos).getValue(com.example.datacenter.util.LitBlocks.LIT));

        List<String> text = TestGame.screenText();
        // getLastComputeOutput is per tick; the screen shows it per second, so it is multiplied by
        // 20 ticks.
        assertTrue(text.contains("Compute: " + ByteFormat.format(compute * 20) + "/s"), text.toString());
        assertTrue(text.stream().anyMatch(t -> t.startsWith("FE: ") && t.endsWith("(" + rack.getLastPowerDemand() + " FE/t)")), text.toString());
        assertTrue(text.contains("Cooling: open air, " + Math.round(rack.getThermal().getLastCapacityWatts()) + "W"), text.toString());
        assertTrue(text.contains("Filter: none"), "no filter travels as -100 in a 16-bit slot and must read back negative");
    }

    static void clickScreen(int dx, int dy) {
        // Clicks at an offset from the screen's origin, then ticks once so the server handles the
        // button.
        RackScreen screen = (RackScreen) Minecraft.getInstance().screen;
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + dx, screen.getGuiTop() + dy, 0, false);
        TestGame.tick(1);
    }

    @Test
    void overclockAndOsButtonsChangeOutput() {
        TestGame.boot();
        ServerLevel level = TestGame.level();
        level.setDayTime(1_900_000); // mid-2011: Linux 3 is out
        BlockPos pos = new BlockPos(-40, 80, 40);
        RackBlockEntity rack = rack(pos, 3, 1);
        feed(pos, 80_000);
        TestGame.tick(20);
        long stock = rack.getLastComputeOutput();
        int stockDemand = rack.getLastPowerDemand();
        assertTrue(stock > 0);

        clickScreen(8 + 12 + 3 + 1, 142); // overclock "+", twice
        clickScreen(8 + 12 + 3 + 1, 142);
        assertEquals(2, rack.getOverclockStep());
        TestGame.tick(5);
        assertTrue(rack.getLastPowerDemand() > stockDemand, "overclock draws more");
        assertTrue(rack.getLastComputeOutput() > stock, "overclock computes more");
        assertTrue(TestGame.screenText().stream().anyMatch(t -> t.startsWith("Overclock +") && !t.equals("Overclock +0%")));
        clickScreen(8 + 1, 142); // "-", twice: back to stock
        clickScreen(8 + 1, 142);
        // A third "-" at stock leaves the step at 0, so the dial has a floor.
        clickScreen(8 + 1, 142); // already at stock: stays there
        assertEquals(0, rack.getOverclockStep());

        clickScreen(8 + 12 + 3 + 110 + 3 + 1, 156); // OS ">": only the installed OS is known, nothing to switch to
        assertEquals(OperatingSystem.LINUX_2_6, rack.getSoftware().current());
        // Unlocking Linux 3 in the research for this position makes it a target for ">"; the tick
        // lets the screen see it before the click.
        SoftwareResearch.of(level, pos).unlock(level, OperatingSystem.LINUX_3, pos);
        TestGame.tick(1);
        clickScreen(8 + 12 + 3 + 110 + 3 + 1, 156);
        assertEquals(OperatingSystem.LINUX_3, rack.getSoftware().current());
        TestGame.tick(5);
        // During a reinstall output is 0, and the OS row is cut to its width, so the label ends
        // mid-word.
        assertEquals(0, rack.getLastComputeOutput(), "reinstalling: no output");
        assertTrue(TestGame.screenText().contains("Linux 3 (installin"), "installing, cut to the row width");
        // After REINSTALL_TICKS the rack runs again at stock overclock and beats the earlier stock
        // output.
        TestGame.tick(MachineSoftware.REINSTALL_TICKS);
        assertTrue(rack.getLastComputeOutput() > stock, "Linux 3 computes 5 % more: " + rack.getLastComputeOutput() + " vs " + stock);
    }

    /** The temperature of the sealed room holding the given air cell. */
    public static float roomTemp(BlockPos cell) {
        // Finds the room around the cell with RoomFinder, resolves its simulation room (null as
        // the third argument), and returns that room's temperature.
        return RackThermalSimulation.roomFor(TestGame.level(), RoomFinder.find(TestGame.level(), cell), null).getTemperature();
    }

    /** Walls in the given air cells: every air neighbour outside them becomes stone. */
    public static void enclose(BlockPos... cells) {
        // Set.of rejects duplicates, so passing the same cell twice throws
        // IllegalArgumentException. Only air neighbours turn to stone: the rack, an interlock or
        // any other block on the boundary stays, and the listed cells themselves are never
        // touched.
        java.util.Set<BlockPos> room = java.util.Set.of(cells);
        for (BlockPos cell : cells) {
            for (Direction d : Direction.values()) {
                BlockPos n = cell.relative(d);
                if (!room.contains(n) && TestGame.level().getBlockState(n).isAir()) TestGame.level().setBlockAndUpdate(n, Blocks.STONE.defaultBlockState());
            }
        }
    }

    @Test
    void heatThrottlesAndCrashesARackInAHotSealedRoom() {
        TestGame.boot();
        BlockPos pos = new BlockPos(40, 80, -40);
        RackBlockEntity rack = rack(pos, 3, 0);
        TestGame.place(pos.east(), ModBlocks.COMPUTE_INTERLOCK_ITEM.get()); // compute demand: the rack runs flat out
        Direction facing = TestGame.level().getBlockState(pos).getValue(RackBlock.FACING);
        // Front and back come from the rack's FACING; with the three cells above, they form one
        // five-cell room whose walls wrap around the rack.
        BlockPos front = pos.relative(facing), back = pos.relative(facing.getOpposite());
        enclose(front, back, front.above(), pos.above(), back.above()); // one five-block room around the rack
        float ambient = AmbientTemperature.celsiusAt(TestGame.level(), pos);

        long full = 0;
        boolean throttled = false;
        // Up to 8000 ticks in 20-tick steps, each fed 80 000 FE, ending early once the rack is
        // cooling down. full keeps the best output seen below 80 °C. throttled is set if, between
        // 88 and 97 °C, output falls under 90 % of full; that window lies inside the 85–100 °C
        // range the message names.
        for (int t = 0; t < 8000 && !rack.getThermal().isCoolingDown(); t += 20) {
            feed(pos, 80_000);
            TestGame.tick(20);
            float temp = rack.getThermal().getTempC();
            if (temp < 80) full = Math.max(full, rack.getLastComputeOutput());
            if (temp > 88 && temp < 97) throttled |= rack.getLastComputeOutput() < full * 0.9;
        }
        // The thermal mode reads 1 for a sealed room, and the screen rounds the room temperature
        // the same way.
        assertEquals(1, rack.getThermal().getLastMode(), "cooling: sealed room");
        assertTrue(rack.getThermal().getLastRoomTempC() > ambient + 3, "the room heats up");
        assertTrue(TestGame.screenText().contains("Cooling: sealed room " + Math.round(rack.getThermal().getLastRoomTempC()) + "\u00b0C"));
        assertTrue(throttled, "85-100 °C throttles the output");
        assertTrue(rack.getThermal().isCoolingDown(), "crashed at 100 °C");
        TestGame.tick(5);
        assertEquals(0, rack.getLastComputeOutput(), "inert while cooling down");
        assertTrue(rack.isFaulted());
        boolean hit = false;
        // Only bays 0–2 hold servers here, and each bay's parts sit in the server stack's
        // CONTAINER component.
        for (int bay = 0; bay < 3; bay++) {
            var parts = rack.getInventory().getStackInSlot(bay).get(DataComponents.CONTAINER);
            for (int i = 0; i < parts.getSlots(); i++) hit |= parts.getStackInSlot(i).getDamageValue() >= RackThermalSimulation.CRASH_DAMAGE;
        }
        assertTrue(hit, "one part took the crash damage");
    }

    /** Counts worn parts; returns the bay of a burnt (defective) processor in [0], or -1. */
    static int[] inspect(RackBlockEntity rack) {
        // found[0] keeps the last bay scanned that holds a defective processor, so with several it
        // is the highest index. found[1] counts worn parts; because of the else branch, a
        // defective processor is never counted as worn.
        int[] found = {-1, 0};
        for (int bay = 0; bay < 3; bay++) {
            var parts = rack.getInventory().getStackInSlot(bay).get(DataComponents.CONTAINER);
            for (int i = 0; i < parts.getSlots(); i++) {
                ItemStack part = parts.getStackInSlot(i);
                if (ComponentCondition.isDefective(part) && part.getItem() instanceof ProcessorItem) found[0] = bay;
                else if (ComponentCondition.isWorn(part)) found[1]++;
            }
        }
        return found;
    }

    @Test
    void hotPartsWearAndOverclockedProcessorsBurnAndTheOwnerIsTold() {
        TestGame.boot();
        BlockPos pos = new BlockPos(60, 80, 60);
        RackBlockEntity rack = rack(pos, 3, 0); // no fans: it runs hot
        TestGame.place(pos.east(), ModBlocks.COMPUTE_INTERLOCK_ITEM.get());
        // Up to 4000 ticks at full load, stopping as soon as any part is worn; no processor is
        // burnt yet at that point.
        for (int t = 0; t < 4000 && inspect(rack)[1] == 0; t += 20) {
            feed(pos, 80_000);
            TestGame.tick(20);
        }
        assertTrue(inspect(rack)[1] > 0, "over 85 °C the powered parts wear");
        assertEquals(-1, inspect(rack)[0]);

        TestGame.use(pos, ItemStack.EMPTY);
        TestGame.tick(1);
        // Twelve "+" presses are more than enough to reach the top step; extra presses leave it at
        // MAX_STEP, which the message below calls 50 % overclock.
        for (int i = 0; i < 12; i++) clickScreen(8 + 12 + 3 + 1, 142);
        assertEquals(Overclock.MAX_STEP, rack.getOverclockStep(), "the dial stops at its top step");
        // The message list is cleared so only messages sent after the dial reaches its top can
        // match the pattern.
        TestGame.player().standInMessages.clear();
        java.util.regex.Matcher burn = null;
        for (int t = 0; t < 2000 && burn == null; t += 20) {
            feed(pos, 80_000);
            TestGame.tick(20);
            // The single captured digit is the bay as shown to the owner, counted from 1.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(bay (\\d)\\) burned out at 50% overclock\\.")
                    .matcher(String.join("\n", TestGame.player().standInMessages));
            if (m.find()) burn = m;
        }
        assertTrue(burn != null, "a processor burned and the owner was told: " + TestGame.player().standInMessages);
        // Example: "(bay 2)" gives index 1, the second server slot.
        int bay = Integer.parseInt(burn.group(1)) - 1;
        var parts = rack.getInventory().getStackInSlot(bay).get(DataComponents.CONTAINER);
        boolean defectiveCpu = false;
        for (int i = 0; i < parts.getSlots(); i++)
            defectiveCpu |= parts.getStackInSlot(i).getItem() instanceof ProcessorItem && ComponentCondition.isDefective(parts.getStackInSlot(i));
        assertTrue(defectiveCpu, "the burnt processor is defective");
        TestGame.tick(1);
        // One tick after the burn, the burnt server's bit is cleared in the active mask.
        assertEquals(0, rack.getActiveBayMask() & (1 << bay), "a server without its CPU stays dark");
        assertTrue(TestGame.player().getAdvancements().getOrStartProgress(TestGame.level().getServer().getAdvancements()
                .get(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("datacenter", "operations/overclock_burned"))).isDone());
    }

    @Test
    void warrantyCoversNewPartsForTheirKindsTermAndReplacesThemFresh() {
        TestGame.boot();
        LocalDate bought = LocalDate.of(2010, 1, 1);
        ItemStack cpu = new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get());
        Warranty.stamp(cpu, bought, false);
        // Bought new, a CPU is covered through day 1095 and not on day 1096, a three-year term.
        assertTrue(Warranty.covers(cpu, bought.plusDays(1095)));
        assertFalse(Warranty.covers(cpu, bought.plusDays(1096)), "three years for a CPU");
        ItemStack used = new ItemStack(ModItems.SEASTONE_BRONZE_550.get());
        Warranty.stamp(used, bought, true);
        // Stamped as bought used, coverage has ended by day 31; an unstamped part is never
        // covered.
        assertFalse(Warranty.covers(used, bought.plusDays(31)), "30 days bought used");
        assertFalse(Warranty.covers(new ItemStack(ModItems.SEASTONE_BRONZE_550.get()), bought), "unstamped: no warranty");

        // Damage set one short of the maximum; the replacement comes back undamaged but keeps the
        // original expiry.
        cpu.setDamageValue(cpu.getMaxDamage() - 1);
        ItemStack fresh = Warranty.replacement(cpu, TestGame.level(), BlockPos.ZERO);
        assertEquals(0, fresh.getDamageValue());
        assertEquals(Warranty.expiresOn(cpu), Warranty.expiresOn(fresh), "the warranty does not restart");
    }
}
