package com.example.datacenter.wallet;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Player cash ledger in US cents: balance lookup, deposits and withdrawals.
 */
public interface UsdLedger {
    /**
     * All amounts are long US cents. withdraw reports success as a boolean.
     */
    long balance(MinecraftServer server, UUID playerId);

    void deposit(MinecraftServer server, UUID playerId, long cents);

    boolean withdraw(MinecraftServer server, UUID playerId, long cents);
}
