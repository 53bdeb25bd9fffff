package com.example.datacenter.mining;

import com.example.datacenter.Config;

import java.time.LocalDate;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * The ledger side of Bitcoin: earnings in satoshi, with no exchange rate involved.
 *
 * <p>The reward per block comes from the subsidy curve {@link BitcoinBlockReward} plus the fees
 * {@link BitcoinFeeHistory}, the network hashrate from {@link BitcoinDifficultyHistory}, and the
 * machine's share is its hashrate over the network total plus its own.
 */
public final class BitcoinPayout {

    /** Target block rate: Bitcoin's consensus constant, not something the simulation tunes. */
    public static final double SECONDS_PER_BLOCK = 600.0;

    private static final double SATOSHI_PER_BTC = 1e8;

    /** Converts a per-tick amount into a per-fictional-hour rate. */
    private static long perFictionalHour(double perTick) {
        // Example: 100 satoshi per tick at 0.01 fictional hours per tick is 10,000 per hour.
        return Math.round(perTick / MiningEra.fictionalHoursPerTick());
    }

    /** The share of network work + the satoshi earned in one tick, for UI and pool crediting. */
    public record Tick(boolean chainExists, double network, double share, double satoshiEarned,
                       long ratePerHour, boolean blockFound) {
        public static final Tick NONE = new Tick(false, 0, 0, 0, 0, false);
    }

    private BitcoinPayout() {}

    /**
     * One tick of mining. Solo miners find whole blocks: the tick's expected block count is rounded
     * randomly, and any found blocks are recorded with the policy. Pool miners receive the expected
     * amount each tick, minus the configured pool fee.
     */
    public static Tick tick(ServerLevel level, LocalDate date, long hashrate, Component machineName, BlockPos pos) {
        OptionalDouble networkOpt = BitcoinDifficultyHistory.networkHashrateOn(date);
        if (networkOpt.isEmpty()) return Tick.NONE;
        double network = networkOpt.getAsDouble();
        // There is chain data but no hashrate, so the share and the earnings are zero.
        if (hashrate <= 0) return new Tick(true, network, 0, 0, 0, false);

        // The machine's own hashrate is added to the denominator, so the share stays below 1.
        // Equal hashrates give 0.5.
        double share = hashrate / (network + hashrate);
        double blockValue = BitcoinBlockReward.blockValueOn(date); // subsidy + fees (see BitcoinFeeHistory)
        double tickSeconds = MiningEra.fictionalSecondsPerTick();
        // Example: a share of 0.001, a block value of 3.125 BTC and 600 s ticks give 0.003125 BTC,
        // which is 312,500 satoshi.
        double expected = share * blockValue / SECONDS_PER_BLOCK * tickSeconds * SATOSHI_PER_BTC;

        MiningPolicy policy = MiningPolicy.forMachine(level, pos);
        if (policy.isSolo(date)) {
            double expectedBlocks = share * tickSeconds / SECONDS_PER_BLOCK;
            int blocks = (int) Math.floor(expectedBlocks);
            // Randomised rounding: 2.3 expected blocks gives 2 blocks, plus a 30% chance of a
            // third. The mean stays at 2.3.
            if (level.random.nextDouble() < expectedBlocks - blocks) blocks++;
            if (blocks > 0) {
                policy.recordBlock(level, blockValue * blocks, blocks, expectedBlocks, machineName, pos);
            }
            return new Tick(true, network, share, blocks * blockValue * SATOSHI_PER_BTC,
                    perFictionalHour(expected), blocks > 0); // the rate shown is the pro-rata mean
        }

        // Example: a 2% pool fee pays out 98% of the expected amount.
        double payout = expected * (1.0 - Config.POOL_FEE_PERCENT.get() / 100.0);
        return new Tick(true, network, share, payout, perFictionalHour(payout), false);
    }
}
