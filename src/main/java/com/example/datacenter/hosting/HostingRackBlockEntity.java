/*
 * Runs a five-bay rack that holds server items, and turns the components stored inside each server
 * item into power draw, heat, compute and rent income. The static tick drives it. On the client it
 * only feeds machine sounds. On the server it runs serverTick and then passes energy down from the
 * buffer. Each bay's PSUs, RAM, CPUs, GPUs and storage are read from the server item's container,
 * and the parts that ran are collected for overclock burn and wear rolls. The income then goes
 * through the global multipliers and is paid out in whole cents to the owner's wallet. Server-side
 * readings reach the menu through dataAccess and the client* mirrors, while saveAdditional and
 * loadAdditional persist the same shared state for saves and update packets.
 */
package com.example.datacenter.hosting;

import com.example.datacenter.Config;
import com.example.datacenter.DataCenterMod;
import com.example.datacenter.certification.AuditableMachine;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.incident.SiteActivity;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.rack.BladeActivityTracker;
import com.example.datacenter.rack.BladeCabinet;
import com.example.datacenter.rack.DemoCabinet;
import com.example.datacenter.rack.FanBayInventory;
import com.example.datacenter.rack.MachineSoundSource;
import com.example.datacenter.rack.PowerDemandSource;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.Wallet;

import java.util.Random;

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
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 5-bay hosting rack block entity. See {@link HostingRackMenu} for its screen.
 *
 * Seated servers draw energy and earn USD cents of rent per tick.
 */
public class HostingRackBlockEntity extends BlockEntity implements MenuProvider, PowerDemandSource, BladeCabinet, MachineSoundSource, AuditableMachine, DemoCabinet, OwnedMachine {
    /** Rack bays; each holds one server item whose internal inventory carries its components. */
    public static final int BAY_COUNT = 5;

    /**
     * The load bell in serverTick loses exactly this much at empty or full PSU load: 0.24 × 0.5² =
     * 0.06.
     */
    private static final float PSU_LOAD_PENALTY_STRENGTH = 0.06F;

    /**
     * Five single-item bays that accept only server items; every content change notifies incidents
     * and resyncs the bay activity tracker.
     */
    private final HostingInventory inventory = new HostingInventory();

    /** Replaceable fan bays. See {@link FanBayInventory}. */
    private final FanBayInventory fanBay = new FanBayInventory(this::onFanBayChanged);

    /**
     * Marks the entity dirty so fan bay contents are saved, and tells incidents about it only once
     * a level is attached.
     */
    private void onFanBayChanged() {
        setChanged();
        if (level != null) {
            com.example.datacenter.incident.Incidents.onFanBayChanged(level, worldPosition);
        }
    }

    /**
     * Rack fan bays. Their airflow adds to the fans seated on each server's mainboard.
     */
    public ItemStackHandler getFanBay() {
        return fanBay;
    }

    /**
     * Buffer that serverTick extracts from for each powered bay; after that, tick pushes what is
     * left down through EnergyPassthrough.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(
            80_000,  // capacity (FE)
            40_000,  // maxReceive (FE/t)
            48_000   // maxExtract (FE/t)
    );

    /**
     * Total power demand of the seated processors in the last tick.
     */
    private int lastPowerDemand = 0;

    /**
     * Triggers periodic debug logging (once per second at 20 TPS).
     */
    private int debugTickCounter = 0;

    /**
     * getUpdateTag reuses this, so clients receive the same keys as the save file, inventory and
     * fan bays included.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        owner.save(tag);
        software.save(tag);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("fanBay", fanBay.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.putInt("overclock", overclockStep);
        tag.putDouble("accumulatedUsdCents", accumulatedUsdCents);
        activity.save(tag);
        thermal.save(tag);
        // Written only when true; loadAdditional reads an absent key as false, so an ordinary rack
        // stays non-demo.
        if (demo) tag.putBoolean("demo", true);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner.load(tag);
        software.load(tag);
        // Restoring the bays fires onContentsChanged for them; it guards against a null level,
        // which is the case during an early load.
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // Absent tag → fan bays stay empty.
        if (tag.contains("fanBay")) fanBay.deserializeNBT(registries, tag.getCompound("fanBay"));
        // Clamped on read so an out-of-range stored step cannot reach the Overclock formulas.
        overclockStep = Overclock.clampStep(tag.getInt("overclock"));
        // Without an "energy" key the buffer keeps its constructor state: empty, 80 000 FE
        // capacity.
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        // The sub-cent remainder survives reloads, so fractional earnings are not lost between
        // sessions.
        accumulatedUsdCents = tag.getDouble("accumulatedUsdCents");
        activity.load(tag);
        thermal.load(tag);
        demo = tag.getBoolean("demo");
    }

    private class HostingInventory extends ItemStackHandler {
        HostingInventory() {
            super(BAY_COUNT); // up to 5 server bays
        }

        @Override
        public int getSlotLimit(int slot) {
            // Each bay holds exactly one server.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // insertItem checks this, so only ServerItem stacks can be seated by automation or
            // menu slots.
            return stack.getItem() instanceof com.example.datacenter.server.ServerItem;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // level is null while the entity is still being loaded, so the incident notification
            // is skipped then; the activity sync still runs.
            if (level != null) {
                com.example.datacenter.incident.Incidents.onBayChanged(level, worldPosition, slot);
            }
            BladeActivityTracker.sync(HostingRackBlockEntity.this);
        }
    }

    /**
     * Shared by serverTick, the dust and filter actions, the synced readouts and NBT persistence.
     */
    private final RackThermalSimulation thermal = new RackThermalSimulation();

    @Override
    public RackThermalSimulation getThermal() {
        return thermal;
    }

    /**
     * Used for the burn, wear and crash rolls; incident rolls use the level's own random instead.
     */
    private final Random random = new Random();
    /**
     * Fractional cents waiting for payout; each payout subtracts the whole part, which leaves it
     * below one cent.
     */
    private double accumulatedUsdCents = 0;
    /**
     * Holds the earning-bay bit mask and the fault flag that serverTick publishes every tick.
     */
    private final BladeActivityTracker activity = new BladeActivityTracker();
    /**
     * Last tick's income after every multiplier; zero in demo mode and while cooling down.
     */
    private double lastUsdCentsPerTick = 0;

    // Client-side mirrors of the server-authoritative readings (synced via ContainerData).
    private int clientEnergyStored;
    private int clientEnergyMax;
    private double clientUsdCentsPerTick;
    private float clientRackTempC;
    private int clientCapacityWatts;
    private float clientRoomTempC;
    private int clientMode;
    private float clientDustPercent;
    private float clientFilterPercent;
    private float clientIntakeTempC;
    private float clientExhaustTempC;
    private int clientPowerDemand;

    /** Display name of the machine's owner. */
    public Component getClientOwnerName() {
        return owner.displayName();
    }

    /** Overclock state. @see com.example.datacenter.component.Overclock */
    private int overclockStep = 0;
    private int clientOverclockStep;

    @Override
    public int getOverclockStep() {
        return overclockStep;
    }

    public int getClientOverclockStep() {
        return clientOverclockStep;
    }

    @Override
    public void setOverclockStep(int step) {
        // Marks the entity dirty only when the clamped step actually changes, so repeating the
        // current step writes nothing.
        int clamped = Overclock.clampStep(step);
        if (clamped != overclockStep) { overclockStep = clamped; setChanged(); }
    }

    /**
     * The order of entries fixes the slot layout the menu syncs, so entries must be added only at
     * the end or mirrored on both sides. Temperatures and percentages travel as hundredths: 23.456
     * °C → 2346 → 23.46 on the client. The income rate is sent as the raw bits of the double so
     * that it arrives unchanged.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(energyStorage::getEnergyStored, v -> clientEnergyStored = v) // energy exceeds 32767 → chunked
            .addInt(energyStorage::getMaxEnergyStored, v -> clientEnergyMax = v)
            .addLong(() -> Double.doubleToLongBits(lastUsdCentsPerTick), bits -> clientUsdCentsPerTick = Double.longBitsToDouble(bits))
            .addInt(() -> this.software.packForSync(level == null ? 1
                    : com.example.datacenter.software.SoftwareSwitch.choices(level, worldPosition, this.software).size()),
                    v -> clientSoftware = v)
            .addInt(() -> Math.round(thermal.getTempC() * 100f), v -> clientRackTempC = v / 100f)
            .addPlain(() -> Math.round(thermal.getLastCapacityWatts()), v -> clientCapacityWatts = v)
            .addInt(() -> Math.round(thermal.getLastRoomTempC() * 100f), v -> clientRoomTempC = v / 100f)
            .addPlain(thermal::getLastMode, v -> clientMode = v)
            .addPlain(() -> Math.round(thermal.getDustPercent() * 100f), v -> clientDustPercent = v / 100f)
            .addPlain(() -> Math.round(thermal.getFilterPercent() * 100f), v -> clientFilterPercent = v / 100f)
            .addInt(() -> Math.round(thermal.getLastIntakeTempC() * 100f), v -> clientIntakeTempC = v / 100f)
            .addInt(() -> Math.round(thermal.getLastExhaustTempC() * 100f), v -> clientExhaustTempC = v / 100f)
            .addInt(() -> lastPowerDemand, v -> clientPowerDemand = v)
            // Hosting reputation standing for the menu.
            .addPlain(() -> this.lastReputationPoints, v -> clientReputationPoints = v)
            .addPlain(() -> this.lastUnlockedClass, v -> clientUnlockedClass = v)
            .addPlain(() -> this.lastEffectiveClass, v -> clientEffectiveClass = v)
            .addPlain(() -> overclockStep, v -> clientOverclockStep = v)
            .build();

    public HostingRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HOSTING_RACK.get(), pos, state);
    }

    // ── Demo machines ─────────────────
    /** Demonstration unit: the bays show their servers, but it draws no power, earns nothing
     *  and wears nothing. */
    private boolean demo;

    @Override
    public boolean isDemo() {
        return demo;
    }

    /** Marks the rack as a demonstration unit. */
    @Override
    public void setDemo(boolean demo) {
        // Always marks dirty, even when the flag is unchanged, so the flag is saved.
        this.demo = demo;
        setChanged();
    }

    @Override
    public ItemStackHandler getInventory() {
        return inventory;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Override
    public int getLastPowerDemand() {
        return lastPowerDemand;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public int getClientEnergyStored() {
        return clientEnergyStored;
    }

    public int getClientEnergyMax() {
        return clientEnergyMax;
    }

    public int getClientPowerDemand() {
        return clientPowerDemand;
    }

    @Override
    public int getBayCount() {
        return BAY_COUNT;
    }

    /**
     * Bit n is set when bay n received power this tick. In demo mode it mirrors the occupied bays
     * instead, and during a cooldown it is 0.
     */
    @Override
    public int getActiveBayMask() {
        return activity.mask();
    }

    /** Whether the rack last reported a fault. */
    @Override
    public boolean isFaulted() {
        return activity.faulted();
    }

    public double getClientUsdCentsPerTick() {
        return clientUsdCentsPerTick;
    }

    // --- thermal readouts ---

    public float getClientRackTempC() {
        return clientRackTempC;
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

    public float getClientFilterPercent() {
        return clientFilterPercent;
    }

    public float getClientIntakeTempC() {
        return clientIntakeTempC;
    }

    public float getClientExhaustTempC() {
        return clientExhaustTempC;
    }

    /**
     * Tick driver: machine sounds on the client; on the server the rack runs and then pushes energy down.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, HostingRackBlockEntity be) {
        // Client-side entities only drive sounds; all simulation and energy movement happen on the
        // server.
        if (level.isClientSide) {
            com.example.datacenter.client.sound.MachineSounds.tick(be);
            return;
        }
        // The rack draws its energy first, and only the remainder is pushed down afterwards.
        be.serverTick();
        com.example.datacenter.power.EnergyPassthrough.pushDown(level, pos, be.energyStorage);
    }

    /**
     * Blows out accumulated dust. Returns true if dust was actually removed.
     */
    public boolean blowDust() {
        // The entity is marked dirty only if the thermal model really removed dust.
        if (!thermal.blowDust()) return false;
        setChanged();
        return true;
    }

    /** Installs a dust filter. Returns true if one was installed. */
    public boolean installFilter() {
        // Same pattern as blowDust: the entity is saved only when a filter was actually fitted.
        if (!thermal.installFilter()) return false;
        setChanged();
        return true;
    }

    // --- sound source (client tick via MachineSounds) ---

    @Override
    public boolean soundRunning() {
        // Demo racks stay silent even though their mask shows the occupied bays.
        return !demo && getActiveBayMask() != 0;
    }

    @Override
    public boolean soundFaulted() {
        return isFaulted();
    }

    @Override
    public float soundAirflowCfm() {
        return totalFanCfm();
    }

    @Override
    public float soundLoad() {
        // Fraction of bays that are active.
        return java.lang.Integer.bitCount(getActiveBayMask()) / (float) BAY_COUNT;
    }

    @Override
    public MachineSoundSource.Kind soundKind() {
        return MachineSoundSource.Kind.RACK;
    }

    /**
     * Total cooling airflow (CFM): the rack fan bays plus the fans seated on each server's mainboard.
     */
    private float totalFanCfm() {
        // A seized fan moves no air.
        if (level != null && com.example.datacenter.incident.Incidents.fanSeized(level, worldPosition)) return 0f;
        // Starts from the rack's own fan bays; server fans are added to this sum.
        float cfm = fanBay.totalCfm();
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) continue;
            // A server without container data counts as having no components.
            ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            // Slot 0 is the mainboard. component() hides defective parts, so a dead board
            // contributes no fans.
            if (component(contents, 0).getItem() instanceof MainboardItem mainboard) {
                // Fans in slots beyond the board's fan count, or beyond ServerLayout.MAX_FAN, are
                // ignored.
                int activeFan = Math.min(ServerLayout.MAX_FAN, mainboard.getFanSlots());
                for (int f = 0; f < activeFan; f++) {
                    if (component(contents, ServerLayout.fanSlot(f)).getItem() instanceof FanItem fan) {
                        cfm += fan.getAirflowCfm();
                    }
                }
            }
        }
        return cfm;
    }

    /**
     * Server-side only. Runs the power, compute, wear and income loop.
     */
    private void serverTick() {
        // A demonstration unit earns and wears nothing.
        if (demo) {
            // The readouts are zeroed and the occupied bays are published without a fault, so the
            // front looks populated while nothing runs.
            lastUsdCentsPerTick = 0;
            lastPowerDemand = 0;
            activity.publish(this, DemoCabinet.occupiedMask(inventory), false);
            return;
        }

        // The software clock runs even while cooling down.
        if (level instanceof net.minecraft.server.level.ServerLevel swLevel) software.tick(swLevel, owner, worldPosition);

        // Becomes true on every 20th server tick and then resets the counter.
        boolean debugThisTick = (++debugTickCounter >= 20);
        if (debugThisTick) debugTickCounter = 0;

        // Passed to the thermal model for cooling and exhaust.
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        // Cooling down: no processing.
        if (thermal.isCoolingDown()) {
            // Cooling still progresses with the current airflow. Publishing mask 0 with the fault
            // flag set shows every bay dark and faulted until the cooldown ends.
            thermal.tickCooldown(level, worldPosition, facing, totalFanCfm());
            lastUsdCentsPerTick = 0;
            lastPowerDemand = 0;
            activity.publish(this, 0, true);
            return;
        }

        // Heat throttle scales compute and rent, not power draw.
        float heatThrottle = thermal.getPerformanceThrottle();
        // Rack-wide maxima across all bays, not per bay; they only feed crashChance later.
        float ramReduction = 0;
        float cpuStabilityBonus = 0;
        // Airflow is measured once per tick and reused for the thermal update.
        float fanCfm = totalFanCfm();
        // Bay with a tripped PSU this tick, if any.
        int trippedBay = com.example.datacenter.incident.Incidents.trippedBay(level, worldPosition);

        // Components that ran this tick, for the overclock burn and wear rolls.
        float ocFraction = com.example.datacenter.component.Overclock.fraction(overclockStep);
        // Pairs of {bay, container slot} for each part that actually ran this tick.
        java.util.List<int[]> activeComponents = new java.util.ArrayList<>();

        // Heat counts the energy drawn, not delivered: conversion losses stay inside the rack.
        float generatedWatts = 0;
        double usdCentsThisTick = 0;

        // The same date is read again as today below; both feed the date-dependent software and
        // rent rates.
        java.time.LocalDate softwareDate = MiningEra.currentDate(level);
        double softwarePower = software.powerMultiplier();
        double softwareOutput = software.outputMultiplier(softwareDate);
        double softwareRent = software.rentMultiplier(softwareDate);
        // A crashed OS computes and earns nothing.
        if (com.example.datacenter.incident.Incidents.softwareCrashed(level, worldPosition)) {
            softwareOutput = 0;   // still draws power
            softwareRent = 0;
        }
        // This also counts bays that later skip earning for lack of board supply or a CPU, so the
        // reported demand can exceed what was drawn.
        int totalPowerDemand = 0;

        int activeMask = 0;
        java.time.LocalDate today = MiningEra.currentDate(level);
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) continue;

            ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            // Without a working mainboard in slot 0 the bay adds no demand, no heat and no income.
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) continue;

            // Use only components physically supported by the mainboard. Extra modules in inactive
            // slots must not earn income or contribute power.
            int activePsu = Math.min(ServerLayout.MAX_PSU, mainboard.getPsuSlots());
            int activeCpu = Math.min(ServerLayout.MAX_CPU, mainboard.getCpuSlots());
            // ServerAssembly decides how many GPU slots are powered for this board.
            int activeGpu = com.example.datacenter.server.ServerAssembly.poweredGpuSlots(contents, mainboard);
            int activeRam = Math.min(ServerLayout.MAX_RAM, mainboard.getRamSlots());
            int activeStorage = Math.min(ServerLayout.MAX_STORAGE, mainboard.getStorageSlots());

            // All PSUs feed the board from one buffer; losses follow the load and the PSU mix.
            java.util.List<PsuItem> psus = new java.util.ArrayList<>();
            int psuCapacity = 0;
            // In the tripped bay the first working PSU is dropped. Example: PSUs in slots 0 and 1
            // → only slot 1 counts towards capacity and efficiency.
            boolean psuStillTripped = (bay == trippedBay);
            for (int p = 0; p < activePsu; p++) {
                ItemStack psuStack = component(contents, ServerLayout.psuSlot(p));
                if (psuStack.getItem() instanceof PsuItem psu) {
                    if (psuStillTripped) { psuStillTripped = false; continue; }   // overload trip: one PSU offline
                    psus.add(psu);
                    psuCapacity += psu.getMaxPowerThroughput();
                }
            }

            // Starts at 1 and keeps the largest module multiplier, so modules do not stack and one
            // below 1 has no effect.
            float ramMultiplier = 1;
            for (int r = 0; r < activeRam; r++) {
                ItemStack ramStack = component(contents, ServerLayout.ramSlot(r));
                if (ramStack.getItem() instanceof RamItem ram) {
                    ramReduction = Math.max(ramReduction, ram.getCrashChanceReduction());
                    ramMultiplier = Math.max(ramMultiplier, ram.getComputeMultiplier());
                }
            }

            // Processor electrical demand first, so output can be scaled by the power delivered.
            boolean hasCpu = false;
            // Each processor's draw is rounded on its own. Example: 120 FE × overclock 1.1 ×
            // software 1.0 = 132.
            int powerDemand = 0;
            for (int c = 0; c < activeCpu; c++) {
                ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                    hasCpu = true;
                    float oc = com.example.datacenter.component.Overclock.powerMultiplier(ocFraction);
                    powerDemand += (int) java.lang.Math.round(cpu.getPowerDrawPerTick() * oc * softwarePower);
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, cpu.getStabilityBonus());
                }
            }
            // GPUs add draw the same way, whether or not they produce compute.
            for (int g = 0; g < activeGpu; g++) {
                ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, gpu.getStabilityBonus());
                    float oc = com.example.datacenter.component.Overclock.powerMultiplier(ocFraction);
                    powerDemand += (int) java.lang.Math.round(gpu.getPowerDrawPerTick() * oc * softwarePower);
                }
            }
            totalPowerDemand += powerDemand;

            // Demand is already counted at this point, so a bay without board supply or a CPU
            // still shows in lastPowerDemand but draws nothing.
            if (!com.example.datacenter.server.ServerAssembly.hasBoardSupply(psus) || !hasCpu) continue;

            // Delivery is capped by the combined PSU capacity.
            int powerAvailable = Math.min(psuCapacity, powerDemand);
            float efficiency = 0;
            // Efficiency is averaged by capacity. Example: 0.9 × 500 + 0.8 × 1000 = 1250, and 1250
            // / 1500 ≈ 0.833. With no capacity it falls back to 1.
            for (PsuItem psu : psus) efficiency += psu.getEfficiency() * psu.getMaxPowerThroughput();
            efficiency = psuCapacity > 0 ? efficiency / psuCapacity : 1;
            // Bell around 50% PSU load (−6% at empty or full load).
            float loadOffCenter = (psuCapacity > 0 ? (float) powerAvailable / psuCapacity : 0) - 0.5f;
            // Example: at 75% load the offset is 0.25, which gives 1 − 0.24 × 0.0625 = 0.985.
            efficiency *= 1 - 0.24f * loadOffCenter * loadOffCenter;
            // The input needed covers the conversion loss: 600 FE at 0.8 efficiency needs 750 FE.
            // An efficiency of 0 takes the output figure unchanged.
            int neededInput = efficiency > 0 ? java.lang.Math.round(powerAvailable / efficiency) : powerAvailable;
            // Draw from the internal buffer and report it to the site.
            int extracted = energyStorage.extractEnergy(neededInput, false);
            com.example.datacenter.power.SitePower.reportDrawn(level, extracted);
            // Example: 750 FE drawn × 0.8 gives 600 FE delivered.
            int powerDelivered = java.lang.Math.round(extracted * efficiency);
            // A fraction of the demand that scales compute and rent. Example: demand 800 with
            // capacity 600 and a full buffer gives about 0.75.
            float powerRatio = powerDemand <= 0 ? 0 : (float) powerDelivered / powerDemand;
            // A bay that got no delivered power does not count as active and earns nothing.
            if (powerDelivered <= 0) continue;

            activeMask |= 1 << bay;

            double bayCompute = 0;
            double bayDatacenterCompute = 0;
            // Every working PSU in a supported slot is listed for wear, including one taken
            // offline by a trip.
            for (int p = 0; p < activePsu; p++) {
                if (component(contents, ServerLayout.psuSlot(p)).getItem() instanceof PsuItem) {
                    activeComponents.add(new int[]{bay, ServerLayout.psuSlot(p)});
                }
            }
            // The heat load is the energy drawn, losses included, not what was delivered.
            generatedWatts += extracted;

            for (int c = 0; c < activeCpu; c++) {
                ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                    float oc = com.example.datacenter.component.Overclock.outputMultiplier(ocFraction);
                    // Compute multiplies the processor's base rate by overclock, power ratio, heat
                    // throttle, RAM and memory bandwidth, and software output, which is 0 after a
                    // crash.
                    double opsGenerated = cpu.getComputePerTick() * oc * powerRatio * heatThrottle * ramMultiplier * cpu.getMemoryBandwidthMultiplier() * softwareOutput;
                    // Each processor reports its output to the census; only datacenter-grade parts
                    // also report it as datacenter compute.
                    com.example.datacenter.endgame.ComputeCensus.report(level, owner, opsGenerated, cpu.isDatacenterGrade() ? opsGenerated : 0);
                    bayCompute += opsGenerated;
                    if (cpu.isDatacenterGrade()) bayDatacenterCompute += opsGenerated;
                    activeComponents.add(new int[]{bay, ServerLayout.cpuSlot(c)});
                }
            }

            for (int g = 0; g < activeGpu; g++) {
                ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                    float oc = com.example.datacenter.component.Overclock.outputMultiplier(ocFraction);
                    // A non-general-purpose GPU still draws power and is still listed for burn and
                    // wear rolls, but adds zero compute.
                    double opsGenerated = gpu.isGeneralPurpose()
                            ? gpu.getComputePerTick() * oc * powerRatio * heatThrottle * ramMultiplier * gpu.getMemoryBandwidthMultiplier() * softwareOutput
                            : 0; // non-general-purpose hardware adds no compute
                    com.example.datacenter.endgame.ComputeCensus.report(level, owner, opsGenerated, gpu.isDatacenterGrade() ? opsGenerated : 0);
                    bayCompute += opsGenerated;
                    if (gpu.isDatacenterGrade()) bayDatacenterCompute += opsGenerated;
                    activeComponents.add(new int[]{bay, ServerLayout.gpuSlot(g)});
                }
            }

            // Storage income scales with the PSU-delivered fraction, like the processors —
            // an underfed drive rents less and draws no power of its own.
            for (int s = 0; s < activeStorage; s++) {
                ItemStack storageStack = component(contents, ServerLayout.storageSlot(s));
                if (storageStack.getItem() instanceof StorageItem storage) {
                    // Storage rent depends on the date, the drive capacity and the same
                    // power-and-heat factor as the processors.
                    usdCentsThisTick += HostingRates.storageRentCentsThisTick(today, storage.getCapacityGb(), powerRatio * heatThrottle);
                    activeComponents.add(new int[]{bay, ServerLayout.storageSlot(s)});
                }
            }

            // Server rent for the bay comes from its total and datacenter-grade compute.
            usdCentsThisTick += HostingRates.serverRentCentsThisTick(today, bayCompute, bayDatacenterCompute, powerRatio * heatThrottle);
        }
        lastPowerDemand = totalPowerDemand;
        // The fault flag comes from incidents, not from this tick's power situation.
        activity.publish(this, activeMask, com.example.datacenter.incident.Incidents.anyFault(level, worldPosition));

        // The heat of this tick feeds the thermal model (see generatedWatts above).
        thermal.update(level, worldPosition, facing, generatedWatts, fanCfm);

        // Incident rolls, powered bays only.
        if (activeMask != 0 && level instanceof net.minecraft.server.level.ServerLevel swLevel) {
            // The bay indices are rebuilt from the active mask for the incident roll.
            java.util.List<Integer> poweredBays = new java.util.ArrayList<>();
            for (int b = 0; b < BAY_COUNT; b++) {
                if ((activeMask & (1 << b)) != 0) poweredBays.add(b);
            }
            // Incidents are rolled only when at least one bay earned; the software crash rate
            // depends on the current date.
            com.example.datacenter.incident.Incidents.rollMachine(swLevel, worldPosition, thermal.getTempC(),
                    true, thermal.hasLiquidCooling(), poweredBays, swLevel.getRandom(), software.crashRate(softwareDate));
        }

        boolean dirty = false;

        // Overclock burn: only processors that ran this tick.
        if (ocFraction > 0) {
            for (int[] target : activeComponents) {
                // Reads the raw stack, defective parts included, unlike component().
                ItemStack part = peekComponent(target[0], target[1]);
                // Only processors can burn; PSUs and drives in the list are skipped.
                if (!(part.getItem() instanceof ProcessorItem)) continue;
                double burnChance = com.example.datacenter.component.Overclock.burnChancePerTick(
                        ocFraction, com.example.datacenter.component.Overclock.level(level, part),
                        thermal.getTempC());
                // The burn chance grows with the overclock fraction, the part's overclock level
                // and the rack temperature.
                if (random.nextDouble() < burnChance) {
                    burnComponent(target[0], target[1]);
                    dirty = true;
                }
            }
        }

        // Wear-and-fail: one roll per active component per tick, keyed off the rack temperature.
        // WEAR degrades the part; FAIL kills it, or swaps in a replacement under warranty.
        for (int[] target : activeComponents) {
            // Every active part gets one roll per tick; FAIL can go through the warranty path in
            // failComponent.
            switch (com.example.datacenter.component.Reliability.roll(peekComponent(target[0], target[1]),
                    thermal.getTempC(), random)) {
                case WEAR -> {
                    // Normal wear adds one point.
                    mutateComponent(target[0], target[1], 1);
                    dirty = true;
                }
                case FAIL -> {
                    failComponent(target[0], target[1]);
                    dirty = true;
                }
                default -> { }
            }
        }

        // In the thermal wear zone every active part gets an extra chance of one wear point on top
        // of the reliability roll.
        if (thermal.isWearZone() && !activeComponents.isEmpty()) {
            float wearChance = thermal.wearChance();
            for (int[] target : activeComponents) {
                if (random.nextFloat() < wearChance) {
                    mutateComponent(target[0], target[1], 1);
                    dirty = true;
                }
            }
        }

        // Crash chance is reduced by the best RAM reduction and the best processor stability bonus
        // found in the rack.
        if (thermal.isCrashZone() && !activeComponents.isEmpty()) {
            float crashChance = thermal.crashChance(ramReduction, cpuStabilityBonus);
            if (random.nextFloat() < crashChance) {
                // A light touch: one component in the rack takes a hit, not the whole rack.
                int[] victim = activeComponents.get(random.nextInt(activeComponents.size()));
                // A crash costs the victim 40 wear points at once.
                mutateComponent(victim[0], victim[1], 40);
                // The next server ticks take the cooling-down branch until the cooldown ends.
                thermal.startCrashCooldown();
                // A crash counts against the owner's hosting reputation.
                if (level instanceof net.minecraft.server.level.ServerLevel crashLevel) {
                    // The crash is recorded against the reputation of whoever owns the site at
                    // this position.
                    HostingReputation.get(crashLevel, OwnerMessages.ownerOf(crashLevel, worldPosition))
                            .recordCrash(crashLevel.getServer());
                }
                dirty = true;
            }
        }

        // Config knob as a straight income multiplier.
        usdCentsThisTick *= Config.HOSTING_INCOME_MULTIPLIER.get();
        // Demand factor from the load curve.
        usdCentsThisTick *= LoadCurve.demandFactor(level);
        // Site power premium on hosting income.
        if (level instanceof net.minecraft.server.level.ServerLevel pLevel) {
            // The power premium applies only on a server level.
            usdCentsThisTick *= com.example.datacenter.power.SitePower.hostingPremium(pLevel);
        }

        // Politics, the certification tier and the software rent factor multiply the income in
        // turn.
        usdCentsThisTick *= com.example.datacenter.politics.Politics.hostingFactor(level);
        // The room's certification tier scales the income.
        com.example.datacenter.certification.CertificationTier hostingTier =
                com.example.datacenter.certification.CertificationRegistry.tierFor(level, thermal);
        usdCentsThisTick *= hostingTier.hostingIncomeMultiplier;
        usdCentsThisTick *= softwareRent;
        // Reputation: the site's earned trust and the room tier select the customer class.
        if (level instanceof net.minecraft.server.level.ServerLevel repLevel) {
            // Reputation belongs to the site owner resolved from the position, and may differ from
            // this machine's owner.
            java.util.UUID siteOwner = OwnerMessages.ownerOf(repLevel, worldPosition);
            HostingReputation reputation = HostingReputation.get(repLevel, siteOwner);
            int earningBays = Integer.bitCount(activeMask);
            // Down bays are occupied bays with a mainboard that earned nothing. Example: 4
            // occupied, 3 earning → 1 down; the floor at 0 keeps it from going negative.
            int downBays = java.lang.Math.max(0, occupiedBays() - earningBays);
            // Earning bays count as hosting activity on the site.
            if (earningBays > 0) SiteActivity.reportHosting(repLevel, siteOwner);
            // An attack on the site scales contract income down.
            float attackFactor = com.example.datacenter.incident.Incidents.hostingFactor(repLevel, siteOwner);
            // Throttling or an attack counts as degraded service.
            boolean underAttack = attackFactor < 1f;
            // Service counts as degraded when the heat throttle is below 1 or an attack is scaling
            // income.
            reputation.recordService(repLevel.getServer(), earningBays,
                    heatThrottle < 1f || underAttack,
                    hostingTier.level, downBays);
            // The effective customer class depends on both the unlocked class and the room's
            // certification tier.
            CustomerClass effective = CustomerClass.effective(reputation.getUnlockedClass(), hostingTier);
            usdCentsThisTick *= effective.incomeMultiplier * attackFactor;
            // These values feed the synced reputation readouts in the menu.
            lastReputationPoints = (int) Math.round(reputation.getPoints());
            lastUnlockedClass = reputation.getUnlockedClass().ordinal();
            lastEffectiveClass = effective.ordinal();
        }

        // Records the final rate for the menu, whether or not anything is paid out this tick.
        lastUsdCentsPerTick = usdCentsThisTick;

        if (usdCentsThisTick > 0 && level instanceof net.minecraft.server.level.ServerLevel pLevel) {
            // Only positive income accumulates. Example: 0.7 + 0.6 = 1.3 → 1 cent paid, 0.3 kept.
            accumulatedUsdCents += usdCentsThisTick;
            long whole = (long) Math.floor(accumulatedUsdCents);
            if (whole > 0) {
                accumulatedUsdCents -= whole;
                // Without an owner wallet the cents still leave the accumulator, into the unowned
                // wallet.
                Wallet w = payout(pLevel);
                w.addUsdCents(whole);
                dirty = true;
            }
        }

        // Logs once a second at 20 TPS.
        if (debugThisTick) {
            DataCenterMod.LOGGER.info("[HostingRack {}] usdCentsThisTick={} rackTempC={} energyStored={}",
                    getBlockPos(),
                    usdCentsThisTick,
                    thermal.getTempC(),
                    energyStorage.getEnergyStored());
        }

        // A single setChanged covers the part mutations, which change server stacks in place and
        // never pass through the bay handler's setStackInSlot.
        if (dirty) setChanged();
    }

    /**
     * The three mutation helpers copy the server container into a list of this size, so every role
     * they touch must be below 71.
     */
    private static final int COMPONENT_SLOTS = 71;

    private static ItemStack component(ItemContainerContents contents, int role) {
        // Roles past the container's end read as empty.
        ItemStack stack = role < contents.getSlots() ? contents.getStackInSlot(role) : ItemStack.EMPTY;
        // A dead component computes nothing and draws no power.
        return com.example.datacenter.component.ComponentCondition.isDefective(stack) ? ItemStack.EMPTY : stack;
    }

    /**
     * Unlike component(), this returns defective parts as they are and checks no component
     * condition.
     */
    private net.minecraft.world.item.ItemStack peekComponent(int bay, int role) {
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) return net.minecraft.world.item.ItemStack.EMPTY;
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        return role < contents.getSlots() ? contents.getStackInSlot(role) : net.minecraft.world.item.ItemStack.EMPTY;
    }

    /**
     * Kills a failed component of the server in a bay, or replaces it when the warranty covers it,
     * and tells the owner. The component lives inside the server item's container, so the list is
     * rewritten onto the server stack.
     */
    private void failComponent(int bay, int role) {
        // Warranty and failure helpers need a server level; elsewhere this does nothing.
        if (!(level instanceof net.minecraft.server.level.ServerLevel swLevel)) return;
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) return;
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(COMPONENT_SLOTS, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // Empty slots and parts that are already defective are left alone, so the same part cannot
        // fail twice.
        if (target.isEmpty() || com.example.datacenter.component.ComponentCondition.isDefective(target)) return;
        // The name is captured before the part is replaced, so the message names the original
        // part.
        var partName = target.getHoverName();
        // The warranty is judged on the in-game date.
        boolean rma = com.example.datacenter.component.Warranty.covers(target, MiningEra.currentDate(swLevel));
        list.set(role, rma
                ? com.example.datacenter.component.Warranty.replacement(target, swLevel, worldPosition)
                : com.example.datacenter.component.ComponentCondition.fail(target, swLevel, worldPosition));
        // Rebuilds the container from the edited list and stores it on the seated stack.
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
        // Bays are shown to players numbered from 1.
        com.example.datacenter.wallet.OwnerMessages.aboutMachine(swLevel, worldPosition,
                net.minecraft.network.chat.Component.translatable(
                        rma ? "reliability.rma" : "reliability.failed",
                        partName, getBlockState().getBlock().getName(), bay + 1,
                        worldPosition.getX(), worldPosition.getY(), worldPosition.getZ())
                        .withStyle(rma ? net.minecraft.ChatFormatting.YELLOW
                                : net.minecraft.ChatFormatting.RED));
    }

    /**
     * Burns out one component of the server in a bay, tells the owner and awards the advancement.
     */
    private void burnComponent(int bay, int role) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel swLevel)) return;
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) return;
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(COMPONENT_SLOTS, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        if (target.isEmpty() || com.example.datacenter.component.ComponentCondition.isDefective(target)) return;
        var name = target.getHoverName();
        // Burning never checks the warranty; the part is simply failed.
        list.set(role, com.example.datacenter.component.ComponentCondition.fail(target, swLevel, worldPosition));
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
        com.example.datacenter.wallet.OwnerMessages.aboutMachine(swLevel, worldPosition,
                net.minecraft.network.chat.Component.translatable(
                        "overclock.burned", name, getBlockState().getBlock().getName(), bay + 1,
                        java.lang.Math.round(com.example.datacenter.component.Overclock.fraction(overclockStep) * 100))
                        .withStyle(net.minecraft.ChatFormatting.RED));
        // The advancement is awarded at the rack's position.
        com.example.datacenter.registry.ModAdvancements.awardAt(swLevel, worldPosition,
                "operations/overclock_burned");
    }

    /**
     * Applies wear to one component of the server item seated in a bay. Same persistence as
     * {@link #burnComponent}, but degrades instead of killing.
     */
    private void mutateComponent(int bay, int role, int wear) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel swLevel)) return;
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) return;
        ItemContainerContents contents = serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(COMPONENT_SLOTS, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // Only an empty slot is skipped here; a part that is already defective still goes through
        // ComponentCondition.wear.
        if (target.isEmpty()) return;
        // The worn stack returned replaces the old one in the list.
        target = com.example.datacenter.component.ComponentCondition.wear(target, wear, swLevel, worldPosition);
        list.set(role, target);
        serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
    }

    private int occupiedBays() {
        int n = 0;
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack server = inventory.getStackInSlot(bay);
            if (server.isEmpty()) continue;
            ItemContainerContents contents =
                    server.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            // Reads slot 0 raw, so a server with a defective mainboard still counts as occupied
            // and shows up as a down bay.
            if (contents.getSlots() > 0
                    && contents.getStackInSlot(0).getItem()
                            instanceof com.example.datacenter.component.MainboardItem) n++;
        }
        return n;
    }

    // --- Hosting reputation mirrors (synced) ---
    private int lastReputationPoints;
    /**
     * The server-side values and their client mirrors are filled through dataAccess.
     */
    private int lastUnlockedClass;
    private int lastEffectiveClass;
    private int clientReputationPoints;
    private int clientUnlockedClass;
    private int clientEffectiveClass;

    public int getClientReputationPoints() { return clientReputationPoints; }

    /**
     * The synced ordinal is turned back into an enum on the client.
     */
    public CustomerClass getClientUnlockedClass() { return CustomerClass.ofOrdinal(clientUnlockedClass); }

    public CustomerClass getClientEffectiveClass() { return CustomerClass.ofOrdinal(clientEffectiveClass); }

    // --- Host software -------------------------
    private final com.example.datacenter.software.MachineSoftware software =
            new com.example.datacenter.software.MachineSoftware(
                    com.example.datacenter.software.OperatingSystem.Platform.SERVER);

    /**
     * Holds OS, reinstall ticks and choice count packed into one synced int; the getters below
     * unpack it.
     */
    private int clientSoftware;

    public com.example.datacenter.software.OperatingSystem getClientOperatingSystem() {
        return com.example.datacenter.software.MachineSoftware.unpackOs(clientSoftware);
    }

    public int getClientReinstallTicks() {
        return com.example.datacenter.software.MachineSoftware.unpackReinstallTicks(clientSoftware);
    }

    public int getClientSoftwareChoices() {
        return com.example.datacenter.software.MachineSoftware.unpackChoiceCount(clientSoftware);
    }

    /** Software state of this machine. */
    public com.example.datacenter.software.MachineSoftware getSoftware() {
        return software;
    }

    /** Owner whose wallet collects this machine's income. */
    private final MachineOwner owner = new MachineOwner();

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    /** Resolves the owner's wallet, or the unowned wallet if there is none. */
    private Wallet payout(ServerLevel level) {
        Wallet wallet = owner.wallet(level);
        return wallet != null ? wallet : Wallet.UNOWNED;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.hosting_rack");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu receives this entity, and with it dataAccess and the inventories.
        return new HostingRackMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built by the standard factory, which fills it from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
