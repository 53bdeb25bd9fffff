/*
 * Works the salvage bench through its screen, as a player would. The bench is placed once in
 * placeBench and shared by both tests. Each test gives a part to the player, opens the screen,
 * shift-clicks the part onto the bench, presses a button by its label and ticks until the job
 * ends. open always closes any screen first and each test ends with close, so the tests work in
 * either order. output sums one material across every output slot.
 */
package com.example.datacenter.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.SalvageBenchScreen;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.registry.ModItems;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The salvage bench as the player works it: part on the mat, a job button, then wait. */
class SalvageBenchTest {
    static final BlockPos BENCH = new BlockPos(6, 65, 6);
    /**
     * Static because placeBench is static and both tests read the same block entity.
     */
    static SalvageBenchBlockEntity bench;

    @BeforeAll
    static void placeBench() {
        TestGame.boot();
        bench = TestGame.place(BENCH, ModBlocks.SALVAGE_BENCH_ITEM.get());
    }

    @Test
    void salvagesAPartIntoMaterials() {
        Item cpu = ModItems.AMP_PISTON_ATHLON_64_X2_6000PLUS.get(); // $464 list: the second price band
        give(new ItemStack(cpu));
        open();
        shiftClick(s -> s.is(cpu));
        // The start of the salvage line is checked, so the part was read before the button is
        // pressed.
        assertTrue(text().stream().anyMatch(s -> s.startsWith("Salvage: 2 ")), text().toString());
        click("Salvage");
        // Ticking to two short of SALVAGE_TICKS, then two more, brackets the moment the part is
        // used up.
        TestGame.tick(SalvageBenchBlockEntity.SALVAGE_TICKS - 2);
        assertTrue(bench.getInventory().getStackInSlot(SalvageBenchBlockEntity.SLOT_INPUT).is(cpu), "still stripping");
        TestGame.tick(2);
        assertTrue(bench.getInventory().getStackInSlot(SalvageBenchBlockEntity.SLOT_INPUT).isEmpty());
        int gold = output(Items.GOLD_NUGGET);
        // Either 2 or 3 nuggets passes.
        assertTrue(gold == 2 || gold == 3, "2 gold nuggets, 3 with the lucky one: " + gold);
        assertEquals(1, output(Items.COPPER_INGOT));
        close();
    }

    @Test
    void refurbishesAWornPartWithThermalPaste() {
        ItemStack worn = new ItemStack(ModItems.AMP_PISTON_ATHLON_64_X2_4000PLUS.get());
        // Worked example: a maximum of 400 gives 300 damage, so 25 % durability remains;
        // refurbished, it should sit at 100 damage.
        worn.setDamageValue(worn.getMaxDamage() * 3 / 4);
        give(worn.copy());
        open();
        shiftClick(s -> s.is(worn.getItem()));
        click("Refurbish");
        // Without paste the job does not run and the screen says what it lacks.
        TestGame.tick(5);
        assertTrue(text().contains("Needs Thermal Paste."), text().toString());

        give(new ItemStack(ModItems.THERMAL_PASTE.get(), 2));
        shiftClick(s -> s.is(ModItems.THERMAL_PASTE.get()));
        // No second click is made: once the paste is on the bench the pending refurbish runs for
        // REFURBISH_TICKS.
        TestGame.tick(SalvageBenchBlockEntity.REFURBISH_TICKS);
        ItemStack done = bench.getInventory().getStackInSlot(SalvageBenchBlockEntity.SLOT_INPUT);
        assertEquals(done.getMaxDamage() / 4, done.getDamageValue(), "back to 75 % durability");
        assertEquals(1, done.get(ModDataComponents.REFURBISHED.get()));
        // Two pastes went in and one remains, so one was used.
        assertEquals(1, bench.getInventory().getStackInSlot(SalvageBenchBlockEntity.SLOT_PASTE).getCount(), "one paste used");
        close();
    }

    // ---- the player at the bench ----

    private static void give(ItemStack stack) {
        // Slot 9 is the first slot past the hotbar, which keeps slot 8, cleared by open, free.
        Inventory inv = TestGame.player().getInventory();
        inv.add(9, stack);
        TestGame.tick(1);
    }

    private static void open() {
        close();
        Inventory inv = TestGame.player().getInventory();
        inv.selected = 8; // the right-click empties the selected slot
        // Anything in slot 8 is moved elsewhere in the inventory rather than lost, so the
        // empty-handed use below does not discard it.
        if (!inv.getItem(8).isEmpty()) inv.add(inv.removeItemNoUpdate(8));
        TestGame.use(BENCH, ItemStack.EMPTY);
        TestGame.tick(1);
        assertInstanceOf(SalvageBenchScreen.class, Minecraft.getInstance().screen);
    }

    private static void close() {
        // Escape closes any open screen, and the tick runs even when no screen was open.
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().standInPressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        TestGame.tick(1);
    }

    private static List<String> text() {
        return TestGame.screenText();
    }

    private static void click(String button) {
        // Renders one frame, finds the drawn text that equals the label exactly and clicks 1 px
        // inside its top-left corner; orElseThrow fails the test if the label is not drawn.
        Text t = Minecraft.getInstance().standInRender(0, 0).standInDrawn().stream().filter(x -> x.text().equals(button)).findFirst().orElseThrow();
        Minecraft.getInstance().standInClick(t.x() + 1, t.y() + 1, 0, false);
        TestGame.tick(1);
    }

    private static void shiftClick(Predicate<ItemStack> what) {
        SalvageBenchScreen screen = (SalvageBenchScreen) Minecraft.getInstance().screen;
        // Only the player's inventory slots are searched, so an item already on the bench is never
        // picked.
        Slot slot = screen.getMenu().slots.stream().filter(s -> s.container instanceof Inventory && what.test(s.getItem())).findFirst().orElseThrow();
        // The final true argument makes this a shift-click, which moves the stack into the bench.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + slot.x + 1, screen.getGuiTop() + slot.y + 1, 0, true);
        TestGame.tick(1);
    }

    private static int output(Item item) {
        int n = 0;
        // A material may be split across several slots, so all OUTPUT_COUNT slots from
        // OUTPUT_START are summed.
        for (int i = 0; i < SalvageBenchBlockEntity.OUTPUT_COUNT; i++) {
            ItemStack s = bench.getInventory().getStackInSlot(SalvageBenchBlockEntity.OUTPUT_START + i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }
}
