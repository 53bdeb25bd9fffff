package com.example.datacenter.rack;

import com.example.datacenter.client.sound.MachineSounds;
import com.example.datacenter.power.EnergyPassthrough;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.util.ChunkedContainerData;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * Active ventilation: blows {@value #RATED_CFM} cfm (scaled by the overclock level)
 * from the sealed room on its facing side to the opposite side, cooling the intake
 * room and dumping that same heat into the exhaust room (or straight to ambient air
 * for a non-sealed exhaust). The fan does no work unless it's moving heat out of a
 * *sealed* intake room.
 */
public class RoomFanBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource {
    /**
     * The room lookup re-runs at most once per 5 s; invalidateRoomLookup forces an earlier re-run.
     */
    private static final int RECHECK_INTERVAL_TICKS = 100; // 5 seconds
    private static final int POWER_DRAW_PER_TICK = 40; // RF
    private static final float RATED_CFM = 500f;
    private static final int MAX_OVERCLOCK_LEVEL = 10;
    private static final float OVERCLOCK_STEP_PERCENT = 0.10f; // 10% more transfer per level
    private static final float POWER_LAW_EXPONENT = 3f;

    private int overclockLevel = 0;
    private final BladeActivityTracker activity = new BladeActivityTracker();

    /** Audible when the blade is moving heat ({@link #isClientRunning()}); RPM tracks
     *  the airflow, load tracks the overclock. */
    @Override
    public boolean soundRunning() {
        // Bit 0 of the activity mask is the running flag published at the end of every server
        // tick.
        return (activity.mask() & 1) != 0;
    }

    @Override
    public boolean soundFaulted() {
        return false;
    }

    @Override
    public float soundAirflowCfm() {
        return RATED_CFM * transferMultiplier(overclockLevel);
    }

    @Override
    public float soundLoad() {
        return transferMultiplier(overclockLevel) - 1f;
    }

    @Override
    public MachineSoundSource.Kind soundKind() {
        return MachineSoundSource.Kind.FAN;
    }

    /**
     * The 320 RF/tick transfer limit equals the draw at MAX_OVERCLOCK_LEVEL (40 × 2.0³ = 320), so
     * one tick's input covers the top level. Capacity 1200 buffers about 3.75 such ticks.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(1200, 320, 320);

    private RoomFinder.Kind intakeKind = RoomFinder.Kind.OPEN;
    private Room intakeRoom;
    private RoomFinder.Kind exhaustKind = RoomFinder.Kind.OPEN;
    private Room exhaustRoom;

    private long nextRoomCheckTick = 0L;

    private int clientOverclockLevel;
    private int clientEnergyStored;
    private int clientEnergyMax;
    private int clientIntakeKind;
    private int clientExhaustKind;

    /**
     * Must be initialised after energyStorage: the bound method references capture that field when
     * this initialiser runs. Kinds are synced as ordinals, so reordering RoomFinder.Kind changes
     * what the client reads.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addPlain(() -> overclockLevel, v -> clientOverclockLevel = v)
            .addInt(energyStorage::getEnergyStored, v -> clientEnergyStored = v)
            .addInt(energyStorage::getMaxEnergyStored, v -> clientEnergyMax = v)
            .addPlain(() -> intakeKind.ordinal(), v -> clientIntakeKind = v)
            .addPlain(() -> exhaustKind.ordinal(), v -> clientExhaustKind = v)
            .build();

    public RoomFanBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROOM_FAN.get(), pos, state);
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public int getOverclockLevel() {
        return overclockLevel;
    }

    /** Intake room temperature, or {@link Float#NaN} when the intake is not a sealed room. */
    public float getIntakeRoomTempC() {
        return intakeRoom == null ? Float.NaN : intakeRoom.temperature;
    }

    public int getClientOverclockLevel() {
        return clientOverclockLevel;
    }

    public int getClientEnergyStored() {
        return clientEnergyStored;
    }

    public int getClientEnergyMax() {
        return clientEnergyMax;
    }

    /** Lang key for the intake side's visible state — see {@link #sideStatusKey}. */
    public String getClientIntakeStatusKey() {
        return sideStatusKey(clientIntakeKind);
    }

    /** Lang key for the exhaust side's visible state; mirrors the intake side. */
    public String getClientExhaustStatusKey() {
        return sideStatusKey(clientExhaustKind);
    }

    /** Whether a synced side kind should blacken its panel. */
    public static boolean isSideBlocked(int kindOrdinal) {
        return kindOrdinal == RoomFinder.Kind.BLOCKED.ordinal();
    }

    public boolean isClientIntakeBlocked() {
        return isSideBlocked(clientIntakeKind);
    }

    public boolean isClientExhaustBlocked() {
        return isSideBlocked(clientExhaustKind);
    }

    /** Side-panel lang key per {@link RoomFinder.Kind}; out-of-range ordinals read as OPEN. */
    private static String sideStatusKey(int kindOrdinal) {
        RoomFinder.Kind[] vals = RoomFinder.Kind.values();
        // A not-yet-synced or corrupt ordinal falls back to OPEN rather than throwing.
        RoomFinder.Kind kind = kindOrdinal >= 0 && kindOrdinal < vals.length
                ? vals[kindOrdinal]
                : RoomFinder.Kind.OPEN;
        return "roomfan.side." + kind.name().toLowerCase(Locale.ROOT);
    }

    /** Forces the room lookup to re-run on the next tick. */
    public void invalidateRoomLookup() {
        // Zero is never greater than the game time, so the next ensureRoomLookup always rescans.
        nextRoomCheckTick = 0L;
    }

    /** Maximum overclock level. */
    public static int getMaxOverclockLevel() {
        return MAX_OVERCLOCK_LEVEL;
    }

    /** Heat-transfer multiplier for an overclock level. */
    public static float transferMultiplier(int level) {
        // Linear: level 0 → 1.0, level 5 → 1.5, level 10 → 2.0.
        return 1f + OVERCLOCK_STEP_PERCENT * level;
    }

    /** Power-draw multiplier for an overclock level: transfer^3 power law. */
    public static float powerDrawMultiplier(int level) {
        // Cubic: level 5 → 3.375 (135 RF/tick), level 10 → 8.0 (320 RF/tick).
        return (float) Math.pow(transferMultiplier(level), POWER_LAW_EXPONENT);
    }

    public static float ratedCfm() {
        return RATED_CFM;
    }

    public static int basePowerDrawPerTick() {
        return POWER_DRAW_PER_TICK;
    }

    /** Server-side: sets + syncs the overclock level, clamped to 0..max. */
    public void setOverclockLevel(int level) {
        // Out-of-range requests clamp rather than fail. A clamped value equal to the current level
        // sends no sync.
        int clamped = Math.max(0, Math.min(MAX_OVERCLOCK_LEVEL, level));
        if (clamped != overclockLevel) {
            overclockLevel = clamped;
            BladeActivityTracker.sync(this);
        }
    }

    /** Synced run state for the client renderer. */
    public boolean isClientRunning() {
        return (activity.mask() & 1) != 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RoomFanBlockEntity be) {
        if (level.isClientSide) {
            // Blade audio on the client; rendering reads the synced run bit.
            MachineSounds.tick(be);
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        // The intake is the facing side and the exhaust is the opposite side.
        Direction facing = getBlockState().getValue(DirectionalBlock.FACING);
        ensureRoomLookup(facing);

        // Heat is moved before power is shared, so this fan's own draw is taken before any
        // neighbour gets energy.
        boolean running = moveHeat(facing);
        // Pass through received power to neighbouring fans regardless of whether this one is running.
        EnergyPassthrough.shareWithNeighbours(level, worldPosition, energyStorage,
                state -> state.is(ModBlocks.ROOM_FAN.get()));

        // Published every tick, so the running bit drops on the first tick the fan idles.
        activity.publish(this, running ? 1 : 0, false);
    }

    private boolean moveHeat(Direction facing) {
        // Also covers a sealed intake that is the same room as the exhaust: the reference then
        // equals the intake temperature, maxDeltaC is 0 and the fan idles.
        if (intakeKind != RoomFinder.Kind.SEALED || intakeRoom == null || intakeRoom.volumeBlocks <= 0) {
            return false;
        }
        // A blocked exhaust face stops airflow entirely, even with a sealed intake.
        if (exhaustKind == RoomFinder.Kind.BLOCKED) {
            return false;
        }

        // Exhaust blowing into a sealed room uses that room as the heat sink; otherwise
        // the ambient temperature behind the fan is the reference.
        float exhaustReferenceC = exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null
                ? exhaustRoom.temperature
                : AmbientTemperature.celsiusAt(level, worldPosition.relative(facing.getOpposite()));
        // Heat only flows from the warmer intake toward the cooler reference; the fan never heats
        // the intake.
        float maxDeltaC = intakeRoom.temperature - exhaustReferenceC;
        if (maxDeltaC <= 0f) {
            return false;
        }

        int drawTarget = Math.round(POWER_DRAW_PER_TICK * powerDrawMultiplier(overclockLevel));
        int drawn = energyStorage.extractEnergy(drawTarget, false);
        // Reported even when zero, before the no-power bail-out.
        SitePower.reportDrawn(level, drawn);
        if (drawn <= 0) {
            return false;
        }

        // drawTarget is at least 40, so there is no division by zero. A short supply scales
        // airflow down, e.g. 20 of 40 RF gives half the cfm.
        float poweredFraction = (float) drawn / drawTarget;
        float cfm = RATED_CFM * transferMultiplier(overclockLevel) * poweredFraction;
        // At level 0, full power and a 10 °C gap: 0.57 × 500 × 10 = 2850 W.
        float transferWatts = 0.57f * cfm * maxDeltaC;
        // Capped at maxDeltaC so one tick can at most equalise intake and reference, never
        // overshoot.
        float deltaC = Math.min(maxDeltaC, transferWatts * RackThermalSimulation.roomDegreesPerWattTick(intakeRoom.volumeBlocks));

        intakeRoom.temperature -= deltaC;
        // A non-sealed exhaust sinks the heat to ambient, so nothing is added anywhere. The volume
        // check guards the division below.
        if (exhaustKind == RoomFinder.Kind.SEALED && exhaustRoom != null && exhaustRoom.volumeBlocks > 0) {
            // Heat-balance the exhaust room: the same heat spread over its volume.
            exhaustRoom.temperature += deltaC * intakeRoom.volumeBlocks / exhaustRoom.volumeBlocks;
        }
        return true;
    }

    private void ensureRoomLookup(Direction facing) {
        if (level == null) {
            return;
        }
        long now = level.getGameTime();
        if (now < nextRoomCheckTick) {
            return;
        }
        // Scheduled before the scan, so the interval holds even when the scan returns early kinds
        // like BLOCKED.
        nextRoomCheckTick = now + RECHECK_INTERVAL_TICKS;

        RoomFinder.Result intakeResult = RoomFinder.find(level, worldPosition.relative(facing));
        intakeKind = intakeResult.kind();
        // Passing the old room lets a room whose anchor moved (reshaped walls) keep its
        // temperature instead of resetting.
        intakeRoom = intakeResult.kind() == RoomFinder.Kind.SEALED
                ? RoomThermalManager.getOrCreate(level, intakeResult.anchor(), intakeResult.volumeBlocks(),
                        AmbientTemperature.celsiusAt(level, intakeResult.anchor()), intakeRoom)
                : null;

        // The exhaust side may lie inside the same air volume as the intake; in that
        // case share one Result instead of flood-filling twice.
        RoomFinder.Result exhaustResult = intakeResult.covers(worldPosition.relative(facing.getOpposite()))
                ? intakeResult
                : RoomFinder.find(level, worldPosition.relative(facing.getOpposite()));
        exhaustKind = exhaustResult.kind();
        // Same Result means the same Room instance, which gives a zero temperature gap in
        // moveHeat.
        exhaustRoom = exhaustResult == intakeResult
                ? intakeRoom
                : exhaustResult.kind() == RoomFinder.Kind.SEALED
                        ? RoomThermalManager.getOrCreate(level, exhaustResult.anchor(), exhaustResult.volumeBlocks(),
                                AmbientTemperature.celsiusAt(level, exhaustResult.anchor()), exhaustRoom)
                        : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("energy", energyStorage.serializeNBT(registries));
        tag.putInt("overclockLevel", overclockLevel);
        activity.save(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
        // A missing key reads as 0; older or edited saves are clamped into range.
        overclockLevel = Math.max(0, Math.min(MAX_OVERCLOCK_LEVEL, tag.getInt("overclockLevel")));
        activity.load(tag);
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new RoomFanMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the full save, so clients receive energy, overclock and activity
        // state.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
