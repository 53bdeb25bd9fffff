package com.example.datacenter.mining;

import com.example.datacenter.Config;
import com.example.datacenter.politics.Politics;

import net.minecraft.server.MinecraftServer;

/**
 * Scales every mining payout: the configured income multiplier times the mining regulation of the
 * day (free, taxed or banned), cached each server tick because the payers have no level at hand.
 */
public final class MiningIncome {
    private static volatile double politicsFactor = 1.0D;

    private MiningIncome() {}

    public static double scale(double amount) {
        return amount * Config.MINING_INCOME_MULTIPLIER.get() * politicsFactor;
    }

    public static void refreshPolitics(MinecraftServer server) {
        politicsFactor = Politics.miningFactor(server.overworld());
    }
}
