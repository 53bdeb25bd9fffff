package com.example.datacenter.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.wallet.Wallet;
import java.time.LocalDate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The mining rig earns Bitcoin for its owner: solo blocks before pools existed, then a pool share less the fee. */
class MiningRigTest {
    private static final BlockPos RIG = new BlockPos(20, 80, 20);

    @Test
    void rigMinesWholeSoloBlocksThenAPoolShareLessTheFee() {
        TestGame.boot();
        TestGame.op();
        Config.POLITICS_ENABLED.set(false); // no random mining tax or ban when the calendar jumps
        MiningRigBlockEntity rig = TestGame.place(RIG, ModBlocks.MINING_RIG_ITEM.get());
        TestGame.player().getInventory().setItem(9, server());
        TestGame.use(RIG, ItemStack.EMPTY);
        TestGame.player().containerMenu.quickMoveStack(TestGame.player(), 9); // shift-click the server into a bay
        var energy = TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, RIG, Direction.NORTH);
        energy.receiveEnergy(80_000, false);
        energy.receiveEnergy(80_000, false);
        Wallet wallet = Wallet.of(TestGame.player());

        // January 2009: no pool exists, so the rig mines solo (the toggle is inert) and wins whole blocks.
        click("Solo: 0 blocks");
        TestGame.tick(200);
        // The block value is rounded to whole satoshi; a solo wallet must hold an exact multiple
        // of it.
        long block = Math.round(BitcoinBlockReward.blockValueOn(MiningEra.currentDate(TestGame.level())) * 1e8);
        long blocks = wallet.getBtcSatoshi() / block;
        assertTrue(blocks > 0 && wallet.getBtcSatoshi() == blocks * block, "whole blocks only: " + wallet.getBtcSatoshi());
        assertTrue(TestGame.screenText().contains("Solo: " + blocks + " blocks"), TestGame.screenText().toString());
        // 19.70 MH/s is the single CPU alone.
        assertTrue(TestGame.screenText().contains("Hashrate: 19.70 MH/s"), TestGame.screenText().toString());

        // From 27 Nov 2010 the owner is in a pool: a steady share of every block, minus the pool's cut.
        TestGame.command("/datacenter date 2011-01-01");
        TestGame.tick(1);
        click("Pool (2% fee)");
        click("Solo: " + blocks + " blocks"); // the toggle goes to solo and back
        // The balance is read only after this tick, so the 100 ticks measured are all pool mining.
        TestGame.tick(1);
        long before = wallet.getBtcSatoshi();
        TestGame.tick(100);
        LocalDate date = MiningEra.currentDate(TestGame.level());
        double hashrate = rig.getCurrentHashrate();
        // The rig's own hashrate is part of the network total it shares.
        double share = hashrate / (BitcoinDifficultyHistory.networkHashrateOn(date).getAsDouble() + hashrate);
        // Per tick: share x block value / 600 s per block x 43.2 in-world seconds per tick x 1e8
        // satoshi, less the pool fee.
        double perTick = share * BitcoinBlockReward.blockValueOn(date) / 600 * 43.2 * 1e8 * (1 - Config.POOL_FEE_PERCENT.get() / 100);
        assertEquals(100 * perTick, wallet.getBtcSatoshi() - before, 1.0);
        // 0.012 is 43.2 / 3600, the in-world hours per tick, so this turns the per-tick amount
        // into BTC per in-world hour.
        assertTrue(TestGame.screenText().contains(String.format(java.util.Locale.ROOT, "Rate: %.8f BTC/h", perTick / 0.012 / 1e8)), TestGame.screenText().toString());
    }

    /** Clicks the middle of a text drawn on the open screen. */
    private static void click(String label) {
        GuiGraphics.Text text = Minecraft.getInstance().standInRender(0, 0).standInDrawn().stream()
                .filter(t -> t.text().equals(label)).findFirst().orElseThrow(() -> new AssertionError("no " + label + " on screen: " + TestGame.screenText()));
        Minecraft.getInstance().standInClick(text.x() + Minecraft.getInstance().font.width(label) / 2, text.y() + 1, 0, false);
        TestGame.tick(1);
    }

    /** A server with a board, a PSU and a 19.7 MH/s CPU. */
    private static ItemStack server() {
        NonNullList<ItemStack> parts = NonNullList.withSize(ServerLayout.TOTAL_SLOTS, ItemStack.EMPTY);
        parts.set(0, new ItemStack(ModItems.VERTEX_CORE_AM3.get()));
        parts.set(ServerLayout.psuSlot(0), new ItemStack(ModItems.SEASTONE_BRONZE_550.get()));
        parts.set(ServerLayout.cpuSlot(0), new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1055T.get()));
        ItemStack server = new ItemStack(ModItems.SERVER.get());
        server.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        return server;
    }
}
