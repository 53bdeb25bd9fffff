package com.example.datacenter.rack;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.certification.AuditableMachine;
import com.example.datacenter.client.sound.MachineSounds;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.Reliability;
import com.example.datacenter.component.Warranty;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.power.EnergyPassthrough;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.server.ServerAssembly;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.software.MachineSoftware;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareSwitch;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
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
 * The server cabinet. Holds {@value #BAY_COUNT} single-item bays, each holding a server item whose
 * components are stored in its {@link net.minecraft.world.item.component.ItemContainerContents},
 * plus an RF buffer, a thermal simulation, incidents, and demo state.
 * {@link RackMenu} syncs the cabinet inventory plus live RF/demand/compute data.
 */
public class RackBlockEntity extends BlockEntity implements MenuProvider, PowerDemandSource, BladeCabinet,
        MachineSoundSource, AuditableMachine, DemoCabinet, OwnedMachine {
    /**
     * Bay masks use one bit per bay (1 << bay), so this must stay at or below 32.
     */
    public static final int BAY_COUNT = 5;

    /** Without network demand, an active rack only pulls this fraction of its demand. */
    private static final float IDLE_DEMAND_FRACTION = 0.2F;

    /** How strongly PSU efficiency depends on load. At half load a PSU runs at its rated
     *  efficiency; at empty or full load it runs this fraction below it. */
    private static final float PSU_LOAD_PENALTY_STRENGTH = 0.06F;

    private final RackInventory inventory = new RackInventory();

    /** Rack-level internal fans. */
    private final FanBayInventory fanBay = new FanBayInventory(this::onFanBayChanged);

    /** RF buffer. The rack consumes what is stored here. */
    private final EnergyStorage energyStorage = new EnergyStorage(160_000, 80_000, 76_000);

    /** Thermal model — see {@link RackThermalSimulation}. */
    private final RackThermalSimulation thermal = new RackThermalSimulation();

    @Override
    public RackThermalSimulation getThermal() {
        return thermal;
    }

    /**
     * This drives the burn, reliability, heat-wear and crash rolls. Machine incidents use the
     * level's random instead.
     */
    private final Random random = new Random();

    /** Shared per-bay tick/fault bookkeeping — see {@link BladeActivityTracker}. */
    private final BladeActivityTracker activity = new BladeActivityTracker();

    /** Current simulated compute output, updated every server tick. */
    private long lastComputeOutput = 0L;

    /** Counter for throttling debug log output to once per second. */
    private int debugTickCounter = 0;

    /** Last computed tick power demand. 0 when nothing is powered. */
    private int lastPowerDemand = 0;

    /** Synced screen values. Temperatures and percentages travel scaled by 100 to keep
     *  0.01 precision. */
    private int clientEnergyStored;
    private int clientEnergyMax;
    private long clientComputeOutput;
    private float clientRackTempC;
    private int clientCapacityWatts;
    private float clientRoomTempC;
    private int clientMode;
    private float clientDustPercent;
    private float clientFilterPercent;
    private float clientIntakeTempC;
    private float clientExhaustTempC;
    private int clientPowerDemand;

    /** Overclock step, clamped by {@link Overclock#clampStep} when set and when loaded. */
    private int overclockStep = 0;

    /** Synced overclock step — 0 means the rack is running stock clocks. */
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
        int clamped = Overclock.clampStep(step);
        // Setting the same clamped step does not mark the block entity dirty.
        if (clamped != overclockStep) {
            overclockStep = clamped;
            setChanged();
        }
    }

    /** Values synced to the screen as chunked container data, so the long compute output fits. */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(energyStorage::getEnergyStored,    v -> clientEnergyStored = v)
            .addInt(energyStorage::getMaxEnergyStored, v -> clientEnergyMax = v)
            .addLong(() -> lastComputeOutput,           v -> clientComputeOutput = v)
            .addInt(() -> this.software.packForSync(level == null ? 1
                            : SoftwareSwitch.choices(level, worldPosition, this.software).size()),
                    v -> clientSoftware = v)
            // Scaled by 100 so the screen's heat curve has visible steps.
            .addInt(() -> Math.round(thermal.getTempC() * 100.0F),        v -> clientRackTempC = v / 100.0F)
            .addPlain(() -> Math.round(thermal.getLastCapacityWatts()),          v -> clientCapacityWatts = v)
            .addInt(() -> Math.round(thermal.getLastRoomTempC() * 100.0F),         v -> clientRoomTempC = v / 100.0F)
            .addPlain(thermal::getLastMode,                                         v -> clientMode = v)
            .addPlain(() -> Math.round(thermal.getDustPercent() * 100.0F),          v -> clientDustPercent = v / 100.0F)
            .addPlain(() -> Math.round(thermal.getFilterPercent() * 100.0F),        v -> clientFilterPercent = v / 100.0F)
            .addInt(() -> Math.round(thermal.getLastIntakeTempC() * 100.0F),         v -> clientIntakeTempC = v / 100.0F)
            .addInt(() -> Math.round(thermal.getLastExhaustTempC() * 100.0F),         v -> clientExhaustTempC = v / 100.0F)
            .addInt(() -> lastPowerDemand, v -> clientPowerDemand = v)
            .addPlain(() -> overclockStep, v -> clientOverclockStep = v)
            .build();

    public RackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RACK.get(), pos, state);
    }

    @Override
    public ItemStackHandler getInventory() {
        return inventory;
    }

    /** A fan bay change is a cooling incident (see {@link Incidents#onFanBayChanged}). */
    private void onFanBayChanged() {
        setChanged();
        // level is null while the block entity is still loading, so the incident hook is skipped
        // then.
        if (level != null) {
            Incidents.onFanBayChanged(level, worldPosition);
        }
    }

    public ItemStackHandler getFanBay() {
        return fanBay;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public long getLastComputeOutput() {
        return lastComputeOutput;
    }

    @Override
    public int getLastPowerDemand() {
        return lastPowerDemand;
    }

    /** @see BladeCabinet#getBayCount() */
    @Override
    public int getBayCount() {
        return BAY_COUNT;
    }

    @Override
    public int getActiveBayMask() {
        return activity.mask();
    }

    @Override
    public boolean isFaulted() {
        return activity.faulted();
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /** Synced FE values for the screen. */
    public int getClientEnergyStored() {
        return clientEnergyStored;
    }

    public int getClientEnergyMax() {
        return clientEnergyMax;
    }

    /** Synced compute output. */
    public long getClientComputeOutput() {
        return clientComputeOutput;
    }

    /** Synced client tick power demand. */
    public int getClientPowerDemand() {
        return clientPowerDemand;
    }

    /** Synced thermal values. */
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

    public float getClientIntakeTempC() {
        return clientIntakeTempC;
    }

    public float getClientExhaustTempC() {
        return clientExhaustTempC;
    }

    public float getClientFilterPercent() {
        return clientFilterPercent;
    }

    /** Tick: server side runs the simulation and pushes energy down;
     *  client side drives the machine sounds. */
    public static void tick(Level level, BlockPos pos, BlockState state, RackBlockEntity be) {
        if (level.isClientSide) {
            MachineSounds.tick(be);
            return;
        }
        be.serverTick();
        // Energy passes down after this tick's draw, so the rack serves itself first.
        EnergyPassthrough.pushDown(level, pos, be.energyStorage);
    }

    // ---- Sound source ----

    @Override
    public boolean soundRunning() {
        // A demo rack publishes its occupied bays as active but stays silent.
        return !demo && getActiveBayMask() != 0;
    }

    @Override
    public boolean soundFaulted() {
        return isFaulted();
    }

    /** Exactly the cooling the thermal model uses — a seized fan voices a dead rack. */
    @Override
    public float soundAirflowCfm() {
        return totalFanCfm();
    }

    @Override
    public float soundLoad() {
        // Example: 3 active bays out of 5 give a load of 0.6.
        return Integer.bitCount(getActiveBayMask()) / (float) BAY_COUNT;
    }

    @Override
    public MachineSoundSource.Kind soundKind() {
        return MachineSoundSource.Kind.RACK;
    }

    /** Total airflow: the rack fan bay plus the fans mounted on each server's mainboard. */
    private float totalFanCfm() {
        // A seized fan zeroes the rack fans and every server's mainboard fans alike.
        if (level != null && Incidents.fanSeized(level, worldPosition)) {
            return 0.0F; // a seized fan stops all airflow
        }
        float cfm = fanBay.totalCfm();
        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) {
                continue;
            }
            var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                    net.minecraft.world.item.component.ItemContainerContents.EMPTY);
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) {
                continue;
            }
            // The board's own fan slot count is capped at the layout's maximum.
            int activeFan = Math.min(ServerLayout.MAX_FAN, mainboard.getFanSlots());
            for (int f = 0; f < activeFan; f++) {
                if (component(contents, ServerLayout.fanSlot(f)).getItem() instanceof com.example.datacenter.component.FanItem fan) {
                    cfm += fan.getAirflowCfm();
                }
            }
        }
        return cfm;
    }

    /** Per-cabinet software state. */
    private final MachineSoftware software = new MachineSoftware(OperatingSystem.Platform.SERVER);

    /** Owner of this machine. */
    private final MachineOwner owner = new MachineOwner();

    /** Synced packed software state for the screen. */
    private int clientSoftware;

    /** Demo cabinet: shows its occupied bays but computes nothing and draws no power. */
    private boolean demo;

    /** Synced operating system. Unpacked via {@link MachineSoftware#unpackOs}. */
    public OperatingSystem getClientOperatingSystem() {
        return MachineSoftware.unpackOs(clientSoftware);
    }

    /** Synced reinstall countdown in ticks. */
    public int getClientReinstallTicks() {
        return MachineSoftware.unpackReinstallTicks(clientSoftware);
    }

    /** Synced OS choices available for this rack's current hardware. */
    public int getClientSoftwareChoices() {
        return MachineSoftware.unpackChoiceCount(clientSoftware);
    }

    /** See {@link MachineSoftware}. */
    public MachineSoftware getSoftware() {
        return software;
    }

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    @Override
    public boolean isDemo() {
        return demo;
    }

    @Override
    public void setDemo(boolean demo) {
        this.demo = demo;
        setChanged();
    }

    private void serverTick() {
        // A demo skips the software tick, thermal model, power draw and all rolls. It still
        // publishes its occupied bays as active and unfaulted.
        if (demo) {
            lastComputeOutput = 0L;
            lastPowerDemand = 0;
            activity.publish(this, DemoCabinet.occupiedMask(inventory), false);
            return;
        }
        long computeThisTick = 0L;
        long datacenterComputeThisTick = 0L;
        boolean dirty = false;
        // The counter is incremented before the test, so logging happens on every 20th server
        // tick.
        boolean debugThisTick = (++debugTickCounter >= 20);
        if (debugThisTick) {
            debugTickCounter = 0;
        }

        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        var softwareDate = MiningEra.currentDate(level);
        // Tick the software first so the multipliers below reflect its current state.
        if (level instanceof net.minecraft.server.level.ServerLevel softwareLevel) {
            software.tick(softwareLevel, owner, worldPosition);
        }
        double softwareOutput = software.outputMultiplier(softwareDate);
        double softwarePower  = software.powerMultiplier();
        // Only output is zeroed here. softwarePower still scales the draw, so a crashed OS keeps
        // pulling power.
        if (Incidents.softwareCrashed(level, worldPosition)) {
            softwareOutput = 0.0; // the OS isn't running
        }
        // The software has already ticked above, so reinstall countdowns keep running while the
        // rack cools down.
        if (thermal.isCoolingDown()) {
            // After a crash the rack stays inert until the cooldown ends.
            thermal.tickCooldown(level, worldPosition, facing, totalFanCfm());
            lastComputeOutput = 0L;
            lastPowerDemand = 0;
            activity.publish(this, 0, true); // reported as faulted while cooling down
            return;
        }
        // Heat throttles output; without network demand the rack draws only its idle fraction.
        float heatThrottle = thermal.getPerformanceThrottle();
        // This scales the power demand computed below. Compute follows the delivered-to-demand
        // ratio, not this fraction directly.
        float demandThrottle = hasNetworkDemand() ? 1.0F : IDLE_DEMAND_FRACTION;
        float ramReduction = 0.0F;
        float cpuStabilityBonus = 0.0F;

        // Snapshot fan airflow once per tick for the thermal update.
        float fanCfm = totalFanCfm();

        // The tripped bay loses one PSU from its supply this tick.
        int trippedBay = Incidents.trippedBay(level, worldPosition);

        float ocFraction = Overclock.fraction(overclockStep);

        // Powered components, collected for the overclock, reliability and heat rolls below.
        List<int[]> activeComponents = new ArrayList<>();
        float generatedWatts = 0.0F;
        int totalPowerDemand = 0;
        int activeMask = 0;

        for (int bay = 0; bay < BAY_COUNT; bay++) {
            ItemStack serverStack = inventory.getStackInSlot(bay);
            if (serverStack.isEmpty()) continue;
            var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                    ItemContainerContents.EMPTY);
            // Role 0 holds the mainboard. Without an intact one the server is skipped entirely and
            // adds no demand.
            if (!(component(contents, 0).getItem() instanceof MainboardItem mainboard)) continue;

            int activePsu = Math.min(ServerLayout.MAX_PSU, mainboard.getPsuSlots());
            int activeCpu = Math.min(ServerLayout.MAX_CPU, mainboard.getCpuSlots());
            int activeGpu = ServerAssembly.poweredGpuSlots(contents, mainboard);
            int activeRam = Math.min(ServerLayout.MAX_RAM, mainboard.getRamSlots());

            List<PsuItem> psus = new ArrayList<>();
            int psuCapacity = 0;
            boolean psuStillTripped = (bay == trippedBay);
            for (int p = 0; p < activePsu; p++) {
                ItemStack psuStack = component(contents, ServerLayout.psuSlot(p));
                if (!(psuStack.getItem() instanceof PsuItem psu)) continue;
                // Only the first intact PSU in slot order is cut, and only in the tripped bay. Its
                // capacity and efficiency drop out of this tick's sums.
                if (psuStillTripped) { psuStillTripped = false; continue; } // the trip cuts this one
                psus.add(psu);
                psuCapacity += psu.getMaxPowerThroughput();
            }

            // RAM: the best crash-chance reduction and compute multiplier count.
            float ramComputeMultiplier = 1.0F;
            for (int r = 0; r < activeRam; r++) {
                ItemStack ramStack = component(contents, ServerLayout.ramSlot(r));
                if (ramStack.getItem() instanceof RamItem ram) {
                    // ramReduction and cpuStabilityBonus are rack-wide maxima across every bay,
                    // including bays that turn out inert. ramComputeMultiplier resets for each
                    // bay.
                    ramReduction = Math.max(ramReduction, ram.getCrashChanceReduction());
                    ramComputeMultiplier = Math.max(ramComputeMultiplier, ram.getComputeMultiplier());
                }
            }

            // Processor power demand.
            boolean hasCpu = false;
            int powerDemand = 0;
            for (int c = 0; c < activeCpu; c++) {
                ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                    hasCpu = true;
                    // Overclock scales draw first — the PSU then caps it.
                    float overclock = Overclock.powerMultiplier(ocFraction);
                    // Rounding happens per processor. Example: a draw of 2 at the 0.2 idle
                    // fraction rounds to 0. If the whole board rounds to 0, nothing is extracted
                    // and the bay stays unpowered.
                    powerDemand += Math.round(
                            cpu.getPowerDrawPerTick() * overclock * demandThrottle * softwarePower);
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, cpu.getStabilityBonus());
                }
            }
            // GPUs add their stability bonus and power demand too.
            for (int g = 0; g < activeGpu; g++) {
                ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                    cpuStabilityBonus = Math.max(cpuStabilityBonus, gpu.getStabilityBonus());
                    float overclock = Overclock.powerMultiplier(ocFraction);
                    powerDemand += Math.round(gpu.getPowerDrawPerTick() * overclock * demandThrottle * softwarePower);
                }
            }
            totalPowerDemand += powerDemand;

            // A board without PSU supply or CPU is inert: no drain, no watts, no compute.
            // Its demand still counts toward the total.
            if (!ServerAssembly.hasBoardSupply(psus) || !hasCpu) {
                continue;
            }

            // Draw this server's power once; a shortfall scales every processor's output.
            int powerAvailable = Math.min(psuCapacity, powerDemand);
            // Efficiency is the capacity-weighted average of the board's PSUs.
            float weightedEfficiency = 0.0F;
            for (PsuItem psu : psus) weightedEfficiency += psu.getEfficiency() * psu.getMaxPowerThroughput();
            // A board whose PSUs add up to zero capacity falls back to an efficiency of 1. This
            // also avoids a division by zero.
            weightedEfficiency = psuCapacity > 0 ? weightedEfficiency / psuCapacity : 1.0F;
            // PSUs are most efficient at half load and lose efficiency toward empty or full load.
            float loadFraction = psuCapacity > 0 ? (float) powerAvailable / (float) psuCapacity : 0.0F;
            float psuLoadOffCenter = loadFraction - 0.5F;
            // Efficiency loss grows with the square of the distance from half load, scaled so the
            // extremes lose exactly PSU_LOAD_PENALTY_STRENGTH. Example: at full load the offset is
            // 0.5, so the factor is 1 - 0.24 × 0.25 = 0.94, and a PSU rated at 0.90 runs at 0.846.
            // At half load the factor is 1.
            weightedEfficiency *= 1.0F - (PSU_LOAD_PENALTY_STRENGTH * 4.0F) * psuLoadOffCenter * psuLoadOffCenter;
            // Input is the delivered power divided by efficiency. Example: 1000 available at 0.9
            // efficiency pulls 1111 from the buffer. A zero efficiency pulls the delivered amount
            // unchanged rather than dividing by zero.
            int neededInput = weightedEfficiency > 0.0F ? Math.round(powerAvailable / weightedEfficiency) : powerAvailable;
            // Pull only the input needed to deliver the available power, including conversion loss.
            int extracted = energyStorage.extractEnergy(neededInput, false);
            SitePower.reportDrawn(level, extracted);
            // When the buffer holds less than neededInput, extracted falls short and the delivered
            // power shrinks with it. Example: 500 extracted at 0.9 gives 450.
            int powerDelivered = Math.round(extracted * weightedEfficiency);
            // The ratio uses delivered power, so both a buffer shortfall and a PSU capacity cap
            // reduce every processor's output. Zero demand gives a ratio of 0 and no compute.
            float powerRatio = powerDemand <= 0 ? 0.0F : (float) powerDelivered / (float) powerDemand;

            // A bay counts as active only if it actually received power. A board with supply and a
            // CPU but an empty buffer stays out of the mask and out of every roll below.
            if (powerDelivered > 0) {
                activeMask |= 1 << bay;
                // This walks the physical slots again, not the psus list, so each entry carries
                // the slot index that peekComponent and the mutators take.
                for (int p = 0; p < activePsu; p++) {
                    if (component(contents, ServerLayout.psuSlot(p)).getItem() instanceof PsuItem) {
                        // record physical PSU slot for wear/failure.
                        activeComponents.add(new int[] { bay, ServerLayout.psuSlot(p) });
                    }
                }
                // Heat is the full input drawn, including the conversion loss, not only the
                // delivered power.
                generatedWatts += extracted; // heat uses the rack's drawn energy
                for (int c = 0; c < activeCpu; c++) {
                    ItemStack cpuStack = component(contents, ServerLayout.cpuSlot(c));
                    if (cpuStack.getItem() instanceof ProcessorItem cpu) {
                        float overclock = Overclock.outputMultiplier(ocFraction);
                        long cpuCompute = (long)(cpu.getComputePerTick() * overclock * powerRatio * heatThrottle
                                * ramComputeMultiplier * cpu.getMemoryBandwidthMultiplier() * softwareOutput);
                        computeThisTick += cpuCompute;
                        if (cpu.isDatacenterGrade()) datacenterComputeThisTick += cpuCompute;
                        activeComponents.add(new int[] { bay, ServerLayout.cpuSlot(c) });
                    }
                }
                // Only general-purpose GPUs add compute; other cards still count as powered components.
                for (int g = 0; g < activeGpu; g++) {
                    ItemStack gpuStack = component(contents, ServerLayout.gpuSlot(g));
                    if (gpuStack.getItem() instanceof ProcessorItem gpu) {
                        float overclock = Overclock.outputMultiplier(ocFraction);
                        long gpuCompute = gpu.isGeneralPurpose()
                                ? (long)(gpu.getComputePerTick() * overclock * powerRatio * heatThrottle
                                        * ramComputeMultiplier * gpu.getMemoryBandwidthMultiplier() * softwareOutput)
                                : 0L;
                        computeThisTick += gpuCompute;
                        if (gpu.isDatacenterGrade()) datacenterComputeThisTick += gpuCompute;
                        activeComponents.add(new int[] { bay, ServerLayout.gpuSlot(g) });
                    }
                }
            }
        }

        lastPowerDemand = totalPowerDemand;
        // The mask is published before the thermal update and the rolls, so parts lost later this
        // tick still show as active until the next tick.
        activity.publish(this, activeMask, Incidents.anyFault(level, worldPosition));

        // Feed the thermal simulation with the drawn energy and the airflow snapshot.
        thermal.update(level, worldPosition, facing, generatedWatts, fanCfm);

        // Roll machine incidents for the powered bays.
        if (activeMask != 0 && level instanceof net.minecraft.server.level.ServerLevel incidentLevel) {
            List<Integer> poweredBays = new ArrayList<>();
            for (int bay = 0; bay < BAY_COUNT; bay++) {
                if ((activeMask & (1 << bay)) != 0) poweredBays.add(bay);
            }
            Incidents.rollMachine(incidentLevel, worldPosition,
                    thermal.getTempC(),
                    true,
                    thermal.hasLiquidCooling(),
                    poweredBays, incidentLevel.getRandom(), software.crashRate(softwareDate));
        }

        // Overclock risk: a powered processor may burn, depending on the overclock and rack temperature.
        if (ocFraction > 0F) {
            // Only processors can burn. PSU entries are skipped. Each roll re-reads the part, so a
            // part burned here is seen already failed by the reliability roll below.
            for (int[] target : activeComponents) {
                ItemStack part = peekComponent(target[0], target[1]);
                if (part.getItem() instanceof ProcessorItem
                        && random.nextDouble() < Overclock.burnChancePerTick(
                        ocFraction, Overclock.level(level, part), thermal.getTempC())) {
                    burnComponent(target[0], target[1]);
                    dirty = true;
                }
            }
        }

        // Reliability: every powered component may wear or fail outright.
        for (int[] target : activeComponents) {
            // peekComponent does not hide defective parts, so parts that have already failed still
            // go through this roll.
            switch (Reliability.roll(peekComponent(target[0], target[1]), thermal.getTempC(), random)) {
                case WEAR -> {
                    mutateComponent(target[0], target[1], 1);
                    dirty = true;
                }
                case FAIL -> {
                    failComponent(target[0], target[1]);
                    dirty = true;
                }
                default -> {
                }
            }
        }

        // Heat wear inside the wear zone.
        if (thermal.isWearZone() && !activeComponents.isEmpty()) {
            float wearChance = thermal.wearChance();
            for (int[] target : activeComponents) {
                if (random.nextFloat() < wearChance) {
                    mutateComponent(target[0], target[1], 1);
                    dirty = true;
                }
            }
        }

        // Overheat crash: one random powered component takes heavy wear and the rack cools down.
        if (thermal.isCrashZone() && !activeComponents.isEmpty()) {
            float crashChance = thermal.crashChance(ramReduction, cpuStabilityBonus);
            if (random.nextFloat() < crashChance) {
                // The pick is uniform over the entries, so a bay with more powered parts is more
                // likely to take the hit.
                int[] victim = activeComponents.get(random.nextInt(activeComponents.size()));
                mutateComponent(victim[0], victim[1], 40);
                // From the next tick on, serverTick takes the cooldown branch until the cooldown
                // ends.
                thermal.startCrashCooldown();
                dirty = true;
            }
        }

        // Both early returns zero this value, so the screen shows 0 for a demo or cooling rack.
        lastComputeOutput = computeThisTick;
        com.example.datacenter.endgame.ComputeCensus.report(level, owner, computeThisTick,
                datacenterComputeThisTick);

        if (debugThisTick) {
            DataCenterMod.LOGGER.info(
                "[Rack {}] mode={} rackTempC={} capacityW={} roomTempC={} "
                + "generatedW={} computeThisTick={} energyStored={}",
                getBlockPos(),
                thermal.getLastMode(),
                thermal.getTempC(),
                thermal.getLastCapacityWatts(),
                thermal.getLastRoomTempC(),
                generatedWatts,
                computeThisTick,
                energyStorage.getEnergyStored()
            );
        }

        if (dirty) {
            setChanged();
        }
    }

    /** Blows the dust out of the cabinet. Returns whether it worked. */
    public boolean blowDust() {
        if (!thermal.blowDust()) {
            return false;
        }
        setChanged();
        return true;
    }

    /** Installs a fresh intake filter. Returns whether it worked. */
    public boolean installFilter() {
        if (!thermal.installFilter()) {
            return false;
        }
        setChanged();
        return true;
    }

    // True when the compute network has any device asking for supply.
    private boolean hasNetworkDemand() {
        // With no level there is no network, so the rack falls back to the idle fraction.
        if (level == null) {
            return false;
        }
        return !ComputeNetwork.resolve(level, worldPosition).supplyPerDevice().isEmpty();
    }

    /** Reads a stored component; defective parts read as empty. */
    private static ItemStack component(ItemContainerContents contents, int role) {
        // A role past the stored size reads as empty. Defective parts also read as empty, so they
        // add no draw, compute, capacity or airflow.
        ItemStack stack = role < contents.getSlots() ? contents.getStackInSlot(role) : ItemStack.EMPTY;
        return ComponentCondition.isDefective(stack) ? ItemStack.EMPTY : stack;
    }

    /** Peeks one stored component by server slot and role index. */
    private ItemStack peekComponent(int bay, int role) {
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        // Unlike component(), this returns defective parts as they are.
        return role < contents.getSlots() ? contents.getStackInSlot(role) : ItemStack.EMPTY;
    }

    /** Fails one stored component; parts under warranty come back as a replacement instead.
     *  The owner is told either way. */
    private void failComponent(int bay, int role) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        // copyInto fills a fixed-size copy. A role of 71 or more would throw on list.get.
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // A missing part or one that has already failed is left alone, and the owner gets no
        // message.
        if (target.isEmpty() || ComponentCondition.isDefective(target)) {
            return;
        }
        Component partName = target.getHoverName();
        // Warranty is judged against the in-game mining date, not real time.
        var rma = Warranty.covers(target, MiningEra.currentDate(serverLevel));
        list.set(role, rma
                ? Warranty.replacement(target, serverLevel, worldPosition)
                : ComponentCondition.fail(target, serverLevel, worldPosition));
        // ItemContainerContents is immutable, so the edited copy must be written back. Setting it
        // on the stack in place does not fire onContentsChanged, so the caller's dirty flag is
        // what gets it saved.
        serverStack.set(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.fromItems(list));
        com.example.datacenter.wallet.OwnerMessages.aboutMachine(serverLevel, worldPosition,
                Component.translatable(rma ? "reliability.rma" : "reliability.failed", partName,
                                getBlockState().getBlock().getName(), bay + 1,
                                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ())
                        .withStyle(rma ? net.minecraft.ChatFormatting.YELLOW : net.minecraft.ChatFormatting.RED));
    }

    /** Burns one stored component from overclocking. The message names the overclock as the
     *  cause, and the burn awards an advancement. */
    private void burnComponent(int bay, int role) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        if (target.isEmpty() || ComponentCondition.isDefective(target)) {
            return;
        }
        Component partName = target.getHoverName();
        list.set(role, ComponentCondition.fail(target, serverLevel, worldPosition));
        serverStack.set(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.fromItems(list));
        com.example.datacenter.wallet.OwnerMessages.aboutMachine(serverLevel, worldPosition,
                Component.translatable("overclock.burned", partName,
                                getBlockState().getBlock().getName(), bay + 1,
                                Math.round(Overclock.fraction(overclockStep) * 100.0F))
                        .withStyle(net.minecraft.ChatFormatting.RED));
        com.example.datacenter.registry.ModAdvancements.awardAt(serverLevel, worldPosition,
                "operations/overclock_burned");
    }

    /** Applies wear damage to one stored component. */
    private void mutateComponent(int bay, int role, int damage) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        ItemStack serverStack = inventory.getStackInSlot(bay);
        if (serverStack.isEmpty()) {
            return;
        }
        var contents = serverStack.getOrDefault(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        NonNullList<ItemStack> list = NonNullList.withSize(71, ItemStack.EMPTY);
        contents.copyInto(list);
        ItemStack target = list.get(role);
        // Unlike fail and burn, wear also applies to parts that have already failed.
        if (target.isEmpty()) {
            return;
        }
        target = ComponentCondition.wear(target, damage, serverLevel, worldPosition);
        list.set(role, target);
        serverStack.set(net.minecraft.core.component.DataComponents.CONTAINER,
                ItemContainerContents.fromItems(list));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        software.save(tag);
        owner.save(tag);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("fanBay", fanBay.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.putInt("overclock", overclockStep);
        activity.save(tag);
        thermal.save(tag);
        tag.putLong("lastComputeOutput", lastComputeOutput);
        // The key is only written when true. getBoolean reads a missing key as false.
        if (demo) {
            tag.putBoolean("demo", true);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        software.load(tag);
        owner.load(tag);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // A tag without these keys keeps the defaults: an empty fan bay, and an empty buffer for
        // energy.
        if (tag.contains("fanBay")) {
            fanBay.deserializeNBT(registries, tag.getCompound("fanBay"));
        }
        // A missing key reads as 0, which is stock clocks.
        overclockStep = Overclock.clampStep(tag.getInt("overclock"));
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        activity.load(tag);
        thermal.load(tag);
        // This is restored so the screen has a value before the first server tick.
        lastComputeOutput = tag.getLong("lastComputeOutput");
        demo = tag.getBoolean("demo");
    }

    /** Bay inventory: each slot holds a single server item. */
    private class RackInventory extends ItemStackHandler {
        RackInventory() {
            super(BAY_COUNT);
        }

        @Override
        public int getSlotLimit(int slot) {
            // One server per bay, so bay masks and per-bay rolls see at most one item per slot.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.getItem() instanceof ServerItem;
        }

        @Override
        protected void onContentsChanged(int slot) {
            if (level != null) {
                // Let incidents react to the changed bay.
                Incidents.onBayChanged(level, worldPosition, slot);
            }
            // This runs even without a level, unlike the incident hook above.
            BladeActivityTracker.sync(RackBlockEntity.this);
        }
    }

    public Component getDisplayName() {
        return Component.translatable("block.datacenter.rack");
    }

    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int containerId, net.minecraft.world.entity.player.Inventory playerInventory, net.minecraft.world.entity.player.Player player) {
        return new RackMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag carries the full saved state, including inventory, energy and thermal
        // data, so clients see bay contents.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }
}
