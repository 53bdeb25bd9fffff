/*
 * Checks the wallet commands, payment vouchers and owner-only machine messages, with Alex as a
 * second player online. Alex is placed once for the whole class, so wallets and message lists
 * carry over from one test to the next. Each test therefore sets the balances it needs with setUsd
 * and reads messages only from a count it saved beforehand. TestGame.player() appears in the
 * messages under the name Dev.
 */
package com.example.datacenter.wallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The wallet commands, the payment voucher and owner-only machine messages, with a second player online. */
class WalletTest {
    /**
     * Joined once before any test runs and shared by all of them.
     */
    static ServerPlayer alex;

    @BeforeAll
    static void secondPlayer() {
        TestGame.boot();
        // The UUID is derived from these name bytes, so Alex gets the same identity on every run.
        alex = TestGame.level().getServer().getPlayerList().placeNewPlayer(
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes()), "Alex"));
    }

    @Test
    void balanceShowsTheWallet() {
        Wallet w = Wallet.of(TestGame.player());
        // Adds the difference from the current balance, so the balance ends at exactly 150,000,000
        // satoshi, that is 1.5 BTC.
        w.addBtcSatoshi(150_000_000L - w.getBtcSatoshi());
        setUsd(TestGame.player(), 123_456);
        // 123,456 cents is shown as $1,234.56.
        assertEquals("BTC: 1.50000000   ETH: 0.00000000   KAS: 0.00000000   USD: $1,234.56", TestGame.command("/balance"));
    }

    @Test
    void payMovesDollarsToAnotherPlayerAndRefusesWhatItCannot() {
        setUsd(TestGame.player(), 1000);
        setUsd(alex, 0);
        int alexTold = alex.standInMessages.size();
        // 1,000 cents minus $2.50 leaves 750, and Alex receives 250.
        assertEquals("Sent $2.50 to Alex.", TestGame.command("/pay Alex 2.50"));
        assertEquals(750, Wallet.of(TestGame.player()).getUsdCents());
        assertEquals(250, Wallet.of(alex).getUsdCents());
        assertEquals(List.of("You received $2.50 from Dev."), alex.standInMessages.subList(alexTold, alex.standInMessages.size()));

        // Only $7.50 is left, so paying $8 is refused.
        assertEquals("Not enough money: your wallet holds $7.50.", TestGame.command("/pay Alex 8"));
        assertEquals("You cannot pay yourself.", TestGame.command("/pay Dev 1"));
        // An amount below one cent does not parse, so some error text is returned.
        assertFalse(TestGame.command("/pay Alex 0").isEmpty(), "below one cent is a syntax error");
        assertFalse(TestGame.command("/pay Nobody 1").isEmpty(), "no such player");
        // None of the refused payments changed either balance.
        assertEquals(750, Wallet.of(TestGame.player()).getUsdCents());
        assertEquals(250, Wallet.of(alex).getUsdCents());
    }

    @Test
    void addUsdIsForOperatorsOnly() {
        setUsd(TestGame.player(), 0);
        TestGame.command("/datacenter addusd 12.34");
        // The command takes effect only after op, so the balance stays at 0.
        assertEquals(0, Wallet.of(TestGame.player()).getUsdCents(), "not an operator");
        TestGame.op();
        assertEquals("+$12.34 added to your wallet", TestGame.command("/datacenter addusd 12.34"));
        assertEquals(1234, Wallet.of(TestGame.player()).getUsdCents());
    }

    @Test
    void paymentVoucherBanksItsValue() {
        setUsd(TestGame.player(), 0);
        ItemStack voucher = PaymentVoucherItem.of(1234);
        assertEquals("Payment Voucher ($12.34)", voucher.getHoverName().getString());
        // Using the voucher in the air banks its 1,234 cents and uses the stack up.
        useInAir(voucher);
        assertEquals(1234, Wallet.of(TestGame.player()).getUsdCents());
        assertTrue(voucher.isEmpty(), "used up");
        assertEquals("$12.34 paid into your wallet.", lastMessage(TestGame.player()));

        ItemStack blank = new ItemStack(ModItems.PAYMENT_VOUCHER.get());
        useInAir(blank);
        assertEquals(1234, Wallet.of(TestGame.player()).getUsdCents());
        // A blank voucher is not used up.
        assertEquals(1, blank.getCount());
        assertEquals("This voucher is blank.", lastMessage(TestGame.player()));
    }

    @Test
    void machineMessagesReachTheOwnerOnly() {
        BlockPos rack = new BlockPos(9, 65, 9);
        TestGame.place(rack, ModBlocks.RACK_ITEM.get());
        int devTold = TestGame.player().standInMessages.size(), alexTold = alex.standInMessages.size();
        OwnerMessages.aboutMachine(TestGame.level(), rack, Component.literal("Rack overheating"));
        assertEquals("Rack overheating", lastMessage(TestGame.player()));
        // Exactly one message reached the owner.
        assertEquals(devTold + 1, TestGame.player().standInMessages.size());
        assertEquals(alexTold, alex.standInMessages.size(), "not Alex's machine");
    }

    private static void useInAir(ItemStack stack) {
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItem(p, TestGame.level(), stack, InteractionHand.MAIN_HAND);
    }

    /**
     * Spends exactly the whole balance and then adds cents, so the balance ends at cents whatever
     * it held before.
     */
    private static void setUsd(ServerPlayer player, long cents) {
        Wallet w = Wallet.of(player);
        w.trySpendUsdCents(w.getUsdCents());
        w.addUsdCents(cents);
    }

    private static String lastMessage(ServerPlayer player) {
        List<String> told = player.standInMessages;
        // The most recent message is the last one in the list.
        return told.get(told.size() - 1);
    }
}
