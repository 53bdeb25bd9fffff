/*
 * Checks the policy system across a calendar jump. It checks the opening policy list, then one
 * announcement per policy area after jumping decades ahead, then a changed list in which every new
 * line was announced.
 */
package com.example.datacenter.politics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Policies change over the years, each change is announced, and /datacenter policy lists them. */
class PoliticsTest {
    @Test
    void policiesChangeAreAnnouncedAndListed() {
        TestGame.tick(20); // each area's first change is scheduled
        List<String> before = TestGame.command("/datacenter policy").lines().toList();
        assertEquals(List.of("Current policies:", "Green subsidy: 2.6 cents per kWh", "Carbon tax: none",
                "Grid connections: open", "Crypto mining: free", "Water use: free", "Data sovereignty: no rules"), before);

        TestGame.op();
        TestGame.command("/datacenter date 2060-01-01"); // decades later every area is due
        // Messages are counted before the ticks, so only announcements made after the jump are
        // examined.
        int told = TestGame.player().standInMessages.size();
        TestGame.tick(20);
        List<String> said = List.copyOf(TestGame.player().standInMessages.subList(told, TestGame.player().standInMessages.size()));
        assertEquals(PolicyArea.values().length, said.stream().filter(m -> m.startsWith("Policy change: ")).count(), String.join("\n", said));
        List<String> after = TestGame.command("/datacenter policy").lines().toList();
        // Index 0 is the header, so lines from 1 on are compared with the first list area by area,
        // in the same order. Each new line must also appear among the announcements.
        for (int i = 1; i <= PolicyArea.values().length; i++) {
            assertTrue(!after.get(i).equals(before.get(i)) && said.contains("Policy change: " + after.get(i)), after.get(i));
        }
    }
}
