/*
 * Runs a software lab next to a rack until it researches Windows Server 2008, switches the rack to
 * that system, and then checks the licence bill. The research is driven by pushing energy into the
 * rack each tick and waiting for a chat message. Once the system is installed, the licence is
 * taken from the owner's wallet as the days pass. When the wallet is empty, the rack falls back to
 * the default system. Every step reads the same player's message list through since.
 */
package com.example.datacenter.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.SoftwareLabScreen;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.wallet.Wallet;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The lab researches an OS with a rack's compute; the rack switches to it and pays its licence, or it lapses. */
class SoftwareLabTest {
    /**
     * Joins every message the player received after index told, which lets a step check only its
     * own replies.
     */
    static String since(int told) {
        return String.join("\n", TestGame.player().standInMessages.subList(told, TestGame.player().standInMessages.size()));
    }

    @Test
    void researchedOsIsInstalledAndItsLicenceDrawnOrLapsed() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        TestGame.op();
        TestGame.command("/datacenter date 2009-11-01"); // Windows Server 2008 is out
        // The lab is two blocks east of the rack, and the cable placed at east(1) links the two.
        BlockPos at = new BlockPos(40, 100, 40), lab = at.east(2);
        RackBlockEntity rack = TestGame.place(at, ModBlocks.RACK_ITEM.get());
        // Three starter servers fill bays 0 to 2 and supply the compute that the research uses.
        for (int bay = 0; bay < 3; bay++) rack.getInventory().insertItem(bay, StarterKit.assembledStarterServer(), false);
        for (int i = 0; i < 4; i++) rack.getFanBay().setStackInSlot(i, new ItemStack(ModItems.FLOWTEK_120MM.get()));
        TestGame.place(at.east(1), ModBlocks.CABLE_LWL_ITEM.get());
        TestGame.place(lab, ModBlocks.SOFTWARE_LAB_ITEM.get());
        TestGame.tick(1); // the client learns the new date

        TestGame.use(lab, ItemStack.EMPTY);
        SoftwareLabScreen screen = (SoftwareLabScreen) Minecraft.getInstance().screen;
        int row = OperatingSystem.WINDOWS_SERVER_2008.ordinal(); // second server row
        // Clicks 4 pixels inside the chosen row, measured from the list's top-left corner and
        // moved down by one ROW_H for each row.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + SoftwareLabMenu.COL_LEFT_X + 4,
                screen.getGuiTop() + SoftwareLabMenu.LIST_Y + row * SoftwareLabMenu.ROW_H + 4, 0, false);
        player.closeContainer();
        int told = player.standInMessages.size();
        // Each tick 5,000 energy units go into the rack through its top face; the loop stops on
        // "Research done", or after 10,000 ticks if the message never comes.
        for (int i = 0; i < 10_000 && !since(told).contains("Research done"); i++) {
            level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.UP).receiveEnergy(5_000, false);
            TestGame.tick(1);
        }
        assertTrue(since(told).contains("Research done: Windows Server 2008"), "20 MB of compute researched it");

        // The rack's OS switcher steps to it; the owner pays the licence as the days pass.
        Wallet wallet = Wallet.of(player);
        wallet.addUsdCents(10_000);
        TestGame.use(at, ItemStack.EMPTY);
        // One press of the next button moves the rack from its default system to the newly
        // researched one.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(player.containerMenu.containerId, SoftwareSwitch.SOFTWARE_NEXT_BUTTON);
        player.closeContainer();
        assertEquals(OperatingSystem.WINDOWS_SERVER_2008, rack.getSoftware().current());
        TestGame.tick(100);
        // After 100 ticks, more than 20 cents have left the starting 10,000.
        assertTrue(wallet.getUsdCents() < 10_000 - 20, "licence drawn: " + wallet.getUsdCents());

        // Spending exactly the balance empties the wallet, so the next licence charge cannot be
        // paid.
        wallet.trySpendUsdCents(wallet.getUsdCents());
        TestGame.tick(20);
        assertEquals(OperatingSystem.LINUX_2_6, rack.getSoftware().current(), "unpaid, back to the default");
        assertTrue(player.standInMessages.get(player.standInMessages.size() - 1).contains("licence of Windows Server 2008 has lapsed"));
    }
}
