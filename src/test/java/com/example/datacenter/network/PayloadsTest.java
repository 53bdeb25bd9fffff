/*
 * Walks each network payload through a full round trip in one booted game. A payload is sent with
 * PacketDistributor.sendToServer or set off by a click, a key or a login. One tick lets it be
 * decoded and handled, and the test then checks the effect on the wallet, the inventory, the open
 * menu or a block entity. All steps share one player and one wallet, so their order matters: the
 * shop sale funds the baseline used later, and the wallet opens only after the shop menu is
 * closed.
 */
package com.example.datacenter.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.ShopReceipt;
import com.example.datacenter.client.screen.WalletScreen;
import com.example.datacenter.enchant.EnchantDownloaderBlockEntity;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.shop.ReorderMenu;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.synthesizer.SynthesizerBlockEntity;
import com.example.datacenter.synthesizer.SynthesizerRecipes;
import com.example.datacenter.wallet.Wallet;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Each payload travels from its sender through its codec to its handler, which does its work. */
class PayloadsTest {
    @Test
    void eachPayloadReachesItsHandler() {
        TestGame.boot();
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        Wallet wallet = Wallet.of(player);

        // At a shop: buying with an empty wallet is refused (ShopRefusalPayload), selling a part pays (SellItemPayload,
        // ShopReceiptPayload), the reorder button opens the reorder menu (OpenReorderMenuPayload).
        BlockPos shop = new BlockPos(40, 100, 40);
        TestGame.place(shop, ModBlocks.SHOP_ITEM.get());
        TestGame.use(shop, ItemStack.EMPTY);
        ShopMenu menu = assertInstanceOf(ShopMenu.class, player.containerMenu);
        // Button 0 of the shop menu is a purchase. With no USD it must fail, leave a refusal text
        // in ShopReceipt and keep the balance at 0.
        mc.gameMode.handleInventoryButtonClick(menu.containerId, 0);
        TestGame.tick(1);
        String refusal = ShopReceipt.current();
        assertTrue(refusal != null && !refusal.isEmpty(), "refusal shown");
        assertEquals(0, wallet.getUsdCents());

        player.getInventory().setItem(20, new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get()));
        // The payload names inventory slot 20. The item leaves that slot and its price lands in
        // the wallet.
        PacketDistributor.sendToServer(new SellItemPayload(20));
        TestGame.tick(1);
        assertTrue(player.getInventory().getItem(20).isEmpty());
        assertTrue(wallet.getUsdCents() > 0);
        assertTrue(ShopReceipt.current().startsWith("Sold: "), ShopReceipt.current());

        PacketDistributor.sendToServer(new OpenReorderMenuPayload());
        TestGame.tick(1);
        assertInstanceOf(ReorderMenu.class, player.containerMenu);

        // Anywhere: key V opens the wallet (OpenWalletPayload); selling $10 of BTC there (SellCoinPayload).
        player.closeContainer();
        // Pressing V with no container open opens a ShopMenu flagged remote on the server and
        // shows WalletScreen on the client.
        mc.standInPressKey(InputConstants.KEY_V, 0);
        TestGame.tick(1);
        assertTrue(((ShopMenu) player.containerMenu).isRemote());
        assertInstanceOf(WalletScreen.class, mc.screen);
        player.getInventory().setItem(21, new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get()));
        long usd = wallet.getUsdCents();
        PacketDistributor.sendToServer(new SellItemPayload(21));
        TestGame.tick(1);
        // The same sell payload sent from the remote wallet menu sells nothing and leaves the item
        // in slot 21.
        assertEquals(usd, wallet.getUsdCents(), "items are sold only at a shop, not from the wallet");
        assertTrue(player.getInventory().getItem(21).is(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get()));
        wallet.addBtcSatoshi(1_000_000L * 100_000_000L); // a 2009 coin is worth a hundredth of a cent
        // 1_000 is the sale in USD cents. $10 of BTC raises the balance by 1000, give or take a
        // cent of rounding, and spends only part of the large BTC balance.
        PacketDistributor.sendToServer(new SellCoinPayload(SellCoinPayload.COIN_BTC, 1_000));
        TestGame.tick(1);
        assertEquals(usd + 1_000, wallet.getUsdCents(), 1);
        assertTrue(wallet.getBtcSatoshi() > 0 && wallet.getBtcSatoshi() < 1_000_000L * 100_000_000L, "only $10 worth sold");

        // At a synthesizer: its screen sets a job's target (SetSynthesizerTargetPayload).
        BlockPos synth = new BlockPos(44, 100, 40);
        SynthesizerBlockEntity synthesizer = TestGame.place(synth, ModBlocks.SYNTHESIZER_ITEM.get());
        TestGame.use(synth, ItemStack.EMPTY);
        // The first recipe's output item is sent by its registry id for job 0, and one active
        // demand unit shows that the job started.
        Item target = SynthesizerRecipes.all().get(0).getKey();
        PacketDistributor.sendToServer(new SetSynthesizerTargetPayload(synth, 0, BuiltInRegistries.ITEM.getId(target)));
        TestGame.tick(1);
        assertEquals(1, synthesizer.activeDemandUnits());

        // At an enchant downloader: its screen starts a download, and cancels it with level 0 (StartEnchantDownloadPayload).
        BlockPos downloader = new BlockPos(48, 100, 40);
        EnchantDownloaderBlockEntity enchanter = TestGame.place(downloader, ModBlocks.ENCHANT_DOWNLOADER_ITEM.get());
        enchanter.getInventory().insertItem(EnchantDownloaderBlockEntity.INPUT_SLOT, new ItemStack(Items.BOOK), false);
        TestGame.use(downloader, ItemStack.EMPTY);
        var enchantments = TestGame.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        int unbreaking = enchantments.getId(enchantments.getHolderOrThrow(Enchantments.UNBREAKING).value());
        // Unbreaking at level 2 is sent by its registry id, with the book inserted above sitting
        // in the input slot.
        PacketDistributor.sendToServer(new StartEnchantDownloadPayload(downloader, unbreaking, 2));
        TestGame.tick(1);
        assertEquals(1, enchanter.activeDemandUnits());
        // Enchantment 0 at level 0 cancels the download, so demand drops back to 0.
        PacketDistributor.sendToServer(new StartEnchantDownloadPayload(downloader, 0, 0));
        TestGame.tick(1);
        assertEquals(0, enchanter.activeDemandUnits());

        // Joining a server: it tells the client its calendar pace (CalendarPacePayload), which the client keeps.
        Config.FICTIONAL_DAYS_PER_MC_DAY.set(30);
        // Logging out, rebooting and adding the player again replays the join, during which the
        // server sends its pace of 30.
        mc.standInLogout();
        PlayerList players = TestGame.boot().server.getPlayerList();
        players.remove(player);
        players.placeNewPlayer(player.getGameProfile());
        // Setting the config to 12 after the join shows that fictionalDaysPerMcDay returns the
        // value received at join, not the current config.
        Config.FICTIONAL_DAYS_PER_MC_DAY.set(12);
        assertEquals(30, MiningEra.fictionalDaysPerMcDay());
    }
}
