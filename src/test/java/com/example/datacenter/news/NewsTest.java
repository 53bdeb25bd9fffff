package com.example.datacenter.news;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.datacenter.TestGame;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Dated news: what the calendar passes is told once, with the news prefix. */
class NewsTest {
    @Test
    void newsIsToldOnceWhenItsDateComes() {
        TestGame.tick(20); // the first run marks what is already past
        TestGame.op();
        int told = TestGame.player().standInMessages.size();
        // Only messages sent after the count taken below are checked, so anything said during the
        // first ticks can neither meet nor spoil the count of one.
        TestGame.command("/datacenter date 2009-11-01");
        TestGame.tick(60);
        // Copies the new tail, so later additions to the live list cannot change what is asserted.
        List<String> said = List.copyOf(TestGame.player().standInMessages.subList(told, TestGame.player().standInMessages.size()));
        assertEquals(1, said.stream().filter(m -> m.equals("[News] Windows Server 2008 is released. The Software Lab can research it.")).count(),
                String.join("\n", said));
    }
}
