/*
 * A block entity for a mining cabinet that holds up to five server items, a shared fan bay and an
 * energy buffer, and turns the processors inside those servers into hashrate and coin payouts. The
 * static tick sends client sides to sound playback. On the server it runs serverTick and then
 * hands the energy buffer to EnergyPassthrough.pushDown. Each tick, serverTick walks the bays,
 * draws energy through the PSUs, sums the scaled processor hashrates, updates heat and incidents,
 * and rolls wear and failures. It then passes the paid hashrate to the per-coin tick for the
 * selected algorithm. Chia instead takes a storage-only path. Every per-coin tick keeps a
 * fractional balance in the coin's smallest unit and credits only whole units to the owner's
 * wallet. The menu receives live figures through dataAccess, and the update tag carries the full
 * saved state.
 */
package com.example.datacenter.mining;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.certification.AuditableMachine;
import com.example.datacenter.client.sound.MachineSounds;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.Reliability;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.component.Warranty;
import com.example.datacenter.endgame.HashCensus;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.power.EnergyPassthrough;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.rack.BladeActivityTracker;
import com.example.datacenter.rack.BladeCabinet;
import com.example.datacenter.rack.DemoCabinet;
import com.example.datacenter.rack.FanBayInventory;
import com.example.datacenter.rack.MachineSoundSource;
import com.example.datacenter.rack.PowerDemandSource;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.server.ServerAssembly;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.software.MachineSoftware;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareSwitch;
import com.example.datacenter.trading.CoinMarket;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The implemented interfaces expose this rig to other systems. PowerDemandSource reads
 * lastPowerDemand, BladeCabinet reads the bay mask and fault flag from the activity tracker, and
 * MachineSoundSource feeds the client sound loop. DemoCabinet toggles display-only mode, and
 * OwnedMachine supplies the owner whose wallet receives payouts.
 */
public class MiningRigBlockEntity extends BlockEntity implements MenuProvider, PowerDemandSource,
        BladeCabinet, MachineSoundSource, AuditableMachine, DemoCabinet, OwnedMachine {

    /** Server bays in the cabinet, one server item each. */
    public static final int BAY_COUNT = 5;
    /**
     * The inventory has exactly one slot per bay, so a bay index is also its slot index in
     * inventory.
     */
    public static final int SLOT_COUNT = BAY_COUNT;

    private static final double BTC_SECONDS_PER_BLOCK = 600.0D;
    /**
     * Divides Ethereum's per-block reward into a per-second reward in tickEthereum.
     */
    private static final double ETH_SECONDS_PER_BLOCK = 13.5D;
    private static final double SATOSHI_PER_BTC = 100_000_000.0D;
    /**
     * Smallest ETH unit used by this class. Credits to CoinMarket.ETH are counted in these units,
     * so 1 ETH is paid as 100,000,000.
     */
    private static final double ETH_UNITS_PER_ETH = 100_000_000.0D;
    // Kaspa: 1 KAS = 1e8 sompi. Payouts use whole sompi the same way Bitcoin uses whole satoshi.
    private static final double SOMPI_PER_KAS = 100_000_000.0D;
    // Chia: 1 XCH = 1e12 mojo. Payouts use whole mojo.
    private static final double MOJO_PER_XCH = 1_000_000_000_000.0D;
    // Monero: one block every 120 s; payouts use whole atomic units (1e12 per XMR).
    private static final double XMR_SECONDS_PER_BLOCK = 120.0D;
    private static final double ATOMIC_UNITS_PER_XMR = 1_000_000_000_000.0D;
    // Litecoin: one block every 150 s; payouts use whole litoshi (1e8 per LTC).
    private static final double LTC_SECONDS_PER_BLOCK = 150.0D;
    private static final double LITOSHI_PER_LTC = 100_000_000.0D;
    // Dogecoin: whole koinu (1e8 per DOGE); fractional koinu accrue until a whole one pays out.
    private static final double KOINU_PER_DOGE = 100_000_000.0D;
    // Dogecoin block interval used for the merge-mined payout.
    private static final double DOGE_SECONDS_PER_BLOCK = 60.0D;
    /**
     * Decimal gigabytes: a 100 GB drive plots 100 × 1e9 = 100,000,000,000 bytes in serverTickChia.
     */
    private static final double DECIMAL_BYTES_PER_GB = 1E09;
    private static final float PSU_LOAD_PENALTY_STRENGTH = 0.06F;

    /**
     * Holds one server item per bay. Any change notifies incidents and resyncs the activity
     * tracker (see MiningRigInventory).
     */
    private final MiningRigInventory inventory = new MiningRigInventory();

    /** Shared fan bay for the whole cabinet; its fans are not tied to a single server. */
    private final FanBayInventory fanBay = new FanBayInventory(this::onFanBayChanged);

    /**
     * Buffer limits in energy units. Each receive call accepts at most 80,000, and each
     * extractEnergy call releases at most 76,000, so a single bay can never pull more than that in
     * one tick even from a full buffer.
     */
    private static final int ENERGY_CAPACITY = 160_000;
    private static final int ENERGY_MAX_RECEIVE = 80_000;
    private static final int ENERGY_MAX_EXTRACT = 76_000;

    /** Cabinet energy buffer that the PSUs draw from. */
    private final EnergyStorage energyStorage = new EnergyStorage(ENERGY_CAPACITY, ENERGY_MAX_RECEIVE, ENERGY_MAX_EXTRACT);
    /**
     * Rack heat, dust and filter state. Every tick it is fed the generated watts and the fan
     * airflow, and it is then consulted for the heat throttle, the wear and crash zones, and the
     * crash cooldown.
     */
    private final RackThermalSimulation thermal = new RackThermalSimulation();

    @Override
    public RackThermalSimulation getThermal() {
        return thermal;
    }

    /**
     * Drives this rig's burn, wear and crash rolls. Incident rolls use the level's own random
     * instead.
     */
    private final Random random = new Random();
    /**
     * Records which bays ran and whether a fault is shown. It is published exactly once in each
     * branch of serverTick and serverTickChia.
     */
    private final BladeActivityTracker activity = new BladeActivityTracker();
    /**
     * The selected algorithm chooses both the per-processor rate and the per-coin tick that pays
     * out. It is persisted by enum name.
     */
    private MiningAlgorithm algorithm = MiningAlgorithm.SHA256;
    /**
     * Last tick's effective hashrate, or the plotted bytes while on Chia. It is reset to 0 in demo
     * mode, during cooldown and on an algorithm change.
     */
    private long currentHashrate = 0L;
    /**
     * Fractional balances in each coin's smallest unit, carried between ticks so that earnings
     * below one unit per tick are not lost. Every one of them is saved and restored.
     */
    private double accumulatedSatoshi = 0.0D;
    private double accumulatedEthUnits = 0.0D;
    private double accumulatedKasSompi = 0.0D;
    private double accumulatedXchMojo = 0.0D;
    private double accumulatedXmrAtomicUnits = 0.0D;
    private double accumulatedLtcLitoshi = 0.0D;
    private double accumulatedDogeKoinu = 0.0D;
    /**
     * Network figure of the active chain for the current era date: a hashrate, or netspace in
     * bytes on Chia. It is 0 when the rig earned nothing last tick.
     */
    private double lastNetworkHashrate = 0.0D;
    /**
     * Share of the network, computed as own / (network + own).
     */
    private double lastShare = 0.0D;
    /** False when the active chain has no network data for the current era date. */
    private boolean lastChainExists = false;
    /** Earnings rate in the active coin's smallest unit per fictional hour. */
    private long lastRatePerHour = 0L;
    /** Bitcoin only: total solo blocks won by this particular rig (see BitcoinPayout). */
    private long soloBlocksFound = 0L;
    // Server-to-client only; never saved or read back.
    /** Payout mode code of the machine's mining policy; 0 without server data. */
    private int clientPayoutMode;
    /** Solo blocks found under this machine's mining policy (synced). */
    private int clientSoloBlocks;

    /** Solo blocks found by THIS rig (synced, capped). */
    private int clientSoloBlocksHere;

    /** Solo blocks found by this rig (see BitcoinPayout). */
    public int getClientSoloBlocksHere() { return clientSoloBlocksHere; }

    /** Synced payout mode code. */
    public int getClientPayoutMode() { return clientPayoutMode; }

    /** Solo blocks found under this machine's mining policy, synced for the cabinet window. */
    public int getClientSoloBlocks() { return clientSoloBlocks; }

    /** Dogecoin per-hour rate in koinu; only nonzero while merge mining is live. */
    private long lastDogeRatePerHour = 0L;

    /**
     * Counts ticks up to 20. serverTick logs diagnostics on the tick the counter reaches 20 and
     * then resets it to 0.
     */
    private int debugTickCounter = 0;
    /** Power demand of the most recent tick, summed over all bays. */
    private int lastPowerDemand = 0;

    /**
     * Client-side copies written by the dataAccess setters while a menu is open. On the server
     * they keep their defaults.
     */
    private int clientEnergyStored;
    private int clientEnergyMax;
    private long clientHashrate;
    private long clientRatePerHour;
    private long clientDogeRatePerHour;
    private int clientAlgorithmOrdinal;
    private float clientRigTempC;
    private int clientCapacityWatts;
    private float clientRoomTempC;
    private int clientMode;
    private float clientDustPercent;
    private float clientFilterPercent;
    private float clientIntakeTempC;
    private float clientExhaustTempC;

    private int clientPowerDemand;

    /** Operator overclock step, clamped by Overclock. */
    private int overclockStep = 0;
    /**
     * Synced copy of overclockStep for the menu.
     */
    private int clientOverclockStep;

    @Override
    public int getOverclockStep() { return overclockStep; }

    public int getClientOverclockStep() { return clientOverclockStep; }

    /** Sets and persists the overclock step; clamped and change-detected. */
    @Override
    public void setOverclockStep(int step) {
        // A requested step is clamped first, so repeating a request that clamps to the current
        // step neither changes state nor marks the rig dirty.
        int clamped = Overclock.clampStep(step);
        if (clamped != overclockStep) {
            overclockStep = clamped;
            setChanged();
        }
    }

    /**
     * Lists the values synced to an open menu as getter/setter pairs, and the order of the entries
     * fixes each value's place in the data. Temperatures and percentages travel as hundredths in
     * an int: 42.37 °C is sent as 4237 and divided by 100 on arrival. The software entry packs the
     * state with the number of SoftwareSwitch choices, falling back to 1 choice while there is no
     * level. Both solo-block counts are capped at Integer.MAX_VALUE before the int cast.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(energyStorage::getEnergyStored, value -> clientEnergyStored = value)
            .addInt(energyStorage::getMaxEnergyStored, value -> clientEnergyMax = value)
            // Software state packed together with the number of selectable choices.
            .addInt(() -> this.software.packForSync(level == null ? 1
                    : SoftwareSwitch.choices(level, worldPosition, this.software).size()),
                    value -> clientSoftware = value)
            .addLong(() -> currentHashrate, value -> clientHashrate = value)
            .addLong(() -> lastRatePerHour, value -> clientRatePerHour = value)
            // Payout mode of the machine's mining policy for the current era date; 0 off the server.
            .addPlain(() -> level instanceof ServerLevel sl
                            ? (MiningPolicy.forMachine(sl, worldPosition).modeCode(MiningEra.currentDate(sl)))
                            : 0,
                    v -> clientPayoutMode = v)
            // Solo blocks found under this machine's mining policy; 0 off the server.
            .addInt(() -> level instanceof ServerLevel sl
                            ? (int) Math.min(Integer.MAX_VALUE, MiningPolicy.forMachine(sl, worldPosition).getSoloBlocksFound())
                            : 0,
                    v -> clientSoloBlocks = v)
            // Solo blocks found by THIS rig.
            .addInt(() -> (int) Math.min(Integer.MAX_VALUE, soloBlocksFound),
                    v -> clientSoloBlocksHere = v)
            .addLong(() -> lastDogeRatePerHour, value -> clientDogeRatePerHour = value)
            .addPlain(() -> algorithm.ordinal(), value -> clientAlgorithmOrdinal = value)
            .addInt(() -> Math.round(thermal.getTempC() * 100.0F), value -> clientRigTempC = value / 100.0F)
            .addPlain(() -> Math.round(thermal.getLastCapacityWatts()), value -> clientCapacityWatts = value)
            .addInt(() -> Math.round(thermal.getLastRoomTempC() * 100.0F), value -> clientRoomTempC = value / 100.0F)
            .addPlain(() -> thermal.getLastMode(), value -> clientMode = value)
            .addPlain(() -> Math.round(thermal.getDustPercent() * 100.0F), value -> clientDustPercent = value / 100.0F)
            .addPlain(() -> Math.round(thermal.getFilterPercent() * 100.0F), value -> clientFilterPercent = value / 100.0F)
            .addInt(() -> Math.round(thermal.getLastIntakeTempC() * 100.0F), value -> clientIntakeTempC = value / 100.0F)
            .addInt(() -> Math.round(thermal.getLastExhaustTempC() * 100.0F), value -> clientExhaustTempC = value / 100.0F)
            .addInt(() -> lastPowerDemand, value -> clientPowerDemand = value)
            .addPlain(() -> overclockStep, value -> clientOverclockStep = value)
            .build();

    /** Display-only mode: no hashing, no sound, no faults. Synced via getUpdateTag. */
    private boolean demo;

    /**
     * Binds to the registered MINING_RIG type. All other state comes from the field initialisers
     * until loadAdditional runs.
     */
    public MiningRigBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINING_RIG.get(), pos, state);
    }

    @Override
    public ItemStackHandler getInventory() {
        return inventory;
    }

    /** A fan moving in or out of the shared fan bay is reported to the incident system. */
    private void onFanBayChanged() {
        // Marks the rig dirty before the incident call. The incident call is skipped while the
        // entity has no level yet.
        setChanged();
        if (level != null) {
            Incidents.onFanBayChanged(level, worldPosition);
        }
    }

    public ItemStackHandler getFanBay() {
        return fanBay;
    }

    // --- BladeCabinet -------------------------------------------------------

    @Override
    public int getBayCount() {
        return BAY_COUNT;
    }

    @Override
    public int getActiveBayMask() {
        // Reflects the mask published by the last serverTick or serverTickChia.
        return activity.mask();
    }

    @Override
    public boolean isFaulted() {
        return activity.faulted();
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public MiningAlgorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Raw hashrate of every installed CPU and GPU on the given algorithm, ignoring power,
     * heat, overclock and software.
     */
    public long hashrateFor(MiningAlgorithm algorithm) {
        // Sums per bay. A bay that is empty, or whose slot 0 does not hold a working mainboard,
        // adds nothing. Unlike serverTick, GPU slots here are capped only by MAX_GPU and the
        // board's slot count, not by ServerAssembly.poweredGpuSlots.
        long total = 0L;
        for (int bay = 0; bay < inventory.getSlots(); bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            ItemContainerContents contents = serverStack.getOrDefault(
                    DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            // Slot 0 of a server is its mainboard. component() turns a defective board into EMPTY,
            // so that bay is skipped.
            if (!(component(contents, 0).getItem() instanceof MainboardItem board)) {
                continue;
            }
            // At most two CPU slots and twenty GPU slots count.
            for (int c = 0; c < Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()); c++) {
                total += rate(component(contents, ServerLayout.cpuSlot(c)), algorithm);
            }
            for (int g = 0; g < Math.min(ServerLayout.MAX_GPU, board.getGpuSlots()); g++) {
                total += rate(component(contents, ServerLayout.gpuSlot(g)), algorithm);
            }
        }
        return total;
    }

    /** One processor's hashrate on the given algorithm; 0 for anything that is not a processor. */
    private static long rate(ItemStack stack, MiningAlgorithm algorithm) {
        // Anything that is not a processor, including a defective part that component() already
        // turned into EMPTY, contributes 0.
        if (stack.getItem() instanceof ProcessorItem p) {
            return switch (algorithm) {
                case SHA256 -> p.getHashesPerSecond();
                case ETHASH -> p.getEthashHashesPerSecond();
                case KHEAVYHASH -> p.getKHeavyHashHashesPerSecond();
                case RANDOMX -> p.getRandomXHashesPerSecond();
                case SCRYPT -> p.getScryptHashesPerSecond();
                // Chia plots storage and has no hash figure.
                default -> 0L;
            };
        }
        return 0L;
    }

    public void setAlgorithm(MiningAlgorithm algorithm) {
        // A call with the current algorithm keeps the live stats and marks nothing dirty.
        if (this.algorithm != algorithm) {
            this.algorithm = algorithm;
            // The live stats belong to the old algorithm.
            this.currentHashrate = 0L;
            this.lastNetworkHashrate = 0.0D;
            this.lastShare = 0.0D;
            this.lastRatePerHour = 0L;
            setChanged();
        }
    }

    public long getCurrentHashrate() {
        return currentHashrate;
    }

    /** Power demand of the last tick, summed over all bays. */
    @Override
    public int getLastPowerDemand() {
        return lastPowerDemand;
    }

    /** Last tick's network hashrate of the active chain. */
    public double getLastNetworkHashrate() {
        return lastNetworkHashrate;
    }

    /** This rig's last fraction of the network, 0..1. */
    public double getLastShare() {
        return lastShare;
    }

    /** False when the active chain has no network data for the current era date. */
    public boolean isLastChainExists() {
        return lastChainExists;
    }

    // --- Client-side synced values ----

    public int getClientEnergyStored() {
        return clientEnergyStored;
    }

    public int getClientPowerDemand() {
        return clientPowerDemand;
    }

    public int getClientEnergyMax() {
        return clientEnergyMax;
    }

    /** Client-synced hashrate (plotted bytes while on Chia). */
    public long getClientHashrate() {
        return clientHashrate;
    }

    /** Client-synced Dogecoin per-hour rate in koinu (merge-mining era only; else 0). */
    public long getClientDogeRatePerHour() {
        return clientDogeRatePerHour;
    }

    /** Client-synced per-hour rate in the active coin's smallest unit. */
    public long getClientRatePerHour() {
        return clientRatePerHour;
    }

    /** Client-synced active algorithm. */
    public MiningAlgorithm getClientAlgorithm() {
        // Indexes the enum by the ordinal synced from the server, so both sides must share the
        // same enum order.
        return MiningAlgorithm.values()[clientAlgorithmOrdinal];
    }

    public float getClientRigTempC() {
        return clientRigTempC;
    }

    public int getClientCapacityWatts() {
        return clientCapacityWatts;
    }

    public float getClientRoomTempC() {
        return clientRoomTempC;
    }

    public int getClientMode() {
        return clientMode;
    }

    public float getClientDustPercent() {
        return clientDustPercent;
    }

    public float getClientIntakeTempC() {
        return clientIntakeTempC;
    }

    public float getClientExhaustTempC() {
        return clientExhaustTempC;
    }

    public float getClientFilterPercent() {
        return clientFilterPercent;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MiningRigBlockEntity be) {
        // Client ticks only update sounds. All simulation, payouts and energy movement happen on
        // the server.
        if (level.isClientSide) {
            MachineSounds.tick(be);
            return;
        }
        be.serverTick();
        // Runs after serverTick, so this tick's draw by the bays has already left the buffer.
        EnergyPassthrough.pushDown(level, pos, be.energyStorage);
    }

    // --- Maintenance -----------------

    public boolean blowDust() {
        // Returns false and marks nothing when the thermal simulation reports no change.
        if (!thermal.blowDust()) return false;
        setChanged();
        return true;
    }

    public boolean installFilter() {
        // Follows the same pattern: marks dirty only when the thermal simulation accepted the
        // filter.
        if (!thermal.installFilter()) return false;
        setChanged();
        return true;
    }

    // --- MachineSoundSource -------------------------------------------------

    /** Demo cabinets stay silent. */
    @Override public boolean soundRunning() { return !demo && getActiveBayMask() != 0; }
    @Override public boolean soundFaulted() { return isFaulted(); }
    @Override public float soundAirflowCfm() { return totalFanCfm(); }
    /**
     * Fraction of bays that ran. For example, mask 0b01011 has three bits set, giving 3 / 5 = 0.6.
     */
    @Override public float soundLoad() { return Integer.bitCount(getActiveBayMask()) / (float) BAY_COUNT; }
    @Override public MachineSoundSource.Kind soundKind() { return MachineSoundSource.Kind.RACK; }

    private float totalFanCfm() {
        // A seized-fan incident drops all airflow to zero, both the fan bay and the per-server
        // fans. That zero reaches the thermal update and the sound.
        if (level != null && Incidents.fanSeized(level, worldPosition)) return 0.0F;
        // Starts with the shared fan bay, then adds each server's working fans, up to the smaller
        // of MAX_FAN and the board's fan slot count.
        float cfm = fanBay.totalCfm();
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) continue;
            ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) continue;
            int activeFan = Math.min(ServerLayout.MAX_FAN, mainboard.getFanSlots());
            for (int f = 0; f < activeFan; f++)
                if (component(contents, ServerLayout.fanSlot(f)).getItem() instanceof FanItem fan)
                    cfm += fan.getAirflowCfm();
        }
        return cfm;
    }

    // --- DemoCabinet --------------------------------------------------------

    @Override
    public boolean isDemo() {
        return demo;
    }

    @Override
    public void setDemo(boolean demo) {
        // Saved so that getUpdateTag, which writes the full saved data, carries the flag to
        // clients.
        this.demo = demo;
        setChanged();
    }

    private void serverTick() {
        // Display-only mode: skip hashrate, power, heat and faults.
        if (demo) {
            // Demo mode publishes the occupied bays as active with no fault, so the cabinet looks
            // busy. Hashrate and demand read zero, and no software, thermal, incident, wear or
            // payout step runs.
            currentHashrate = 0L;
            lastPowerDemand = 0;
            activity.publish(this, DemoCabinet.occupiedMask(inventory), false);
            return;
        }

        // Software ticks before the cooldown check, so reinstall progress continues even while the
        // rig is cooling down.
        if (level instanceof ServerLevel softwareLevel) software.tick(softwareLevel, owner, worldPosition);
        // Debug logging once every 20 ticks.
        boolean debugThisTick = ++debugTickCounter >= 20;
        if (debugThisTick) {
            debugTickCounter = 0;
        }
        // The facing is passed to the thermal simulation in each of the later branches.
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        // During a crash cooldown nothing runs. The thermal state still advances with the fan
        // airflow, every live stat is zeroed, and the tracker shows no active bay with the fault
        // flag set.
        if (thermal.isCoolingDown()) {
            thermal.tickCooldown(level, worldPosition, facing, totalFanCfm());
            currentHashrate = 0L;
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            lastDogeRatePerHour = 0L;
            lastChainExists = false;
            lastPowerDemand = 0;
            activity.publish(this, 0, true);
            return;
        }
        if (algorithm == MiningAlgorithm.CHIA) {
            // Chia plots storage instead of hashing and has its own tick.
            serverTickChia(debugThisTick, facing);
            return;
        }

        long hashrateThisTick = 0L;
        // The era date selects the software's output factor here and, further down, its crash rate
        // for the incident roll.
        LocalDate softwareDate = MiningEra.currentDate(level);
        double softwarePower = software.powerMultiplier();
        double softwareOutput = software.outputMultiplier(softwareDate);
        // A software-crash incident zeroes output. The processors still draw power and make heat
        // but hash nothing.
        if (Incidents.softwareCrashed(level, worldPosition)) softwareOutput = 0.0D;
        float heatThrottle = thermal.getPerformanceThrottle();
        // Both values keep the best figure found across all bays, and they feed a single
        // crash-chance calculation for the whole rig.
        float ramReduction = 0.0F;
        float cpuStabilityBonus = 0.0F;
        float fanCfm = totalFanCfm();
        // Compared with each bay index below. A value that matches no bay leaves every PSU in
        // service.
        int trippedBay = Incidents.trippedBay(level, worldPosition);
        // One overclock step applies to every processor in the rig.
        float ocFraction = Overclock.fraction(overclockStep);
        // Bay and slot of every component that ran this tick.
        List<int[]> activeComponents = new ArrayList<>();
        // Sum of the energy actually extracted this tick, passed to the thermal simulation as
        // heat.
        float generatedWatts = 0.0F;
        // Every card still owes its electrical demand, even when a board is under-PSU'd or a
        // bay tripped.
        int totalPowerDemand = 0;

        // Bit b is set when bay b received power this tick.
        int activeMask = 0;
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            ItemContainerContents contents = serverStack.getOrDefault(
                    DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) {
                continue;
            }
            // Each slot count is capped both by the layout maximum and by the number of slots the
            // board offers.
            int activePsu = Math.min(ServerLayout.MAX_PSU, mainboard.getPsuSlots());
            int activeCpu = Math.min(ServerLayout.MAX_CPU, mainboard.getCpuSlots());
            // Only the GPU slots the board can power count.
            int activeGpu = ServerAssembly.poweredGpuSlots(contents, mainboard);
            int activeRam = Math.min(ServerLayout.MAX_RAM, mainboard.getRamSlots());

            List<PsuItem> psus = new ArrayList<>();
            int psuCapacity = 0;
            // A tripped bay loses its first PSU for the incident's duration.
            boolean psuStillTripped = bay == trippedBay;
            // Only the first working PSU found in the tripped bay is skipped, and later ones still
            // count. For example, three PSUs of 1,000 capacity in the tripped bay give a
            // psuCapacity of 2,000.
            for (int p = 0; p < activePsu; p++) {
                if (component(contents, ServerLayout.psuSlot(p)).getItem() instanceof PsuItem psu) {
                    if (psuStillTripped) {
                        psuStillTripped = false;
                        continue;
                    }
                    psus.add(psu);
                    psuCapacity += psu.getMaxPowerThroughput();
                }
            }

            // Takes the best RAM multiplier in the bay, starting from 1.0, so RAM never lowers
            // output. ramReduction instead keeps the best crash reduction across the whole rig.
            float ramHashrateMultiplier = 1.0F;
            for (int r = 0; r < activeRam; r++) {
                ItemStack ramStack = component(contents, ServerLayout.ramSlot(r));
                if (ramStack.getItem() instanceof RamItem ram) {
                    ramReduction = Math.max(ramReduction, ram.getCrashChanceReduction());
                    ramHashrateMultiplier = Math.max(ramHashrateMultiplier, ram.getComputeMultiplier());
                }
            }

            boolean hasCpu = false;
            int powerDemand = 0;
            // Demand is summed before any supply check, so a bay that cannot run still adds to
            // totalPowerDemand. For example, a CPU drawing 200 per tick, with an overclock power
            // multiplier of 1.2 and a software power of 1.0, adds 240.
            for (int c = 0; c < activeCpu; c++) {
                ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                    hasCpu = true;
                    float ocPower = Overclock.powerMultiplier(ocFraction);
                    powerDemand += Math.round(cpu.getPowerDrawPerTick() * ocPower * softwarePower);
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, cpu.getStabilityBonus());
                }
            }
            // GPU slots beyond poweredGpuSlots are ignored for demand, stability and hashrate
            // alike.
            for (int g = 0; g < activeGpu; g++) {
                ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, gpu.getStabilityBonus());
                    float ocPower = Overclock.powerMultiplier(ocFraction);
                    powerDemand += Math.round(gpu.getPowerDrawPerTick() * ocPower * softwarePower);
                }
            }
            totalPowerDemand += powerDemand;
            // To run, a bay needs positive PSU capacity, a board supply from its PSUs as judged by
            // ServerAssembly, and at least one working CPU. Otherwise it extracts nothing and
            // stays inactive, although its demand has already been counted.
            if (psuCapacity <= 0 || !ServerAssembly.hasBoardSupply(psus) || !hasCpu) continue;

            // The PSUs can deliver no more than their combined capacity.
            int powerAvailable = Math.min(psuCapacity, powerDemand);
            // Capacity-weighted mean efficiency. A 1,000 PSU at 0.90 plus a 500 PSU at 0.80 gives
            // (900 + 400) / 1,500 ≈ 0.867.
            float weightedEfficiency = 0.0F;
            for (PsuItem psu : psus) weightedEfficiency += psu.getEfficiency() * psu.getMaxPowerThroughput();
            weightedEfficiency = psuCapacity > 0 ? weightedEfficiency / psuCapacity : 1.0F;
            // Efficiency drops the further the load is from 50%.
            float psuLoadOffCenter = (psuCapacity > 0 ? powerAvailable / (float) psuCapacity : 0.0F) - 0.5F;
            weightedEfficiency *= 1.0F - 0.24F * psuLoadOffCenter * psuLoadOffCenter;
            // Input energy needed to deliver the available power after losses.
            int neededInput = weightedEfficiency > 0.0F ? Math.round(powerAvailable / weightedEfficiency) : powerAvailable;
            // The buffer may hand over less than requested when it is low or at its per-call
            // extract limit. Any shortfall lowers powerDelivered and therefore powerRatio.
            int extracted = energyStorage.extractEnergy(neededInput, false);
            // Site power is told the amount actually taken, not the amount requested.
            SitePower.reportDrawn(level, extracted);
            // Converts the input back into delivered power: 1,000 extracted at 0.9 yields 900.
            int powerDelivered = Math.round(extracted * weightedEfficiency);
            if (debugThisTick) {
                DataCenterMod.LOGGER.info("[MiningRig {} bay {}] psuCapacity={} powerDemand={} powerAvailable={} powerDelivered={} energyStored={}/{}",
                        getBlockPos(), bay, psuCapacity, powerDemand, powerAvailable, powerDelivered, energyStorage.getEnergyStored(),
                        energyStorage.getMaxEnergyStored());
            }
            // A bay that got no energy stays out of activeMask and adds no hash, no heat and no
            // exposure to wear.
            if (powerDelivered <= 0) continue;

            // Hashes scale with the share of the demand actually delivered.
            activeMask |= 1 << bay;
            // With a demand of 1,000 and 900 delivered, the ratio is 0.9, and it scales every
            // processor in the bay.
            float powerRatio = powerDemand <= 0 ? 0.0F : powerDelivered / (float) powerDemand;
            // Every working PSU in the bay is listed for the burn, wear and failure rolls, whether
            // or not it counted toward capacity.
            for (int p = 0; p < activePsu; p++) {
                if (component(contents, ServerLayout.psuSlot(p)).getItem() instanceof PsuItem) {
                    activeComponents.add(new int[]{bay, ServerLayout.psuSlot(p)});
                }
            }
            // Heat is the energy drawn from the buffer, so PSU losses count as heat along with the
            // delivered power.
            generatedWatts += extracted;

            // Each processor adds raw rate × overclock output × power ratio × heat throttle × RAM
            // multiplier × memory bandwidth × software output. Each product is truncated to a long
            // on its own before it is summed.
            for (int c = 0; c < activeCpu; c++) {
                ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                    float ocOut = Overclock.outputMultiplier(ocFraction);
                    // Only the selected algorithm counts; memory bandwidth, heat, RAM and
                    // software scale the raw rate.
                    hashrateThisTick += (long) (hashrateFor(cpu, algorithm) * ocOut
                            * powerRatio * heatThrottle * ramHashrateMultiplier
                            * cpu.getMemoryBandwidthMultiplier() * softwareOutput);
                    activeComponents.add(new int[]{bay, ServerLayout.cpuSlot(c)});
                }
            }
            for (int g = 0; g < activeGpu; g++) {
                ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                    float ocOut = Overclock.outputMultiplier(ocFraction);
                    hashrateThisTick += (long) (hashrateFor(gpu, algorithm) * ocOut
                            * powerRatio * heatThrottle * ramHashrateMultiplier
                            * gpu.getMemoryBandwidthMultiplier() * softwareOutput);
                    activeComponents.add(new int[]{bay, ServerLayout.gpuSlot(g)});
                }
            }
        }
        // Includes bays that could not run, because every card still owes its demand.
        lastPowerDemand = totalPowerDemand;
        // The fault flag comes from any active incident, whether or not any bay ran.
        activity.publish(this, activeMask, Incidents.anyFault(level, worldPosition));
        // The thermal update runs once per tick after all bays, using the airflow read before the
        // loop.
        thermal.update(level, worldPosition, facing, generatedWatts, fanCfm);
        // Incidents are rolled only when some bay ran, and only against the bays that were
        // powered.
        if (activeMask != 0 && level instanceof ServerLevel incidentLevel) {
            List<Integer> poweredBays = new ArrayList<>();
            for (int b = 0; b < BAY_COUNT; b++) if ((activeMask & (1 << b)) != 0) poweredBays.add(b);
            Incidents.rollMachine(incidentLevel, worldPosition,
                    thermal.getTempC(), true, thermal.hasLiquidCooling(), poweredBays,
                    incidentLevel.getRandom(), software.crashRate(softwareDate));
        }

        // Overclocked processors may burn out, checked apart from the thermal wear zones below.
        boolean dirty = false;
        // Burn checks run only while overclocked, and only on processors among the parts that ran.
        // The chance depends on the overclock fraction, the part's overclock level and the rig
        // temperature.
        if (ocFraction > 0.0F) {
            for (int[] target : activeComponents) {
                // peekComponent returns the raw stack, so a part already failed earlier in this
                // tick reads as defective, and burnComponent and failComponent then return without
                // acting.
                ItemStack part = peekComponent(target[0], target[1]);
                if (part.getItem() instanceof ProcessorItem
                        && random.nextDouble() < Overclock.burnChancePerTick(
                                ocFraction, Overclock.level(level, part), thermal.getTempC())) {
                    burnComponent(target[0], target[1]);
                    dirty = true;
                }
            }
        }

        // Per-component reliability roll at the current temperature.
        for (int[] target : activeComponents) {
            ItemStack part = peekComponent(target[0], target[1]);
            // Reliability decides per part at the current temperature. WEAR adds 1 damage, FAIL
            // fails the part or replaces it under warranty, and any other result leaves it alone.
            switch (Reliability.roll(part, thermal.getTempC(), random)) {
                case WEAR -> { mutateComponent(target[0], target[1], 1); dirty = true; }
                case FAIL -> { failComponent(target[0], target[1]); dirty = true; }
                default -> {}
            }
        }

        // Extra wear applies in the thermal wear zone. Each active part independently takes 1
        // damage with the zone's chance.
        if (thermal.isWearZone() && !activeComponents.isEmpty()) {
            float wearChance = thermal.wearChance();
            for (int[] target : activeComponents) {
                if (random.nextFloat() < wearChance) {
                    mutateComponent(target[0], target[1], 1);
                    dirty = true;
                }
            }
        }

        // At most one crash happens per tick. A randomly chosen active part takes 40 damage and
        // the rig enters cooldown, which the following ticks handle at the top of serverTick.
        if (thermal.isCrashZone() && !activeComponents.isEmpty()) {
            float crashChance = thermal.crashChance(ramReduction, cpuStabilityBonus);
            if (random.nextFloat() < crashChance) {
                int[] victim = activeComponents.get(random.nextInt(activeComponents.size()));
                mutateComponent(victim[0], victim[1], 40);
                thermal.startCrashCooldown();
                dirty = true;
            }
        }

        // Recorded before the payout fraction is applied, so HashCensus sees the full hashrate,
        // including the part the software does not pay for.
        currentHashrate = hashrateThisTick;
        HashCensus.report(level, worldPosition, algorithm, hashrateThisTick);

        if (hashrateThisTick > 0 && level instanceof ServerLevel serverLevel) {
            LocalDate date = MiningEra.currentDate(level);
            // Only the software's payout fraction of the hashrate earns.
            long paidHashrate = (long) (hashrateThisTick * software.payoutFraction());
            // SHA256 and any other algorithm without its own case pay out as Bitcoin. CHIA never
            // reaches this switch because it returned earlier.
            switch (algorithm) {
                case ETHASH -> tickEthereum(serverLevel, date, paidHashrate);
                case KHEAVYHASH -> tickKaspa(serverLevel, date, paidHashrate);
                case RANDOMX -> tickMonero(serverLevel, date, paidHashrate);
                case SCRYPT -> tickLitecoin(serverLevel, date, paidHashrate);
                default -> tickBitcoin(serverLevel, date, paidHashrate);
            }
        } else {
            // With no hashrate, or with no ServerLevel, every earnings stat resets so the menu
            // shows zero. The balances stay as they are.
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            lastDogeRatePerHour = 0L;
            lastChainExists = false;
        }

        if (debugThisTick) {
            DataCenterMod.LOGGER.info("[MiningRig {}] algo={} hashrate={} networkHashrate={} share={} rigTempC={}",
                    getBlockPos(), algorithm, currentHashrate, lastNetworkHashrate, lastShare, thermal.getTempC());
        }

        // The rig is marked dirty every tick, since balances, thermal state and components can all
        // change.
        setChanged();
    }

    /** One processor's hashrate on a specific algorithm; SHA-256 is the fallback. */
    private static long hashrateFor(ProcessorItem item, MiningAlgorithm algorithm) {
        // Uses the same mapping as rate(), except that every case outside the four listed falls
        // back to SHA-256.
        return switch (algorithm) {
            case ETHASH -> item.getEthashHashesPerSecond();
            case KHEAVYHASH -> item.getKHeavyHashHashesPerSecond();
            case RANDOMX -> item.getRandomXHashesPerSecond();
            case SCRYPT -> item.getScryptHashesPerSecond();
            default -> item.getHashesPerSecond();
        };
    }

    /** Chia's whole server tick: plot the storage, share the network's netspace, pay out. */
    private void serverTickChia(boolean debugThisTick, Direction facing) {
        long plottedBytes = 0L;
        int activeMask = 0;
        // Zeroing demand here also clears any figure left from a previous hashing tick.
        lastPowerDemand = 0; // plotting draws no power
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            ItemContainerContents contents = serverStack.getOrDefault(
                    DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) {
                continue;
            }
            // Each storage drive adds its capacity and marks its bay active; no PSU is needed.
            int activeStorage = Math.min(ServerLayout.MAX_STORAGE, mainboard.getStorageSlots());
            for (int s = 0; s < activeStorage; s++) {
                ItemStack storageStack = component(contents, ServerLayout.storageSlot(s));
                if (storageStack.getItem() instanceof StorageItem storage) {
                    // A 4,000 GB drive adds round(4,000 × 1e9) = 4,000,000,000,000 bytes.
                    plottedBytes += Math.round(storage.getCapacityGb() * DECIMAL_BYTES_PER_GB);
                    activeMask |= 1 << bay;
                }
            }
        }
        // Storage bays need no PSU, CPU or energy, so this path extracts nothing from the buffer.
        activity.publish(this, activeMask, Incidents.anyFault(level, worldPosition));
        // Plotting generates no heat; fans still cool. No incident roll for a storage-only rig.
        thermal.update(level, worldPosition, facing, 0.0F, totalFanCfm());
        // Plotted bytes take the place of hashrate in the synced stats and the menu.
        currentHashrate = plottedBytes;

        // Unlike the hashing path, no payout fraction from the software is applied to the plotted
        // bytes.
        if (plottedBytes > 0 && level instanceof ServerLevel serverLevel) {
            LocalDate date = MiningEra.currentDate(level);
            tickChia(serverLevel, date, plottedBytes);
        } else {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            lastChainExists = false;
        }

        if (debugThisTick) {
            DataCenterMod.LOGGER.info("[MiningRig {}] algo=CHIA plottedBytes={} networkBytes={} share={}",
                    getBlockPos(), currentHashrate, lastNetworkHashrate, lastShare);
        }

        setChanged();
    }

    private void tickChia(ServerLevel serverLevel, LocalDate date, long plottedBytes) {
        // Empty when the era date has no netspace figure.
        OptionalDouble networkSpace = ChiaNetworkSpace.netspaceOn(date);
        lastChainExists = networkSpace.isPresent();
        if (networkSpace.isEmpty()) {
            // No netspace data for this era date: the plots are kept, but there is nothing to win yet.
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            return;
        }
        double network = networkSpace.getAsDouble();
        // The rig's bytes join the network total: 1 TB against 99 TB gives a share of 1 / (99 + 1)
        // = 0.01.
        double share = plottedBytes / (network + plottedBytes);
        lastNetworkHashrate = network;
        lastShare = share;

        // Chia's reward is already per second, so no block interval divides it.
        double xchPerTick = share
                * ChiaBlockReward.rewardPerSecondOn(date)
                * MiningEra.fictionalSecondsPerTick();
        // The balance grows by the amount returned from MiningIncome.scale, while the displayed
        // hourly rate below is derived from the unscaled per-tick figure.
        accumulatedXchMojo += MiningIncome.scale(xchPerTick * MOJO_PER_XCH);
        // The hourly rate is the per-tick earnings divided by the fictional hours that one tick
        // represents.
        lastRatePerHour = Math.round(
                xchPerTick * MOJO_PER_XCH / MiningEra.fictionalHoursPerTick());
        // Only whole mojo leave the balance and the fraction stays. A balance of 3.7 pays 3 and
        // keeps 0.7 for later ticks.
        long wholeMojo = (long) Math.floor(accumulatedXchMojo);
        if (wholeMojo > 0L) {
            accumulatedXchMojo -= wholeMojo;
            payout(serverLevel).mined(CoinMarket.XCH, wholeMojo);
        }
    }

    /** The Bitcoin flow (see BitcoinPayout). */
    private void tickBitcoin(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        // BitcoinPayout returns the network figure, share, hourly rate, satoshi earned and whether
        // this rig found a solo block this tick.
        BitcoinPayout.Tick t = BitcoinPayout.tick(serverLevel, date, hashrateThisTick,
                getBlockState().getBlock().getName(), worldPosition);
        lastChainExists = t.chainExists();
        if (!t.chainExists()) {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            return;
        }
        lastNetworkHashrate = t.network();
        lastShare = t.share();
        lastRatePerHour = t.ratePerHour();
        if (t.blockFound()) {
            // Counts this rig's own wins. The total for the whole mining policy is read separately
            // from MiningPolicy for the menu.
            soloBlocksFound++;
            setChanged(); // the counter is saved with the rig
        }

        // Satoshi follow the same scale, floor and carry steps as the other coins.
        accumulatedSatoshi += MiningIncome.scale(t.satoshiEarned());
        long wholeSatoshi = (long) Math.floor(accumulatedSatoshi);
        if (wholeSatoshi > 0L) {
            accumulatedSatoshi -= wholeSatoshi;
            payout(serverLevel).mined(CoinMarket.BTC, wholeSatoshi);
        }
    }

    private void tickEthereum(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        OptionalDouble networkHashrate = EthereumNetworkHashrate.hashrateOn(date);
        lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // A hashrate of 5e8 against a network of 9.5e9 gives 5e8 / 1e10 = 0.05. The share stays
        // below 1 whenever the network is positive.
        double share = hashrateThisTick / (network + hashrateThisTick);
        lastNetworkHashrate = network;
        lastShare = share;

        // ETH per tick = share x (reward per block / seconds per block) x fictional-to-real.
        double reward = EthereumBlockReward.rewardOn(date);
        // With a share of 0.05, a reward of 2 ETH and 13.5 s per block, the rig earns 0.05 × 2 /
        // 13.5 ≈ 0.0074 ETH per fictional second, multiplied by the fictional seconds per tick.
        double ethPerTick = share
                * reward
                / ETH_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        accumulatedEthUnits += MiningIncome.scale(ethPerTick * ETH_UNITS_PER_ETH);
        lastRatePerHour = Math.round(
                ethPerTick * ETH_UNITS_PER_ETH / MiningEra.fictionalHoursPerTick());
        // Whole units are paid and the fraction stays in accumulatedEthUnits for later ticks.
        long wholeUnits = (long) Math.floor(accumulatedEthUnits);
        if (wholeUnits > 0L) {
            accumulatedEthUnits -= wholeUnits;
            payout(serverLevel).mined(CoinMarket.ETH, wholeUnits);
        }
    }

    private void tickKaspa(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        OptionalDouble networkHashrate = KaspaNetworkHashrate.hashrateOn(date);
        lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // Uses the same share formula as Ethereum, against Kaspa's own network figure.
        double share = hashrateThisTick / (network + hashrateThisTick);
        lastNetworkHashrate = network;
        lastShare = share;

        // KAS per tick = share x reward rate (KAS/second) x fictional-to-real;
        // the reward is already per second, so no block-time division here.
        double kasPerTick = share
                * KaspaBlockReward.rewardPerSecondOn(date)
                * MiningEra.fictionalSecondsPerTick();
        accumulatedKasSompi += MiningIncome.scale(kasPerTick * SOMPI_PER_KAS);
        lastRatePerHour = Math.round(
                kasPerTick * SOMPI_PER_KAS / MiningEra.fictionalHoursPerTick());
        long wholeSompi = (long) Math.floor(accumulatedKasSompi);
        if (wholeSompi > 0L) {
            accumulatedKasSompi -= wholeSompi;
            payout(serverLevel).mined(CoinMarket.KAS, wholeSompi);
        }
    }

    private void tickMonero(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        OptionalDouble networkHashrate = MoneroNetworkHashrate.hashrateOn(date);
        lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // Uses the same share formula, against Monero's own network figure.
        double share = hashrateThisTick / (network + hashrateThisTick);
        lastNetworkHashrate = network;
        lastShare = share;

        // XMR per tick = share x (reward per block / 120 s) x fictional-to-real, the same
        // block-cadence interpolation as ETH.
        double reward = MoneroBlockReward.rewardOn(date);
        double xmrPerTick = share
                * reward
                / XMR_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        accumulatedXmrAtomicUnits += MiningIncome.scale(xmrPerTick * ATOMIC_UNITS_PER_XMR);
        lastRatePerHour = Math.round(
                xmrPerTick * ATOMIC_UNITS_PER_XMR / MiningEra.fictionalHoursPerTick());
        // Atomic units follow the same floor-and-carry payout as the other coins.
        long wholeAtomicUnits = (long) Math.floor(accumulatedXmrAtomicUnits);
        if (wholeAtomicUnits > 0L) {
            accumulatedXmrAtomicUnits -= wholeAtomicUnits;
            payout(serverLevel).mined(CoinMarket.XMR, wholeAtomicUnits);
        }
    }

    private void tickLitecoin(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        OptionalDouble networkHashrate = LitecoinNetworkHashrate.hashrateOn(date);
        lastChainExists = networkHashrate.isPresent();
        if (networkHashrate.isEmpty()) {
            lastNetworkHashrate = 0.0D;
            lastShare = 0.0D;
            lastRatePerHour = 0L;
            // Dogecoin's rate is cleared as well, because without a Litecoin network figure the
            // merge-mined step below does not run this tick.
            lastDogeRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        double share = hashrateThisTick / (network + hashrateThisTick);
        lastNetworkHashrate = network;
        lastShare = share;

        // LTC per tick = share x (reward per block / 150 s) x fictional-to-real, the same
        // block-cadence interpolation as ETH/XMR.
        double reward = LitecoinBlockReward.rewardOn(date);
        double ltcPerTick = share
                * reward
                / LTC_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        accumulatedLtcLitoshi += MiningIncome.scale(ltcPerTick * LITOSHI_PER_LTC);
        lastRatePerHour = Math.round(
                ltcPerTick * LITOSHI_PER_LTC / MiningEra.fictionalHoursPerTick());
        long wholeLitoshi = (long) Math.floor(accumulatedLtcLitoshi);
        if (wholeLitoshi > 0L) {
            accumulatedLtcLitoshi -= wholeLitoshi;
            payout(serverLevel).mined(CoinMarket.LTC, wholeLitoshi);
        }

        // Merge mining reuses the same paid hashrate, so Dogecoin is earned on top of Litecoin
        // rather than in place of it. Its stats do not touch lastShare or lastNetworkHashrate.
        tickDogecoinMergeMined(serverLevel, date, hashrateThisTick);
    }

    /**
     * Dogecoin merge-mined with the Scrypt hashrate that just mined Litecoin. Pays nothing
     * before Dogecoin's merge mining with Litecoin starts.
     */
    private void tickDogecoinMergeMined(ServerLevel serverLevel, LocalDate date, long hashrateThisTick) {
        // Before the merge start date only the shown rate is cleared, and the Dogecoin balance is
        // left untouched.
        if (date.isBefore(DogecoinBlockReward.MERGE_MINING_WITH_LITECOIN_START)) {
            lastDogeRatePerHour = 0L;
            return;
        }
        OptionalDouble networkHashrate = DogecoinNetworkHashrate.hashrateOn(date);
        // Missing Dogecoin data clears only its own rate. The Litecoin stats set above stay as
        // they are.
        if (networkHashrate.isEmpty()) {
            lastDogeRatePerHour = 0L;
            return;
        }
        double network = networkHashrate.getAsDouble();
        // Dogecoin's share is computed against its own network hashrate, not Litecoin's.
        double share = hashrateThisTick / (network + hashrateThisTick);
        double reward = DogecoinBlockReward.rewardOn(date);
        double dogePerTick = share
                * reward
                / DOGE_SECONDS_PER_BLOCK
                * MiningEra.fictionalSecondsPerTick();
        accumulatedDogeKoinu += MiningIncome.scale(dogePerTick * KOINU_PER_DOGE);
        lastDogeRatePerHour = Math.round(
                dogePerTick * KOINU_PER_DOGE / MiningEra.fictionalHoursPerTick());
        long wholeKoinu = (long) Math.floor(accumulatedDogeKoinu);
        if (wholeKoinu > 0L) {
            accumulatedDogeKoinu -= wholeKoinu;
            payout(serverLevel).mined(CoinMarket.DOGE, wholeKoinu);
        }
    }

    /**
     * Reads a module, treating a defective item exactly like an empty socket: zero effect,
     * zero demand.
     */
    private static ItemStack component(ItemContainerContents contents, int role) {
        // Roles past the container's size read as EMPTY, so a short container never throws.
        ItemStack stack = role < contents.getSlots() ? contents.getStackInSlot(role) : ItemStack.EMPTY;
        return ComponentCondition.isDefective(stack) ? ItemStack.EMPTY : stack;
    }

    /**
     * Unlike component(), returns defective parts as they are. The failure and burn helpers rely
     * on that to skip parts that have already failed.
     */
    private ItemStack peekComponent(int bay, int role) {
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemContainerContents contents = serverStack.getOrDefault(
                DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        return role < contents.getSlots() ? contents.getStackInSlot(role) : ItemStack.EMPTY;
    }

    /**
     * A component failure: the part fails for good, or is swapped for a replacement while
     * under warranty, and the owner is told.
     */
    private void failComponent(int bay, int role) {
        // All helpers that change components act only on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        ItemContainerContents contents = serverStack.getOrDefault(
                DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // Copies the contents into a fixed-size list, edits the one role, and sets a new container
        // component built from that list on the server item.
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // An empty or already defective part gets no failure and no message.
        if (target.isEmpty() || ComponentCondition.isDefective(target)) {
            return;
        }
        Component partName = target.getHoverName();
        // Warranty coverage is judged on the era date. A covered part is swapped for a
        // replacement, and an uncovered one is marked failed in place.
        boolean rma = Warranty.covers(
                target, MiningEra.currentDate(serverLevel));
        list.set(role, rma ? Warranty.replacement(
                target, serverLevel, worldPosition)
                : ComponentCondition.fail(target, serverLevel, worldPosition));
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
        // The message arguments are the part name, the block name, the one-based bay number and
        // the rig's coordinates. It is yellow for a warranty swap and red for a failure.
        OwnerMessages.aboutMachine(serverLevel, worldPosition,
                Component.translatable(rma ? "reliability.rma" : "reliability.failed", partName,
                                getBlockState().getBlock().getName(), bay + 1,
                                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ())
                        .withStyle(rma ? ChatFormatting.YELLOW : ChatFormatting.RED));
    }

    /**
     * An overclock burn (see Overclock): the component fails for good and the owner is told.
     */
    private void burnComponent(int bay, int role) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        ItemContainerContents contents = serverStack.getOrDefault(
                DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        if (target.isEmpty() || ComponentCondition.isDefective(target)) {
            return;
        }
        Component partName = target.getHoverName();
        // Burns ignore warranty, so the part always fails.
        list.set(role, ComponentCondition.fail(target, serverLevel, worldPosition));
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
        // Reports the overclock as a whole percentage taken from the current step.
        OwnerMessages.aboutMachine(serverLevel, worldPosition,
                Component.translatable("overclock.burned", partName,
                                getBlockState().getBlock().getName(), bay + 1,
                                Math.round(Overclock.fraction(overclockStep) * 100.0F))
                        .withStyle(ChatFormatting.RED));
        // Awards the overclock-burn advancement at the rig's position.
        ModAdvancements.awardAt(
                serverLevel, worldPosition, "operations/overclock_burned");
    }

    private void mutateComponent(int bay, int role, int damage) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        ItemContainerContents contents = serverStack.getOrDefault(
                DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // Only an empty role is skipped, and ComponentCondition.wear receives every other part.
        if (target.isEmpty()) {
            return;
        }
        // The damage is 1 for ordinary wear and 40 for a crash victim.
        target = ComponentCondition.wear(target, damage, serverLevel, worldPosition);
        list.set(role, target);
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
    }

    /** Operating system and reinstall state of this rig. */
    private final MachineSoftware software = new MachineSoftware(OperatingSystem.Platform.MINER);
    /**
     * Packed OS, reinstall ticks and choice count received through dataAccess. The getters below
     * unpack them.
     */
    private int clientSoftware;
    public OperatingSystem getClientOperatingSystem() { return MachineSoftware.unpackOs(clientSoftware); }
    public int getClientReinstallTicks() { return MachineSoftware.unpackReinstallTicks(clientSoftware); }
    public int getClientSoftwareChoices() { return MachineSoftware.unpackChoiceCount(clientSoftware); }
    public MachineSoftware getSoftware() { return software; }

    /**
     * Owner identity. It is saved and loaded with the rig and picks the wallet for every payout.
     */
    private final MachineOwner owner = new MachineOwner();

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    /** The owner's display name for the menu. */
    public Component getClientOwnerName() {
        return owner.displayName();
    }

    /**
     * Where coin payouts land: the owner's wallet, or UNOWNED when there is none, so the
     * coins are mined but credited to nobody.
     */
    private Wallet payout(ServerLevel level) {
        // The wallet is resolved on every credit, so a change of owner redirects later coins
        // straight away.
        Wallet wallet = owner.wallet(level);
        return wallet != null ? wallet : Wallet.UNOWNED;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Writes everything needed to resume: owner, software, both inventories, energy,
        // overclock, balances, solo count, algorithm, tracker and thermal state. The live stats
        // and client fields are not written.
        super.saveAdditional(tag, registries);
        owner.save(tag);
        software.save(tag);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("fanBay", fanBay.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.putInt("overclock", overclockStep);
        tag.putDouble("accumulatedSatoshi", accumulatedSatoshi);
        tag.putLong("soloBlocksFound", soloBlocksFound);
        tag.putDouble("accumulatedEthUnits", accumulatedEthUnits);
        tag.putDouble("accumulatedKasSompi", accumulatedKasSompi);
        tag.putDouble("accumulatedXchMojo", accumulatedXchMojo);
        tag.putDouble("accumulatedXmrAtomicUnits", accumulatedXmrAtomicUnits);
        tag.putDouble("accumulatedLtcLitoshi", accumulatedLtcLitoshi);
        tag.putDouble("accumulatedDogeKoinu", accumulatedDogeKoinu);
        tag.putString("algorithm", algorithm.name());
        activity.save(tag);
        thermal.save(tag);
        // demo is written only when true, and loading reads a missing key as false.
        if (demo) {
            tag.putBoolean("demo", true);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        demo = tag.getBoolean("demo");
        owner.load(tag);
        software.load(tag);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // Optional keys keep their field defaults when absent: an empty fan bay and a buffer as
        // constructed.
        if (tag.contains("fanBay")) {
            fanBay.deserializeNBT(registries, tag.getCompound("fanBay"));
        }
        // Clamped on load, so a saved step out of range cannot enter the simulation.
        overclockStep = Overclock.clampStep(tag.getInt("overclock"));
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        // Missing keys read as zero.
        accumulatedSatoshi = tag.getDouble("accumulatedSatoshi");
        soloBlocksFound = tag.getLong("soloBlocksFound");
        accumulatedEthUnits = tag.getDouble("accumulatedEthUnits");
        accumulatedKasSompi = tag.getDouble("accumulatedKasSompi");
        accumulatedXchMojo = tag.getDouble("accumulatedXchMojo");
        accumulatedXmrAtomicUnits = tag.getDouble("accumulatedXmrAtomicUnits");
        accumulatedLtcLitoshi = tag.getDouble("accumulatedLtcLitoshi");
        accumulatedDogeKoinu = tag.getDouble("accumulatedDogeKoinu");
        // A missing key keeps the current algorithm. An unknown saved name falls back to SHA256.
        if (tag.contains("algorithm")) {
            try {
                algorithm = MiningAlgorithm.valueOf(tag.getString("algorithm"));
            } catch (IllegalArgumentException ignored) {
                algorithm = MiningAlgorithm.SHA256;
            }
        }
        activity.load(tag);
        thermal.load(tag);
    }

    /**
     * An inner class, so its change hook can reach the rig's level and position.
     */
    private class MiningRigInventory extends ItemStackHandler {
        MiningRigInventory() {
            super(SLOT_COUNT);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Each bay takes a single server item.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getItem() instanceof ServerItem;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // The incident notice needs a level, while the tracker sync runs in every case.
            if (level != null) Incidents.onBayChanged(level, worldPosition, slot);
            BladeActivityTracker.sync(MiningRigBlockEntity.this);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.mining_rig");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu is given the rig itself, which offers dataAccess and the client getters for
        // display.
        return new MiningRigMenu(containerId, playerInventory, this);
    }

    // The update tag carries the full saved data, so clients receive the inventory whenever
    // the block entity is synced.
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Built only from saveAdditional, so any key added there also travels to clients on every
        // block update.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
