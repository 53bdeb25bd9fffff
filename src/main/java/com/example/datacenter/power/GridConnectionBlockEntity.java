package com.example.datacenter.power;

import com.example.datacenter.Config;
import com.example.datacenter.hosting.LoadCurve;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.incident.SiteActivity;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.politics.Politics;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.Wallet;

import java.util.UUID;

import javax.annotation.Nullable;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The {@code Grid Connection} block: supplies power from the city grid to its neighbors
 * and bills the owner's wallet for it.
 *
 * <p>Energy delivered each tick is metered in fictional time
 * ({@link MiningEra#fictionalHoursPerTick()}) at the era's commercial tariff
 * ({@link GridPrices#centsPerKwh}, × the load-curve tariff factor × the politics grid
 * price factor) and accrues onto {@link #owedCents}. Whole cents are paid from the
 * wallet as soon as it can cover them. When the wallet can't pay, the block goes
 * <b>unpaid</b> and delivers nothing until the bill is cleared. A city-grid outage
 * also stops delivery.
 *
 * <p>Per-tick delivery is capped by the config wall ({@link #maxFePerTick()}), the
 * facility limiter ({@link #drawLimitKw}) and the site's remaining grid capacity
 * ({@link GridCapacity}). The block pushes to adjacent receivers (skipping other grid
 * connections), and neighbors may also pull through {@link #getSupplyView()}. The
 * visual {@code STATE} is published to the world only every
 * {@link #STATE_SYNC_INTERVAL} ticks.
 */
public class GridConnectionBlockEntity extends BlockEntity implements MenuProvider, OwnedMachine {

    /** Default draw limiter before one is set: 10 kW. */
    public static final int DEFAULT_LIMIT_KW = 10;

    /** Ticks between visual-state publishes. */
    private static final int STATE_SYNC_INTERVAL = 20;

    /**
     * FE still available this tick. serverTick sets it, and both the push loop and neighbor pulls
     * through the supply view draw it down. It starts at 0, so pulls before the first serverTick
     * get nothing.
     */
    private int budgetThisTick;
    /**
     * FE handed out since the last serverTick, from pushes plus pulls. It is billed at the start
     * of the next serverTick, so a pull that lands after this block's tick is billed one tick
     * later.
     */
    private int deliveredThisTick;
    /** Snapshot of last tick's delivery (what the GUI reads + gates the model on). */
    private int lastDeliveredFe;

    /**
     * Money the bill has accrued but the wallet hasn't paid yet (USD cents, fractional).
     * Paid off in whole cents as soon as the wallet allows.
     */
    private double owedCents;

    /** Unpaid bill: the block delivers nothing until the wallet clears. */
    private boolean unpaid;

    /**
     * Whole Wh, rounded once per tick. At 0.5 fictional hours per tick, 2,000 FE is 1 kWh, which
     * adds 1,000 Wh.
     */
    private long lifetimeWh;
    private long lifetimeCentsPaid;

    /**
     * Starts at -1, which matches no visual state, so the first interval always publishes.
     */
    private int lastPublishedState = -1;

    private final GridSupplyView supplyView = new GridSupplyView();

    // ---- synced fields ----
    /**
     * Facility-set draw cap in kW; 0 = no limiter. The menu buttons step it and
     * {@link GridConnectionMenu#BUTTON_UNLIMITED} removes it. Clamped by
     * {@link #effectiveMaxFePerTick} — never above the server's {@link #maxFePerTick()}.
     */
    private int drawLimitKw = DEFAULT_LIMIT_KW;

    /**
     * The client* fields are written only by the data slots' setters, so they hold values only on
     * the side that receives the sync.
     */
    private int clientDrawFe;
    /** Last limiter the synced container knows about — what the control column displays. */
    private int clientLimitKw;
    private int clientPriceHundredths;
    private int clientNextYearPriceHundredths;
    private int clientHoursPerTickMicro;
    private int clientUnpaid;
    private long clientOwedCents;
    private long clientLifetimeWh;
    private long clientLifetimePaidCents;
    private long clientWalletCents;
    // Site-capacity view for the GUI ("usage/capacity").
    private long clientSiteUsedFe;
    private int clientSiteCapacityKw;

    /** Ships the GUI's readouts to the client. */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(() -> lastDeliveredFe, v -> clientDrawFe = v)
            .addInt(() -> drawLimitKw, v -> clientLimitKw = v)
            .addInt(() -> level == null ? 0 : (int) Math.round(
                    GridPrices.centsPerKwh(MiningEra.currentDate(level))
                            * LoadCurve.tariffFactor(level) * Politics.gridPriceFactor(level) * 100),
                    v -> clientPriceHundredths = v)
            // Tariff one year ahead (base rate × config multiplier only).
            .addInt(() -> level == null ? 0 : (int) Math.round(
                    GridPrices.centsPerKwh(MiningEra.currentDate(level).plusYears(1)) * 100),
                    v -> clientNextYearPriceHundredths = v)
            .addInt(() -> (int) Math.round(MiningEra.fictionalHoursPerTick() * 1_000_000),
                    v -> clientHoursPerTickMicro = v)
            .addInt(() -> unpaid ? 1 : 0, v -> clientUnpaid = v)
            .addLong(() -> (long) Math.ceil(owedCents), v -> clientOwedCents = v)
            .addLong(() -> lifetimeWh, v -> clientLifetimeWh = v)
            .addLong(() -> lifetimeCentsPaid, v -> clientLifetimePaidCents = v)
            // ---- live client projections ----
            // Wallet balance and site grid usage for the GUI; 0 off the server.
            .addLong(() -> level instanceof ServerLevel sl
                    ? payout(sl).getUsdCents() : 0L, v -> clientWalletCents = v)
            .addLong(() -> level instanceof ServerLevel sl
                    ? GridCapacity.usedLastTick(sl, siteOwner(sl)) : 0L, v -> clientSiteUsedFe = v)
            .addInt(() -> Config.GRID_SITE_CAPACITY_KW.get(), v -> clientSiteCapacityKw = v)
            .build();

    /**
     * The data slots' order fixes their layout, and both sides build it in the same order.
     * Inserting or reordering an entry shifts every later slot.
     */
    public GridConnectionBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRID_CONNECTION.get(), pos, state);
    }

    /**
     * Wall cap per tick in FE/t. {@code GRID_CONNECTION_KW <= 0} means unlimited
     * (returns Integer.MAX_VALUE). Unlimited is <i>cost</i>-bounded, not power-bounded:
     * the wallet runs dry first.
     */
    public static int maxFePerTick() {
        // The value is in kW and 1 kW is 1,000 FE/t. The long multiply avoids int overflow:
        // 3,000,000 kW gives 3e9, which clamps to Integer.MAX_VALUE.
        int kw = Config.GRID_CONNECTION_KW.get();
        if (kw <= 0) return Integer.MAX_VALUE;
        return (int) Math.min(Integer.MAX_VALUE, (long) kw * 1000);
    }

    /** True when the config connection kW is 0 or less (unlimited). */
    public static boolean isUnlimited() {
        return Config.GRID_CONNECTION_KW.get() <= 0;
    }

    /** The output-only view neighbors can extract from. */
    public IEnergyStorage getSupplyView() {
        return supplyView;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /** The facility-set draw cap in kW (0 = no limiter). */
    public int getDrawLimitKw() {
        return drawLimitKw;
    }

    /** Set the draw cap (kW). Values below 0 clamp to 0 (no limiter). */
    public void setDrawLimitKw(int kw) {
        // Negative input becomes 0, which means no limiter.
        kw = Math.max(0, kw);
        // While connections are frozen, the limit can be lowered but not raised.
        if ((kw == 0 ? Integer.MAX_VALUE : kw) > (drawLimitKw <= 0 ? Integer.MAX_VALUE : drawLimitKw) && level != null
                && com.example.datacenter.politics.Politics.connectionsFrozen(level)) return;
        drawLimitKw = kw;
        setChanged();
    }

    /** The cap actually in force: the config wall clamped by the facility limiter (0 =
     * no limiter). */
    public int effectiveMaxFePerTick() {
        // A limiter of 0 or less leaves the config wall alone. Otherwise the smaller cap wins:
        // wall 50,000 FE/t with a 10 kW limiter gives 10,000 FE/t.
        int wall = maxFePerTick();
        if (drawLimitKw <= 0) return wall;
        return (int) Math.min(wall, (long) drawLimitKw * 1000);
    }

    /** Energy delivered through this connection during the most recently completed server tick. */
    public int getLastDeliveredFe() {
        return lastDeliveredFe;
    }

    // ---- client mirrors ----
    public int getClientDrawFe() {
        return clientDrawFe;
    }

    public int getClientLimitKw() {
        return clientLimitKw;
    }

    /** Current tariff in hundredths of a US cent per kWh, including the tariff and
     * grid price factors. */
    public int getClientPriceHundredths() {
        return clientPriceHundredths;
    }

    /** The tariff a year ahead, in hundredths of a cent per kWh; 0 = no level. */
    public int getClientNextYearPriceHundredths() {
        return clientNextYearPriceHundredths;
    }

    /** Fictional hours per game tick in millionths; divide by 1e6. */
    public int getClientHoursPerTickMicro() {
        return clientHoursPerTickMicro;
    }

    public boolean isClientUnpaid() {
        return clientUnpaid != 0;
    }

    public long getClientOwedCents() {
        return clientOwedCents;
    }

    public long getClientLifetimeWh() {
        return clientLifetimeWh;
    }

    public long getClientLifetimePaidCents() {
        return clientLifetimePaidCents;
    }

    /** The paying wallet's balance (cents), synced to this block's GUI. */
    public long getClientWalletCents() {
        return clientWalletCents;
    }

    /** The site's grid usage last tick (FE), synced to this block's GUI. */
    public long getClientSiteUsedFe() {
        return clientSiteUsedFe;
    }

    /** Site capacity in kW (config) for the GUI's usage/capacity readout. */
    public int getClientSiteCapacityKw() {
        return clientSiteCapacityKw;
    }

    // ---- MenuProvider ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.grid_connection");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new GridConnectionMenu(containerId, playerInventory, this);
    }

    // ---- Bill / state accessors ----

    public boolean isUnpaid() {
        return unpaid;
    }

    public double getOwedCents() {
        return owedCents;
    }

    public long getLifetimeWh() {
        return lifetimeWh;
    }

    public long getLifetimeCentsPaid() {
        return lifetimeCentsPaid;
    }

    /** 0 off (no delivery), 1 live, 2 fault (unpaid bill or city-grid outage). */
    public int visualState() {
        // On the client the outage check is skipped, so only unpaid and last tick's delivery
        // decide the state there.
        if (unpaid || (level instanceof ServerLevel sl && Incidents.gridOutage(sl, siteOwner(sl)))) return 2;
        return lastDeliveredFe > 0 ? 1 : 0;
    }

    // ---- Tick ----

    /** The site owner at this position (null if none) — see {@link OwnerMessages#ownerOf}. */
    @Nullable
    private java.util.UUID siteOwner(ServerLevel level) {
        return OwnerMessages.ownerOf(level, worldPosition);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GridConnectionBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        be.serverTick(serverLevel, pos, state);
    }

    /**
     * The order matters. Last tick's delivery is billed first, which also catches pulls made after
     * the previous serverTick. Payment comes next. The budget is set last, so a bill cleared now
     * restores delivery in this same tick.
     */
    private void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        // Accrue LAST tick's delivery into the bill — meter in fictional time at the
        // current rate → fractional cents.
        if (deliveredThisTick > 0) {
            // FE is treated as W for this tick, times the fictional hours per tick, divided by
            // 1,000. Example: 2,000 FE at 0.5 h/tick is 1 kWh, which at 8.5 ¢ with both factors at
            // 1 adds 8.5 cents.
            double kWh = deliveredThisTick * MiningEra.fictionalHoursPerTick() / 1000.0;
            owedCents += kWh * GridPrices.centsPerKwh(MiningEra.currentDate(level))
                    * LoadCurve.tariffFactor(level) * Politics.gridPriceFactor(level);
            lifetimeWh += Math.round(kWh * 1000.0);
        }
        // Snapshot last tick's delivery before the counter resets; the GUI and visualState read
        // lastDeliveredFe.
        lastDeliveredFe = deliveredThisTick;
        deliveredThisTick = 0;
        UUID siteOwner = siteOwner(level);
        if (lastDeliveredFe > 0) {
            SiteActivity.reportGrid(level, siteOwner);
        }

        // Only whole cents are charged and the fraction carries over: owed 3.7 pays 3 and keeps
        // 0.7. Under 1 cent, no payment is tried and unpaid is left as it is.
        long due = (long) Math.floor(owedCents);
        if (due >= 1) {
            // If the spend fails, owedCents is left unchanged and the whole amount is retried
            // every tick. unpaid clears only on a successful payment.
            if (payout(level).trySpendUsdCents(due)) {
                owedCents -= due;
                lifetimeCentsPaid += due;
                if (unpaid) {
                    unpaid = false;
                }
                ModAdvancements.awardAt(level, worldPosition, "operations/grid_connected");
            } else {
                unpaid = true; // goes dark until paid
            }
        }

        // An unpaid bill or an open city-grid outage leaves no budget: neighbors get 0.
        boolean outage = Incidents.gridOutage(level, siteOwner);
        // A budget of 0 also makes the supply view yield nothing, so pulls stop as well as pushes.
        budgetThisTick = (unpaid || outage) ? 0 : effectiveMaxFePerTick();
        if (budgetThisTick > 0) {
            for (Direction dir : Direction.values()) {
                if (budgetThisTick <= 0) break;
                BlockPos neighborPos = pos.relative(dir);
                // Don't feed other grid connections.
                if (level.getBlockEntity(neighborPos) instanceof GridConnectionBlockEntity) continue;
                IEnergyStorage target = level.getCapability(
                        Capabilities.EnergyStorage.BLOCK, neighborPos, dir.getOpposite());
                if (target != null && target.canReceive()) {
                    // Never offer more than the site's remaining grid capacity.
                    int offer = (int) Math.min(budgetThisTick, GridCapacity.remaining(level, siteOwner));
                    if (offer <= 0) break;
                    // Simulate first, then commit only the accepted amount. Budget, billing and
                    // capacity count what was actually given, not what was accepted.
                    int accepted = target.receiveEnergy(offer, true);
                    if (accepted > 0) {
                        int given = target.receiveEnergy(accepted, false);
                        budgetThisTick -= given;
                        deliveredThisTick += given;
                        GridCapacity.consume(level, siteOwner, given);
                    }
                }
            }
        }

        // Publish the visual state and mark dirty only every STATE_SYNC_INTERVAL ticks.
        if (level.getGameTime() % STATE_SYNC_INTERVAL == 0) {
            int vis = visualState();
            if (vis != lastPublishedState) {
                lastPublishedState = vis;
                // The hasProperty guard keeps setValue from throwing if the state lacks STATE.
                // Skipping an equal value avoids a redundant block update.
                if (state.hasProperty(GridConnectionBlock.STATE)
                        && state.getValue(GridConnectionBlock.STATE) != vis) {
                    level.setBlock(pos, state.setValue(GridConnectionBlock.STATE, vis), Block.UPDATE_ALL);
                }
            }
            setChanged();
        }
    }

    // ---- IEnergyStorage facade: supply-only; extraction draws from this tick's
    //      budget and the site's remaining capacity ----

    private final class GridSupplyView implements IEnergyStorage {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Supply-only: the view never accepts energy.
            return 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Bounded by the request, this tick's budget and the site's remaining capacity.
            long siteLeft = level instanceof ServerLevel sl
                    ? GridCapacity.remaining(sl, siteOwner(sl)) : 0L;
            // The result never exceeds the request, the remaining budget or the site's remaining
            // capacity. The outer max keeps a negative bound from returning a negative amount. Off
            // the server, siteLeft is 0, so nothing is given.
            int given = (int) Math.max(0, Math.min(Math.min(maxExtract, budgetThisTick), siteLeft));
            if (!simulate && given > 0) {
                budgetThisTick -= given;
                deliveredThisTick += given;
                if (level instanceof ServerLevel sl) {
                    GridCapacity.consume(sl, siteOwner(sl), given);
                }
            }
            return given;
        }

        @Override
        public int getEnergyStored() {
            // Reports the unspent budget as "stored", never negative.
            return Math.max(0, budgetThisTick);
        }

        @Override
        public int getMaxEnergyStored() {
            return effectiveMaxFePerTick();
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    }

    // ---- Persistence ----

    // ---- site wallet: who owns this connection (the wallet that pays the bill) ----
    private final MachineOwner owner = new MachineOwner();

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    /** The wallet this connection's bill is drawn against — its owner's, else UNOWNED. */
    private Wallet payout(ServerLevel level) {
        // A missing owner wallet falls back to Wallet.UNOWNED, so payout never returns null.
        Wallet w = owner.wallet(level);
        return w != null ? w : Wallet.UNOWNED;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        owner.save(tag);
        tag.putDouble("owedCents", owedCents);
        tag.putBoolean("unpaid", unpaid);
        tag.putLong("lifetimeWh", lifetimeWh);
        tag.putLong("lifetimeCentsPaid", lifetimeCentsPaid);
        tag.putInt("drawLimitKw", drawLimitKw);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner.load(tag);
        // Keys missing from older data read as 0 or false: nothing owed, paid up, zero lifetime
        // totals.
        owedCents = tag.getDouble("owedCents");
        unpaid = tag.getBoolean("unpaid");
        lifetimeWh = tag.getLong("lifetimeWh");
        lifetimeCentsPaid = tag.getLong("lifetimeCentsPaid");
        // Absent key = the default limit, not 0 (no limiter).
        drawLimitKw = tag.contains("drawLimitKw") ? tag.getInt("drawLimitKw") : DEFAULT_LIMIT_KW;
    }
}
