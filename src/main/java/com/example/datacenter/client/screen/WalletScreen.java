package com.example.datacenter.client.screen;

import com.example.datacenter.mining.BitcoinPriceHistory;
import com.example.datacenter.mining.ChiaPriceHistory;
import com.example.datacenter.mining.DogecoinPriceHistory;
import com.example.datacenter.mining.EthereumPriceHistory;
import com.example.datacenter.mining.KaspaPriceHistory;
import com.example.datacenter.mining.LitecoinPriceHistory;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MoneroPriceHistory;
import com.example.datacenter.network.SellCoinPayload;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopGroup;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.util.CoinFormat;
import com.example.datacenter.util.UsdFormat;

import java.time.LocalDate;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The shop's Wallet tab: the launched coins the player is HOLDING plus their USD balance. Each coin
 * row has a SELL button; with the amount box blank it sells the whole holding, otherwise up to the
 * typed USD value.
 */
public class WalletScreen extends ShopChromeScreen {

    private static final int ROW_Y = 6;
    private static final int ROW_H = 15;
    /** Per-coin SELL button geometry (shared by render + clicks). */
    private static final int SELL_W = 32;
    private static final int SELL_H = 11;
    /** The partial-sell USD input's height (its y comes from {@link #amountBoxY}). */
    private static final int AMOUNT_BOX_H = 12;
    /** A coin the player holds. {@code balanceUnits} yields raw units; {@code unitsPerCoin} divides
     *  to whole coins (satoshi → 1e8, atomic XMR → 1e12); {@code sellAllButtonOffset} is added to
     *  {@link ShopCatalog#buttonBase()} for the sell-all button click. */
    private record Coin(int id, String label, int color, java.util.function.LongSupplier balanceUnits,
                        double unitsPerCoin, java.util.function.Function<java.time.LocalDate, java.util.OptionalDouble> price,
                        int sellAllButtonOffset) {
        /**
         * For example, 150,000,000 satoshi / 1e8 = 1.5 BTC.
         */
        double balance() { return balanceUnits.getAsLong() / unitsPerCoin; }
    }

    private final List<Coin> coins;
    /** The target USD value to sell for; blank = sell all. */
    private EditBox amountBox;

    public WalletScreen(ShopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // id travels in SellCoinPayload and sellAllButtonOffset picks the menu button; both run
        // 0-6 in list order.
        this.coins = List.of(
                new Coin(0, "BTC", TechPanel.WARN, menu::getClientBtcSatoshi, 1e8, BitcoinPriceHistory::displayPriceOn, 0),
                new Coin(1, "ETH", TechPanel.ACCENT, menu::getClientEthUnits, 1e8, EthereumPriceHistory::priceOn, 1),
                new Coin(2, "KAS", TechPanel.VIOLET, menu::getClientKasSompi, 1e8, KaspaPriceHistory::priceOn, 2),
                new Coin(3, "XCH", TechPanel.GOOD, menu::getClientXchMojo, 1e12, ChiaPriceHistory::priceOn, 3),
                new Coin(4, "XMR", TechPanel.WARN, menu::getClientXmrAtomicUnits, 1e12, MoneroPriceHistory::priceOn, 4),
                new Coin(5, "LTC", TechPanel.TEXT, menu::getClientLtcLitoshi, 1e8, LitecoinPriceHistory::priceOn, 5),
                new Coin(6, "DOGE", TechPanel.WARN, menu::getClientDogeKoinu, 1e8, DogecoinPriceHistory::priceOn, 6));
    }

    @Override @Nullable
    protected ShopGroup activeGroup() { return null; }

    @Override
    protected ShopChromeScreen.Action activeAction() { return ShopChromeScreen.Action.WALLET; }

    /** The coins that have a price on the current mining-era date, each as {coin, price}; empty when
     *  there is no level. */
    private List<Object[]> launchedCoins() {
        Minecraft mc = Minecraft.getInstance();
        // Without a level there is no era date, so no coin is listed or sellable.
        LocalDate date = mc.level != null ? MiningEra.currentDate(mc.level) : null;
        List<Object[]> result = new java.util.ArrayList<>();
        if (date == null) return result;
        for (Coin coin : coins) {
            java.util.OptionalDouble live = coin.price().apply(date);
            // A coin with no price on the date is left out of both drawing and clicks, even if the
            // player holds some.
            if (live.isPresent()) result.add(new Object[]{coin, live.getAsDouble()});
        }
        return result;
    }

    /** Partial-sell USD amount input pinned above the bottom pad. */
    private int amountBoxY() { return contentTop() + 223 - 12 - 8; }

    @Override
    protected void init() {
        super.init();
        // A fresh box is made on every init, including resize, so typed text is not kept.
        amountBox = new EditBox(font, contentLeft() + 6, amountBoxY(),
                198, AMOUNT_BOX_H, Component.empty());
        amountBox.setMaxLength(24);
        amountBox.setHint(Component.translatable("shop.wallet.amount").withStyle(ChatFormatting.DARK_GRAY));
        // Valid = a positive number; anything else goes red ("blank" is valid — sells everything).
        amountBox.setResponder(text -> amountBox.setTextColor(
                (parseAmount(text) != null || text.isBlank()) ? TechPanel.GOOD : TechPanel.DANGER));
        addRenderableWidget(amountBox);
    }

    /** Parse the USD input to a positive amount, or {@code null} if invalid/blank. */
    private static Double parseAmount(String text) {
        String t = text.trim();
        if (t.isEmpty()) return null;
        try {
            double d = Double.parseDouble(t);
            // NaN fails the > 0 test, so "NaN" is rejected along with zero and negatives.
            return d > 0.0 ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void renderContent(GuiGraphics g, int x, int y, int mouseX, int mouseY, float partialTick) {
        int ry = y + ROW_Y;
        List<Object[]> launched = launchedCoins();
        for (Object[] row : launched) {
            Coin coin = (Coin) row[0];
            double price = (double) row[1];
            double balance = coin.balance();
            g.drawString(font, coin.label(), x + 6, ry + 2, coin.color(), false);
            String amount = CoinFormat.coin(balance);
            // The holding's current value in cents: balance × price.
            String usd = UsdFormat.format(Math.round(balance * price * 100));
            int sellX = x + 210 - 6 - SELL_W;
            int usdX = sellX - 6 - font.width(usd);
            // This is the width left for the amount between the 30-pixel label column and the USD
            // text. With a 40-pixel USD string, sellX = x + 172, usdX = x + 126 and room = 84. It
            // is clamped to 0, so a very wide USD string hides the amount rather than passing a
            // negative width.
            int room = usdX - 6 - (x + 6 + 30);
            g.drawString(font, font.plainSubstrByWidth(amount, Math.max(0, room)),
                    x + 6 + 30, ry + 2, TechPanel.TEXT, false);
            g.drawString(font, usd, usdX, ry + 2, TechPanel.TEXT_MUTED, false);
            // The button is enabled on raw units, not the divided balance; the same check gates
            // the click.
            button(g, sellX, ry, SELL_W, SELL_H, Component.translatable("shop.sell.button").getString(),
                    coin.balanceUnits().getAsLong() > 0L, mouseX, mouseY);
            ry += ROW_H;
        }
        if (launched.isEmpty()) {
            g.drawString(font, Component.translatable("shop.wallet.none").getString(),
                    x + 6, ry + 2, TechPanel.TEXT_MUTED, false);
            // The empty notice takes a full row, so the separator and USD line drop below it.
            ry += ROW_H;
        }
        g.fill(x + 6, ry + 2, x + 210 - 6, ry + 3, TechPanel.OUTLINE);
        g.drawString(font, "USD", x + 6, ry + 7, TechPanel.GOOD, false);
        String usd = UsdFormat.format(menu.getClientUsdCents());
        g.drawString(font, usd, x + 210 - 6 - font.width(usd), ry + 7, TechPanel.GOOD, false);

        // The partial-sell input, with its label just above the box.
        g.drawString(font, Component.translatable("shop.wallet.amount.label").getString(),
                x + 6, amountBoxY() - 11, TechPanel.TEXT_MUTED, false);
        amountBox.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    protected boolean contentClicked(double mouseX, double mouseY, int button) {
        // The hit test repeats renderContent's geometry. The SELL column sits at x + 172 (210 - 6
        // - 32), and rows start at contentTop() + 6 and step by 15 pixels with an 11-pixel button,
        // so a click in the 4-pixel gap between buttons hits nothing. A layout change must be made
        // in both methods.
        int x = contentLeft();
        int sellX = x + 210 - 6 - SELL_W;
        if (mouseX < sellX || mouseX >= sellX + SELL_W) return false;
        int ry = contentTop() + ROW_Y;
        // Rows are rebuilt from launchedCoins(), so they line up with the drawn rows only while
        // the era date keeps the same set of priced coins between frame and click.
        for (Object[] row : launchedCoins()) {
            if (mouseY >= ry && mouseY < ry + SELL_H) {
                Coin coin = (Coin) row[0];
                if (coin.balanceUnits().getAsLong() > 0L) sell(coin);
                // A click on a zero-balance row is still consumed, matching the disabled button
                // drawn there.
                return true;
            }
            ry += ROW_H;
        }
        return false;
    }

    /** Sells the coin: a blank amount box sells the whole holding via a menu button click, a valid
     *  USD amount sends a {@link SellCoinPayload} for that many cents. An invalid amount does nothing. */
    private void sell(Coin coin) {
        Minecraft mc = Minecraft.getInstance();
        String typed = amountBox.getValue();
        if (typed.isBlank()) {
            // gameMode is null without a connection; the sell-all then does nothing.
            if (mc.gameMode != null) {
                mc.gameMode.handleInventoryButtonClick(menu.containerId, ShopCatalog.buttonBase() + coin.sellAllButtonOffset());
            }
            return;
        }
        Double usdAmount = parseAmount(typed);
        if (usdAmount == null) return; // invalid amount → nothing happens
        long usdCentsTarget = java.lang.Math.round(usdAmount * 100);
        // Amounts under half a cent round to 0 (0.004 → 0.4 → 0) and send nothing; 2.5 becomes 250
        // cents.
        if (usdCentsTarget > 0L) {
            PacketDistributor.sendToServer(new SellCoinPayload(coin.id(), usdCentsTarget));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the box has focus, every key but Escape is fed to it and consumed, so typing the
        // inventory key doesn't close the screen. Escape still reaches super.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE && amountBox.isFocused()) {
            amountBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
