/*
 * Checks that the shop screen restores its view from config/datacenter-shop.properties and writes
 * the changed view back when it closes. The test writes a file first, opens the shop, and reads
 * the drawn text to see the restored group, tab and sort. It then clicks through a new view,
 * closes the screen with Escape, and reloads the file as Properties to compare each key. A finally
 * block deletes the file so later runs start from defaults.
 */
package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The shop's view (group, tab, sort, filters) is read from config/datacenter-shop.properties and written back on close. */
class ShopPrefsTest {
    /**
     * Renders one frame at the origin and returns every text drawn in it, with its position.
     */
    private static List<Text> drawn() {
        return Minecraft.getInstance().standInRender(0, 0).standInDrawn();
    }

    /**
     * Matches by prefix, so "Hashrate" also hits a "Hashrate ▴" sort label; a label that is not
     * drawn fails the test with the drawn list.
     */
    private static void click(String label) {
        Text t = drawn().stream().filter(d -> d.text().startsWith(label)).findFirst().orElseThrow(() -> new AssertionError(label + " not in " + drawn()));
        // One pixel inside the text's corner, so the click lands on the widget drawn there.
        Minecraft.getInstance().standInClick(t.x() + 1, t.y() + 1, 0, false);
    }

    @Test
    void shopOpensWhereTheFileLeftItAndSavesTheNewViewOnClose() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("datacenter-shop.properties");
        // Left by an earlier session: Power & Cooling, the Fans tab, by price high to low.
        Files.writeString(file, "group=POWER\ncategory=FAN\nsort=PRICE\nsortDescending=true\n");
        // The finally clause removes the file whether or not an assertion fails.
        try {
            TestGame.boot();
            BlockPos shop = new BlockPos(3, 65, 3);
            TestGame.place(shop, ModBlocks.SHOP_ITEM.get());
            TestGame.use(shop, ItemStack.EMPTY);
            TestGame.tick(1);
            List<String> text = drawn().stream().map(Text::text).toList();
            // The POWER group shows its PSU and Fan tabs, and "Price ▾" is the descending price
            // sort from the file.
            assertTrue(text.containsAll(List.of("PSUs", "Fans", "Price ▾")), text.toString());
            assertTrue(text.stream().anyMatch(t -> t.startsWith("Flowtek")), "fan rows: " + text);

            // The clicks run in this order because each group exposes its own tabs.
            click("Mining");  // the group ...
            click("ASIC");    // ... its tab,
            click("Hashrate");
            click("Hashrate"); // the same sort again turns it round
            click("Affordable");
            // The second click flipped the sort, and ▴ goes with the sortDescending=false saved
            // below.
            assertTrue(drawn().stream().anyMatch(t -> t.text().equals("Hashrate ▴")));
            // Escape closes the screen, which is when the view is written back.
            Minecraft.getInstance().standInPressKey(GLFW.GLFW_KEY_ESCAPE, 0);
            TestGame.tick(1);

            Properties saved = new Properties();
            try (Reader r = Files.newBufferedReader(file)) {
                saved.load(r);
            }
            assertEquals("MINING", saved.getProperty("group"));
            assertEquals("ASIC", saved.getProperty("category"));
            assertEquals("HASHRATE", saved.getProperty("sort"));
            assertEquals("false", saved.getProperty("sortDescending"));
            assertEquals("true", saved.getProperty("filterAffordable"));
            // The mining-only filter was never clicked, so it is saved as its default false.
            assertEquals("false", saved.getProperty("filterMiningOnly"));
        } finally {
            Files.deleteIfExists(file); // other test runs start from defaults
        }
    }
}
