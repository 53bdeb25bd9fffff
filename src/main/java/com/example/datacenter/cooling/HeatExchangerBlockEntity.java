package com.example.datacenter.cooling;

import com.example.datacenter.power.SitePower;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.rack.Room;
import com.example.datacenter.rack.RoomFinder;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * A closed-loop heat exchanger: converts hot coolant into water at a rated flow for a fixed power
 * draw, optionally boosted by evaporating makeup water, and dumps the rejected heat into the sealed
 * room its front faces.
 */
public class HeatExchangerBlockEntity extends BlockEntity {

    /** The rated dry flow per tick. */
    public static final int RATED_FLOW_MB = 100;

    /** Capacity of the hot input and produced output tanks. */
    public static final int TANK_CAPACITY_MB = 16000;

    /** Energy resource drawn while actively exchanging. */
    public static final int POWER_DRAW_PER_TICK = 60;

    /** Attached-room lookup does not need to be a per-tick scan. */
    private static final int RECHECK_INTERVAL_TICKS = 100;

    /** Capacity of the mains-water basin the evaporative assist draws makeup from. */
    public static final int BASIN_CAPACITY_MB = 64000;

    private final CoolantLoopHandler loop = new CoolantLoopHandler(
            TANK_CAPACITY_MB,
            stack -> stack.getFluid().isSame(ModFluids.HOT_WATER.get()),
            stack -> stack.getFluid().isSame(Fluids.WATER),
            BASIN_CAPACITY_MB);

    /**
     * The buffer holds 30 ticks of full draw (1800), and moves at most 4× the draw (240) per tick
     * in or out.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(POWER_DRAW_PER_TICK * 30, POWER_DRAW_PER_TICK * 4, POWER_DRAW_PER_TICK * 4);

    private RoomFinder.Kind exhaustKind = RoomFinder.Kind.OPEN;
    private Room exhaustRoom;
    private long nextRoomCheckTick = 0L;
    private int lastProcessedMb = 0;
    private float lastWatts = 0.0F;

    /** Makeup water evaporated by this exchanger's last tick (0 on a dry tick). */
    private int lastEvaporatedMb = 0;

    public int getLastEvaporatedMb() { return lastEvaporatedMb; }

    public HeatExchangerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HEAT_EXCHANGER.get(), pos, state);
    }

    /** The full exchanger loop. */
    public CoolantLoopHandler getLoop() { return loop; }

    /** The raw energy buffer. */
    public EnergyStorage getEnergyStorage() { return energyStorage; }

    // --- what the block entity exposes for rendering / capability queries ---------------------

    public int getLastProcessedMb() { return lastProcessedMb; }

    public float getLastWatts() { return lastWatts; }

    public RoomFinder.Kind getExhaustKind() { return exhaustKind; }

    /** Re-check the exhaust room on the next tick. */
    public void invalidateRoomLookup() {
        nextRoomCheckTick = 0L;
    }

    /** Server tick: cool the loop in lock-step with the energy input, then report what moved. */
    public static void tick(Level level, BlockPos pos, BlockState state, HeatExchangerBlockEntity be) {
        if (level.isClientSide) return;
        be.serverTick(level, pos, state);
    }

    private void serverTick(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        // The room scan runs every 100 ticks. invalidateRoomLookup() zeroes the deadline to force
        // a scan on the next tick.
        if (level.getGameTime() >= nextRoomCheckTick) {
            nextRoomCheckTick = level.getGameTime() + RECHECK_INTERVAL_TICKS;
            // Cleared first so that an OPEN or BLOCKED result leaves no stale room receiving heat.
            exhaustRoom = null;
            RoomFinder.Result result = RoomFinder.find(level, pos.relative(facing));
            exhaustKind = result.kind();
            if (result.kind() == RoomFinder.Kind.SEALED) {
                exhaustRoom = RackThermalSimulation.roomFor(level, result, null);
            }
        }
        // Reset every tick so the getters read 0 whenever the tick returns early.
        lastProcessedMb = 0;
        lastWatts = 0;
        lastEvaporatedMb = 0;
        // A BLOCKED front halts exchange. An OPEN front still exchanges, but the heat goes to no
        // room.
        if (exhaustKind == RoomFinder.Kind.BLOCKED) return;

        // The makeup basin can raise this exchanger's ceiling up to three times the rated flow.
        int ceiling = RATED_FLOW_MB + Evaporative.bonusFlowMb(level, RATED_FLOW_MB,
                loop.makeupAvailable());
        // The ceiling is further limited by the hot fluid present and the output's free space.
        int flow = loop.convertible(ceiling);
        if (flow <= 0) return;

        // Draw power, up to the full rate.
        int extracted = energyStorage.extractEnergy(POWER_DRAW_PER_TICK, false);
        // The draw is reported before the zero check, so a tick with no energy reports 0.
        SitePower.reportDrawn(level, extracted);
        if (extracted <= 0) return;

        // Convert fluid in proportion to the energy actually received.
        int processMb = Math.round(flow * ((float) extracted / POWER_DRAW_PER_TICK));
        processMb = loop.convert(processMb, Fluids.WATER);
        if (processMb <= 0) return;

        lastProcessedMb = processMb;
        // At 1672 W per mB, 100 mB gives 167,200 W.
        lastWatts = processMb * LiquidCooling.ENERGY_PER_MB_HOT;

        // Flow above the dry rating evaporates makeup water.
        int bonus = processMb - RATED_FLOW_MB;
        if (bonus > 0) {
            // Records what was actually drained, which may be less than requested when the basin
            // runs low.
            lastEvaporatedMb = loop.evaporate(Evaporative.waterForFlowMb(level, bonus));
        }

        // Hand the rejected heat to the attached room's air temperature.
        if (exhaustRoom != null && exhaustRoom.volumeBlocks > 0) {
            exhaustRoom.temperature += lastWatts
                    * RackThermalSimulation.roomDegreesPerWattTick(exhaustRoom.volumeBlocks);
        }

        // Marks the tanks and energy dirty so they are saved.
        setChanged();
    }

    // --- persistence --------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("loop", loop.save(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys leave the defaults in place.
        if (tag.contains("loop")) loop.load(registries, tag.getCompound("loop"));
        if (tag.contains("energy")) energyStorage.deserializeNBT(registries, tag.get("energy"));
    }
}
