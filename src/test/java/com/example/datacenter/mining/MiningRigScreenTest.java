/*
 * Drives a mining rig through its screen from start to finish. The test places a rig, shift-clicks
 * a built server into it and powers it. It then clicks on-screen labels to change the algorithm,
 * the overclock step and the operating system, checking the wallet and the screen text after each
 * change. click finds a label among the texts the open screen drew and presses its middle, and
 * server builds the part-filled server item that goes into the rig.
 */
package com.example.datacenter.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareResearch;
import com.example.datacenter.wallet.Wallet;
import java.time.LocalDate;
import java.util.List;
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

/** The rig's screen switches algorithm, overclock and OS; Scrypt merge-mines DOGE, Chia farms with the drives. */
class MiningRigScreenTest {
    private static final BlockPos RIG = new BlockPos(20, 80, 20);

    @Test
    void screenSwitchesAlgorithmOverclockAndOsScryptMergeMinesDogeChiaFarmsDrives() {
        TestGame.boot();
        TestGame.op();
        Config.POLITICS_ENABLED.set(false); // no random mining tax or ban when the calendar jumps
        // October 2014 lies inside both the Litecoin and the Dogecoin data, so the Scrypt payout
        // below has network hashrates to divide by.
        TestGame.command("/datacenter date 2014-10-01");
        MiningRigBlockEntity rig = TestGame.place(RIG, ModBlocks.MINING_RIG_ITEM.get());
        // The server is placed before the rig's menu opens, and the quickMoveStack call below
        // shift-clicks it from there into the rig.
        TestGame.player().getInventory().setItem(9, server());
        TestGame.use(RIG, ItemStack.EMPTY);
        TestGame.player().containerMenu.quickMoveStack(TestGame.player(), 9);
        // Two deposits of 80,000 FE through the north face's capability power the rig for the
        // ticks below.
        var energy = TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, RIG, Direction.NORTH);
        energy.receiveEnergy(80_000, false);
        energy.receiveEnergy(80_000, false);
        Wallet wallet = Wallet.of(TestGame.player());

        // The algorithm dropdown is labelled with the current choice followed by " v", and
        // clicking it opens the list so the "Scrypt" entry is drawn and can be clicked.
        click("SHA-256 v");
        click("Scrypt");
        assertEquals(MiningAlgorithm.SCRYPT, rig.getAlgorithm());
        // Twenty ticks pass before the DOGE baseline is read, so the measured 100-tick window
        // holds only Scrypt payout.
        TestGame.tick(20);
        long doge = wallet.getDogeKoinu();
        TestGame.tick(100);
        LocalDate date = MiningEra.currentDate(TestGame.level());
        double hashrate = rig.getCurrentHashrate();
        // The rig's share of a network that includes its own hashrate: a rig at 1 against a
        // network at 99 earns 1%.
        double share = hashrate / (DogecoinNetworkHashrate.hashrateOn(date).getAsDouble() + hashrate);
        // The expected DOGE over 100 ticks is 100 × share × block reward / 60, scaled by 43.2 and
        // 1e8 to the wallet's koinu. The tolerance of 1.0 absorbs per-tick rounding.
        assertEquals(100 * share * DogecoinBlockReward.rewardOn(date) / 60 * 43.2 * 1e8, wallet.getDogeKoinu() - doge, 1.0);
        assertTrue(wallet.getLtcLitoshi() > 0, "Litecoin pays alongside");
        // The rate line gives LTC per hour and adds the merged DOGE rate in parentheses.
        assertTrue(TestGame.screenText().stream().anyMatch(t -> t.startsWith("Rate: ") && t.contains(" LTC/h (+") && t.endsWith(" DOGE/h)")));

        // "+" raises the overclock by one step, and the twenty ticks let the new hashrate show
        // before it is compared with the step-0 value.
        click("+");
        TestGame.tick(20);
        assertEquals(1, rig.getOverclockStep());
        assertTrue(rig.getCurrentHashrate() > hashrate, "overclocked: " + rig.getCurrentHashrate());

        // An OS the owner has researched: the arrow installs it, and the reinstall stalls the rig.
        SoftwareResearch.of(TestGame.level(), RIG).unlock(TestGame.level(), OperatingSystem.CGMINER, RIG);
        // A tick after the unlock and before the arrow is clicked, so the researched OS is
        // offered.
        TestGame.tick(1);
        click(">");
        TestGame.tick(1);
        assertEquals(OperatingSystem.CGMINER, rig.getSoftware().current());
        // While CGMiner installs, the rig hashes nothing and the screen's OS line reads "CGMiner
        // (install…".
        assertEquals(0, rig.getCurrentHashrate());
        assertTrue(TestGame.screenText().stream().anyMatch(t -> t.startsWith("CGMiner (install")), TestGame.screenText().toString());

        // Chia (from May 2021) farms the drives' space and draws no power.
        TestGame.command("/datacenter date 2021-06-01");
        // A tick lets the rig see the 2021 date before the algorithm menu, now labelled "Scrypt
        // v", is reopened to pick Chia.
        TestGame.tick(1);
        click("Scrypt v");
        click("Chia");
        TestGame.tick(20);
        assertTrue(wallet.getXchMojo() > 0);
        List<String> screen = TestGame.screenText();
        // The expected line turns bytes into EB by dividing by 1e18, with one decimal. Locale.ROOT
        // keeps a dot as the decimal point whatever the default locale is.
        String netspace = String.format(java.util.Locale.ROOT, "Network: %.1f EB", ChiaNetworkSpace.netspaceOn(MiningEra.currentDate(TestGame.level())).getAsDouble() / 1e18);
        // The plotted space is the single 8 TB drive from server(), and the power line must end in
        // "(0 FE/t)".
        assertTrue(screen.contains("Plotted: 8.0 TB") && screen.contains(netspace) && screen.stream().anyMatch(t -> t.endsWith("(0 FE/t)")), screen.toString());
    }

    /** Clicks the middle of a text drawn on the open screen. */
    private static void click(String label) {
        // Rendering at mouse 0,0 collects every text the screen drew, with its position. A missing
        // label fails the test and lists the whole screen text.
        GuiGraphics.Text text = Minecraft.getInstance().standInRender(0, 0).standInDrawn().stream()
                .filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on screen: " + TestGame.screenText()));
        // Presses button 0 at the label's horizontal middle, one pixel below its top, then ticks
        // once so the click takes effect before the caller's next step.
        Minecraft.getInstance().standInClick(text.x() + Minecraft.getInstance().font.width(label) / 2, text.y() + 1, 0, false);
        TestGame.tick(1);
    }

    /** A server with a board, a PSU, a CPU, a GPU and an 8 TB drive. */
    private static ItemStack server() {
        // Every slot starts empty, and only the slots set below are filled. ServerLayout gives the
        // positions of the first PSU, CPU, GPU and storage slots.
        NonNullList<ItemStack> parts = NonNullList.withSize(ServerLayout.TOTAL_SLOTS, ItemStack.EMPTY);
        parts.set(0, new ItemStack(ModItems.VERTEX_CORE_AM3.get()));
        parts.set(ServerLayout.psuSlot(0), new ItemStack(ModItems.SEASTONE_BRONZE_550.get()));
        parts.set(ServerLayout.cpuSlot(0), new ItemStack(ModItems.AMP_PISTON_PHENOM_II_X6_1055T.get()));
        parts.set(ServerLayout.gpuSlot(0), new ItemStack(ModItems.INVIDIA_VTX_GTX_1080_TI.get()));
        parts.set(ServerLayout.storageSlot(0), new ItemStack(ModItems.SEACREST_BARRACUDA_8TB.get()));
        ItemStack server = new ItemStack(ModItems.SERVER.get());
        // The parts go into the item's container component, so the server arrives already
        // assembled.
        server.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        return server;
    }
}
