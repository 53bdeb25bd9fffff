/*
 * Tests the log buyer by using it with different stacks in hand. An empty hand shows the price
 * board; a held stack is sold into the wallet. told captures the chat lines one use produces, and
 * sell returns the change in wallet cents. When anything was paid, sell also checks that the reply
 * starts with the count sold.
 */
package com.example.datacenter.logbuyer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The log buyer: its price board, and held timber bought into the wallet at prices that fall with sales. */
class LogBuyerTest {
    private static final BlockPos POS = new BlockPos(500, 64, 500);

    @Test
    void buysHeldLogsIntoTheWalletAtPricesFallingWithSales() {
        TestGame.boot();
        TestGame.place(POS, ModBlocks.LOG_BUYER_ITEM.get());
        List<String> board = told(ItemStack.EMPTY);
        assertTrue(board.contains("Logs: $5.00 each") && board.contains("Sticks: $0.35 each"), board.toString());
        assertTrue(board.contains("Demand: 100% (never below 10%). Sold so far: $0.00"), board.toString());

        long first = sell(new ItemStack(Items.OAK_LOG, 64));
        assertTrue(TestGame.player().getMainHandItem().isEmpty(), "the whole stack is taken");
        long second = sell(new ItemStack(Items.SPRUCE_LOG, 64));
        // 30 460 cents for 64 logs is $304.60 against a list value of $320.00, about $4.76 each,
        // because the price drops during the sale.
        assertEquals(30_460, first, "64 x $5 paid along the demand curve, which falls while they sell");
        // The second stack starts at the lower demand the first sale left, so it pays less.
        assertTrue(0 < second && second < first, first + " then " + second);
        board = told(ItemStack.EMPTY);
        // $5.00 × 82 % gives the $4.10 shown. The $640.00 sold so far is 128 logs at the $5 list
        // price, not the sum actually paid.
        assertTrue(board.contains("Logs: $4.10 each"), board.toString());
        assertTrue(board.contains("Demand: 82% (never below 10%). Sold so far: $640.00"), board.toString());

        // Dirt pays zero cents, and the five blocks stay in the hand.
        assertEquals(0, sell(new ItemStack(Items.DIRT, 5)), "only timber is bought");
        assertEquals(5, TestGame.player().getMainHandItem().getCount());
    }

    private static long sell(ItemStack stack) {
        long before = Wallet.of(TestGame.player()).getUsdCents();
        // The count is read before the use, since the buyer takes the held stack.
        int count = stack.getCount();
        List<String> told = told(stack);
        long paid = Wallet.of(TestGame.player()).getUsdCents() - before;
        // The message is only checked when money moved, so a refused stack needs no Sold line.
        if (paid > 0) assertTrue(told.get(0).startsWith("Sold " + count + " "), told.toString());
        return paid;
    }

    private static List<String> told(ItemStack inHand) {
        List<String> messages = TestGame.player().standInMessages;
        int from = messages.size();
        TestGame.use(POS, inHand);
        // The copy freezes the slice, because subList is a view of a list that keeps growing.
        return List.copyOf(messages.subList(from, messages.size()));
    }
}
