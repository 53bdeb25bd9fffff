/*
 * Runs the trading terminal on a fixed date with a known wallet and checks each trade's result to
 * the cent or satoshi. The trades are buying BTC for $1,000, selling half of it, trying a coin
 * that has no price yet, and spending everything on ETH. Each trade is made by clicking a label on
 * the screen, and the result is checked against prices computed with the 0.995 factor that leaves
 * after the fee.
 */
package com.example.datacenter.trading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.mining.EthereumPriceHistory;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import java.time.LocalDate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The trading terminal buys and sells coins at the day's historical price, less its 0.5% fee. */
class TradingTerminalTest {
    @Test
    void buysAndSellsAtTheDaysPriceLessTheFee() {
        TestGame.boot();
        TestGame.op();
        TestGame.command("/datacenter date 2017-12-17"); // BTC closed at $19,500
        // $1,500, which is 150,000 cents.
        TestGame.command("/datacenter addusd 1500");
        BlockPos pos = new BlockPos(-20, 80, 20);
        TestGame.place(pos, ModBlocks.TRADING_TERMINAL_ITEM.get());
        TestGame.use(pos, ItemStack.EMPTY);
        Wallet wallet = Wallet.of(TestGame.player());

        click("Buy $1k");
        // 1,000 × 0.995 = $995; $995 / 19,500 = 0.051025641 BTC, and × 10^8 gives 5,102,564
        // satoshi after truncation.
        assertEquals((long) (1000 * 0.995 / 19_500 * 1e8), wallet.getBtcSatoshi());
        // $1,000 of the $1,500 is spent, leaving $500.
        assertEquals(500_00, wallet.getUsdCents());
        // 0.051026 is the holding rounded to six places, and it is worth $995.00 at that price.
        assertTrue(TestGame.screenText().containsAll(java.util.List.of("BTC price: $19,500.00",
                "Holding: 0.051026 BTC = $995.00", "Wallet: $500.00   fee 0.5%")), TestGame.screenText().toString());

        click("Sell 50%");
        // Selling half of 5,102,564 takes away 2,551,282 satoshi.
        assertEquals(5_102_564 - 2_551_282, wallet.getBtcSatoshi());
        // 0.02551282 × 19,500 = $497.50; × 0.995 = $495.01, so 49,501 cents are added.
        assertEquals(500_00 + Math.round(0.02551282 * 19_500 * 0.995 * 100), wallet.getUsdCents());

        click("KAS"); // Kaspa has no market in 2017: nothing to buy
        assertTrue(TestGame.screenText().contains("KAS does not exist yet"));
        long usd = wallet.getUsdCents();
        click("Buy $100");
        // Buying a coin that has no price leaves the dollars untouched.
        assertEquals(usd, wallet.getUsdCents());

        click("ETH");
        // Spends the whole dollar balance on ETH at that day's price.
        click("Buy max");
        double eth = EthereumPriceHistory.priceOn(LocalDate.of(2017, 12, 17)).getAsDouble();
        assertEquals((long) (usd / 100.0 * 0.995 / eth * 1e8), wallet.getEthUnits());
        assertEquals(0, wallet.getUsdCents());
    }

    /** Clicks the middle of a text drawn on the open screen. */
    private static void click(String label) {
        // Draws the screen once, takes the first text that equals the label, and fails, listing
        // the screen's text, when there is none.
        GuiGraphics.Text text = Minecraft.getInstance().standInRender(0, 0).standInDrawn().stream()
                .filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on screen: " + TestGame.screenText()));
        // Clicks at the label's horizontal middle, one pixel below its top, and then ticks once so
        // the trade is processed.
        Minecraft.getInstance().standInClick(text.x() + Minecraft.getInstance().font.width(label) / 2, text.y() + 1, 0, false);
        TestGame.tick(1);
    }
}
