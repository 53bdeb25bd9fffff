/*
 * Maps each owner UUID to that player's account and passes balance, deposit and withdraw straight
 * through, with amounts in cents.
 */
package com.example.datacenter.moneyintegration;

import com.example.datacenter.wallet.UsdLedger;
import com.rhille.money.api.AccountId;
import com.rhille.money.api.MoneyAPI;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * {@link UsdLedger} backed by the Money mod's public {@code MoneyAPI}.
 */
public class MoneyLedger implements UsdLedger {

	@Override
	public long balance(MinecraftServer server, UUID owner) {
		return MoneyAPI.balance(server, AccountId.ofPlayer(owner));
	}

	@Override
	public void deposit(MinecraftServer server, UUID owner, long cents) {
		MoneyAPI.deposit(server, AccountId.ofPlayer(owner), cents);
	}

	@Override
	public boolean withdraw(MinecraftServer server, UUID owner, long cents) {
		// Callers receive only the success flag of the withdraw result.
		return MoneyAPI.withdraw(server, AccountId.ofPlayer(owner), cents).success();
	}
}
