/*
 * Runs a shelf of ASIC miners as a server-ticked block entity. Every change to the bay inventory
 * recomputes the unit count, rated draw, airflow and energy buffer size. Each server tick draws up
 * to the rated watts from the buffer and feeds the delivered power and airflow into one shared
 * thermal simulation. It then rolls crashes and incidents and turns the power ratio times the
 * thermal throttle into a hashrate per algorithm, which is reported to the census and paid out to
 * the owner's wallet. After its own tick the shelf passes buffer energy down and to neighbouring
 * miners and shelves, and its saved state doubles as the client update tag.
 */
package com.example.datacenter.asic;

import com.example.datacenter.certification.ThermalMachine;
import com.example.datacenter.endgame.HashCensus;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.power.EnergyPassthrough;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds ASIC miners in 2 or 4 bays per shelf. Hashrate scales with power delivered, one thermal
 * simulation covers the whole shelf, and payouts are ticked per algorithm over every installed unit.
 */
public class AsicShelfBlockEntity extends BlockEntity implements ThermalMachine, OwnedMachine {

    /**
     * Fixed at construction; it sets the slot count of the inventory and is the bay count that
     * accepts checks form factors against.
     */
    private final int bays;
    private final ItemStackHandler inventory;

    // Energy buffer that is resized to the shelf's rated draw whenever the installed miners change.
    private static final class AdjustableEnergyStorage extends EnergyStorage {
        /**
         * Starts at 1000 for capacity and both rates, which is also the floor resize keeps, until
         * recomputeLoad sizes it to the installed miners.
         */
        AdjustableEnergyStorage() {
            super(1000, 1000, 1000);
        }

        /**
         * The buffer holds four ticks of rated draw, and each rate is one tick's draw, with 1000
         * as the floor. For example, rated 3250 gives capacity 13000 and rates 3250, and rated 0
         * gives 1000 for all three. Stored energy is clamped so that removing miners never leaves
         * more energy than the new capacity.
         */
        void resize(int rated) {
            capacity = Math.max(1000, rated * 4);
            maxReceive = Math.max(1000, rated);
            maxExtract = Math.max(1000, rated);
            energy = Math.min(energy, capacity);
        }
    }

    private final AdjustableEnergyStorage energyStorage = new AdjustableEnergyStorage();
    /**
     * A single simulation for the whole shelf, so every installed unit shares one temperature,
     * throttle and crash cooldown.
     */
    private final RackThermalSimulation thermal = new RackThermalSimulation();
    /**
     * One payout state per algorithm, created on the first tick that algorithm produces hash and
     * saved under the algorithm's name.
     */
    private final Map<MiningAlgorithm, HashPayout.State> payout = new EnumMap<>(MiningAlgorithm.class);
    private final MachineOwner owner = new MachineOwner();

    // Derived from the inventory by recomputeLoad. The unit count and the running bit
    // (`lastPowerDelivered > 0`) are saved and sent in the update tag, so the client sees them too.
    private int unitCount;
    /**
     * Sum of every installed unit's powerDrawWatts, which is also the amount serverTick tries to
     * extract each tick.
     */
    private int ratedWatts;
    /**
     * Sum of each unit's coolingCfm. For example, two 3250 W air-cooled units each need max(5,
     * 975) = 975, giving 1950.
     */
    private float airCfm;

    /**
     * Energy actually extracted on the last server tick. Only its sign survives a save and load.
     */
    private int lastPowerDelivered;
    private long lastHashrate;

    /**
     * Each bay holds one item, and only items passing accepts may be inserted. Any content change
     * marks the entity dirty, recomputes the load and, on the server, sends a block update (flag
     * 3) so clients receive the new update tag.
     */
    public AsicShelfBlockEntity(BlockPos pos, BlockState state, int bays) {
        super(ModBlockEntities.ASIC_SHELF.get(), pos, state);
        this.bays = bays;
        this.inventory = new ItemStackHandler(bays) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return accepts(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }

            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
                recomputeLoad();
                if (level != null && !level.isClientSide)
                    level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        };
    }

    /**
     * A FULL unit fits only shelves of two or fewer bays, while BOARD and COMPACT units fit any
     * shelf.
     */
    public boolean accepts(ItemStack stack) {
        // Liquid-cooled miners are refused; an air-cooled one must fit this shelf's bay count.
        return stack.getItem() instanceof AsicMinerBlockItem machine
                && !machine.getSpec().liquidCooled()
                && machine.getSpec().form().fitsShelf(bays);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    public int getBays() {
        return bays;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public int getRatedWatts() {
        return ratedWatts;
    }

    public long getLastHashrate() {
        return lastHashrate;
    }

    public boolean isRunning() {
        return lastPowerDelivered > 0;
    }

    @Override
    public RackThermalSimulation getThermal() {
        return thermal;
    }

    /**
     * Rebuilds the derived fields from scratch by walking every slot and skipping slots that hold
     * no miner item. It then resizes the energy buffer to the new draw, so an empty shelf falls
     * back to the 1000 floor.
     */
    private void recomputeLoad() {
        int units = 0, watts = 0;
        float cfm = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (inventory.getStackInSlot(i).getItem() instanceof AsicMinerBlockItem item) {
                AsicSpec spec = item.getSpec();
                units++;
                watts += spec.powerDrawWatts();
                cfm += spec.coolingCfm();
            }
        }
        unitCount = units;
        ratedWatts = watts;
        airCfm = cfm;
        energyStorage.resize(watts);
    }

    /**
     * Clients return straight away. On the server the shelf takes its own draw first, and only
     * afterwards is the remaining buffer pushed down and shared with adjacent miners and shelves.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AsicShelfBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        be.serverTick(serverLevel);

        // Pass power down and share it with adjacent miners and shelves.
        EnergyPassthrough.pushDown(level, pos, be.energyStorage);
        EnergyPassthrough.shareWithNeighbours(level, pos, be.energyStorage,
                neighbour -> neighbour.getBlock() instanceof AsicMinerBlock
                        || neighbour.getBlock() instanceof AsicShelfBlock);
    }

    private void serverTick(ServerLevel level) {
        // An empty shelf clears its running and hashrate values and skips thermal, power and
        // payout work entirely.
        if (unitCount == 0) {
            lastPowerDelivered = 0;
            lastHashrate = 0;
            return;
        }
        // The block state must carry the horizontal FACING property, which orients the thermal
        // model.
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        // The shelf is modelled as one heatsink scaled by its unit count; set every tick so it tracks
        // the bays currently in use.
        thermal.setHeatsinkScale(Math.max(1, unitCount));

        // While cooling down after a crash the shelf draws no power and produces no hash.
        if (thermal.isCoolingDown()) {
            // Cooldown still advances with the shelf's airflow even though no power is drawn.
            thermal.tickCooldown(level, worldPosition, facing, airCfm);
            lastPowerDelivered = 0;
            lastHashrate = 0;
            setChanged();
            return;
        }

        // Demand the rated draw, scale hashrate to whatever is delivered, model heat.
        int powerDelivered = energyStorage.extractEnergy(ratedWatts, false);
        SitePower.reportDrawn(level, powerDelivered);
        lastPowerDelivered = powerDelivered;
        // Guards against division by zero when the installed units report no draw.
        float powerRatio = ratedWatts <= 0 ? 0 : (float) powerDelivered / ratedWatts;

        thermal.update(level, worldPosition, facing, powerDelivered, airCfm);

        // A crash only becomes possible inside the crash zone, and it is then rolled against
        // crashChance once per tick.
        if (thermal.isCrashZone() && level.random.nextFloat() < thermal.crashChance(0, 0))
            thermal.startCrashCooldown();
        // Incidents are rolled only on ticks that received power.
        if (powerDelivered > 0)
            Incidents.rollMachine(level, worldPosition, thermal.getTempC(), airCfm > 0, false, List.of(), level.getRandom());

        float throttle = thermal.getPerformanceThrottle();
        // Per-unit rates are merged by algorithm. For example, two units at 100 H/s with ratio 0.5
        // and throttle 0.8 give 40 each, 80 in total. Units rounding down to zero add nothing, so
        // an algorithm with no hash this tick gets no census report or payout tick.
        Map<MiningAlgorithm, Long> hashrates = new EnumMap<>(MiningAlgorithm.class);
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (inventory.getStackInSlot(i).getItem() instanceof AsicMinerBlockItem item) {
                AsicSpec spec = item.getSpec();
                long h = (long) (spec.hashesPerSecondFor(spec.algorithm()) * powerRatio * throttle);
                if (h > 0) hashrates.merge(spec.algorithm(), h, Long::sum);
            }
        }

        // Read once per tick, so every algorithm's payout uses the same date.
        LocalDate date = MiningEra.currentDate(level);
        long total = 0;
        for (var e : hashrates.entrySet()) {
            HashCensus.report(level, worldPosition, e.getKey(), e.getValue());
            HashPayout.tick(level, date, e.getKey(), e.getValue(), payout.computeIfAbsent(e.getKey(), k -> new HashPayout.State()),
                    getBlockState().getBlock().getName(), worldPosition, payoutWallet(level));
            total += e.getValue();
        }
        // Sums hashrates across all algorithms into one figure for display.
        lastHashrate = total;
        setChanged();
    }

    // Payouts go to the owner's wallet, or to Wallet.UNOWNED when there is none.
    private Wallet payoutWallet(ServerLevel level) {
        var wallet = owner.wallet(level);
        return wallet != null ? wallet : Wallet.UNOWNED;
    }

    /**
     * Also writes the unit count and running bit. On load the unit count is recomputed from the
     * inventory rather than read back.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        owner.save(tag);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.put("energy", energyStorage.serializeNBT(registries));
        thermal.save(tag);
        CompoundTag pay = new CompoundTag();
        for (var e : payout.entrySet()) pay.put(e.getKey().name(), e.getValue().save());
        tag.put("payout", pay);
        tag.putInt("units", unitCount);
        tag.putBoolean("running", lastPowerDelivered > 0);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner.load(tag);
        // A missing inventory or energy key leaves the current contents untouched instead of
        // clearing them.
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        if (tag.contains("energy")) energyStorage.deserializeNBT(registries, tag.get("energy"));
        thermal.load(tag);
        // Cleared first so that stale states never survive a load. A saved key matching no
        // algorithm name is silently dropped.
        payout.clear();
        CompoundTag pay = tag.getCompound("payout");
        for (String key : pay.getAllKeys())
            for (MiningAlgorithm algorithm : MiningAlgorithm.values())
                if (algorithm.name().equals(key)) {
                    HashPayout.State state = new HashPayout.State();
                    state.load(pay.getCompound(key));
                    payout.put(algorithm, state);
                }
        // Restore the running bit and recompute the load from the inventory, so a freshly loaded
        // shelf (including on the client) is correct before its first tick.
        lastPowerDelivered = tag.getBoolean("running") ? 1 : 0;
        recomputeLoad();
    }

    /**
     * Sends the full saved state, including inventory, energy, thermal and payout data, to
     * clients.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Builds the packet from getUpdateTag, so clients receive the same data as a chunk load.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
