/*
 * Drives the shop screen through the test game the way a player would. Each test opens the shop
 * block, clicks drawn text found by its content and position, reads the visible rows back as name
 * and price, and checks the listings and charged prices against the world date and the pricing
 * rules. The date is set by a chat command and only moves forward, so @Order fixes the test order,
 * and each test starts from the date the previous one left behind. All purchases draw on the one
 * wallet funded in placeShop.
 */
package com.example.datacenter.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.wallet.Wallet;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** What the shop lists and asks on a given world date; the calendar only runs forward, so the tests run in date order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShopCatalogTest {
    static final BlockPos SHOP = new BlockPos(3, 65, 3);

    /**
     * One catalogue row as read off the screen: the name taken from the row's tooltip, the cents
     * parsed from the first word of the price text, the whole price text so suffixes such as a
     * shortage markup can be checked, and the Buy text to click.
     */
    record Row(String name, long cents, String priceText, Text buy) {}

    @BeforeAll
    static void placeShop() {
        TestGame.boot();
        TestGame.op();
        TestGame.place(SHOP, ModBlocks.SHOP_ITEM.get());
        // 10_000_000 cents is $100,000. It is funded once for all four tests, because their
        // purchases add up.
        Wallet.of(TestGame.player()).addUsdCents(10_000_000);
    }

    @Test
    @Order(1)
    void listsWhatIsOnSaleOnTheWorldsDate() {
        // A null search means nothing is typed into the search box.
        open("Processors", null);
        assertEquals(List.of("AMP Piston Athlon 64 X2 4000+", "AMP Piston Athlon 64 X2 6000+",
                "AMP Piston Athlon 64 X2 6400+ Black Edition", "AMP Piston Phenom X4 9950 Black Edition"), names());
        // From here on, this and every later test sees this date or a later one.
        TestGame.command("/datacenter date 2009-06-02");
        open("Processors", null);
        // The Athlon II came out on 2009-06-01; the X2 4000+ (2006-05-01) left new sale after three years.
        assertEquals(List.of("AMP Piston Athlon 64 X2 6000+", "AMP Piston Athlon 64 X2 6400+ Black Edition",
                "AMP Piston Phenom X4 9950 Black Edition", "AMP Piston Athlon II X2 250"), names());
    }

    @Test
    @Order(2)
    void usedPartsAndUsedServersAreListedWornAndCheaper() {
        // The new price is read from the Processors group so the used listing of the same CPU can
        // be compared with it.
        long newPrice = row("Processors", null, "AMP Piston Phenom X4 9950 Black Edition").cents();
        Row used = row("Second Hand", "9950", "AMP Piston Phenom X4 9950 Black Edition");
        // The one-cent delta absorbs the rounding of the scaled price to whole cents.
        assertEquals(newPrice * ShopPricing.USED_MARKET_FACTOR, used.cents(), 1.0, "used gear sells at 55 % of the new price");
        // buy first removes every processor from the inventory, so the processor found afterwards
        // is the one just bought.
        ItemStack part = buy(used, s -> s.getItem() instanceof ProcessorItem);
        // Wear is damage over max damage. For example, 40 of 100 gives 0.4, which lies inside the
        // accepted 0.35 to 0.6 band.
        double worn = (double) part.getDamageValue() / part.getMaxDamage();
        assertTrue(worn >= 0.35 && worn <= 0.6, "worn " + worn);
        assertEquals(1, part.get(ModDataComponents.REFURBISHED.get()));

        // The search narrows Second Hand to used server boxes, and the first row is taken.
        open("Second Hand", "used server");
        Row box = rows().get(0);
        assertTrue(box.name().startsWith("Used Server - "), box.name());
        // Only server stacks that carry an item name are cleared beforehand and matched
        // afterwards.
        ItemStack server = buy(box, s -> s.getItem() instanceof ServerItem && s.has(DataComponents.ITEM_NAME));
        ItemContainerContents parts = server.get(DataComponents.CONTAINER);
        // The test expects the mainboard in container slot 0 and the CPU in slot 5, whose name
        // forms the box's row name.
        assertTrue(parts.getStackInSlot(0).getItem() instanceof MainboardItem);
        ItemStack cpu = parts.getStackInSlot(5);
        assertEquals("Used Server - " + cpu.getHoverName().getString(), box.name());
        assertTrue(cpu.getDamageValue() > 0 && cpu.get(ModDataComponents.REFURBISHED.get()) == 1, "parts inside are used copies");
    }

    @Test
    @Order(3)
    void prebuiltAndPurposeBuiltServersCostTheirPartsWithMarkup() {
        open("Pre-built", null);
        List<String> names = names();
        for (String kind : List.of("Budget Server - ", "Performance Server - ", "High-End Server - ",
                "Compute Server - ", "Hosting Server - ", "BTC Mining Server - ")) {
            // Each of the six kinds must appear exactly once.
            assertEquals(1, names.stream().filter(n -> n.startsWith(kind)).count(), kind + " in " + names);
        }
        // The first Pre-built row is taken as the budget box, and buy's predicate checks for a
        // Budget name.
        Row budget = rows().get(0);
        ItemStack box = buy(budget, s -> s.getItem() instanceof ServerItem && s.getHoverName().getString().startsWith("Budget"));
        long parts = 0;
        for (ItemStack part : box.get(DataComponents.CONTAINER).nonEmptyItems()) {
            // Each part must have a catalogue entry, or orElseThrow fails the test. Its current
            // price is multiplied by the stack count.
            parts += ShopPricing.currentPriceUsdCents(ShopCatalog.findEntryFor(part.getItem()).orElseThrow(), TestGame.level()) * part.getCount();
        }
        // The expected price is the rounded sum of the parts times the markup. For example, with
        // parts summing to 20,000 cents and a markup of 1.2, the box costs 24,000.
        assertEquals(Math.round(parts * PrebuiltServers.MARKUP), budget.cents());

        // A new half-year brings a new line-up: still one box per kind, the old ones leave the shelf.
        TestGame.command("/datacenter date 2009-07-02");
        open("Pre-built", null);
        // The second names() call only builds the failure message.
        assertEquals(1, names().stream().filter(n -> n.startsWith("Budget Server - ")).count(), names().toString());
    }

    @Test
    @Order(4)
    void shortagesRaisePricesWhileTheyLast() {
        TestGame.command("/datacenter date 2011-06-10"); // peak of the 2011 Bitcoin GPU run on AMP cards
        // Opens Graphics and clicks the AMP tab.
        List<Row> peak = rows("Graphics", "AMP");
        assertFalse(peak.isEmpty());
        for (Row r : peak) {
            assertTrue(r.priceText().endsWith(" +35%"), r.priceText());
            // For example, a list price of 20,000 cents must show as 27,000 within one cent.
            assertEquals(Math.round(listPrice(r.name()) * 1.35), r.cents(), 1.0, r.name());
        }
        // Once the shortage is over, no row carries a "+" suffix and each price equals the list
        // price again.
        TestGame.command("/datacenter date 2011-09-02");
        for (Row r : rows("Graphics", "AMP")) {
            assertFalse(r.priceText().contains("+"), r.priceText());
            assertEquals(listPrice(r.name()), r.cents(), 1.0, r.name());
        }
    }

    /** The depreciated new price of the catalogue entry with that name, without any shortage. */
    private static double listPrice(String name) {
        // The match is on both the AMP GPU category and the display name of a freshly created
        // stack.
        ShopEntry e = ShopCatalog.entries().stream().filter(x -> x.category() == ShopCategory.GPU_AMD
                && x.createStack().getHoverName().getString().equals(name)).findFirst().orElseThrow();
        // Years are counted as days between the release date and the world date, divided by
        // 365.25.
        double years = ChronoUnit.DAYS.between(e.releaseDate(), MiningEra.currentDate(TestGame.level())) / 365.25;
        // Depreciation compounds per year, and Math.max(0, years) means an entry dated after the
        // world date is not depreciated. For example, 30,000 cents after two years at 0.2 gives
        // 30,000 × 0.64 = 19,200, before the price multiplier.
        return e.priceUsdCents() * Math.pow(1 - Config.ANNUAL_DEPRECIATION.get(), Math.max(0, years)) * Config.PRICE_MULTIPLIER.get();
    }

    // ---- the player at the screen ----

    private static ItemStack buy(Row row, Predicate<ItemStack> what) {
        // Matching stacks are cleared first, so the search afterwards can only find the purchase.
        TestGame.player().getInventory().items.replaceAll(s -> what.test(s) ? ItemStack.EMPTY : s);
        long before = Wallet.of(TestGame.player()).getUsdCents();
        click(row.buy());
        // The wallet must drop by exactly the cents parsed from the row.
        assertEquals(before - row.cents(), Wallet.of(TestGame.player()).getUsdCents(), "charged the listed price");
        return TestGame.player().getInventory().items.stream().filter(what).findFirst().orElseThrow();
    }

    private static Row row(String group, String search, String name) {
        open(group, search);
        // On a miss, the failure message lists every visible name.
        return rows().stream().filter(r -> r.name().equals(name)).findFirst().orElseThrow(() -> new AssertionError(name + " not in " + names()));
    }

    private static List<Row> rows(String group, String tab) {
        // The group is reopened, then the tab whose text equals the given string is clicked.
        open(group, null);
        click(find(t -> t.text().equals(tab)));
        return rows();
    }

    private static List<String> names() {
        return rows().stream().map(Row::name).toList();
    }

    /** Each visible row: full name (from the row's tooltip) and price. */
    private static List<Row> rows() {
        List<Row> out = new ArrayList<>();
        // Each "Buy" text anchors one row.
        for (Text buy : texts().stream().filter(t -> t.text().equals("Buy")).toList()) {
            // The price text of a row is drawn 4 px below its Buy text's y.
            Text price = find(t -> t.y() == buy.y() + 4 && t.text().startsWith("$"));
            // Rendering again with the cursor at this point brings up the row's tooltip, drawn 12
            // px right of and 12 px above the cursor. Rows without one are skipped.
            int mx = price.x() + 1, my = buy.y() - 5;
            Minecraft.getInstance().standInRender(mx, my).standInDrawn().stream()
                    .filter(t -> t.x() == mx + 12 && t.y() == my - 12).findFirst()
                    .ifPresent(tip -> out.add(new Row(tip.text(), Math.round(Double.parseDouble(
                            price.text().split(" ")[0].replace("$", "").replace(",", "")) * 100), price.text(), buy)));
        }
        return out;
    }

    private static void open(String group, String search) {
        // Any open screen is closed so the block use opens the shop fresh.
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.onClose();
        TestGame.use(SHOP, ItemStack.EMPTY);
        TestGame.tick(1);
        // The group button is matched on the first six characters, e.g. "Proces" or "Graphi". The
        // group name must therefore be at least six characters long, or substring throws.
        click(find(t -> t.text().startsWith(group.substring(0, 6))));
        if (search != null) {
            // Clicks the search box before typing into it.
            click(find(t -> t.text().equals("Search...")));
            Minecraft.getInstance().standInTypeText(search);
        }
    }

    private static List<Text> texts() {
        // Renders with the cursor at 0,0 and returns the texts drawn.
        return Minecraft.getInstance().standInRender(0, 0).standInDrawn();
    }

    private static Text find(Predicate<Text> which) {
        List<Text> all = texts();
        // Returns the first match in draw order. On failure, the message lists everything drawn.
        return all.stream().filter(which).findFirst().orElseThrow(() -> new AssertionError("not on screen: " + all));
    }

    private static void click(Text t) {
        // Left button (0) without shift, one pixel inside the text's origin. Two ticks follow so
        // the click can be handled.
        Minecraft.getInstance().standInClick(t.x() + 1, t.y() + 1, 0, false);
        TestGame.tick(2);
    }
}
