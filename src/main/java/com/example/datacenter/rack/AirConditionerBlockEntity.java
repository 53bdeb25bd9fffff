package com.example.datacenter.rack;

import com.example.datacenter.power.SitePower;
import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * A self-contained air conditioner: energy IN (its electrics), and it MOVES heat — it cools its
 * intake room (in front of it) and dumps the absorbed heat <em>plus</em> its own electrical draw into
 * its exhaust room (behind it).
 *
 * <p>Only a sealed intake room is cooled; an open exhaust simply sheds the heat to the air.
 */
public class AirConditionerBlockEntity extends BlockEntity {

    /** Ticks between re-finds of the intake/exhaust rooms. */
    private static final int RECHECK_INTERVAL_TICKS = 100;

    /** FE/t drawn while cooling a sealed room. */
    private static final int POWER_DRAW_PER_TICK = 150;

    /**
     * Heat the unit moves at full power on a sealed room; the actual amount scales down with how
     * much of {@link #POWER_DRAW_PER_TICK} it's actually given.
     */
    private static final float RATED_TRANSFER_WATTS = 600f;

    /** The cool setpoint (°C) — the unit never cools an intake below this. */
    private static final float MIN_TARGET_C = 20.0f;

    /** Buffer for the unit's electrics. */
    private final EnergyStorage energyStorage = new EnergyStorage(6000, 300, 300);

    /**
     * These fields are cached between scans in ensureRoomLookup; serverTick reads them every tick.
     */
    private RoomFinder.Kind intakeKind = RoomFinder.Kind.OPEN;
    private Room intakeRoom;
    private RoomFinder.Kind exhaustKind = RoomFinder.Kind.OPEN;
    private Room exhaustRoom;
    private long nextRoomCheckTick = 0;

    public AirConditionerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AIR_CONDITIONER.get(), pos, state);
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AirConditionerBlockEntity be) {
        if (level.isClientSide) return;
        be.serverTick();
    }

    private void serverTick() {
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        ensureRoomLookup(facing);

        // Only a SEALED intake room is heat-pumped; an open intake gets no cooling and draws no power.
        if (intakeKind != RoomFinder.Kind.SEALED || intakeRoom == null || intakeRoom.volumeBlocks <= 0) return;

        // Already at/below the setpoint ⇒ nothing to remove. Checked BEFORE drawing power, so an idle
        // unit doesn't keep draining the grid. Power is only spent doing real work.
        float maxDeltaC = intakeRoom.temperature - MIN_TARGET_C;
        // At or under the setpoint, the unit returns before extracting energy, so an idle unit
        // holds its charge.
        if (maxDeltaC <= 0f) return;

        // Draw power; the watts removed scale down with that fraction (a partial or empty charge
        // slows it).
        int drawn = energyStorage.extractEnergy(POWER_DRAW_PER_TICK, false);
        // The draw is reported even when it is 0, before the early return.
        SitePower.reportDrawn(level, drawn);
        if (drawn <= 0) return;

        // Drawing 75 of 150 FE gives 0.5, so the unit moves 300 W of its rated 600 W.
        float fraction = drawn / (float) POWER_DRAW_PER_TICK;
        float watts = RATED_TRANSFER_WATTS * fraction;

        // Remove heat from the intake room (capped so we never cool below the setpoint), then add the
        // absorbed heat + the unit's own draw to the exhaust room if that is a sealed room.
        float perWattIn = RackThermalSimulation.roomDegreesPerWattTick(intakeRoom.volumeBlocks);
        // This caps removal at what takes the intake exactly to MIN_TARGET_C. At 21°C with
        // perWattIn 0.002, at most 500 W is removed.
        float effectiveWatts = Math.min(watts, maxDeltaC / perWattIn);
        intakeRoom.temperature -= effectiveWatts * perWattIn;
        if (exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null && exhaustRoom.volumeBlocks > 0) {
            // When exhaustRoom is the same Room as intakeRoom, both updates hit one temperature.
            // The net change is then +drawn × perWatt, so the room warms.
            exhaustRoom.temperature += (effectiveWatts + drawn)
                    * RackThermalSimulation.roomDegreesPerWattTick(exhaustRoom.volumeBlocks);
        }
        // Open exhaust ⇒ the heat is just shed to the air.
    }

    /**
     * Re-find the two rooms this AC acts on: the <strong>intake</strong> room in front of it and the
     * <strong>exhaust</strong> room behind it. Slow cadence (the scanner is not free).
     */
    private void ensureRoomLookup(Direction facing) {
        if (level == null) return;
        long now = level.getGameTime();
        if (now < nextRoomCheckTick) return;
        // The next scan is scheduled before the work; a first tick with nextRoomCheckTick at 0
        // always scans.
        nextRoomCheckTick = now + RECHECK_INTERVAL_TICKS;

        // Intake: the room in front of the unit.
        RoomFinder.Result intakeColResult = RoomFinder.find(level, worldPosition.relative(facing));
        // An open or non-sealed intake clears intakeRoom, so serverTick returns without drawing
        // power.
        intakeKind = intakeColResult.kind();
        intakeRoom = intakeKind == RoomFinder.Kind.SEALED
                ? RoomThermalManager.getOrCreate(level, intakeColResult.anchor(), intakeColResult.volumeBlocks(),
                        AmbientTemperature.celsiusAt(level, intakeColResult.anchor()), intakeRoom)
                : null;

        // Exhaust: the room behind the unit, reusing the intake result when it already covers that
        // block (both sides in the same room).
        RoomFinder.Result exhaustColResult = intakeColResult.covers(worldPosition.relative(facing.getOpposite()))
                ? intakeColResult
                : RoomFinder.find(level, worldPosition.relative(facing.getOpposite()));
        exhaustKind = exhaustColResult.kind();
        // This is a reference comparison. Only a reused intake result makes exhaustRoom the very
        // same Room object as intakeRoom.
        exhaustRoom = exhaustColResult == intakeColResult
                ? intakeRoom
                : (exhaustKind == RoomFinder.Kind.SEALED
                        ? RoomThermalManager.getOrCreate(level, exhaustColResult.anchor(), exhaustColResult.volumeBlocks(),
                                AmbientTemperature.celsiusAt(level, exhaustColResult.anchor()), exhaustRoom)
                        : null);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only energy is persisted; both rooms are found again after load.
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
    }

}
