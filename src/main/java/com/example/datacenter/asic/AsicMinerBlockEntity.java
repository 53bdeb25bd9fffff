package com.example.datacenter.asic;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.certification.ThermalMachine;
import com.example.datacenter.cooling.CoolantLoopHandler;
import com.example.datacenter.cooling.LiquidCooling;
import com.example.datacenter.mining.BitcoinPayout;
import com.example.datacenter.mining.DogecoinBlockReward;
import com.example.datacenter.mining.EthereumBlockReward;
import com.example.datacenter.mining.EthereumNetworkHashrate;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.LitecoinNetworkHashrate;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningIncome;
import com.example.datacenter.rack.BladeActivityTracker;
import com.example.datacenter.rack.MachineSoundSource;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;

import java.time.LocalDate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * Block entity for an ASIC miner.
 *
 * <p>Every server tick the miner draws its rated power, runs the shared
 * thermal model, and accrues income for the selected algorithm from its
 * share of that chain's network hashrate on the current in-game date.
 * Whole base units are paid into the owner's wallet; the fraction carries
 * over to the next tick.
 */
public class AsicMinerBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource, ThermalMachine, OwnedMachine {

    /** Seconds per Bitcoin block. */
    private static final double BTC_SECONDS_PER_BLOCK = 600.0;
    /** Seconds per Ethereum (PoW era) block. */
    private static final double ETH_SECONDS_PER_BLOCK = 13.5;
    /** Satoshis in a single BTC. */
    private static final double SATOSHI_PER_BTC = 100_000_000.0;
    /** Base units in a single ETH, using 8 decimal places like BTC. */
    private static final double ETH_UNITS_PER_ETH = 100_000_000.0;
    /** Sompi in a single KAS — same 8-decimal scaling as BTC/ETH. */
    private static final double SOMPI_PER_KAS = 100_000_000.0;
    /** Seconds per Litecoin block (2.5 min). */
    private static final double LTC_SECONDS_PER_BLOCK = 150.0;
    /** Litoshis in a single LTC (8 dp, same scaling as BTC/ETH/KAS). */
    private static final double LITOSHI_PER_LTC = 100_000_000.0;
    /** Seconds per Dogecoin block (1 min). */
    private static final double DOGE_SECONDS_PER_BLOCK = 60.0;
    /** Koinu in a single DOGE (8 dp). */
    private static final double KOINU_PER_DOGE = 100_000_000.0;

    private final AsicSpec spec;
    private final EnergyStorage energyStorage;
    /** Currently selected algorithm — starts at {@link AsicSpec#algorithm()},
     *  can be switched at the panel within {@link AsicSpec#supportedAlgorithms()}. */
    private MiningAlgorithm algorithm;
    /** Shared rack thermal model. */
    private final RackThermalSimulation thermal = new RackThermalSimulation();
    /** Water coolant loop; {@code null} for air-cooled rigs. */
    private final CoolantLoopHandler coolant;
    /** Millibuckets of water converted to hot water on the last tick. */
    private int lastFlowMb = 0;
    /** Client-synced coolant tank levels (mB). */
    private int clientWaterMb;
    private int clientHotMb;

    // Client-synced coolant flow and thermal readings.
    private int clientFlowMb;
    private int clientTempDeciC;
    private int clientMode;
    /** Running and fault state, read by the sound engine. */
    private final BladeActivityTracker activity = new BladeActivityTracker();

    /** Effective hashrate this tick after power and thermal throttling. */
    private long currentHashrate = 0L;
    /** Fractional satoshi buffer — whole satoshis are paid out, the fraction
     *  carries to the next tick. */
    private double accumulatedSatoshi = 0.0;
    /** Lifetime count of blocks found by this unit. Persisted. */
    private long soloBlocksFound = 0L;

// Payout mode and solo block count, synced to the client.
public int getClientPayoutMode() { return clientPayoutMode; }
public int getClientSoloBlocksHere() { return clientSoloBlocksHere; }
private int clientPayoutMode;
private int clientSoloBlocksHere;

    /** Fractional Ethereum units buffer (8 dp like BTC). */
    private double accumulatedEthUnits = 0.0;
    /** Fractional Kaspa sompi buffer. */
    private double accumulatedKasSompi = 0.0;
    /** Fractional Litecoin litoshi buffer. */
    private double accumulatedLtcLitoshi = 0.0;
    /** Fractional Dogecoin koinu buffer (merge-mined with Litecoin). */
    private double accumulatedDogeKoinu = 0.0;
    /** Last seen network hashrate (H/s) sampled by this tick (whichever chain
     *  the miner is pointed at). 0 when the active chain doesn't exist yet
     *  OR the miner isn't hashing. */
    private double lastNetworkHashrate = 0.0;
    /** Last fraction of the network this miner controlled (0..1). */
    private double lastShare = 0.0;
    /** Whether the active chain existed on the last tick's date. */
    private boolean lastChainExists = false;
    /** Estimated payout rate per hour for the active chain (display only,
     *  in 0.00000001 coin units). */
    private long lastRatePerHour = 0L;
    /** Estimated Dogecoin payout rate per hour (display only, in
     *  0.00000001 DOGE units). Merge-mined alongside LTC; 0 before merge
     *  mining starts. */
    private long lastDogeRatePerHour = 0L;
    /** Power extracted on the last tick. */
    private int lastPowerDelivered = 0;

    /** Throttles the debug log line to once every 20 ticks. */
    private int debugTickCounter = 0;

    private int clientEnergyStored;
    private int clientEnergyMax;
    private long clientHashrate;
    private long clientRatePerHour;
    private long clientDogeRatePerHour;
    private int clientPowerDelivered;
    private int clientAlgorithmOrdinal;

    private final ContainerData dataAccess;

    public AsicMinerBlockEntity(BlockPos pos, BlockState state, AsicSpec spec) {
        super(ModBlockEntities.ASIC_MINER.get(), pos, state);
        this.spec = spec;
        this.algorithm = spec.algorithm();

        // Clamped to at least 1 so the storage never has zero capacity. Capacity is three ticks of
        // rated draw, and both receive and extract are capped at one tick's draw. For example,
        // 1500 W gives a 4500 buffer that moves at most 1500 per tick.
        int rated = Math.max(1, spec.powerDrawWatts());
        this.energyStorage = new EnergyStorage(rated * 3, rated, rated);
        // Liquid-cooled rigs get a water coolant loop.
        this.coolant = spec.liquidCooled()
                ? new CoolantLoopHandler(4000, stack -> stack.getFluid().isSame(Fluids.WATER))
                : null;

        // Synced to the client via ChunkedContainerData; temperature is sent
        // in tenths of a degree.
        this.dataAccess = ChunkedContainerData.builder()
                .addInt(energyStorage::getEnergyStored, v -> clientEnergyStored = v)
                .addInt(energyStorage::getMaxEnergyStored, v -> clientEnergyMax = v)
                .addLong(() -> currentHashrate, v -> clientHashrate = v)
                .addLong(() -> lastRatePerHour, v -> clientRatePerHour = v)
                .addPlain(() -> {
                    Level lvl = this.level;
                    // The payout mode needs a ServerLevel, so any other level reports mode 0.
                    return (lvl instanceof ServerLevel sl)
                            ? com.example.datacenter.mining.MiningPolicy
                                    .forMachine(sl, this.worldPosition)
                                    .modeCode(com.example.datacenter.mining.MiningEra.currentDate(sl))
                            : 0;
                }, v -> clientPayoutMode = v)
                .addInt(() -> (int) Math.min(Integer.MAX_VALUE, soloBlocksFound),
                        v -> clientSoloBlocksHere = v)
                .addLong(() -> lastDogeRatePerHour, v -> clientDogeRatePerHour = v)
                .addPlain(() -> lastPowerDelivered, v -> clientPowerDelivered = v)
                .addPlain(() -> algorithm.ordinal(), v -> clientAlgorithmOrdinal = v)
                .addInt(() -> Math.round(thermal.getTempC() * 10f), v -> clientTempDeciC = v)
                .addPlain(() -> thermal.getLastMode(), v -> clientMode = v)
                .addPlain(() -> coolant == null ? 0 : coolant.input().getFluidAmount(),
                        v -> clientWaterMb = v)
                .addPlain(() -> coolant == null ? 0 : coolant.output().getFluidAmount(),
                        v -> clientHotMb = v)
                .addPlain(() -> lastFlowMb, v -> clientFlowMb = v)
                .build();
    }

    public AsicSpec getSpec() {
        return spec;
    }

    /** Currently active algorithm — what the rig is hashing. */
    public MiningAlgorithm getAlgorithm() {
        return algorithm;
    }

    /** Sets the active algorithm if it's supported by the unit; otherwise
     *  does nothing. */
    public void setAlgorithm(MiningAlgorithm selected) {
        // Reselecting the current algorithm returns early, so its live stats are not wiped.
        if (algorithm == selected) return;
        // Unsupported algorithms are ignored, which keeps the active algorithm within the spec's
        // supported set.
        if (!spec.supportedAlgorithms().contains(selected)) return;
        this.algorithm = selected;
        // Reset the live stats so stale values from the previous chain
        // aren't shown until the next server tick refreshes them.
        this.currentHashrate = 0L;
        this.lastNetworkHashrate = 0.0;
        this.lastShare = 0.0;
        this.lastRatePerHour = 0L;
        this.lastDogeRatePerHour = 0L;
        this.lastChainExists = false;
        setChanged();
    }

    /** The coolant loop — {@code null} on air-cooled rigs. */
    public CoolantLoopHandler getCoolant() {
        return coolant;
    }

    /** Client-synced water level (mB). */
    public int getClientWaterMb() {
        return clientWaterMb;
    }

    public int getClientHotMb() {
        return clientHotMb;
    }

    /** Client-synced amount of water (mB) converted on the last tick. */
    public int getClientFlowMb() {
        return clientFlowMb;
    }

    /** Chip temperature in tenths of °C (client side). */
    public int getClientTempDeciC() {
        return clientTempDeciC;
    }

    /** The thermal model's last mode (client side). */
    public int getClientMode() {
        return clientMode;
    }

    @Override
    public RackThermalSimulation getThermal() {
        return thermal;
    }

    @Override
    public boolean soundRunning() {
        // Any non-zero activity mask counts as running. Cooldown and unpowered ticks publish 0.
        return activity.mask() != 0;
    }

    @Override
    public boolean soundFaulted() {
        return activity.faulted();
    }

    @Override
    public float soundAirflowCfm() {
        return spec.coolingCfm();
    }

    @Override
    public float soundLoad() {
        // ASICs always report full load.
        return 1.0f;
    }

    @Override
    public MachineSoundSource.Kind soundKind() {
        return MachineSoundSource.Kind.ASIC;
    }

    /** The algorithm the rig is *currently* hashing — synced to client. */
    public MiningAlgorithm getClientAlgorithm() {
        MiningAlgorithm[] values = MiningAlgorithm.values();
        // floorMod maps any synced ordinal, including one that is out of range or negative, onto a
        // valid algorithm.
        return values[Math.floorMod(clientAlgorithmOrdinal, values.length)];
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public long getCurrentHashrate() {
        return currentHashrate;
    }

    /** The network hashrate the miner sampled on the latest server tick
     *  (0 when the active chain isn't running or the miner isn't hashing). */
    public double getLastNetworkHashrate() {
        return lastNetworkHashrate;
    }

    /** The fraction (0..1) of the active chain's network hashrate the miner
     *  controlled in the latest server tick (0 for a result with no chain). */
    public double getLastShare() {
        return lastShare;
    }

    /** {@code false} if the last server tick found no network for the
     *  active chain on the current date. */
    public boolean isLastChainExists() {
        return lastChainExists;
    }

    public int getClientEnergyStored() {
        return clientEnergyStored;
    }

    public int getClientEnergyMax() {
        return clientEnergyMax;
    }

    public long getClientHashrate() {
        return clientHashrate;
    }

    /** Estimated Dogecoin emission rate (units/hour, DOGE has 8 dp).
     *  Non-zero only while LTC mining is live AND merge mining has been
     *  activated on the in-game calendar. Display-only. */
    public long getClientDogeRatePerHour() {
        return clientDogeRatePerHour;
    }

    public long getClientRatePerHour() {
        return clientRatePerHour;
    }

    public int getClientPowerDelivered() {
        return clientPowerDelivered;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AsicMinerBlockEntity be) {
        if (level.isClientSide) {
            com.example.datacenter.client.sound.MachineSounds.tick(be);
            return;
        }
        be.serverTick();
        // Pushing and sharing run after this tick's extraction, so the miner takes its own draw
        // before passing energy on.
        com.example.datacenter.power.EnergyPassthrough.pushDown(level, pos, be.energyStorage);
        // Share energy with neighbouring ASIC miners.
        com.example.datacenter.power.EnergyPassthrough.shareWithNeighbours(
                level, pos, be.energyStorage,
                n -> n.getBlock() instanceof com.example.datacenter.asic.AsicMinerBlock);
        refreshWalled(level, pos, state);
    }

    /**
     * Re-derives the {@link AsicMinerBlock#WALLED} blockstate from the
     * neighbours. Runs every 40 ticks, staggered by position, and only
     * writes on a change.
     */
    private static void refreshWalled(Level level, BlockPos pos, BlockState state) {
        // Adding the packed position spreads the neighbour checks of many miners across the
        // 40-tick window instead of running them all on the same tick.
        if ((level.getGameTime() + pos.asLong()) % 40L != 0L) return;
        var facing = state.getValue(com.example.datacenter.asic.AsicMinerBlock.FACING);
        boolean walled = com.example.datacenter.asic.AsicMinerBlock.isWalledIn(level, pos, facing);
        if (state.getValue(com.example.datacenter.asic.AsicMinerBlock.WALLED) != walled) {
            // Flag 3 both notifies neighbours and sends the change to clients. Writing only on a
            // change avoids a block update every 40 ticks.
            level.setBlock(pos, state.setValue(com.example.datacenter.asic.AsicMinerBlock.WALLED, walled), 3);
        }
    }

    private void serverTick() {
        boolean debugThisTick = (++debugTickCounter >= 20);
        if (debugThisTick) debugTickCounter = 0;
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        // After a crash the miner stays off while it cools down.
        if (thermal.isCoolingDown()) {
            thermal.tickCooldown(level, worldPosition, facing, spec.coolingCfm());
            lastPowerDelivered = 0;
            currentHashrate = 0;
            lastNetworkHashrate = 0.0;
            lastShare = 0.0;
            lastRatePerHour = 0L;
            lastDogeRatePerHour = 0L;
            lastChainExists = false;
            // Published as faulted so the sound engine plays the fault state while the unit is
            // down.
            activity.publish(this, 0, true);
            setChanged();
            return;
        }

        // 1. Pull rated power from the energy store.
        int rated = spec.powerDrawWatts();
        // Extraction is capped at the rated draw by the storage's max extract, so powerRatio is at
        // most 1 and drops below 1 only when the buffer runs short.
        int powerDelivered = energyStorage.extractEnergy(rated, false);
        com.example.datacenter.power.SitePower.reportDrawn(level, powerDelivered);
        this.lastPowerDelivered = powerDelivered;
        // A zero or negative rated draw gives a ratio of 0. The hashrate is then 0 and the mining
        // branch is skipped.
        float powerRatio = rated <= 0 ? 0.0f : (float) powerDelivered / rated;

        // 1b. Thermal model; liquid rigs also get cooling from the coolant loop.
        int flow = 0;
        if (coolant != null) {
            flow = coolant.convertible(spec.ratedFlowMb());
            thermal.setLiquidCooling(flow * 83.6f);
        }
        // The delivered power, not the rated draw, is what feeds the thermal model, so a starved
        // miner heats less.
        thermal.update(level, worldPosition, facing, powerDelivered, spec.coolingCfm());
        if (coolant != null) {
            // Heat water in proportion to what the liquid loop carried away.
            int heated = Math.min(flow, Math.round(thermal.getLastLiquidWatts() / LiquidCooling.ENERGY_PER_MB_HOT));
            lastFlowMb = heated > 0
                    ? coolant.convert(heated, com.example.datacenter.registry.ModFluids.HOT_WATER.get())
                    : 0;
        }
        // A crash is rolled only inside the crash zone. Its cooldown takes effect from the next
        // tick, through the isCoolingDown check at the top.
        if (thermal.isCrashZone()
                && level.random.nextFloat() < thermal.crashChance(0, 0)) {
            thermal.startCrashCooldown();
        }

        // 2. Hashrate scaled by delivered power and the thermal throttle.
        currentHashrate = (long) (spec.hashesPerSecondFor(algorithm) * powerRatio
                * thermal.getPerformanceThrottle());

        // Reported every powered tick, including ticks where the hashrate is 0.
        com.example.datacenter.endgame.HashCensus.report(level, worldPosition, algorithm, currentHashrate);

        // Publish activity and, while powered, roll for incidents.
        activity.publish(this, powerDelivered > 0 ? 1 : 0,
                com.example.datacenter.incident.Incidents.anyFault(level, worldPosition));
        // Incidents are rolled only while power is delivered. An unpowered miner cannot start a
        // new incident.
        if (powerDelivered > 0 && level instanceof ServerLevel sl) {
            com.example.datacenter.incident.Incidents.rollMachine(sl,
                    worldPosition, thermal.getTempC(), coolant == null,
                    coolant != null, java.util.List.of(), sl.getRandom());
        }

        // Mine only with a non-zero hashrate; otherwise clear the live stats.
        if (currentHashrate > 0 && level instanceof ServerLevel serverLevel) {
            LocalDate date = MiningEra.currentDate(level);
            switch (algorithm) {
                case ETHASH -> tickEthereum(serverLevel, date, currentHashrate);
                case KHEAVYHASH -> tickKaspa(serverLevel, date, currentHashrate);
                case SCRYPT -> tickLitecoin(serverLevel, date, currentHashrate);
                // Every algorithm without its own case is paid through the Bitcoin path.
                default -> tickBitcoin(serverLevel, date, currentHashrate);
            }
        } else {
            lastNetworkHashrate = 0.0;
            lastShare = 0.0;
            lastRatePerHour = 0L;
            lastDogeRatePerHour = 0L;
            lastChainExists = false;
        }

        if (debugThisTick) {
            DataCenterMod.LOGGER.info(
                    "[AsicMiner {} {}] rated={} delivered={} hashrate={} networkHashrate={} share={}",
                    getBlockPos(), spec.realModel(), rated, powerDelivered,
                    currentHashrate, lastNetworkHashrate, lastShare);
        }

        setChanged();
    }

    /** Bitcoin mining via {@link BitcoinPayout}; whole satoshis go to the owner's wallet. */
    private void tickBitcoin(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        BitcoinPayout.Tick t = BitcoinPayout.tick(serverLevel, date,
                hashrateThisTick, getBlockState().getBlock().getName(), worldPosition);
        lastChainExists = t.chainExists();
        if (!t.chainExists()) {
            lastNetworkHashrate = 0.0;
            lastShare = 0.0;
            lastRatePerHour = 0L;
            return;
        }
        lastNetworkHashrate = t.network();
        lastShare = t.share();
        lastRatePerHour = t.ratePerHour();
        if (t.blockFound()) {
            // The block count is persisted, so the entity is marked dirty as soon as a block is
            // found.
            soloBlocksFound++;
            setChanged();
        }
        // Only whole units leave the buffer, so the fraction carried over stays in [0, 1) after a
        // payout. For example, a buffer of 0.6 plus 0.7 earned gives 1.3: 1 satoshi is paid and
        // 0.3 is kept.
        accumulatedSatoshi += MiningIncome.scale(t.satoshiEarned());
        long wholeSatoshi = (long) Math.floor(accumulatedSatoshi);
        if (wholeSatoshi > 0) {
            accumulatedSatoshi -= wholeSatoshi;
            payout(serverLevel).mined(
                    com.example.datacenter.trading.CoinMarket.BTC, wholeSatoshi);
        }
    }

    /** Ethereum mining: share of the network hashrate times the block
     *  reward ({@link EthereumBlockReward}) per second of in-game time. */
    private void tickEthereum(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        java.util.OptionalDouble networkHashrate = EthereumNetworkHashrate.hashrateOn(date);
        this.lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            this.lastNetworkHashrate = 0.0;
            this.lastShare = 0.0;
            this.lastRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // The miner's own hashrate is added to the network figure, so the share stays below 1 and
        // the denominator is positive whenever this runs with a positive hashrate. For example,
        // 100 H/s against a network of 900 H/s gives 100 / 1000 = 0.1.
        double share = hashrateThisTick / (network + hashrateThisTick);
        this.lastNetworkHashrate = network;
        // This share is what the panel shows and what the next line's reward is multiplied by.
        this.lastShare = share;
        // Reward per second = share × block reward / block time.
        double reward = EthereumBlockReward.rewardOn(date);
        // The block reward divided by the block time gives the chain's emission per second.
        double ethPerSecond = share * reward / ETH_SECONDS_PER_BLOCK;
        double perTickEth = ethPerSecond * MiningEra.fictionalSecondsPerTick();
        accumulatedEthUnits += MiningIncome.scale(perTickEth * ETH_UNITS_PER_ETH);
        // This display rate is the per-tick base units divided by the in-game hours per tick. It
        // does not change the accumulator or the payout.
        this.lastRatePerHour =
                Math.round(perTickEth * ETH_UNITS_PER_ETH / MiningEra.fictionalHoursPerTick());
        long wholeUnits = (long) Math.floor(accumulatedEthUnits);
        if (wholeUnits > 0) {
            accumulatedEthUnits -= wholeUnits;
            payout(serverLevel).mined(
                    com.example.datacenter.trading.CoinMarket.ETH, wholeUnits);
        }
    }

    /** Kaspa mining using the per-second emission from
     *  {@link KaspaBlockReward#rewardPerSecondOn}. */
    private void tickKaspa(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        java.util.OptionalDouble networkHashrate = KaspaNetworkHashrate.hashrateOn(date);
        this.lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            this.lastNetworkHashrate = 0.0;
            this.lastShare = 0.0;
            this.lastRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // Same share formula as Ethereum: own hashrate over network plus own, kept below 1.
        double share = hashrateThisTick / (network + hashrateThisTick);
        this.lastNetworkHashrate = network;
        this.lastShare = share;
        double perTickKas = share * KaspaBlockReward.rewardPerSecondOn(date)
                * MiningEra.fictionalSecondsPerTick();
        accumulatedKasSompi += MiningIncome.scale(perTickKas * SOMPI_PER_KAS);
        this.lastRatePerHour =
                Math.round(perTickKas * SOMPI_PER_KAS / MiningEra.fictionalHoursPerTick());
        long wholeSompi = (long) Math.floor(accumulatedKasSompi);
        if (wholeSompi > 0) {
            accumulatedKasSompi -= wholeSompi;
            payout(serverLevel).mined(
                    com.example.datacenter.trading.CoinMarket.KAS, wholeSompi);
        }
    }

    /** Litecoin Scrypt mining: emission = block reward
     *  ({@link LitecoinBlockReward}) / 150 s block time. Also merge-mines
     *  Dogecoin. */
    private void tickLitecoin(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        java.util.OptionalDouble networkHashrate = LitecoinNetworkHashrate.hashrateOn(date);
        this.lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            this.lastNetworkHashrate = 0.0;
            this.lastShare = 0.0;
            this.lastRatePerHour = 0L;
            // The early return skips merge mining, so the Dogecoin rate is cleared here too.
            // Otherwise a stale Dogecoin rate would stay on the panel.
            this.lastDogeRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // Same share formula as the other chains, so Litecoin and the merged Dogecoin share are
        // computed the same way.
        double share = hashrateThisTick / (network + hashrateThisTick);
        this.lastNetworkHashrate = network;
        this.lastShare = share;
        double reward = LitecoinBlockReward.rewardOn(date);
        double perTickLtc = share * reward / LTC_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        accumulatedLtcLitoshi += MiningIncome.scale(perTickLtc * LITOSHI_PER_LTC);
        this.lastRatePerHour =
                Math.round(perTickLtc * LITOSHI_PER_LTC / MiningEra.fictionalHoursPerTick());
        long wholeLitoshi = (long) Math.floor(accumulatedLtcLitoshi);
        if (wholeLitoshi > 0) {
            accumulatedLtcLitoshi -= wholeLitoshi;
            payout(serverLevel).mined(
                    com.example.datacenter.trading.CoinMarket.LTC, wholeLitoshi);
        }

        // Merge mining (Dogecoin) — same hashrate rides along, against the
        // separate Doge network hashrate and block reward.
        tickDogecoinMergeMined(serverLevel, date, hashrateThisTick);
    }

    /** Dogecoin merge mining on the Litecoin {@code hashrateThisTick} (no extra
     *  power draw), active from
     *  {@link DogecoinBlockReward#MERGE_MINING_WITH_LITECOIN_START}. */
    private void tickDogecoinMergeMined(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        // Before merge mining starts, only the display rate is cleared. Any Dogecoin fraction
        // already buffered is kept and saved.
        if (date.isBefore(com.example.datacenter.mining.DogecoinBlockReward.MERGE_MINING_WITH_LITECOIN_START)) {
            lastDogeRatePerHour = 0L;
            return;
        }

        java.util.OptionalDouble networkHashrate =
                com.example.datacenter.mining.DogecoinNetworkHashrate.hashrateOn(date);
        // A missing Dogecoin network leaves lastChainExists as Litecoin set it. Only the Dogecoin
        // rate is cleared.
        if (networkHashrate.isEmpty()) {
            lastDogeRatePerHour = 0L;
            return;
        }

        double network = networkHashrate.getAsDouble();
        // Dogecoin's share uses the same Litecoin hashrate against Dogecoin's own network figure,
        // so the miner earns on both chains with one power draw.
        double share = hashrateThisTick / (network + hashrateThisTick);
        double reward = DogecoinBlockReward.rewardOn(date);
        double perTickDoge = share * reward / DOGE_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();

        accumulatedDogeKoinu += MiningIncome.scale(perTickDoge * KOINU_PER_DOGE);
        lastDogeRatePerHour = Math.round(perTickDoge * KOINU_PER_DOGE / MiningEra.fictionalHoursPerTick());

        long wholeKoinu = (long) Math.floor(accumulatedDogeKoinu);
        if (wholeKoinu > 0) {
            accumulatedDogeKoinu -= wholeKoinu;
            payout(serverLevel).mined(
                    com.example.datacenter.trading.CoinMarket.DOGE, wholeKoinu);
        }
    }

// -------------------------------------------------------
//  ownership
// -------------------------------------------------------

    private final MachineOwner owner = new MachineOwner();
    @Override
    public MachineOwner getOwner() { return owner; }

    public net.minecraft.network.chat.Component getClientOwnerName() {
        return owner.displayName();
    }

    /**
     * With no resolvable owner wallet, coins go to Wallet.UNOWNED, so payout never returns null.
     */
    private com.example.datacenter.wallet.Wallet payout(ServerLevel level) {
        com.example.datacenter.wallet.Wallet wallet = owner.wallet(level);
        return wallet != null ? wallet : com.example.datacenter.wallet.Wallet.UNOWNED;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        owner.save(tag);
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.putDouble("accumulatedSatoshi", accumulatedSatoshi);
        tag.putLong("soloBlocksFound", soloBlocksFound);
        tag.putDouble("accumulatedEthUnits", accumulatedEthUnits);
        tag.putDouble("accumulatedKasSompi", accumulatedKasSompi);
        tag.putDouble("accumulatedLtcLitoshi", accumulatedLtcLitoshi);
        tag.putDouble("accumulatedDogeKoinu", accumulatedDogeKoinu);
        // The algorithm is stored by enum name rather than by ordinal, so reordering the enum does
        // not change what a saved miner loads.
        tag.putString("algorithm", algorithm.name());
        if (coolant != null) tag.put("coolant", coolant.save(registries));
        thermal.save(tag);
        activity.save(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner.load(tag);
        // Coolant data is read only when this spec is liquid-cooled. On an air-cooled rig a saved
        // coolant tag is ignored.
        if (coolant != null && tag.contains("coolant"))
            coolant.load(registries, tag.getCompound("coolant"));
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        // Absent keys read as 0, so an older save starts with empty buffers and a block count of
        // 0.
        accumulatedSatoshi = tag.getDouble("accumulatedSatoshi");
        soloBlocksFound = tag.getLong("soloBlocksFound");
        accumulatedEthUnits = tag.getDouble("accumulatedEthUnits");
        accumulatedKasSompi = tag.getDouble("accumulatedKasSompi");
        accumulatedLtcLitoshi = tag.getDouble("accumulatedLtcLitoshi");
        accumulatedDogeKoinu = tag.getDouble("accumulatedDogeKoinu");
        thermal.load(tag);
        activity.load(tag);
        // Without a saved algorithm, the one set in the constructor from the spec stays active.
        if (tag.contains("algorithm")) {
            String saved = tag.getString("algorithm");
            // Fall back to the unit's primary algorithm if the saved one is no
            // longer supported.
            this.algorithm = spec.supportedAlgorithms().stream()
                    .filter(a -> a.name().equals(saved))
                    .findFirst()
                    .orElse(spec.algorithm());
        }
    }

    @Override
    public net.minecraft.network.chat.Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, Inventory inv,
                                                                          net.minecraft.world.entity.player.Player player) {
        return new AsicMinerMenu(id, inv, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full save data, including owner, energy, buffers and thermal
        // state, so the client-side copy mirrors the server on chunk load.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
