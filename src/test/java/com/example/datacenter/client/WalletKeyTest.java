package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.WalletScreen;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.wallet.Wallet;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import org.junit.jupiter.api.Test;

/** The V key opens the wallet with no shop near; its Sell buttons reach the server's wallet. */
class WalletKeyTest {
    @Test
    void vOpensTheWalletAnywhereAndSellAllSellsEachCoinHeld() {
        TestGame.boot();
        TestGame.op();
        TestGame.command("/datacenter date 2023-01-01"); // KAS trades: $0.00405
        Wallet wallet = Wallet.of(TestGame.player());
        wallet.addKasSompi(100_000L * 100_000_000L);
        long usd = wallet.getUsdCents();
        TestGame.tick(1);

        Minecraft mc = Minecraft.getInstance();
        mc.standInPressKey(InputConstants.KEY_V, 0);
        TestGame.tick(2);
        WalletScreen screen = assertInstanceOf(WalletScreen.class, mc.screen, "the wallet opens with no shop block near");
        assertTrue(((ShopMenu) TestGame.player().containerMenu).isRemote());
        mc.standInPressKey(InputConstants.KEY_V, 0); // with a screen open the key goes to the screen
        TestGame.tick(1);
        assertEquals(screen, mc.screen);

        List<Text> drawn = mc.standInRender(0, 0).standInDrawn();
        Text kas = drawn.stream().filter(t -> t.text().equals("KAS")).findFirst().orElseThrow(() -> new AssertionError(drawn));
        Text sell = drawn.stream().filter(t -> t.text().equals("Sell") && Math.abs(t.y() - kas.y()) < 4).findFirst().orElseThrow();
        mc.standInClick(sell.x() + 1, sell.y() + 1, 0, false); // blank amount: sell the whole holding
        TestGame.tick(1);
        assertEquals(0, wallet.getKasSompi(), "sell-all from the hotkey wallet reaches the server");
        assertEquals(usd + 405_00, wallet.getUsdCents());
    }
}
