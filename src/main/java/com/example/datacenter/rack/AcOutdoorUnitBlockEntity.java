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
 * The AC outdoor condenser. Energy IN (the heat-pump electrics), heat OUT to its exhaust room.
 *
 * <p>While it has a paired indoor unit (found through {@link RefrigerantNetwork}), it burns power to
 * MOVE heat from the room in front of that indoor unit to the room in front of <em>this</em> block.
 * Nothing is cooled unless the indoor room is sealed.
 */
public class AcOutdoorUnitBlockEntity extends BlockEntity {

    /** How often (ticks) we re-find our two rooms. */
    private static final int RECHECK_INTERVAL_TICKS = 100;

    /** FE/t this draws while active. */
    private static final int POWER_DRAW_PER_TICK = 180;

    /** The watts the unit moves at full power; the power fraction scales it. */
    private static final float RATED_TRANSFER_WATTS = 800f;

    /** The cool setpoint (°C); the indoor room is never cooled below it. */
    private static final float MIN_TARGET_C = 20.0f;

    /** Buffer for the unit's electrics. */
    private final EnergyStorage energyStorage = new EnergyStorage(7200, 360, 360);

    /**
     * Rooms are cached here and refreshed only by ensureLookup every RECHECK_INTERVAL_TICKS.
     * Between scans, serverTick acts on the last result, and each Room instance is passed back to
     * getOrCreate on the next scan.
     */
    private RoomFinder.Kind indoorRoomKind = RoomFinder.Kind.OPEN;
    private Room indoorRoom;          // the indoor unit's room — cooled here
    private RoomFinder.Kind exhaustKind = RoomFinder.Kind.OPEN;
    private Room exhaustRoom;         // this block's (exhaust) room — heated here
    private long nextRoomCheckTick = 0;

    public AcOutdoorUnitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AC_OUTDOOR_UNIT.get(), pos, state);
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AcOutdoorUnitBlockEntity be) {
        if (level.isClientSide) return;
        be.serverTick();
    }

    private void serverTick() {
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        ensureLookup(facing);

        // Only a sealed indoor room is cooled.
        if (indoorRoomKind != RoomFinder.Kind.SEALED || indoorRoom == null || indoorRoom.volumeBlocks <= 0) return;

        // The indoor room is cooled toward its floor and never below. If it is already at (or under)
        // that floor there's nothing left to move.
        float maxDeltaC = indoorRoom.temperature - MIN_TARGET_C;
        // The setpoint check comes before any energy is extracted, so a room at or under 20°C
        // costs no power.
        if (maxDeltaC <= 0f) return;

        // Draw power; the heat it can move scales down with that fraction.
        int drawn = energyStorage.extractEnergy(POWER_DRAW_PER_TICK, false);
        // The draw is reported before the zero check, so an empty buffer still reports its 0.
        SitePower.reportDrawn(level, drawn);
        if (drawn <= 0) return;

        // A partial buffer scales the transfer. Drawing 90 of 180 FE gives 0.5, so 400 W moves
        // instead of 800 W.
        float fraction = drawn / (float) POWER_DRAW_PER_TICK;
        float watts = RATED_TRANSFER_WATTS * fraction;

        // Pull heat from the indoor room; the moved heat plus the unit's own draw goes into our room
        // when that is a sealed room.
        float perWattIn = RackThermalSimulation.roomDegreesPerWattTick(indoorRoom.volumeBlocks);
        // This cap stops the subtraction below from taking the room under MIN_TARGET_C. At 20.5°C
        // with perWattIn 0.001, at most 500 W is removed.
        float effectiveWatts = Math.min(watts, maxDeltaC / perWattIn);
        indoorRoom.temperature -= effectiveWatts * perWattIn;
        if (exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null && exhaustRoom.volumeBlocks > 0) {
            // The exhaust gains the moved heat plus the FE drawn, counted as watts. With an open
            // exhaust room, that heat is not added anywhere.
            exhaustRoom.temperature += (effectiveWatts + drawn)
                    * RackThermalSimulation.roomDegreesPerWattTick(exhaustRoom.volumeBlocks);
        }
    }

    /** Re-find our two rooms on a slow cadence (the scan is not free). */
    private void ensureLookup(Direction facing) {
        // The level is null before this block entity is placed in a world.
        if (level == null) return;
        long now = level.getGameTime();
        if (now < nextRoomCheckTick) return;
        // The next check is scheduled before scanning. nextRoomCheckTick starts at 0, so the first
        // tick after placement or load always scans.
        nextRoomCheckTick = now + RECHECK_INTERVAL_TICKS;

        // Indoor room: the room in front of the paired indoor unit, if there is one.
        BlockPos pairedIndoorPos = RefrigerantNetwork.findPairedIndoorUnit(level, worldPosition);
        if (pairedIndoorPos != null) {
            // This expects the block at the paired position to have a FACING property; getValue
            // throws if it does not.
            Direction indoorFacing = level.getBlockState(pairedIndoorPos).getValue(HorizontalDirectionalBlock.FACING);
            RoomFinder.Result indoorRoomResult = RoomFinder.find(level, pairedIndoorPos.relative(indoorFacing));
            indoorRoomKind = indoorRoomResult.kind();
            indoorRoom = indoorRoomKind == RoomFinder.Kind.SEALED
                    ? RoomThermalManager.getOrCreate(level, indoorRoomResult.anchor(), indoorRoomResult.volumeBlocks(),
                            AmbientTemperature.celsiusAt(level, indoorRoomResult.anchor()), indoorRoom)
                    : null;
        } else {
            // Without a paired indoor unit, nothing is cooled and serverTick returns before
            // drawing power.
            indoorRoomKind = RoomFinder.Kind.OPEN;
            indoorRoom = null;
        }

        // Exhaust room: the room in front of this block.
        RoomFinder.Result exhaustRoomResult = RoomFinder.find(level, worldPosition.relative(facing));
        exhaustKind = exhaustRoomResult.kind();
        exhaustRoom = exhaustKind == RoomFinder.Kind.SEALED
                ? RoomThermalManager.getOrCreate(level, exhaustRoomResult.anchor(), exhaustRoomResult.volumeBlocks(),
                        AmbientTemperature.celsiusAt(level, exhaustRoomResult.anchor()), exhaustRoom)
                : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only the energy buffer is saved. Rooms are found again on the first tick after load.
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
