// Stand-in for the Money mod's MoneyAPI: the Money mod is not available here; only what this mod calls.
// Plain state: each server keeps account balances (in cents); deposits add, withdrawals fail when the balance is short.
package com.rhille.money.api;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.server.MinecraftServer;

public final class MoneyAPI {
    private static final Map<MinecraftServer, Map<AccountId, Long>> ACCOUNTS = new WeakHashMap<>();

    private MoneyAPI() {}

    /** The outcome of a deposit or withdrawal, with the balance after it. */
    public record Result(boolean success, long balance) {}

    private static synchronized Map<AccountId, Long> accounts(MinecraftServer server) {
        return ACCOUNTS.computeIfAbsent(server, s -> new HashMap<>());
    }

    public static synchronized long balance(MinecraftServer server, AccountId account) {
        return accounts(server).getOrDefault(account, 0L);
    }

    public static synchronized Result deposit(MinecraftServer server, AccountId account, long amount) {
        long balance = balance(server, account);
        if (amount < 0) return new Result(false, balance);
        try {
            balance = Math.addExact(balance, amount);
        } catch (ArithmeticException overflow) {
            return new Result(false, balance);
        }
        accounts(server).put(account, balance);
        return new Result(true, balance);
    }

    public static synchronized Result withdraw(MinecraftServer server, AccountId account, long amount) {
        long balance = balance(server, account);
        if (amount < 0 || amount > balance) return new Result(false, balance);
        accounts(server).put(account, balance - amount);
        return new Result(true, balance - amount);
    }
}
