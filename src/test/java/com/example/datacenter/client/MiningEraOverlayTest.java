/*
 * Checks the HUD text the client draws: the calendar date, then BTC and KAS lines for that day.
 * The date is set by command and one tick lets the client follow the server, after which
 * screenText returns the drawn lines in order. Hiding the GUI must clear them all.
 */
package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.datacenter.TestGame;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

/** The HUD's top-left lines: the client's calendar date, then BTC and KAS figures for that day, each only once known. */
class MiningEraOverlayTest {
    @Test
    void hudShowsTheDateAndTheDaysBtcAndKasFigures() {
        TestGame.boot();
        TestGame.op();
        TestGame.command("/datacenter date 2010-08-01");
        TestGame.tick(1);
        List<String> text = TestGame.screenText();
        assertEquals("01.08.2010", text.get(0), text.toString());
        // In 2010 only the two BTC lines follow the date, since Kaspa figures are not known yet.
        assertEquals(3, text.size(), "BTC price and difficulty, no Kaspa yet: " + text);
        // 0.078 dollars is shown as $0.0780: four decimals below one dollar, two above it, as in
        // "$16,700.00".
        assertEquals("BTC: $0.0780", text.get(1), "prices under a dollar keep four decimals");

        TestGame.command("/datacenter date 2023-01-01");
        TestGame.tick(1);
        // By 2023 both coins appear, BTC before KAS, each with its price and a network figure.
        assertEquals(List.of("01.01.2023", "BTC: $16,700.00", "BTC Difficulty: 36.00T", "KAS: $0.0041", "KAS Network: 251.00TH/s"),
                TestGame.screenText(), "the client's clock follows the server's");

        // The hideGui flag is set directly and restored after, so later tests draw normally.
        Minecraft.getInstance().options.hideGui = true; // F1
        assertEquals(List.of(), TestGame.screenText());
        Minecraft.getInstance().options.hideGui = false;
    }
}
