/*
 * Tests use a workbench placed once for the whole class: each opens the bench screen by using the
 * block, moves parts in with shift-clicks from the player's slots, and then reads screen text,
 * tooltips and the built server's container. The first test builds a server step by step (server,
 * mainboard, reopen, CPUs, PSU) and checks a refused socket and the PSU warning. The second puts a
 * container on a server item directly and compares its tooltip with an empty server's. Both tests
 * share the player's inventory, so each first removes server items left behind by the other.
 */
package com.example.datacenter.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.WorkbenchScreen;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.util.HashrateFormat;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The server workbench and the server item, as the player uses them. */
class WorkbenchTest {
    static final BlockPos BENCH = new BlockPos(6, 65, 3);

    @BeforeAll
    static void placeBench() {
        TestGame.boot();
        TestGame.place(BENCH, ModBlocks.WORKBENCH_ITEM.get());
    }

    @Test
    void assemblesAServerFromPartsAndRefusesWhatDoesNotFit() {
        Inventory inv = TestGame.player().getInventory();
        Item server = ModItems.SERVER.get(), board = ModItems.VERTEX_CORE_AM2.get(), am2Cpu = ModItems.AMP_PISTON_ATHLON_64_X2_6000PLUS.get(),
                oldCpu = ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get(), psu = ModItems.SEASTONE_BRONZE_550.get();
        // Drops every server stack left in the main inventory so that shiftClick and count only
        // find the ones added here.
        inv.items.replaceAll(s -> s.getItem() instanceof ServerItem ? ItemStack.EMPTY : s);
        for (Item item : List.of(server, board, oldCpu, am2Cpu, psu)) inv.add(new ItemStack(item));
        open();
        assertTrue(text().contains("Insert a Server"));
        shiftClick(server);
        shiftClick(board);
        // The bench asks to be reopened once a mainboard is in, so open() runs again before any
        // CPU is offered.
        assertTrue(text().contains("Mainboard installed - close and reopen"));
        open();

        // Socket 939 does not fit the AM2 board: the click leaves it with the player, while the
        // AM2 CPU is taken.
        shiftClick(oldCpu); // Socket 939 on an AM2 board: refused, stays with the player
        assertEquals(1, count(oldCpu));
        shiftClick(am2Cpu);
        assertEquals(0, count(am2Cpu));
        int draw = ((ProcessorItem) am2Cpu).getPowerDrawPerTick();
        // With no PSU yet, capacity is 0, so the warning reads the CPU's draw against 0.
        assertTrue(text().contains("PSUs too weak: " + draw + " of 0 FE/t"), text().toString());
        shiftClick(psu);
        assertFalse(text().stream().anyMatch(s -> s.startsWith("PSUs too weak")), text().toString());

        // The parts live inside the server item, which leaves the bench with them.
        WorkbenchScreen screen = (WorkbenchScreen) Minecraft.getInstance().screen;
        // Slot 0 is the bench's server slot; shift-clicking it moves the server back to the player
        // with its parts stored inside.
        click(screen, screen.getMenu().slots.get(0), true);
        ItemStack built = inv.items.stream().filter(s -> s.is(server)).findFirst().orElseThrow();
        ItemContainerContents parts = built.get(DataComponents.CONTAINER);
        assertTrue(parts.getStackInSlot(ServerLayout.SLOT_MAINBOARD).is(board));
        assertTrue(parts.getStackInSlot(ServerLayout.cpuSlot(0)).is(am2Cpu));
        assertTrue(parts.getStackInSlot(ServerLayout.psuSlot(0)).is(psu));
        // Counts non-empty stacks: mainboard, CPU and PSU make three.
        assertEquals(3, count(parts));
        close();
    }

    @Test
    void serverTooltipShowsItsSpecs() {
        Inventory inv = TestGame.player().getInventory();
        inv.items.replaceAll(s -> s.getItem() instanceof ServerItem ? ItemStack.EMPTY : s);
        ProcessorItem cpu = ModItems.AMP_PISTON_ATHLON_64_X2_6000PLUS.get();
        // A full-size part list with only a mainboard and a CPU, wrapped as the server's CONTAINER
        // component; a copy and a bare server go into the inventory.
        net.minecraft.core.NonNullList<ItemStack> parts = net.minecraft.core.NonNullList.withSize(ServerLayout.TOTAL_SLOTS, ItemStack.EMPTY);
        parts.set(ServerLayout.SLOT_MAINBOARD, new ItemStack(ModItems.VERTEX_CORE_AM2.get()));
        parts.set(ServerLayout.cpuSlot(0), new ItemStack(cpu));
        ItemStack starter = new ItemStack(ModItems.SERVER.get());
        starter.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        inv.add(starter.copy());
        inv.add(new ItemStack(ModItems.SERVER.get()));
        open();
        // ItemStack.matches compares item, count and components, so only the copy with parts is
        // picked, not the bare server.
        List<String> tip = tooltip(starter);
        assertEquals(List.of("Server", "Power draw: " + cpu.getPowerDrawPerTick() + " FE/t",
                "Compute: " + ByteFormat.format(cpu.getComputePerTick() * 20) + "/s",
                "SHA-256: " + HashrateFormat.format(cpu.getHashesPerSecond())), tip);
        // The bare server is the only ServerItem without a CONTAINER component, and its tooltip is
        // a single line.
        ItemStack empty = inv.items.stream().filter(s -> s.getItem() instanceof ServerItem && !s.has(DataComponents.CONTAINER)).findFirst().orElseThrow();
        assertEquals(List.of("Empty Server"), tooltip(empty));
        close();
    }

    // ---- the player at the bench ----

    private static void open() {
        // Closes any open screen first, so each call starts from the world view.
        close();
        Inventory inv = TestGame.player().getInventory();
        inv.selected = 8; // an empty hand: the right-click empties the selected slot
        // Hotbar slot 8 is emptied by moving its stack to slot 9, so the use happens with an empty
        // hand.
        if (!inv.getItem(8).isEmpty()) inv.add(9, inv.removeItemNoUpdate(8));
        TestGame.use(BENCH, ItemStack.EMPTY);
        TestGame.tick(1);
        // The tick lets the screen open before the assertion checks it.
        assertInstanceOf(WorkbenchScreen.class, Minecraft.getInstance().screen);
    }

    private static void close() {
        // Escape is sent only when a screen is open; the tick runs either way so the close takes
        // effect.
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().standInPressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        TestGame.tick(1);
    }

    private static List<String> text() {
        return TestGame.screenText();
    }

    /** The lines drawn when the mouse rests on the player's slot holding that stack. */
    private static List<String> tooltip(ItemStack stack) {
        WorkbenchScreen screen = (WorkbenchScreen) Minecraft.getInstance().screen;
        Slot slot = playerSlot(screen, s -> ItemStack.matches(s, stack));
        int mx = screen.getGuiLeft() + slot.x + 1, my = screen.getGuiTop() + slot.y + 1;
        // Renders with the mouse one pixel inside the slot and keeps text drawn at x = mouse + 12
        // and no higher than mouse − 12, where the tooltip lines start.
        return Minecraft.getInstance().standInRender(mx, my).standInDrawn().stream()
                .filter(t -> t.x() == mx + 12 && t.y() >= my - 12).map(t -> t.text()).toList();
    }

    private static void shiftClick(Item item) {
        WorkbenchScreen screen = (WorkbenchScreen) Minecraft.getInstance().screen;
        click(screen, playerSlot(screen, s -> s.is(item)), true);
    }

    private static Slot playerSlot(WorkbenchScreen screen, java.util.function.Predicate<ItemStack> what) {
        // Only slots backed by the player's Inventory are searched; no match throws
        // NoSuchElementException.
        return screen.getMenu().slots.stream().filter(s -> s.container instanceof Inventory && what.test(s.getItem())).findFirst().orElseThrow();
    }

    private static void click(WorkbenchScreen screen, Slot slot, boolean shift) {
        // Clicks one pixel inside the slot's corner and ticks twice so the move reaches the server
        // and syncs back.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + slot.x + 1, screen.getGuiTop() + slot.y + 1, 0, shift);
        TestGame.tick(2);
    }

    private static int count(Item item) {
        // Sums stack counts over the main inventory list only.
        return TestGame.player().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static int count(ItemContainerContents parts) {
        int n = 0;
        // Counts non-empty stacks, not items, so one stack of several still counts once.
        for (ItemStack s : parts.nonEmptyItems()) n++;
        return n;
    }
}
