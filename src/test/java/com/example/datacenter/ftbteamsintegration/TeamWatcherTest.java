/*
 * Checks the team watcher with the FTB Teams mod booted. The test player is made operator and
 * given $500, and a second player, Alex, is added. Party commands are run as each player, and
 * after every team change the world ticks 20 times so the change is noticed. Chat and /balance
 * output for both players then show the wallet joining the party and staying with it.
 */
package com.example.datacenter.ftbteamsintegration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.example.datacenter.TestGame;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;

/** With FTB Teams loaded: joining a party moves the player's wallet into the party's; leaving leaves it there. */
class TeamWatcherTest {
    /**
     * Runs one command as the given player and returns only the messages it produced: the message
     * list is sliced from its size before the call.
     */
    private static String as(Host game, ServerPlayer player, String line) {
        int before = player.standInMessages.size();
        game.commands.performPrefixedCommand(CommandSourceStack.standInOf(player), line);
        return String.join("\n", player.standInMessages.subList(before, player.standInMessages.size()));
    }

    @Test
    void joiningAPartyMovesTheWalletLeavingKeepsItWithTheParty() {
        Host game = TestGame.boot("ftbteams");
        TestGame.op();
        TestGame.command("/datacenter addusd 500");
        // The UUID is derived from the name, so Alex has the same id on every run.
        ServerPlayer alex = game.server.getPlayerList().placeNewPlayer(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"));
        TestGame.tick(20); // both players' own teams are seen
        as(game, alex, "ftbteams party create Crew");
        // The invite is addressed to Dev, and the join below is run as the test player through
        // TestGame.command.
        as(game, alex, "ftbteams party invite Dev");
        TestGame.command("/ftbteams party join Crew");
        // The message count is taken first, so only what the next 20 ticks produce is checked.
        int before = TestGame.player().standInMessages.size();
        TestGame.tick(20);
        String told = String.join("\n", TestGame.player().standInMessages.subList(before, TestGame.player().standInMessages.size()));
        assertTrue(told.contains("Your wallet moved to the party: $500.00, with $0.00 of debt."), told);
        assertTrue(TestGame.command("/balance").contains("USD: $500.00"));
        // Both players read the same $500, which is how the shared wallet is observed.
        assertTrue(as(game, alex, "balance").contains("USD: $500.00"), "the party shares one wallet");

        TestGame.command("/ftbteams party leave");
        // The count is taken again, so the join messages are not mixed into the leave check.
        before = TestGame.player().standInMessages.size();
        TestGame.tick(20);
        told = String.join("\n", TestGame.player().standInMessages.subList(before, TestGame.player().standInMessages.size()));
        assertTrue(told.contains("You left the team; the wallet stays with it."), told);
        // After leaving, the player sees $0.00 while Alex still holds the $500.
        assertTrue(TestGame.command("/balance").contains("USD: $0.00"));
        assertTrue(as(game, alex, "balance").contains("USD: $500.00"));
    }
}
