package com.example.datacenter.power;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.politics.Politics;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.Wallet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Meters green generation. A meter <b>claims</b> green generators within its
 * scan box, pulls their energy into its own buffer, counts it, reports it to
 * {@link SitePower}, pays a subsidy to the owner's wallet and pushes the
 * buffer out through its facing side.
 */
public class GreenMeterBlockEntity extends BlockEntity implements OwnedMachine {

    /** Generation blocks a meter counts as green. */
    public static final TagKey<Block> GREEN_GENERATION =
            BlockTags.create(ResourceLocation.fromNamespaceAndPath("datacenter", "green_generation"));

    /** Most FE pulled from a single generator per tick; also the saturation threshold. */
    public static final int THROUGHPUT_FE_PER_TICK = 2_000_000;
    /** Horizontal claim scan radius around the meter. */
    public static final int RADIUS = 12;
    /** Vertical claim scan half-height around the meter. */
    public static final int HEIGHT = 6;
    /**
     * Claims and green input faces can lag world changes by up to this many ticks.
     */
    private static final int RESCAN_TICKS = 100; // 5s

    /**
     * Holds 4,000,000 FE. Each receive or extract call is capped at 2,000,000, which equals the
     * per-generator pull.
     */
    private final EnergyStorage buffer =
            new EnergyStorage(THROUGHPUT_FE_PER_TICK * 2, THROUGHPUT_FE_PER_TICK, THROUGHPUT_FE_PER_TICK);
    private final List<BlockPos> claims = new ArrayList<>();
    /**
     * Starting at the minimum value makes the first server tick survey at once.
     */
    private long nextScanTick = Long.MIN_VALUE;

    /**
     * Per-level registry of loaded server-side meter positions, used so that
     * meters near the same generator agree on which one claims it. Meters leave
     * it in setRemoved; weak keys drop unloaded levels.
     */
    private static final Map<Level, Set<BlockPos>> LIVE_METERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Whether this meter should claim generator {@code g}: it loses to any other
     * registered meter in range that is strictly closer, and on equal distance to
     * the one with the lower packed position, so exactly one meter wins.
     */
    private boolean isBestClaimantFor(BlockPos g) {
        // Squared distances compare the same way as real ones. The packed-position tie-break gives
        // a total order, so two equidistant meters never both claim or both drop a generator.
        double mine = worldPosition.distSqr(g);
        for (BlockPos other : LIVE_METERS.getOrDefault(level, java.util.Set.of())) {
            // Only meters whose own scan box contains g are counted, so a meter that cannot see g
            // never blocks this one from claiming it.
            if (other.equals(worldPosition) || Math.abs(other.getX() - g.getX()) > RADIUS
                    || Math.abs(other.getZ() - g.getZ()) > RADIUS
                    || Math.abs(other.getY() - g.getY()) > HEIGHT) continue;
            double od = other.distSqr(g);
            if (od < mine || (od == mine && other.asLong() < worldPosition.asLong())) return false; // theirs
        }
        return true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server-side meters are registered; client instances never take part in claiming.
        if (level != null && !level.isClientSide)
            LIVE_METERS.computeIfAbsent(level, l -> ConcurrentHashMap.newKeySet()).add(worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null) {
            var set = LIVE_METERS.get(level);
            // Removing the position here lets nearby meters take over its generators on their next
            // survey.
            if (set != null) set.remove(worldPosition);
        }
    }

    // Owner whose wallet receives the subsidy.
    private final MachineOwner owner = new MachineOwner();

    @Override public MachineOwner getOwner() { return owner; }

    /** Lifetime subsidy this meter has paid, in cents. */
    public long getLifetimeSubsidyCents() { return lastSubsidyCentsPaid; }

    // Sub-cent subsidy carried across ticks until at least one whole cent is due.
    private double owedSubsidyCents;
    // Total cents paid out so far.
    private long lastSubsidyCentsPaid;

    public GreenMeterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GREEN_METER.get(), pos, state);
    }

    /**
     * The energy view for a given side. A non-output side facing a claimed green
     * generator accepts energy into the buffer and meters it; every other side
     * gets the extract-only output view.
     */
    public IEnergyStorage getFaceView(@Nullable Direction side) {
        // A null side and the facing side always get the output view. Input is offered only where
        // a claimed generator sits.
        if (side == null || side == getBlockState().getValue(HorizontalDirectionalBlock.FACING)
                || !isGreenNeighbour(side)) return getOutputView();
        return new IEnergyStorage() {
            @Override public int receiveEnergy(int m, boolean sim) {
                int got = GreenMeterBlockEntity.this.buffer.receiveEnergy(m, sim);
                // Only real (non-simulated) receives are counted and reported, so probing a face
                // never inflates metering.
                if (got > 0 && !sim && GreenMeterBlockEntity.this.level != null) {
                    GreenMeterBlockEntity.this.meteredThisTick += got;
                    SitePower.reportGreen(GreenMeterBlockEntity.this.level, got);
                }
                return got;
            }
            @Override public int extractEnergy(int m, boolean sim) { return 0; }
            @Override public int getEnergyStored() { return GreenMeterBlockEntity.this.buffer.getEnergyStored(); }
            @Override public int getMaxEnergyStored() { return GreenMeterBlockEntity.this.buffer.getMaxEnergyStored(); }
            @Override public boolean canExtract() { return false; }
            @Override public boolean canReceive() { return true; }
        };
    }

    /** Is the block on this side a green generator claimed by this meter? */
    private boolean isGreenNeighbour(Direction side) {
        BlockPos np = worldPosition.relative(side);
        // Both the tag and the claim list are checked, because claims are only refreshed every
        // RESCAN_TICKS.
        return this.level != null && this.level.getBlockState(np).is(GREEN_GENERATION) && claims.contains(np);
    }

    /** Generators claimed (for the HUD). */
    public int getClaimCount() {
        return claims.size();
    }

    private void survey(ServerLevel level) {
        // A survey rebuilds claims from scratch over 25 × 25 × 13 = 8,125 positions.
        claims.clear();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dz = -RADIUS; dz <= RADIUS; dz++)
                for (int dy = -HEIGHT; dy <= HEIGHT; dy++) {
                    cursor.set(worldPosition.getX() + dx, worldPosition.getY() + dy, worldPosition.getZ() + dz);
                    if (level.getBlockState(cursor).is(GREEN_GENERATION)) {
                        BlockPos g = cursor.immutable();
                        if (isBestClaimantFor(g)) claims.add(g); // contested → exactly one meter claims it
                    }
                }
    }

    /** Extract-only view of the buffer. */
    public IEnergyStorage getOutputView() {
        return new IEnergyStorage() {
            @Override public int receiveEnergy(int m, boolean sim) { return 0; }
            @Override public int extractEnergy(int m, boolean sim) { return GreenMeterBlockEntity.this.buffer.extractEnergy(m, sim); }
            @Override public int getEnergyStored() { return GreenMeterBlockEntity.this.buffer.getEnergyStored(); }
            @Override public int getMaxEnergyStored() { return GreenMeterBlockEntity.this.buffer.getMaxEnergyStored(); }
            @Override public boolean canExtract() { return true; }
            @Override public boolean canReceive() { return false; }
        };
    }

    public int getLastMeteredFe() {
        return lastMeteredFe;
    }

    public boolean isSaturated() {
        return lastMeteredFe >= THROUGHPUT_FE_PER_TICK;
    }

    public EnergyStorage getBuffer() {
        return buffer;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GreenMeterBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) return;
        be.serverTick(sl, pos, state);
    }

    private int lastMeteredFe;
    /**
     * FE received through the green input faces since the last server tick,
     * added to that tick's metered total.
     */
    private int meteredThisTick;

    private void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        Direction out = state.getValue(HorizontalDirectionalBlock.FACING);

        if (level.getGameTime() >= nextScanTick) {
            nextScanTick = level.getGameTime() + RESCAN_TICKS;
            survey(level);
        }

        // Face input received since the last tick is taken and reset first. Input arriving after
        // this point is counted next tick.
        int metered = meteredThisTick;
        meteredThisTick = 0;
        for (BlockPos g : claims) {
            // Free space is re-read for each generator. Once the buffer is full, later claims are
            // not drained this tick.
            int space = buffer.getMaxEnergyStored() - buffer.getEnergyStored();
            if (space <= 0) break;
            if (!level.getBlockState(g).is(GREEN_GENERATION)) continue;
            IEnergyStorage bank = level.getCapability(Capabilities.EnergyStorage.BLOCK, g, null);
            if (bank == null || !bank.canExtract()) continue;
            // take never exceeds the free space or the 2,000,000 receive cap, so the following
            // receive accepts all of it.
            int take = bank.extractEnergy(Math.min(space, THROUGHPUT_FE_PER_TICK), false);
            if (take > 0) {
                buffer.receiveEnergy(take, false);
                metered += take;
                SitePower.reportGreen(level, take);
            }
        }
        // This total includes both face input and pulled FE; isSaturated compares it against the
        // per-tick throughput.
        lastMeteredFe = metered;
        paySubsidy(level, metered);

        // Push whatever sits in the buffer out through the facing side.
        IEnergyStorage dest = level.getCapability(
                Capabilities.EnergyStorage.BLOCK, pos.relative(out), out.getOpposite());
        if (dest != null && dest.canReceive() && buffer.getEnergyStored() > 0) {
            // The simulated extract (capped at 2,000,000) sets the offer. Only the amount the
            // destination really accepted is then removed.
            int accepted = dest.receiveEnergy(buffer.extractEnergy(buffer.getEnergyStored(), true), false);
            if (accepted > 0) buffer.extractEnergy(accepted, false);
        }
        setChanged();
    }

    /** Credit the owner's wallet for metered green FE at the level's subsidy
     *  rate (hundredths of a cent per kWh). Fractions of a cent are banked in
     *  {@link #owedSubsidyCents} until a whole cent is due. */
    private void paySubsidy(ServerLevel level, int meteredFe) {
        int rate = Politics.subsidyHundredthCentsPerKwh(level);
        if (rate > 0 && meteredFe > 0) {
            // An int multiplied by a double is computed in double, so large FE counts don't
            // overflow. Rate 500 means 5 ¢/kWh; if that tick came to 20 kWh, 100 ¢ would be owed.
            owedSubsidyCents += (meteredFe * MiningEra.fictionalHoursPerTick() / 1000.0)
                    * rate / 100.0; // kWh × (¢/kWh = rate/100)
        }
        // Only whole cents are paid; the remaining fraction stays owed.
        long whole = (long) Math.floor(owedSubsidyCents);
        if (whole < 1) return;
        // Without a wallet the owed amount stays banked for a later tick.
        Wallet wallet = owner.wallet(level);
        if (wallet == null) return;
        wallet.addUsdCents(whole);
        owedSubsidyCents -= whole;
        lastSubsidyCentsPaid += whole;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("energy", buffer.serializeNBT(registries));
        tag.putInt("metered", lastMeteredFe);
        owner.save(tag);
        tag.putDouble("owedSubsidy", owedSubsidyCents);
        tag.putLong("paidSubsidy", lastSubsidyCentsPaid);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // With no saved energy the buffer stays empty. Missing numeric keys below read as 0.
        if (tag.contains("energy")) buffer.deserializeNBT(registries, tag.get("energy"));
        lastMeteredFe = tag.getInt("metered");
        owner.load(tag);
        owedSubsidyCents = tag.getDouble("owedSubsidy");
        lastSubsidyCentsPaid = tag.getLong("paidSubsidy");
    }
}
