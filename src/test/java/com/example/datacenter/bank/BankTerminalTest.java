package com.example.datacenter.bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The bank terminal lends within the credit line and takes repayments; interest compounds daily; a loan past 1.5x the line is called. */
class BankTerminalTest {
    @Test
    void lendsWithinTheLineTakesRepaymentsAndChargesDailyInterest() {
        TestGame.boot();
        TestGame.op();
        BlockPos pos = new BlockPos(-20, 80, -20);
        TestGame.place(pos, ModBlocks.BANK_TERMINAL_ITEM.get());
        TestGame.use(pos, ItemStack.EMPTY);
        Wallet wallet = Wallet.of(TestGame.player());
        Bank.Account account = Bank.account(TestGame.player());
        // The Hobbyists line is $2,000.00, so the first $1k borrow leaves $1,000 available.
        assertTrue(TestGame.screenText().contains("Credit line: $2,000.00  (Hobbyists)"), TestGame.screenText().toString());

        click("Borrow $1k");
        click("Borrow $10k"); // only the $1,000 left on the line is granted
        // $1,000 from the first borrow plus the $1,000 granted from the second fill the line
        // exactly, in the principal and in the wallet.
        assertEquals(2_000_00, account.getPrincipalCents());
        assertEquals(2_000_00, wallet.getUsdCents());
        assertTrue(TestGame.screenText().contains("Available: $0.00"));

        // 30 days at 18% a year, compounded daily.
        TestGame.command("/datacenter date " + MiningEra.currentDate(TestGame.level()).plusDays(30));
        // One tick is enough for the new date to reach the accrual.
        TestGame.tick(1);
        // Compounded daily for 30 days: 200,000 × ((1 + 0.18/365)^30 − 1) ≈ 2,980 cents.
        long interest = Math.round(2_000_00 * (Math.pow(1 + 0.18 / 365, 30) - 1));
        assertEquals(2_000_00 + interest, account.getPrincipalCents());
        click("Repay $100");
        // A repayment lowers the balance including the accrued interest; the interest is not
        // refunded.
        assertEquals(1_900_00 + interest, account.getPrincipalCents());
        assertEquals(1_900_00, wallet.getUsdCents());
        // Locale.ROOT keeps the decimal point a '.', as the screen prints it.
        assertTrue(TestGame.screenText().contains(String.format(java.util.Locale.ROOT, "Rate: 18.0%% a year, accrued daily  |  paid so far: $%.2f", interest / 100.0)),
                TestGame.screenText().toString());

        // Three years on the debt is past 1.5x the line: the loan is called, no new credit.
        TestGame.command("/datacenter date " + MiningEra.currentDate(TestGame.level()).plusYears(3));
        TestGame.tick(1);
        long owed = account.getPrincipalCents();
        // 1.5 × the $2,000 line is $3,000; the debt must be past that for the loan to be called.
        assertTrue(owed > 3_000_00, "owed " + owed);
        click("Borrow max");
        // The wallet is unchanged: a called loan grants no credit.
        assertEquals(1_900_00, wallet.getUsdCents());
        assertTrue(TestGame.screenText().contains("LOAN CALLED - repay below 1.5x your line. Reputation bleeding."));
        click("Repay all"); // as much as the wallet holds
        assertEquals(owed - 1_900_00, account.getPrincipalCents());
        assertEquals(0, wallet.getUsdCents());
    }

    /** Clicks the middle of a text drawn on the open screen. */
    private static void click(String label) {
        GuiGraphics.Text text = Minecraft.getInstance().standInRender(0, 0).standInDrawn().stream()
                .filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on screen: " + TestGame.screenText()));
        // Aims at the horizontal middle of the label and one pixel below its top, inside the drawn
        // line.
        Minecraft.getInstance().standInClick(text.x() + Minecraft.getInstance().font.width(label) / 2, text.y() + 1, 0, false);
        TestGame.tick(1);
    }
}
