package com.example.datacenter.software;

import com.example.datacenter.Config;
import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.util.ChunkedContainerData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The {@code software_lab} — a compute-consuming node of {@link com.example.datacenter.cable}
 * that researches the non-default operating systems in {@link OperatingSystem}. Research is
 * started and cancelled from the menu; see {@link SoftwareLabMenu}.
 *
 * <p>A job holds a single {@link OperatingSystem} and accrues compute bytes supplied through
 * {@link ComputeNetwork#deliverableForDevice}; on completion the lab records the unlock via
 * {@link SoftwareResearch#unlock}.
 */
public class SoftwareLabBlockEntity extends BlockEntity implements MenuProvider, ComputeSink {

    /**
     * The OS currently researching, or {@code null} when idle. A save naming an unknown OS id loads
     * as idle.
     */
    @Nullable
    private OperatingSystem job;
    /**
     * Bytes accrued toward the job's researchCostBytes. It is reset to 0 on start, cancel and
     * completion, so delivery past the cost is discarded.
     */
    private long progressBytes;

    /**
     * ContainerData backing the GUI, synced through the menu.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> progressBytes, v -> clientProgressBytes = v)
            .addLong(() -> job == null ? 0L : job.researchCostBytes(), v -> clientJobCost = v)
            /*
             * 0 means "no job", so the ordinal is shifted by one to keep the OS at ordinal 0
             * distinguishable from idle.
             */
            .addInt(() -> job == null ? 0 : job.ordinal() + 1, v -> clientJobOrdinalPlusOne = v)
            .addLong(this::unlockedMask, v -> clientUnlockedMask = v)
            .build();
    /**
     * Client-side mirrors, written by the data-slot setters when synced values arrive.
     */
    private long clientProgressBytes;
    private long clientJobCost;
    private int clientJobOrdinalPlusOne;
    private long clientUnlockedMask;

    public SoftwareLabBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.SOFTWARE_LAB.get(), pos, state);
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    @Override
    public int activeDemandUnits() {
        // One demand unit while a job runs. An idle lab asks nothing of the network.
        return job != null ? 1 : 0;
    }

    /**
     * Whether {@code os} can be researched here: the feature is enabled, the OS is not a platform
     * default, it is released by the current in-game date, and it is not already unlocked.
     */
    public boolean canResearch(OperatingSystem os) {
        // This is checked when a job starts and again every server tick, so any condition turning
        // false later cancels the running job.
        if (os == null || os.isDefault() || level == null || !Config.SOFTWARE_ENABLED.get()) {
            return false;
        }

        SoftwareResearch research = SoftwareResearch.of(level, worldPosition);
        // With no research record, nothing counts as unlocked.
        return os.releasedOn(MiningEra.currentDate(level)) && (research == null || !research.isUnlocked(os));
    }

    /**
     * Start researching {@code os}, replacing any in-progress job. No-op when
     * {@link #canResearch(OperatingSystem)} says no.
     */
    public void startJob(OperatingSystem os) {
        if (!canResearch(os)) {
            return;
        }

        // Choosing the OS already in progress restarts it from 0.
        job = os;
        progressBytes = 0L;
        setChanged();
    }

    /**
     * Abort the in-progress job, leaving progress zeroed. Already-unlocked research is untouched.
     */
    public void cancelJob() {
        job = null;
        progressBytes = 0L;
        setChanged();
    }

    // bit set indexed by OperatingSystem.ordinal() of the entries already unlocked, mirrored to the client
    private long unlockedMask() {
        SoftwareResearch research = SoftwareResearch.of(level, worldPosition);
        if (research == null) {
            return 0L;
        }

        // Bit n is set for ordinal n. The 17 entries fit well inside 64 bits.
        long mask = 0L;
        for (OperatingSystem os : OperatingSystem.values()) {
            if (research.isUnlocked(os)) {
                mask |= 1L << os.ordinal();
            }
        }

        return mask;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SoftwareLabBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        if (job == null || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // This covers the config switch being turned off and the OS being unlocked by another lab.
        // Accrued progress is lost either way.
        if (!canResearch(job)) {
            cancelJob();
            return;
        }

        long supplied = ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, 1);
        // No compute means no progress this tick, but the job is kept.
        if (supplied <= 0L) {
            return;
        }

        progressBytes += supplied;
        // Example: LINUX_3 costs 40,000,000 bytes. At 39,999,000 bytes, a 5,000-byte delivery
        // completes it and the extra 4,000 bytes are dropped.
        if (progressBytes >= job.researchCostBytes()) {
            SoftwareResearch.of(serverLevel, worldPosition).unlock(serverLevel, job, worldPosition);
            level.playSound(null, worldPosition,
                    SoundEvents.PLAYER_LEVELUP,
                    SoundSource.BLOCKS, 0.6f, 1.6f);
            cancelJob();
        } else {
            setChanged();
        }
    }

    public long getClientProgressBytes() {
        return clientProgressBytes;
    }

    public long getClientJobCost() {
        return clientJobCost;
    }

    @Nullable
    public OperatingSystem getClientJob() {
        // Undoes the +1 shift. A value of 0 means idle.
        return clientJobOrdinalPlusOne <= 0 ? null : OperatingSystem.values()[clientJobOrdinalPlusOne - 1];
    }

    /**
     * Whether {@code os} is available, as the client's mirrored mask says. Platform defaults always
     * count as unlocked.
     */
    public boolean isUnlockedClient(OperatingSystem os) {
        return os.isDefault() || (clientUnlockedMask & (1L << os.ordinal())) != 0L;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SoftwareLabMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (job != null) {
            tag.putString("job", job.id());
        }

        tag.putLong("progressBytes", progressBytes);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // An unknown id makes byId return null, so the lab loads idle while still reading its
        // saved progress.
        job = tag.contains("job") ? OperatingSystem.byId(tag.getString("job")) : null;
        progressBytes = tag.getLong("progressBytes");
    }
}
