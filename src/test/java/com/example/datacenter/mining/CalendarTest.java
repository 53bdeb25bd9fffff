package com.example.datacenter.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import java.time.LocalDate;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The calendar: the date the world's clock and pace imply, shown and moved by /datacenter date. */
class CalendarTest {
    @Test
    void dateFollowsTheClockAndTheCommandOnlyMovesItForward() {
        TestGame.boot();
        // This runs before op() is called, so it must be refused while the clock stays as it was.
        String denied = TestGame.command("/datacenter date 2011-01-01");
        // Day time 0 is 6:00, so adding 6000 counts from midnight. At 12 days per 24000 ticks, day
        // time 0 gives 6000 x 12 / 24000 = 3 days, that is 2009-01-06.
        assertEquals(LocalDate.of(2009, 1, 3).plusDays((TestGame.level().getDayTime() + 6000) * 12 / 24000),
                MiningEra.currentDate(TestGame.level()), "12 days per Minecraft day, from 2009-01-03 at midnight");
        assertTrue(denied.startsWith("Incorrect argument for command"), "only operators move the calendar: " + denied);

        TestGame.op();
        String moved = TestGame.command("/datacenter date 2011-01-01");
        assertTrue(moved.contains("Calendar moved to 2011-01-01"), moved);
        // At 12 fictional days per Minecraft day, 2000 ticks is exactly one fictional day.
        TestGame.tick(2000);
        String shown = TestGame.command("/datacenter date");
        assertTrue(shown.contains("In-world date: 2011-01-02"), "a day passes every 2000 ticks: " + shown);
        assertTrue(shown.contains("12 fictional days per Minecraft day - one day every 2000 ticks (100 s)"), shown);

        // A jump to the current date is refused too, not only a jump into the past.
        String past = TestGame.command("/datacenter date 2011-01-02");
        assertTrue(past.contains("only runs forwards"), past);
        assertTrue(TestGame.command("/datacenter date 2011-13-01").contains("Expected a date as YYYY-MM-DD"));
        // Neither refused command moved the date.
        assertEquals(LocalDate.of(2011, 1, 2), MiningEra.currentDate(TestGame.level()));

        // At 7 days per Minecraft day a day is 3428.57 ticks: the jump still lands on the asked-for day.
        MiningEra.setServerPace(7); // the pace this (integrated) client was sent, which both sides then use
        // Both jumps at pace 7 must land exactly, the second one after the first.
        assertTrue(TestGame.command("/datacenter date 2012-03-05").contains("Calendar moved to 2012-03-05"));
        assertTrue(TestGame.command("/datacenter date 2012-03-09").contains("Calendar moved to 2012-03-09"));
        // The default pace is restored so later code sees 12 again.
        MiningEra.setServerPace(12);
    }

    /** /datacenter policy: a header, then one line per policy area in its current (here: normal) state. */
    @Test
    void policyListsEveryArea() {
        // The lines come in this fixed order, each area in its normal state.
        assertEquals(List.of("Current policies:", "Green subsidy: 2.6 cents per kWh", "Carbon tax: none",
                "Grid connections: open", "Crypto mining: free", "Water use: free", "Data sovereignty: no rules"),
                TestGame.command("/datacenter policy").lines().toList());
    }
}
