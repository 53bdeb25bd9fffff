/*
 * Checks, with the Money mod booted, that this mod's USD and the Money API share one balance.
 * addusd and /pay change the account's cents, an overdrawn payment leaves the balance unchanged,
 * and a deposit made through MoneyAPI shows up in /balance.
 */
package com.example.datacenter.moneyintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.example.datacenter.TestGame;
import com.mojang.authlib.GameProfile;
import com.rhille.money.api.AccountId;
import com.rhille.money.api.MoneyAPI;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** With Money loaded: the mod's USD is the Money account's balance, both ways. */
class MoneyLedgerTest {
    @Test
    void usdLivesInMoneyAccounts() {
        MinecraftServer server = TestGame.boot("money").server;
        AccountId dev = AccountId.ofPlayer(TestGame.player().getUUID());
        TestGame.op();
        TestGame.command("/datacenter addusd 12.34");
        // 12.34 dollars is stored as 1234 cents.
        assertEquals(1234, MoneyAPI.balance(server, dev));

        ServerPlayer alex = server.getPlayerList().placeNewPlayer(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"));
        TestGame.command("/pay Alex 5");
        // Paying 5 moves 500 cents: 1234 − 500 leaves 734, and Alex gets 500.
        assertEquals(734, MoneyAPI.balance(server, dev));
        assertEquals(500, MoneyAPI.balance(server, AccountId.ofPlayer(alex.getUUID())));
        TestGame.command("/pay Alex 100");
        assertEquals(734, MoneyAPI.balance(server, dev), "a payment beyond the balance is refused");

        MoneyAPI.deposit(server, dev, 1_000); // paid through the Money mod
        // 734 + 1000 gives 1734 cents, which /balance shows as $17.34.
        assertTrue(TestGame.command("/balance").contains("USD: $17.34"));
    }
}
