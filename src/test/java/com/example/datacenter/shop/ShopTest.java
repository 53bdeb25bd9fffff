/*
 * Uses the shop terminal and wallet screens as a player would at the start date: buying one item
 * or a stack, being refused without funds, selling a worn part back, selling BTC from the wallet
 * key screen, and duplicating a server through reorder. The tests have no fixed order, so each one
 * opens its own screen and sets the USD balance with setUsd. Bought CPUs are sold or cleared so
 * they do not carry over to another test. Screen text is found by content and drawn coordinates,
 * and clicks land one pixel inside a text's origin.
 */
package com.example.datacenter.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.ReorderScreen;
import com.example.datacenter.client.screen.WalletScreen;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The shop terminal as the player uses it: catalogue page, sell page, wallet page, reorder; at the start date (2009). */
class ShopTest {
    static final BlockPos SHOP = new BlockPos(3, 65, 3);

    @BeforeAll
    static void placeShop() {
        TestGame.boot();
        TestGame.place(SHOP, ModBlocks.SHOP_ITEM.get());
    }

    @Test
    void buysOneThenAStackAndStampsTheWarranty() {
        openShop("Processors");
        setUsd(100_000);
        Text buy = texts().stream().filter(t -> t.text().equals("Buy")).findFirst().orElseThrow();
        // The price is read before buying so the wallet change can be checked against it.
        long price = priceOfRow(buy);
        click(buy, false);
        // 100_000 cents is $1,000.
        assertEquals(100_000 - price, usd());
        assertEquals(1, cpus());
        ItemStack bought = firstCpu();
        // The purchase stamps the PURCHASED_DAY component.
        assertNotNull(bought.get(ModDataComponents.PURCHASED_DAY.get()), "warranty starts on the day of purchase");
        assertTrue(header().startsWith("Bought: "), header());

        // Shift-click buys one stack's worth: a CPU stacks to one, a can of air duster as many as the wallet covers.
        click(buy, true);
        // The shift-click adds only one CPU, since a CPU stacks to one.
        assertEquals(2, cpus());
        // Opens the Power group, then its Maintenance tab.
        click(find(t -> t.text().startsWith("Power")), false);
        click(find(t -> t.text().equals("Maintenance")), false);
        long wallet = usd();
        Text duster = find(t -> t.text().equals("Air Duster"));
        // The duster's Buy text sits 6 px below its name text.
        Text dusterBuy = find(t -> t.text().equals("Buy") && t.y() == duster.y() + 6);
        long unit = priceOfRow(dusterBuy);
        click(dusterBuy, true);
        assertEquals(16, count(ModItems.AIR_DUSTER.get()), "a full stack");
        assertEquals(wallet - unit * 16, usd());
        // The wallet is set to three and a half units. For example, with a unit of 200 cents the
        // wallet holds 700, three dusters cost 600, and 100 (unit / 2) is left. unit / 2 is
        // integer division.
        setUsd(unit * 3 + unit / 2);
        click(dusterBuy, true);
        assertEquals(16 + 3, count(ModItems.AIR_DUSTER.get()), "as many as the wallet covers");
        assertEquals(unit / 2, usd());
        // Dusters and CPUs are removed so no other test finds them in the inventory.
        TestGame.player().getInventory().items.replaceAll(s -> s.is(ModItems.AIR_DUSTER.get()) ? ItemStack.EMPTY : s);
        clearCpus();
    }

    @Test
    void refusesWhatTheWalletCannotPayAndListsNoItemOfAnAbsentMod() {
        openShop("Processors");
        Text buy = texts().stream().filter(t -> t.text().equals("Buy")).findFirst().orElseThrow();
        long price = priceOfRow(buy);
        // One cent short of the price.
        setUsd(price - 1);
        click(buy, false);
        // Neither a plain click nor a shift-click may buy anything.
        click(buy, true);
        assertEquals(price - 1, usd());
        assertEquals(0, cpus());
        // The refusal shows the full price formatted by UsdFormat.
        assertEquals("Not enough money - this costs " + UsdFormat.format(price) + ".", header());

        // Partner goods of a mod that is not installed are empty stacks: they are not listed.
        click(find(t -> t.text().startsWith("Partners")), false);
        assertTrue(texts().stream().noneMatch(t -> t.text().equals("Buy")), texts().toString());
        // find fails the test if the empty-page text is missing.
        find(t -> t.text().equals("Nothing on sale here yet."));
    }

    @Test
    void sellsHardwareBackByItsCondition() {
        openShop("Processors");
        setUsd(100_000);
        Text buy = texts().stream().filter(t -> t.text().equals("Buy")).findFirst().orElseThrow();
        long price = priceOfRow(buy);
        click(buy, false);
        long afterBuy = usd();
        ItemStack cpu = firstCpu();
        cpu.setDamageValue(cpu.getMaxDamage() / 2); // half worn: half the trade-in
        TestGame.tick(1);
        click(find(t -> t.text().equals("Sell")), false);
        // The offer text reads like "+$12.34", and substring(1) drops the plus sign.
        Text offer = find(t -> t.text().startsWith("+$"));
        long payout = cents(offer.text().substring(1));
        // For example, a price of 10,000 cents with a sell-back factor of 0.5 at half wear pays
        // 2,500. The delta allows one cent of rounding.
        assertEquals(price * Config.SELL_BACK_FACTOR.get() * 0.5, payout, 1.0);
        // Only the Sell button within 12 px above the offer qualifies, which excludes the Sell
        // page tab.
        click(find(t -> t.text().equals("Sell") && t.y() > offer.y() - 12 && t.y() < offer.y()), false);
        assertEquals(0, cpus());
        assertEquals(afterBuy + payout, usd());
        assertTrue(header().startsWith("Sold: "), header());
    }

    @Test
    void walletKeyOpensTheWalletAnywhereAndSellsCoinsAllOrForADollarAmount() {
        // No screen is open, so the key is handled in the world itself.
        closeScreen();
        Wallet wallet = Wallet.of(TestGame.player());
        setUsd(0);
        // Tops the holding up to exactly 2,000,000 BTC, at 100,000,000 satoshi per BTC, whatever
        // was held before.
        wallet.addBtcSatoshi(2_000_000L * 100_000_000L - wallet.getBtcSatoshi());
        // The V key, with no modifiers.
        Minecraft.getInstance().standInPressKey(InputConstants.KEY_V, 0);
        TestGame.tick(2);
        assertInstanceOf(WalletScreen.class, Minecraft.getInstance().screen);
        Text btc = find(t -> t.text().equals("BTC"));
        // The dollar value drawn on the same line as "BTC".
        Text worth = find(t -> t.y() == btc.y() && t.text().startsWith("$"));
        long value = cents(worth.text());
        assertTrue(value > 0, worth.text());

        // Blank amount: the whole holding.
        click(find(t -> t.text().equals("Sell") && Math.abs(t.y() - btc.y()) < 4), false);
        assertEquals(0, wallet.getBtcSatoshi());
        // USD must equal the shown value within one cent.
        assertEquals(value, usd(), 1);

        // A dollar amount: only that much.
        wallet.addBtcSatoshi(2_000_000L * 100_000_000L);
        TestGame.tick(2);
        // The amount box is located by its hint text, clicked into, and then given "5", meaning
        // $5.
        Text amountBox = find(t -> t.text().equals("USD, blank = all")); // the box's hint
        Minecraft.getInstance().standInClick(amountBox.x() + 2, amountBox.y() + 2, 0, false);
        Minecraft.getInstance().standInTypeText("5");
        click(find(t -> t.text().equals("Sell") && Math.abs(t.y() - btc.y()) < 4), false);
        // $5 adds 500 cents on top of the earlier sale.
        assertEquals(value + 500, usd(), 1);
        // Only part of the holding is sold.
        assertTrue(wallet.getBtcSatoshi() > 0 && wallet.getBtcSatoshi() < 2_000_000L * 100_000_000L);
        closeScreen();
    }

    @Test
    void reorderDuplicatesAServer() {
        openShop("Processors");
        setUsd(1_000_000);
        int servers = servers();
        click(find(t -> t.text().equals("Reorder")), false);
        AbstractContainerScreen<?> screen = assertInstanceOf(ReorderScreen.class, Minecraft.getInstance().screen);
        // The player's inventory must already hold a server, or orElseThrow fails the test.
        Slot serverSlot = screen.getMenu().slots.stream()
                .filter(s -> s.container instanceof Inventory && s.getItem().getItem() instanceof ServerItem).findFirst().orElseThrow();
        // Slot coordinates are relative to the screen, so the GUI's left and top are added. Shift
        // is set.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + serverSlot.x + 1, screen.getGuiTop() + serverSlot.y + 1, 0, true);
        TestGame.tick(2);
        Text price = find(t -> t.text().startsWith("Price: "));
        // The cost is parsed from the text after "Price: ".
        long cost = cents(price.text().substring("Price: ".length()));
        click(find(t -> t.text().equals("Buy again")), false);
        assertEquals(1_000_000 - cost, usd());
        assertEquals(servers, servers(), "the duplicate is in the inventory, the reference still in the slot");
        closeScreen();
        assertEquals(servers + 1, servers(), "the reference comes back on close");
    }

    // ---- the player at the screen ----

    private static void openShop(String group) {
        // Closes any open screen first so the block use opens the shop fresh.
        closeScreen();
        TestGame.use(SHOP, ItemStack.EMPTY);
        TestGame.tick(1);
        // Matches the group button on its first six characters, so the group name needs at least
        // six.
        click(find(t -> t.text().startsWith(group.substring(0, 6))), false);
    }

    private static void closeScreen() {
        // Escape is pressed only while a screen is open, and one tick runs either way.
        if (Minecraft.getInstance().screen != null) Minecraft.getInstance().standInPressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        TestGame.tick(1);
    }

    private static List<Text> texts() {
        // Renders with the cursor at 0,0 and returns the texts drawn.
        return Minecraft.getInstance().standInRender(0, 0).standInDrawn();
    }

    private static Text find(Predicate<Text> which) {
        List<Text> all = texts();
        return all.stream().filter(which).findFirst().orElseThrow(() -> new AssertionError("not on screen: " + all));
    }

    private static void click(Text t, boolean shift) {
        // Left button, with shift passed through, one pixel inside the text's origin. Two ticks
        // follow so the click is handled.
        Minecraft.getInstance().standInClick(t.x() + 1, t.y() + 1, 0, shift);
        TestGame.tick(2);
    }

    /** The header line between the title and the balance: the receipt toast, else the date. */
    private static String header() {
        // The header is the first other text on the title's line, to the right of the title.
        Text title = find(t -> t.text().equals("Compute Shop"));
        return texts().stream().filter(t -> t.y() == title.y() && t.x() > title.x() && !t.text().equals(title.text()))
                .findFirst().orElseThrow().text();
    }

    /** The price shown on a catalogue row (drawn under the name, left of the Buy button). */
    private static long priceOfRow(Text buy) {
        // The row's price is 4 px below its Buy text. Only its first word is parsed, dropping any
        // suffix.
        return cents(find(t -> t.y() == buy.y() + 4 && t.text().startsWith("$")).text().split(" ")[0]);
    }

    private static long cents(String usd) {
        // For example, "$1,234.56" becomes 1234.56, times 100, rounded to 123456.
        return Math.round(Double.parseDouble(usd.replace("$", "").replace(",", "")) * 100);
    }

    private static long usd() {
        return Wallet.of(TestGame.player()).getUsdCents();
    }

    private static void setUsd(long cents) {
        Wallet w = Wallet.of(TestGame.player());
        // Empties the wallet by spending its whole balance, then adds the given cents.
        w.trySpendUsdCents(w.getUsdCents());
        w.addUsdCents(cents);
        TestGame.tick(1);
    }

    private static int cpus() {
        // Counts the items in the stacks, not the number of stacks.
        return TestGame.player().getInventory().items.stream().filter(s -> s.getItem() instanceof ProcessorItem).mapToInt(ItemStack::getCount).sum();
    }

    private static ItemStack firstCpu() {
        return TestGame.player().getInventory().items.stream().filter(s -> s.getItem() instanceof ProcessorItem).findFirst().orElseThrow();
    }

    private static void clearCpus() {
        TestGame.player().getInventory().items.replaceAll(s -> s.getItem() instanceof ProcessorItem ? ItemStack.EMPTY : s);
    }

    private static int count(net.minecraft.world.item.Item item) {
        return TestGame.player().getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static int servers() {
        return TestGame.player().getInventory().items.stream().filter(s -> s.getItem() instanceof ServerItem).mapToInt(ItemStack::getCount).sum();
    }
}
