package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.example.datacenter.mining.MiningEra;
import net.minecraft.client.Minecraft;
import net.minecraft.server.players.PlayerList;
import org.junit.jupiter.api.Test;

/** The calendar pace the server sends on login rules the client's calendar; logging out drops it. */
class CalendarPaceResetTest {
    @Test
    void clientKeepsTheServersPaceUntilItLogsOut() {
        TestGame.boot(); // the server sent its pace, 12, on login
        Config.FICTIONAL_DAYS_PER_MC_DAY.set(24); // the client's own config says otherwise
        // Day time 0 is 6 AM, so 24000 × 10 − 6000 is ten full days after the midnight before it.
        TestGame.level().setDayTime(24000L * 10 - 6000); // ten Minecraft days after the first midnight
        TestGame.tick(1);
        // Ten Minecraft days × 12 fictional days = 120 days; the client's 24 would give 240.
        assertEquals("03.05.2009", TestGame.screenText().get(0), "120 days at the server's pace, not 240");

        PlayerList players = TestGame.boot().server.getPlayerList();
        players.remove(TestGame.player());
        assertNull(Minecraft.getInstance().player, "the client left with its player");
        // Once the client has logged out, the pace falls back to the local config.
        assertEquals(24, MiningEra.fictionalDaysPerMcDay(), "the next session starts from this side's config");

        // Restores the pace that the other tests expect.
        Config.FICTIONAL_DAYS_PER_MC_DAY.set(12);
    }
}
