/*
 * Walks a rack fault from opening to clearing. A rack and an alarm panel are placed, two faults
 * are opened on the rack, and both chat and the fault queries are checked. The panel's STATE is
 * then followed from 1 (flashing) to 2 (after a click in its list) and finally to 0, once a spare
 * parts kit has repaired the rack. Ticks come before each panel read so the panel has updated.
 */
package com.example.datacenter.incident;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Machine faults: opened, shown and acknowledged on the alarm panel, cleared with a spare-parts kit. */
class IncidentTest {
    @Test
    void faultsShowOnTheAlarmPanelAndAKitClearsThem() {
        ServerLevel level = TestGame.level();
        BlockPos rack = new BlockPos(2, 65, 0), panel = new BlockPos(-2, 65, 0);
        TestGame.place(rack, ModBlocks.RACK_ITEM.get());
        TestGame.place(panel, ModBlocks.ALARM_PANEL_ITEM.get());
        IncidentManager incidents = IncidentManager.get(level);
        // Messages before this count are ignored, so only the fault announcements are checked.
        int told = TestGame.player().standInMessages.size();
        // openIncident returns true when it opens a fault and false when the same type is already
        // open on that rack.
        assertTrue(incidents.openIncident(level, IncidentType.FAN_SEIZURE, rack, -1));
        assertFalse(incidents.openIncident(level, IncidentType.FAN_SEIZURE, rack, -1), "no duplicate");
        // The last argument is passed as the bay, and trippedBay reports the same 1 back below.
        incidents.openIncident(level, IncidentType.PSU_TRIP, rack, 1);
        String chat = String.join("\n", TestGame.player().standInMessages.subList(told, TestGame.player().standInMessages.size()));
        assertTrue(chat.contains("Fan seized at"), chat);
        assertTrue(Incidents.fanSeized(level, rack));
        assertEquals(1, Incidents.trippedBay(level, rack));

        // Twenty ticks let the panel update its block state from the open faults.
        TestGame.tick(20);
        assertEquals(1, level.getBlockState(panel).getValue(AlarmPanelBlock.STATE), "flashing");
        TestGame.use(panel, ItemStack.EMPTY);
        String screen = String.join("\n", TestGame.screenText());
        assertTrue(screen.contains("Fan seized") && screen.contains("Replace the fan"), screen);
        assertEquals(1, level.getBlockState(panel).getValue(AlarmPanelBlock.STATE), "opening alone does not acknowledge");
        var list = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) net.minecraft.client.Minecraft.getInstance().screen;
        // The click lands at offset (20, 40) inside the GUI, which falls on the fault list.
        net.minecraft.client.Minecraft.getInstance().standInClick(list.getGuiLeft() + 20, list.getGuiTop() + 40, 0, false);
        // Ten ticks let the acknowledgement reach the panel's block state.
        TestGame.tick(10);
        assertEquals(2, level.getBlockState(panel).getValue(AlarmPanelBlock.STATE), "a click on the list acknowledges");
        // The panel's menu is closed before the rack is used with the kits.
        TestGame.player().closeContainer();

        ItemStack kits = new ItemStack(ModItems.SPARE_PARTS_KIT.get(), 2);
        // One kit clears both the fan and the PSU fault: the count drops by one and anyFault is
        // false.
        TestGame.use(rack, kits);
        assertEquals(1, kits.getCount(), "one kit used");
        assertFalse(Incidents.anyFault(level, rack));
        TestGame.use(rack, kits);
        assertEquals(1, kits.getCount(), "nothing to repair, nothing used");
        TestGame.tick(20);
        // Once the faults are gone the panel returns to 0 after the next update.
        assertEquals(0, level.getBlockState(panel).getValue(AlarmPanelBlock.STATE), "all clear");
    }
}
