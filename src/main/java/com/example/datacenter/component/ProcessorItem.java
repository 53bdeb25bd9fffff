/*
 * Describes a CPU or GPU component item: it holds fixed per-chip stats, exposes them through
 * getters, derives RandomX and Scrypt rates from compute per tick and the processor kind, and
 * renders everything into the hover tooltip. The overloaded constructors fill missing arguments
 * with defaults and funnel into the widest one, so every field is final and set once. The tooltip
 * reads the world's mining-era date to hide each coin's rate before that coin's launch, and reads
 * the stack's overclock level for its last line.
 */
package com.example.datacenter.component;

import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MoneroBlockReward;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.util.HashrateFormat;
import com.example.datacenter.util.SocketFormat;

import java.time.LocalDate;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Processor component: CPU or GPU. */
public class ProcessorItem extends Item {

    // Monero's RandomX favours CPUs: H/s per compute unit, with GPUs getting
    // very little of it.
    private static final double RANDOMX_HASHES_PER_COMPUTE_CPU = 0.125;
    /**
     * The GPU RandomX rate is 1/25 of the CPU rate; after Math.round a GPU needs computePerTick of
     * at least 100 (100 × 0.005 = 0.5, rounded to 1) before it reports any RandomX hashrate at
     * all.
     */
    private static final double RANDOMX_HASHES_PER_COMPUTE_GPU = 0.005;
    // Litecoin's Scrypt: the same idea, flipped — GPUs do well, CPUs poorly.
    private static final double SCRYPT_HASHES_PER_COMPUTE_GPU = 0.125;
    /**
     * Same threshold mirrored: a CPU needs at least 100 compute per tick before its Scrypt rate
     * rounds above zero.
     */
    private static final double SCRYPT_HASHES_PER_COMPUTE_CPU = 0.005;

    /**
     * Selects both the per-unit RandomX and Scrypt rates and, through Reliability.kindOf, whether
     * the stack wears and fails as a CPU or a GPU.
     */
    private final ProcessorKind kind;
    private final long computePerTick;
    private final int powerDrawPerTick;
    /**
     * Fixed hashrates supplied at construction, not derived from compute like the RandomX and
     * Scrypt rates; a value of zero hides the matching tooltip line.
     */
    private final long hashesPerSecond;
    private final long ethashHashesPerSecond;
    private final long kHeavyHashHashesPerSecond;
    /**
     * Null when built through an overload without a socket; the tooltip then leaves out the socket
     * line.
     */
    private final Socket socket;
    /**
     * A fraction, so 0.05 shows as 5 in the tooltip; any value above zero makes the chip
     * datacenter grade.
     */
    private final float stabilityBonus;
    /**
     * 1.0 is neutral and hidden from the tooltip; 1.15 shows as 15 and 0.9 as -10.
     */
    private final float memoryBandwidthMultiplier;

    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond) {
        // Defaults the socket to null; the chain below then supplies kHeavyHash 0, stability bonus
        // 0 and bandwidth multiplier 1.0.
        this(properties, kind, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond, null);
    }

    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond, Socket socket) {
        this(properties, kind, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond, 0L, socket);
    }

    /**
     * Told apart from the Socket overload by its long last argument; a literal null there selects
     * the Socket overload instead.
     */
    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond, long kHeavyHashHashesPerSecond) {
        this(properties, kind, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond, kHeavyHashHashesPerSecond, null);
    }

    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond, long kHeavyHashHashesPerSecond, Socket socket) {
        this(properties, kind, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond, kHeavyHashHashesPerSecond, socket, 0f, 1.0f);
    }

    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond, long kHeavyHashHashesPerSecond, Socket socket, float stabilityBonus) {
        this(properties, kind, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond, kHeavyHashHashesPerSecond, socket, stabilityBonus, 1.0f);
    }

    /**
     * Every other overload ends here, so a new field needs a default added in each shorter
     * constructor.
     */
    public ProcessorItem(Properties properties, ProcessorKind kind, long computePerTick, int powerDrawPerTick, long hashesPerSecond, long ethashHashesPerSecond, long kHeavyHashHashesPerSecond, Socket socket, float stabilityBonus, float memoryBandwidthMultiplier) {
        super(properties);
        this.kind = kind;
        this.computePerTick = computePerTick;
        this.powerDrawPerTick = powerDrawPerTick;
        this.hashesPerSecond = hashesPerSecond;
        this.ethashHashesPerSecond = ethashHashesPerSecond;
        this.kHeavyHashHashesPerSecond = kHeavyHashHashesPerSecond;
        this.socket = socket;
        this.stabilityBonus = stabilityBonus;
        this.memoryBandwidthMultiplier = memoryBandwidthMultiplier;
    }

    /**
     * Whether this processor is datacenter grade, i.e. carries a stability
     * bonus.
     */
    public boolean isDatacenterGrade() {
        return this.stabilityBonus > 0f;
    }

    public ProcessorKind getKind() {
        return kind;
    }

    /**
     * Whether this chip is broadly useful silicon (an honest CPU or GPU);
     * always true here.
     */
    public boolean isGeneralPurpose() {
        return true;
    }

    public float getStabilityBonus() {
        return stabilityBonus;
    }

    public float getMemoryBandwidthMultiplier() {
        return memoryBandwidthMultiplier;
    }

    public Socket getSocket() {
        return socket;
    }

    public long getComputePerTick() {
        return computePerTick;
    }

    public int getPowerDrawPerTick() {
        return powerDrawPerTick;
    }

    public long getHashesPerSecond() {
        return hashesPerSecond;
    }

    public long getEthashHashesPerSecond() {
        return ethashHashesPerSecond;
    }

    public long getKHeavyHashHashesPerSecond() {
        return kHeavyHashHashesPerSecond;
    }

    /**
     * H/s this chip delivers on Monero. CPUs are tuned for it, GPUs keep
     * only a small fraction — so the same {@link #computePerTick} buys very
     * different throughput depending on which kind of silicon it is.
     */
    public long getRandomXHashesPerSecond() {
        double perUnit = kind == ProcessorKind.CPU ? RANDOMX_HASHES_PER_COMPUTE_CPU : RANDOMX_HASHES_PER_COMPUTE_GPU;
        // Example: computePerTick 1000 gives Math.round(125.0) = 125 H/s on a CPU and 5 H/s on a
        // GPU.
        return Math.round(computePerTick * perUnit);
    }

    /**
     * H/s this chip delivers on Litecoin (Scrypt). GPUs are tuned for it,
     * CPUs don't — the mirror of {@link #getRandomXHashesPerSecond}.
     */
    public long getScryptHashesPerSecond() {
        double perUnit = kind == ProcessorKind.GPU ? SCRYPT_HASHES_PER_COMPUTE_GPU : SCRYPT_HASHES_PER_COMPUTE_CPU;
        // The check is GPU-first here, so the CPU kind falls to the low rate; 1000 compute gives
        // 125 on a GPU and 5 on a CPU.
        return Math.round(computePerTick * perUnit);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // compute is per-tick internally but per-second is the human-facing scale
        tooltip.add(Component.translatable("tooltip.datacenter.compute", ByteFormat.format(computePerTick * 20L) + "/s").withStyle(ChatFormatting.GRAY));
        // Power draw is shown as the raw per-tick value, unlike compute, which is scaled to per
        // second above.
        tooltip.add(Component.translatable("tooltip.datacenter.power_draw", powerDrawPerTick).withStyle(ChatFormatting.GRAY));
        if (socket != null) {
            tooltip.add(Component.translatable("tooltip.datacenter.socket", SocketFormat.format(socket)).withStyle(ChatFormatting.DARK_AQUA));
        }
        if (hashesPerSecond > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.hashrate", HashrateFormat.format(hashesPerSecond)).withStyle(ChatFormatting.GOLD));
        }
        if (ethashHashesPerSecond > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.ethash_hashrate", HashrateFormat.format(ethashHashesPerSecond)).withStyle(ChatFormatting.AQUA));
        }
        if (kHeavyHashHashesPerSecond > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.kheavyhash_hashrate", HashrateFormat.format(kHeavyHashHashesPerSecond)).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        // One date serves both coin checks, and a date equal to a coin's GENESIS counts as
        // launched because the test is !isBefore.
        LocalDate checkDate = coinLaunchCheckDate(context.level());
        long xmrHashrate = getRandomXHashesPerSecond();
        if (xmrHashrate > 0 && !checkDate.isBefore(MoneroBlockReward.GENESIS)) {
            tooltip.add(Component.translatable("tooltip.datacenter.randomx_hashrate", HashrateFormat.format(xmrHashrate)).withStyle(ChatFormatting.DARK_GREEN));
        }
        long ltcHashrate = getScryptHashesPerSecond();
        if (ltcHashrate > 0 && !checkDate.isBefore(LitecoinBlockReward.GENESIS)) {
            tooltip.add(Component.translatable("tooltip.datacenter.scrypt_hashrate", HashrateFormat.format(ltcHashrate)).withStyle(ChatFormatting.YELLOW));
        }
        if (stabilityBonus > 0f) {
            tooltip.add(Component.translatable("tooltip.datacenter.cpu_stability", Math.round(stabilityBonus * 100f)).withStyle(ChatFormatting.GRAY));
        }
        if (memoryBandwidthMultiplier != 1f) {
            int pct = Math.round((memoryBandwidthMultiplier - 1f) * 100f);
            tooltip.add(Component.translatable("tooltip.datacenter.memory_bandwidth", pct).withStyle(ChatFormatting.GRAY));
        }
        // overclock level of this stack and how much headroom is safe at it
        int oc = Overclock.level(context.registries(), stack);
        int safePct = Math.round(Overclock.safeHeadroom(oc) * 100f);
        // Always added, even at level 0, where it is drawn dark gray instead of yellow.
        tooltip.add(Component.translatable("tooltip.datacenter.overclock", oc, safePct)
                .withStyle(oc > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
    }

    /** The date to check coin-launch gating against — the mining era's current date in a world, its start date if there's no level to ask (creative tab, etc). */
    private static LocalDate coinLaunchCheckDate(Level level) {
        return level != null ? MiningEra.currentDate(level) : MiningEra.START_DATE;
    }
}
