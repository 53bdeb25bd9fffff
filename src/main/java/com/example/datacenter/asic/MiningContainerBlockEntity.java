/*
 * Runs a multiblock mining container from its controller block. A structure check, done
 * periodically or when forced, measures a 2x2 cross-section of shell or port walls going back from
 * the front, binds the ports inside it to this controller and sets the formed block states. While
 * formed, each server tick draws energy sized to the installed miners, turns water into hot water
 * for liquid-cooled units, and steps the thermal simulation with its crash cooldown. It then sums
 * hashrate per algorithm and sends it to the census and to a payout into the owner's wallet.
 * Inventory changes and length changes both call recomputeLoad, which resizes the energy buffer.
 * State is saved to NBT, and a ContainerData copies display values into client fields for the
 * menu.
 */
package com.example.datacenter.asic;

import com.example.datacenter.certification.ThermalMachine;
import com.example.datacenter.cooling.CoolantLoopHandler;
import com.example.datacenter.cooling.LiquidCooling;
import com.example.datacenter.endgame.HashCensus;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningPolicy;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModFluids;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Controller of a mining container: holds the miner inventory, energy buffer and
 * coolant loop, and runs the whole container once its structure is valid.
 * Structure: the controller plus three shell or port blocks forming a 2x2
 * cross-section, repeated back from the front for 2-12 slices.
 */
public class MiningContainerBlockEntity extends BlockEntity implements MenuProvider, ThermalMachine, OwnedMachine {

    public static final int MIN_LENGTH = 2;
    public static final int MAX_LENGTH = 12;
    /**
     * Each slice owns one inventory slot, and that slot holds up to this many miners, so a full
     * 12-slice container holds 12 * 27 = 324 units.
     */
    public static final int UNITS_PER_SLICE = 27;
    public static final int MAX_UNITS = MAX_LENGTH * UNITS_PER_SLICE;
    public static final int TANK_CAPACITY_MB = 64_000;
    /**
     * Game ticks between automatic structure checks; invalidateStructure skips the wait by
     * resetting nextStructureCheck.
     */
    private static final int STRUCTURE_RECHECK_TICKS = 100;

    /** Energy buffer whose capacity and transfer rates follow the rated draw
     *  of the installed miners. */
    private static final class AdjustableEnergyStorage extends EnergyStorage {
        /**
         * Starts at 1000 FE capacity and rates until recomputeLoad calls resize with the real
         * draw.
         */
        AdjustableEnergyStorage() { super(1000, 1000, 1000); }

        /**
         * Capacity is three ticks of rated draw, and receive and extract equal one tick, with a
         * floor of 1000. For example 2500 W gives capacity 7500 and rates 2500, while 0 W gives
         * 3000 and 1000. Stored energy is clamped, so shrinking the load discards any excess.
         */
        void resize(int ratedWatts) {
            int rated = Math.max(1000, ratedWatts);
            capacity = rated * 3;
            maxReceive = rated;
            maxExtract = rated;
            energy = Math.min(energy, capacity);
        }
    }

    /**
     * One slot per possible slice; only the first activeSlots() slots accept miners.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(MAX_LENGTH) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Slots past the formed length refuse insertion, and recomputeLoad and serverTick
            // ignore anything left in them after the structure shrinks.
            return stack.getItem() instanceof AsicMinerBlockItem && slot < activeSlots();
        }

        @Override
        public int getSlotLimit(int slot) {
            return UNITS_PER_SLICE;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change re-sums the load so the rated draw, flow and buffer size follow the
            // inventory right away.
            setChanged();
            recomputeLoad();
        }
    };

    private final AdjustableEnergyStorage energyStorage = new AdjustableEnergyStorage();

    /**
     * The input tank accepts only water; hot water is produced into the output side by convert in
     * serverTick.
     */
    private final CoolantLoopHandler coolant = new CoolantLoopHandler(
            TANK_CAPACITY_MB, stack -> stack.getFluid().isSame(Fluids.WATER));

    private final RackThermalSimulation thermal = new RackThermalSimulation();

    /**
     * Per-algorithm payout state, created lazily the first time an algorithm has hashrate, and
     * kept in NBT under the enum name.
     */
    private final Map<MiningAlgorithm, HashPayout.State> payout = new EnumMap<>(MiningAlgorithm.class);

    public MiningContainerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINING_CONTAINER.get(), pos, state);
    }

    // ---- capabilities ----

    public ItemStackHandler getInventory() { return inventory; }

    public EnergyStorage getEnergyStorage() { return energyStorage; }

    public CoolantLoopHandler getCoolant() { return coolant; }

    @Override
    public RackThermalSimulation getThermal() { return thermal; }

    // ---- structure (re-measured every 100 ticks; invalidateStructure
    //      forces an immediate recheck) ----

    private int length = 0;
    /**
     * Every position of the formed box, controller included; empty whenever the structure is not
     * formed. It is not saved, so after loading it stays empty until the first check at game time
     * 0 refills it.
     */
    private final List<BlockPos> members = new ArrayList<>();
    /**
     * Positions whose block state was set to formed on the last check, so applyLook can revert
     * those that leave the box.
     */
    private final List<BlockPos> lastLook = new ArrayList<>();
    /**
     * Game time of the next structure check; 0 makes the next server tick check at once.
     */
    private long nextStructureCheck = 0;

    /**
     * A single valid slice is not enough; measureStructure stores 0 for anything shorter than
     * MIN_LENGTH.
     */
    public boolean isStructureValid() { return length >= MIN_LENGTH; }

    /** Number of slices in the formed structure, or 0 when it is not formed. */
    public int getLength() { return length; }

    /** Whether the position is part of the current structure. */
    public boolean contains(BlockPos pos) { return members.contains(pos); }

    /**
     * On the client the server's length field is not used; the synced clientLength from the menu
     * data is used instead. Either value is clamped to 0..12 so it can index the inventory.
     */
    public int activeSlots() {
        int l = level != null && level.isClientSide ? clientLength : length;
        return Math.max(0, Math.min(MAX_LENGTH, l));
    }

    public int getClientLength() { return clientLength; }

    /** Forces a re-measure on the next server tick. */
    public void invalidateStructure() { nextStructureCheck = 0; }

    /**
     * Tries the four cross-sections right/up, right/down, left/up and left/down in that order. The
     * first one whose three non-controller blocks are walls is kept, and the other orientations
     * are then not tried. That slice is extended backwards one step at a time, up to 11 more
     * slices, and the extension stops at the first slice with any non-wall block. In back slices
     * the position behind the controller must also be a wall.
     */
    private void measureStructure(Level level) {
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        Direction back = facing.getOpposite();
        Direction right = facing.getClockWise();
        List<BlockPos> found = new ArrayList<>();
        int measured = 0;
        search:
        for (Direction dx : new Direction[]{right, right.getOpposite()}) {
            for (Direction dy : new Direction[]{Direction.UP, Direction.DOWN}) {
                BlockPos[] slice = {worldPosition, worldPosition.relative(dx),
                        worldPosition.relative(dy),
                        worldPosition.relative(dx).relative(dy)};
                boolean ok = true;
                // Index 0 is the controller itself, so only the other three corners are tested.
                for (int i = 1; i < 4 && ok; i++) {
                    ok = isWall(level, slice[i]);
                }
                if (!ok) {
                    continue;
                }
                found.clear();
                found.addAll(List.of(slice));
                measured = 1;
                // Starting at 1 and stopping below MAX_LENGTH caps the total, including the front
                // slice, at 12.
                for (int n = 1; n < MAX_LENGTH; n++) {
                    List<BlockPos> next = new ArrayList<>();
                    boolean sliceOk = true;
                    for (BlockPos p : slice) {
                        BlockPos q = p.relative(back, n);
                        if (!isWall(level, q)) {
                            sliceOk = false;
                            break;
                        }
                        next.add(q);
                    }
                    if (!sliceOk) {
                        break;
                    }
                    found.addAll(next);
                    measured++;
                }
                // Leaves all loops after the first matching cross-section, even if it reached only
                // one slice.
                break search;
            }
        }
        // For example, a cross-section with only the front slice gives measured 1, which becomes
        // length 0.
        int newLength = measured >= MIN_LENGTH ? measured : 0;
        // ports leaving the box drop their link
        for (BlockPos p : members) {
            if (!found.contains(p) && level.getBlockEntity(p) instanceof ContainerPortBlockEntity port) {
                port.bind(null);
            }
        }
        members.clear();
        // Only a box of at least MIN_LENGTH slices becomes the member list, and every port inside
        // it is bound to this controller's position.
        if (newLength > 0) {
            members.addAll(found);
            for (BlockPos p : members) {
                if (level.getBlockEntity(p) instanceof ContainerPortBlockEntity port) {
                    port.bind(worldPosition);
                }
            }
        } else {
            // too short to form: ports in the partial box are unbound
            for (BlockPos p : found) {
                // A one-slice box is found but not kept as members, so its ports are unbound here.
                if (level.getBlockEntity(p) instanceof ContainerPortBlockEntity port) {
                    port.bind(null);
                }
            }
        }
        // Load and save are triggered only by a real length change, because the load depends on
        // how many slots are active.
        if (newLength != length) {
            length = newLength;
            recomputeLoad();
            setChanged();
        }
        // An empty box makes applyLook revert everything and reset the controller's look.
        applyLook(level, facing, back, newLength > 0 ? found : List.of(), newLength);
    }

    /** Updates the formed look of the structure: blocks that left it are cleared,
     *  members get their corner and their position along the container. */
    private void applyLook(Level level, Direction facing, Direction back, List<BlockPos> box, int len) {
        // Uses a set so that each lastLook lookup does not scan the whole box.
        Set<BlockPos> current = new HashSet<>(box);
        for (BlockPos p : lastLook) {
            if (!current.contains(p)) {
                setFormed(level, p, false, facing, ContainerPart.Corner.DOWN_POS, ContainerPart.Along.MID);
            }
        }
        lastLook.clear();
        // With no box, the controller goes back to unformed with FRONT. If it was in lastLook, the
        // loop above had first set it to MID.
        if (box.isEmpty()) {
            // not formed: reset the controller's own look
            setFormed(level, worldPosition, false, facing, ContainerPart.Corner.DOWN_POS, ContainerPart.Along.FRONT);
            return;
        }
        Direction perp = ContainerPart.perpendicular(facing);
        // Bounds of the box: lowest Y, lowest coordinate on the perpendicular axis, and lowest and
        // highest coordinates along the facing axis.
        int minY = Integer.MAX_VALUE;
        int minP = Integer.MAX_VALUE;
        int minA = Integer.MAX_VALUE;
        int maxA = Integer.MIN_VALUE;
        for (BlockPos p : box) {
            minY = Math.min(minY, p.getY());
            minP = Math.min(minP, p.get(perp.getAxis()));
            minA = Math.min(minA, p.get(facing.getAxis()));
            maxA = Math.max(maxA, p.get(facing.getAxis()));
        }
        // The front slice is the extreme one in the facing direction. Facing south (+Z) with the
        // box at Z 10..14 gives front 14 and back 10, and facing north gives front 10 and back 14.
        int frontA = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE ? maxA : minA;
        int backA = frontA == maxA ? minA : maxA;
        for (BlockPos p : box) {
            boolean up = p.getY() > minY;
            int pc = p.get(perp.getAxis());
            // which half of the cross-section along the perpendicular axis
            boolean pos = perp.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? pc > minP : pc == minP;
            int a = p.get(facing.getAxis());
            // Slices between the front and back ends are MID, so a 2-slice box has only FRONT and
            // BACK.
            ContainerPart.Along along = a == frontA ? ContainerPart.Along.FRONT
                    : a == backA ? ContainerPart.Along.BACK : ContainerPart.Along.MID;
            setFormed(level, p, true, facing, ContainerPart.Corner.of(up, pos), along);
            // Stored as an immutable copy so the key in lastLook cannot change later.
            lastLook.add(p.immutable());
        }
    }

    /**
     * Blocks without the FORMED property, such as ones replaced since the last check, are left
     * alone. Each other property is set only if the block has it.
     */
    private void setFormed(Level level, BlockPos p, boolean formed, Direction dir,
                           ContainerPart.Corner corner, ContainerPart.Along along) {
        BlockState state = level.getBlockState(p);
        if (!state.hasProperty(ContainerPart.FORMED)) {
            return;
        }
        BlockState next = state.setValue(ContainerPart.FORMED, formed);
        if (state.hasProperty(ContainerPart.CORNER)) {
            next = next.setValue(ContainerPart.CORNER, corner);
        }
        if (state.hasProperty(ContainerPart.DIR)) {
            next = next.setValue(ContainerPart.DIR, dir);
        }
        if (state.hasProperty(ContainerPart.POS)) {
            next = next.setValue(ContainerPart.POS, along);
        }
        // Block states are shared instances, so an identity check skips the write when nothing
        // changed. The flags send the change to clients and skip neighbour shape updates.
        if (next != state) {
            level.setBlock(p, next, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    /** Shell and port blocks both count as container walls. */
    private static boolean isWall(Level level, BlockPos pos) {
        // Both block kinds count equally, so a port can sit at any position of the box, including
        // behind the controller.
        BlockState state = level.getBlockState(pos);
        return state.is(ModBlocks.CONTAINER_SHELL.get()) || state.is(ModBlocks.CONTAINER_PORT.get());
    }

    // ---- load ----

    private int unitCount;
    private int hydroCount;
    private int ratedWatts;
    private int ratedFlowMb;
    private float airCfm;
    private int lastPowerDelivered;
    private int lastFlowMb;
    private long lastShaHashrate;
    private long lastOtherHashrate;
    private long lastSatPerHour;

    /**
     * Sums only the active slots. Air-cooled miners add airflow, while liquid-cooled ones add to
     * the hydro count and the required coolant flow. For example, 10 liquid-cooled units at 3000 W
     * and 50 mB give watts 30000, hydro 10 and flow 500, and the buffer becomes 90000 FE.
     */
    private void recomputeLoad() {
        int units = 0;
        int hydro = 0;
        int watts = 0;
        int flow = 0;
        float cfm = 0;
        int active = Math.min(MAX_LENGTH, Math.max(0, length));
        for (int i = 0; i < active; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!(stack.getItem() instanceof AsicMinerBlockItem item)) {
                continue;
            }
            AsicSpec spec = item.getSpec();
            int n = stack.getCount();
            units += n;
            watts += spec.powerDrawWatts() * n;
            if (spec.liquidCooled()) {
                hydro += n;
                flow += spec.ratedFlowMb() * n;
            } else {
                cfm += spec.coolingCfm() * n;
            }
        }
        unitCount = units;
        hydroCount = hydro;
        ratedWatts = watts;
        ratedFlowMb = flow;
        airCfm = cfm;
        energyStorage.resize(watts);
    }

    // ---- tick (server) ----

    public static void tick(Level level, BlockPos pos, BlockState state, MiningContainerBlockEntity be) {
        // Client ticks do nothing; all simulation runs on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        be.serverTick(serverLevel);
    }

    private void serverTick(ServerLevel level) {
        if (level.getGameTime() >= nextStructureCheck) {
            nextStructureCheck = level.getGameTime() + STRUCTURE_RECHECK_TICKS;
            measureStructure(level);
        }
        // When not formed, the display outputs are zeroed and the tick stops before any energy,
        // coolant or payout work.
        if (!isStructureValid()) {
            lastPowerDelivered = 0;
            lastShaHashrate = 0;
            lastOtherHashrate = 0;
            lastSatPerHour = 0;
            lastFlowMb = 0;
            return;
        }
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        // cooling capacity scales with the number of installed units
        thermal.setHeatsinkScale(Math.max(1, unitCount));
        thermal.setExhaustOffset(length); // exhaust offset by the container length
        // During a crash cooldown, no energy is drawn and no coolant is converted, and the census
        // and payout get nothing from this machine.
        if (thermal.isCoolingDown()) {
            // crash cooldown: nothing mines or pays out until the rack has cooled
            thermal.tickCooldown(level, worldPosition, facing, airCfm);
            lastPowerDelivered = 0;
            lastShaHashrate = 0;
            lastOtherHashrate = 0;
            lastSatPerHour = 0;
            setChanged();
            return;
        }

        // Draws up to one tick of rated power from the buffer. For example, rated 30000 with 12000
        // stored delivers 12000, which gives powerRatio 0.4 and scales every miner's hashrate
        // below.
        int powerDelivered = unitCount == 0 ? 0 : energyStorage.extractEnergy(ratedWatts, false);
        SitePower.reportDrawn(level, powerDelivered);
        lastPowerDelivered = powerDelivered;
        float powerRatio = ratedWatts <= 0 ? 0f : (float) powerDelivered / ratedWatts;

        // The coolant loop reports how much of the rated flow it can convert this tick; air-only
        // containers skip the loop.
        int flow = ratedFlowMb > 0 ? coolant.convertible(ratedFlowMb) : 0;
        if (flow > 0) {
            thermal.setLiquidCooling(flow * 83.6f);
        }
        thermal.update(level, worldPosition, facing, powerDelivered, airCfm);
        if (flow > 0) {
            // Hot water produced is the heat actually removed by liquid cooling divided by the
            // energy per hot mB, capped at the available flow. For example, flow 500 with heat
            // worth 320 mB converts 320 mB. lastFlowMb keeps what convert returned.
            int heated = Math.min(flow, Math.round(thermal.getLastLiquidWatts() / LiquidCooling.ENERGY_PER_MB_HOT));
            lastFlowMb = heated > 0 ? coolant.convert(heated, ModFluids.HOT_WATER.get()) : 0;
        } else {
            lastFlowMb = 0;
        }

        // A crash is rolled only while in the crash zone, and it starts the cooldown that later
        // ticks handle above.
        if (thermal.isCrashZone() && level.random.nextFloat() < thermal.crashChance(0f, 0f)) {
            thermal.startCrashCooldown();
        }
        // Incidents are rolled only while the machine is powered.
        if (powerDelivered > 0) {
            Incidents.rollMachine(level, worldPosition, thermal.getTempC(),
                    airCfm > 0f, ratedFlowMb > 0, List.of(),
                    level.getRandom());
        }
        float throttle = thermal.getPerformanceThrottle();

        // aggregate hashrate per algorithm across all active slots
        Map<MiningAlgorithm, Long> hashrates = new EnumMap<>(MiningAlgorithm.class);
        // Each stack adds spec rate times count, times powerRatio and the thermal throttle,
        // truncated to a long. For example, 100 units at 1e11 H/s with ratio 0.4 and throttle 1
        // give 4e12. Zero results are not added, so unpowered algorithms are left out of the map.
        for (int i = 0; i < Math.min(length, MAX_LENGTH); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!(stack.getItem() instanceof AsicMinerBlockItem item)) {
                continue;
            }
            AsicSpec spec = item.getSpec();
            long h = (long) (spec.hashesPerSecondFor(spec.algorithm()) * stack.getCount() * powerRatio * throttle);
            if (h > 0) {
                hashrates.merge(spec.algorithm(), h, Long::sum);
            }
        }
        LocalDate date = MiningEra.currentDate(level);
        long sha = 0;
        long other = 0;
        long satPerHour = 0;
        // Each algorithm is reported to the census before its payout step. Payout state is created
        // on first use and paid into the owner's wallet or Wallet.UNOWNED.
        for (Map.Entry<MiningAlgorithm, Long> e : hashrates.entrySet()) {
            // report to the census before paying out, keyed on this machine's position
            HashCensus.report(level, worldPosition, e.getKey(), e.getValue());
            var result = HashPayout.tick(level, date, e.getKey(), e.getValue(),
                    payout.computeIfAbsent(e.getKey(), k -> new HashPayout.State()),
                    getBlockState().getBlock().getName(), worldPosition, payout(level));
            // SHA256 has its own total and its payout rate shown, and every other algorithm is
            // summed together into one total.
            if (e.getKey() == MiningAlgorithm.SHA256) {
                sha += e.getValue();
                satPerHour = result.ratePerHour();
            } else {
                other += e.getValue();
            }
        }
        lastShaHashrate = sha;
        lastOtherHashrate = other;
        lastSatPerHour = satPerHour;
        setChanged();
    }

    /**
     * Set when the chunk unloads, so that the removal that follows does not unbind ports or clear
     * the formed look of blocks that still exist.
     */
    private boolean chunkUnloaded;

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        chunkUnloaded = true;
    }

    /** Unbinds the ports and clears the formed look of the structure when the
     *  controller is removed. */
    @Override
    public void setRemoved() {
        // The controller's own position is skipped because its block is the one being removed.
        super.setRemoved();
        if (level != null && !level.isClientSide && !chunkUnloaded) {
            for (BlockPos p : members) {
                if (level.getBlockEntity(p) instanceof ContainerPortBlockEntity port) {
                    port.bind(null);
                }
                if (!p.equals(worldPosition)) {
                    setFormed(level, p, false, Direction.NORTH,
                            ContainerPart.Corner.DOWN_POS, ContainerPart.Along.MID);
                }
            }
        }
    }

    // ---- persistence ----

    /** Owner whose wallet receives the payouts. */
    private final MachineOwner owner = new MachineOwner();

    @Override
    public MachineOwner getOwner() { return owner; }

    /** The owner's wallet, or Wallet.UNOWNED when there is none. */
    private Wallet payout(ServerLevel level) {
        var w = owner.wallet(level);
        return w != null ? w : Wallet.UNOWNED;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        owner.save(tag);
        // The inventory is written before length, and loading restores them in an order that lets
        // recomputeLoad see both.
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.put("coolant", coolant.save(registries));
        tag.putInt("length", length);
        thermal.save(tag);
        CompoundTag pay = new CompoundTag();
        for (Map.Entry<MiningAlgorithm, HashPayout.State> e : payout.entrySet()) {
            pay.put(e.getKey().name(), e.getValue().save());
        }
        tag.put("payout", pay);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner.load(tag);
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        // Length must be restored before recomputeLoad so the active slots are counted. The buffer
        // is then resized before the stored energy is read back.
        length = tag.getInt("length");
        recomputeLoad();
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        if (tag.contains("coolant")) {
            coolant.load(registries, tag.getCompound("coolant"));
        }
        thermal.load(tag);
        CompoundTag pay = tag.getCompound("payout");
        // Names that no longer match a MiningAlgorithm constant make valueOf throw, and those
        // entries are dropped.
        for (String key : pay.getAllKeys()) {
            try {
                HashPayout.State state = new HashPayout.State();
                state.load(pay.getCompound(key));
                payout.put(MiningAlgorithm.valueOf(key), state);
            } catch (IllegalArgumentException ignored) {
                // unknown algorithm name: skip it
            }
        }
    }

    // ---- menu ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.mining_container");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MiningContainerMenu(containerId, playerInventory, this);
    }

    /**
     * Each entry pairs a server getter with a client setter that fills the client* fields below.
     * Temperature goes as tenths of a degree, so 45.37 °C becomes 454 and reads back as 45.4. The
     * policy values are only computed on a ServerLevel, otherwise they are 0, and the solo block
     * count is clamped to the int range.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(energyStorage::getEnergyStored, v -> clientEnergyStored = v)
            .addInt(energyStorage::getMaxEnergyStored, v -> clientEnergyMax = v)
            .addInt(() -> lastPowerDelivered, v -> clientPowerDelivered = v)
            .addInt(() -> ratedWatts, v -> clientRatedWatts = v)
            .addPlain(() -> unitCount, v -> clientUnits = v)
            .addPlain(() -> hydroCount, v -> clientHydro = v)
            .addPlain(() -> length, v -> clientLength = v)
            .addInt(() -> Math.round(thermal.getTempC() * 10), v -> clientTempDeciC = v)
            .addPlain(thermal::getLastMode, v -> clientMode = v)
            .addInt(() -> coolant.input().getFluidAmount(), v -> clientWaterMb = v)
            .addInt(() -> coolant.output().getFluidAmount(), v -> clientHotMb = v)
            .addInt(() -> lastFlowMb, v -> clientFlowMb = v)
            .addLong(() -> lastShaHashrate, v -> clientShaHashrate = v)
            .addLong(() -> lastOtherHashrate, v -> clientOtherHashrate = v)
            .addLong(() -> lastSatPerHour, v -> clientSatPerHour = v)
            .addPlain(() -> level instanceof ServerLevel sl
                    ? MiningPolicy.forMachine(sl, worldPosition).modeCode(MiningEra.currentDate(sl)) : 0,
                    v -> clientPayoutMode = v)
            .addInt(() -> level instanceof ServerLevel sl
                    ? (int) Math.min(Integer.MAX_VALUE,
                            MiningPolicy.forMachine(sl, worldPosition).getSoloBlocksFound())
                    : 0,
                    v -> clientSoloBlocks = v)
            .build();

    /**
     * Client-side copies written only by the dataAccess setters, and read by the menu through the
     * getters below.
     */
    private int clientEnergyStored;
    private int clientEnergyMax;
    private int clientPowerDelivered;
    private int clientUnits;
    private int clientHydro;
    private int clientTempDeciC;
    private int clientMode;
    private int clientWaterMb;
    private int clientHotMb;
    private int clientFlowMb;
    private int clientRatedWatts;

    /**
     * Also used by activeSlots on the client, so slot validity in the menu follows the server's
     * structure length.
     */
    private int clientLength;
    private long clientShaHashrate;
    private long clientOtherHashrate;
    private long clientSatPerHour;
    private int clientPayoutMode;
    private int clientSoloBlocks;

    public ContainerData getDataAccess() { return dataAccess; }

    /** Payout mode code synced from MiningPolicy.modeCode. */
    public int getClientPayoutMode() { return clientPayoutMode; }

    /** Number of blocks found solo, synced from the mining policy. */
    public int getClientSoloBlocks() { return clientSoloBlocks; }

    public int getClientEnergyStored() { return clientEnergyStored; }

    public int getClientEnergyMax() { return clientEnergyMax; }

    public int getClientPowerDelivered() { return clientPowerDelivered; }

    public int getClientRatedWatts() { return clientRatedWatts; }

    public int getClientUnits() { return clientUnits; }

    public int getClientHydro() { return clientHydro; }

    /**
     * Undoes the tenths encoding from dataAccess.
     */
    public float getClientTempC() { return clientTempDeciC / 10f; }

    public int getClientMode() { return clientMode; }

    public int getClientWaterMb() { return clientWaterMb; }

    public int getClientHotMb() { return clientHotMb; }

    public int getClientFlowMb() { return clientFlowMb; }

    public long getClientShaHashrate() { return clientShaHashrate; }

    public long getClientOtherHashrate() { return clientOtherHashrate; }

    /** SHA-256 payout rate in satoshis per hour. */
    public long getClientSatPerHour() { return clientSatPerHour; }
}
