/*
 * Checks what the client shows and plays when the server answers a purchase. The test funds the
 * wallet, opens the shop, reorders the starter server through the Reorder screen, buys a CPU from
 * the shop, and then tries to buy with an empty wallet. Each price is measured as the wallet's
 * balance before minus after, and the receipt text must carry the item's name and that amount.
 * Helpers render a frame to read drawn text, click inside a text's corner and then tick so the
 * server's reply arrives, and read the last sound played.
 */
package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.ReorderScreen;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** What the server's receipt and refusal payloads make the client show and play. */
class ShopReceiptTest {
    private static List<Text> drawn() {
        // Renders a fresh frame so the text reflects the latest payload.
        return Minecraft.getInstance().standInRender(0, 0).standInDrawn();
    }

    private static Text find(String prefix) {
        List<Text> all = drawn();
        // The first drawn text with the prefix wins, so "Buy" also matches the first buy button in
        // the drawn order.
        return all.stream().filter(t -> t.text().startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(prefix + " not in " + all));
    }

    private static void click(Text t) {
        Minecraft.getInstance().standInClick(t.x() + 1, t.y() + 1, 0, false);
        // The tick lets the server handle the click and send its receipt or refusal back.
        TestGame.tick(1);
    }

    private static String lastSound() {
        List<SoundInstance> played = Minecraft.getInstance().getSoundManager().standInPlayed();
        // The most recent sound is the last entry of the played list.
        return played.get(played.size() - 1).getLocation().toString();
    }

    @Test
    void receiptsNameTheItemOnTheReorderScreenAndInTheShopHeaderAsARefusalShowsThere() {
        TestGame.boot();
        BlockPos shop = new BlockPos(3, 65, 3);
        TestGame.place(shop, ModBlocks.SHOP_ITEM.get());
        Wallet wallet = Wallet.of(TestGame.player());
        // Added in cents: 1,000,000 cents is $10,000.
        wallet.addUsdCents(1_000_000);
        TestGame.use(shop, ItemStack.EMPTY);
        TestGame.player().getInventory().clearContent();
        // After clearing, the assembled starter server is the only player item the reorder screen
        // can find.
        TestGame.player().getInventory().add(StarterKit.assembledStarterServer());
        TestGame.tick(1);

        click(find("Reorder"));
        ReorderScreen reorder = assertInstanceOf(ReorderScreen.class, Minecraft.getInstance().screen);
        // Picks the first occupied slot belonging to the player's inventory, which is that server.
        Slot server = reorder.getMenu().slots.stream().filter(s -> s.container instanceof Inventory && s.hasItem()).findFirst().orElseThrow();
        Minecraft.getInstance().standInClick(reorder.getGuiLeft() + server.x + 1, reorder.getGuiTop() + server.y + 1, 0, true);
        TestGame.tick(1);
        // Balance before the purchase; subtracting the balance after gives the price paid.
        long paid = wallet.getUsdCents();
        click(find("Buy again"));
        paid -= wallet.getUsdCents();
        assertTrue(paid > 0);
        String name = TestGame.player().getInventory().getItem(0).getHoverName().getString();
        List<String> shown = drawn().stream().map(Text::text).toList();
        // The receipt takes the title's place: name, two spaces, then minus and the price, in
        // UsdFormat.
        assertTrue(shown.contains("Reordered: " + name + "  -" + UsdFormat.format(paid)), "in the title's place: " + shown);
        assertEquals("minecraft:entity.villager.yes", lastSound());

        // Closes the reorder screen so the shop can be opened again.
        Minecraft.getInstance().standInPressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        TestGame.use(shop, ItemStack.EMPTY);
        TestGame.tick(1);
        paid = wallet.getUsdCents();
        click(find("Buy"));
        paid -= wallet.getUsdCents();
        // The shop purchase is expected to land a processor in the inventory; its name must appear
        // in the header.
        ItemStack cpu = TestGame.player().getInventory().items.stream().filter(s -> s.getItem() instanceof ProcessorItem).findFirst().orElseThrow();
        assertEquals("Bought: " + cpu.getHoverName().getString() + "  -" + UsdFormat.format(paid), find("Bought").text());

        // Spends the whole balance so the next purchase must be refused.
        wallet.trySpendUsdCents(wallet.getUsdCents());
        click(find("Buy")); // with no money
        assertTrue(drawn().stream().anyMatch(t -> t.text().startsWith("Not enough money - this costs $")), drawn().toString());
        // Receipts play the villager's yes sound, refusals its no sound.
        assertEquals("minecraft:entity.villager.no", lastSound());
    }
}
