package com.example.datacenter.wallet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import org.junit.jupiter.api.Test;

/** With FTB Teams and the Money mod: a solo wallet folds into the party's, and the dollars move rather than copy. */
class TeamWalletTest {
    @Test
    void joiningAPartyMovesTheDollarsOnce() {
        TestGame.boot("ftbteams", "money");
        // 5000 cents is the $50.00 both balances below expect.
        Wallet.of(TestGame.player()).addUsdCents(5000);
        TestGame.tick(40); // the team watcher has seen the player's own team
        TestGame.command("/ftbteams party create Crew");
        TestGame.tick(40);
        assertTrue(TestGame.command("/balance").endsWith("USD: $50.00"), "the party wallet holds the money");
        TestGame.command("/ftbteams party leave");
        TestGame.tick(40);
        // The party is gone with its last member: its wallet comes back - once, the solo account was emptied on the way in.
        String solo = TestGame.command("/balance");
        // $50, not $100: a wallet copied into the party would come back on top of an unemptied
        // solo one.
        assertTrue(solo.endsWith("USD: $50.00"), solo);
    }
}
