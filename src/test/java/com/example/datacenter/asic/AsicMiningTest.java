/*
 * Tests three kinds of ASIC mining with the calendar set to mid-2023: a single miner earning
 * bitcoin, a shelf whose bay sizes limit which units fit and which earns kaspa, and a multiblock
 * container fed through its port. Each test powers the machine at its rated draw for 100 ticks
 * through run. It then compares the wallet gain with the expected amount, rebuilt from the
 * machine's hashrate, the network hashrate and the reward on the calendar date the run ends on.
 */
package com.example.datacenter.asic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.mining.BitcoinBlockReward;
import com.example.datacenter.mining.BitcoinDifficultyHistory;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import java.time.LocalDate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** ASIC miners, shelves and formed mining containers each earn the coin of their algorithm for their owner. */
class AsicMiningTest {
    @BeforeAll
    static void mid2023() {
        // Runs once for the whole class, so all three tests share one game, one player and one
        // wallet.
        TestGame.boot();
        TestGame.op();
        Config.POLITICS_ENABLED.set(false); // no random mining tax or ban when the calendar jumps
        // The operator rights granted above come before this date command.
        TestGame.command("/datacenter date 2023-06-01");
    }

    @Test
    void asicMinerEarnsBitcoinInThePool() {
        BlockPos pos = new BlockPos(40, 80, 0);
        AsicMinerBlockEntity s9 = TestGame.place(pos, ModBlocks.MILLHASH_S9_ITEM.get());
        Wallet wallet = Wallet.of(TestGame.player());
        long before = wallet.getBtcSatoshi();
        // 1372 FE per tick for 100 ticks is the S9's rated draw.
        run(pos, 1372, 100);
        LocalDate date = MiningEra.currentDate(TestGame.level());
        double h = s9.getCurrentHashrate();
        assertEquals(13.5e12, h, 1e6);
        double share = h / (BitcoinDifficultyHistory.networkHashrateOn(date).getAsDouble() + h);
        // The expected gain comes from the miner's share of network plus miner hashrate, times the
        // block value divided by 600 seconds per block, times 100 ticks, 43.2 and 0.98. Times 1e8
        // converts it to satoshi. A tolerance of 1 satoshi allows for rounding.
        assertEquals(100 * share * BitcoinBlockReward.blockValueOn(date) / 600 * 43.2 * 1e8 * 0.98,
                wallet.getBtcSatoshi() - before, 1.0);
    }

    @Test
    void shelfTakesAFullSizeUnitOnlyInTwoBaysAndEarnsKaspa() {
        BlockPos four = new BlockPos(40, 80, 40);
        AsicShelfBlockEntity fourBays = TestGame.place(four, ModBlocks.ASIC_SHELF_4_ITEM.get());
        TestGame.use(four, new ItemStack(ModBlocks.MILLHASH_S5_ITEM.get(), 2));
        // The same held stack, reduced by one after the first use, inserts the second S5.
        TestGame.use(four, TestGame.player().getMainHandItem());
        TestGame.use(four, new ItemStack(ModBlocks.MILLHASH_KS3_ITEM.get()));
        // Two S5 units fill the four-bay shelf's space, so the full-size KS3 is refused, and the
        // refusal removes nothing.
        assertEquals(2, fourBays.getUnitCount(), "a full-size unit does not fit a 4-bay shelf, and takes none out");
        TestGame.use(four, ItemStack.EMPTY);
        assertEquals(1, fourBays.getUnitCount(), "an empty hand takes one out");
        ItemStack ks3 = new ItemStack(ModBlocks.MILLHASH_KS3_ITEM.get());

        BlockPos pos = new BlockPos(40, 80, 80);
        AsicShelfBlockEntity shelf = TestGame.place(pos, ModBlocks.ASIC_SHELF_2_ITEM.get());
        TestGame.use(pos, ks3);
        // The KS3 is taken out of the very stack passed to use, so it drops to zero when the
        // two-bay shelf accepts it.
        assertEquals(0, ks3.getCount());
        assertEquals(1, shelf.getUnitCount());
        Wallet wallet = Wallet.of(TestGame.player());
        long before = wallet.getKasSompi();
        run(pos, 3500, 100);
        LocalDate date = MiningEra.currentDate(TestGame.level());
        double h = shelf.getLastHashrate();
        assertEquals(9.4e12, h, 1e6);
        double share = h / (KaspaNetworkHashrate.hashrateOn(date).getAsDouble() + h);
        // Kaspa's reward is already given per second, and unlike the bitcoin cases this formula
        // has no 0.98 factor.
        assertEquals(100 * share * KaspaBlockReward.rewardPerSecondOn(date) * 43.2 * 1e8, wallet.getKasSompi() - before, 1.0);
    }

    @Test
    void formedContainerTakesUnitsAndPowerThroughItsPortAndMines() {
        BlockPos controller = new BlockPos(80, 80, 0);
        MiningContainerBlockEntity container = TestGame.place(controller, ModBlocks.MINING_CONTAINER_ITEM.get());
        // Facing is read from the placed state so the structure is built around whichever way
        // placement turned the controller.
        Direction facing = TestGame.level().getBlockState(controller).getValue(HorizontalDirectionalBlock.FACING);
        Direction right = facing.getClockWise(), back = facing.getOpposite();
        // The eight blocks form a 2x2x2 box: the controller, three shells on the lower layer and
        // the port at the right-back corner, and four shells on the layer above.
        BlockPos port = controller.relative(right).relative(back);
        for (BlockPos p : new BlockPos[] {controller.relative(right), controller.above(), controller.relative(right).above(),
                controller.relative(back), controller.relative(back).above(), controller.relative(right).relative(back).above()}) {
            TestGame.place(p, ModBlocks.CONTAINER_SHELL_ITEM.get());
        }
        TestGame.place(port, ModBlocks.CONTAINER_PORT_ITEM.get());
        // One tick passes before checking that the controller has detected the finished structure.
        TestGame.tick(1);
        assertEquals(2, container.getLength(), "a 2x2 cross-section two slices long");
        assertTrue(TestGame.level().getBlockState(controller).getValue(ContainerPart.FORMED));

        var items = TestGame.level().getCapability(Capabilities.ItemHandler.BLOCK, port, Direction.UP);
        ItemStack rest = items.insertItem(0, new ItemStack(ModBlocks.MILLHASH_S9_ITEM.get(), 30), false);
        assertEquals(3, rest.getCount(), "27 units per slice");
        // Slot 2 is refused because the container is two slices long and only slots 0 and 1 are
        // open.
        assertTrue(!items.isItemValid(2, rest), "slots beyond the length are locked");
        Wallet wallet = Wallet.of(TestGame.player());
        long before = wallet.getBtcSatoshi();
        // Powers the full container at 27 times one S9's draw through the port, and counts 27 S9s
        // of hashrate.
        run(port, 27 * 1372, 100);
        LocalDate date = MiningEra.currentDate(TestGame.level());
        double h = 27 * 13.5e12;
        double share = h / (BitcoinDifficultyHistory.networkHashrateOn(date).getAsDouble() + h);
        assertEquals(100 * share * BitcoinBlockReward.blockValueOn(date) / 600 * 43.2 * 1e8 * 0.98,
                wallet.getBtcSatoshi() - before, 2.0);

        // A wall taken away: the container falls apart, its port no longer feeds it.
        TestGame.level().removeBlock(controller.above(), false);
        TestGame.tick(1);
        assertEquals(0, container.getLength());
        assertTrue(!TestGame.level().getBlockState(port).getValue(ContainerPart.FORMED));
        // Once the structure is unformed, the port no longer exposes an energy capability.
        assertEquals(null, TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, port, Direction.UP));

        // Put back, it forms again; the controller broken, the walls lose their formed look and the port its link.
        TestGame.place(controller.above(), ModBlocks.CONTAINER_SHELL_ITEM.get());
        TestGame.tick(1);
        assertEquals(2, container.getLength());
        // Breaking the controller with drops on must clear the formed state from the port and
        // remove its energy link at once, with no tick in between.
        TestGame.level().destroyBlock(controller, true);
        assertTrue(!TestGame.level().getBlockState(port).getValue(ContainerPart.FORMED));
        assertEquals(null, TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, port, Direction.UP));
    }

    /** Feeds the machine its rated draw through its energy capability every tick. */
    private static void run(BlockPos pos, int fePerTick, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Energy is fed before each tick so that every tick runs with the full rated draw in
            // store.
            TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP).receiveEnergy(fePerTick, false);
            TestGame.tick(1);
        }
    }
}
