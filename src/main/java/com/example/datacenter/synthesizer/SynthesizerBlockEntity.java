/*
 * Turns compute from the cable network into items, with one target item, progress counter and
 * output slot per job, where the number of jobs comes from the block's tier. Each server tick it
 * counts the active jobs, asks the network for a per-device share for that count and adds the
 * share to each active job's progress, which is spent in units of the recipe cost. Targets and
 * progress reach an open menu through ContainerData: the server-side getters fill the client
 * arrays, which are read by getClientTarget and getClientProgress. Progress, targets and output
 * are saved; nothing is sent through a block update tag.
 */
package com.example.datacenter.synthesizer;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.util.ChunkedContainerData;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Each job slot has a target item and an output slot. The compute the cable network delivers is
 * shared evenly between the active jobs (those with a target and room in their output); a job turns
 * {@link SynthesizerRecipes#costOf} bytes into one of its target.
 */
public class SynthesizerBlockEntity extends BlockEntity implements MenuProvider, ComputeSink {
    private final int jobs;
    private final Item[] targets;
    private final long[] progress;
    private final int[] clientTargetIds;
    private final long[] clientProgress;
    private final ItemStackHandler inventory;
    private final ContainerData dataAccess;

    public SynthesizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SYNTHESIZER.get(), pos, state);
        // A block that is not a SynthesizerBlock falls back to the BASIC tier's job count, and all
        // the arrays below are sized to match.
        jobs = (state.getBlock() instanceof SynthesizerBlock block ? block.getTier() : SynthesizerTier.BASIC).getJobSlots();
        targets = new Item[jobs];
        progress = new long[jobs];
        clientTargetIds = new int[jobs];
        clientProgress = new long[jobs];
        inventory = new ItemStackHandler(jobs) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // Output only: no stack counts as valid here, so produced items go in through
                // setStackInSlot in serverTick.
                return false; // output only
            }

            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
            }
        };
        ChunkedContainerData.Builder data = ChunkedContainerData.builder();
        for (int j = 0; j < jobs; j++) {
            int job = j;
            // Target ids are sent plus one, so 0 means no target; an item with registry id 5 is
            // sent as 6.
            data.addInt(() -> targets[job] == null ? 0 : BuiltInRegistries.ITEM.getId(targets[job]) + 1, v -> clientTargetIds[job] = v)
                    .addLong(() -> progress[job], v -> clientProgress[job] = v);
        }
        dataAccess = data.build();
    }

    public int getJobCount() {
        return jobs;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /** The job's target on the client, synced through the menu; null when none. */
    @Nullable
    public Item getClientTarget(int job) {
        // The lookup undoes the plus-one offset: 6 gives back item id 5, and 0 gives null.
        return clientTargetIds[job] <= 0 ? null : BuiltInRegistries.ITEM.byId(clientTargetIds[job] - 1);
    }

    public long getClientProgress(int job) {
        return clientProgress[job];
    }

    /** Retargets a job and restarts its progress; AIR or an item with no cost clears it. */
    public void setTarget(int job, Item item) {
        // An out-of-range job index is ignored.
        if (job < 0 || job >= jobs) return;
        Item target = item == Items.AIR || !SynthesizerRecipes.isSynthesizable(item) ? null : item;
        // Choosing the current target again keeps its progress; only a real change resets it.
        if (target == targets[job]) return;
        targets[job] = target;
        progress[job] = 0L;
        setChanged();
    }

    private boolean isActive(int job) {
        if (targets[job] == null) return false;
        ItemStack out = inventory.getStackInSlot(job);
        // A job is active when its output is empty, or holds its target below the max stack size;
        // output of some other item blocks the job until it is taken out.
        return out.isEmpty() || out.is(targets[job]) && out.getCount() < out.getMaxStackSize();
    }

    @Override
    public int activeDemandUnits() {
        int active = 0;
        for (int j = 0; j < jobs; j++) if (isActive(j)) active++;
        return active;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SynthesizerBlockEntity be) {
        if (!level.isClientSide) be.serverTick();
    }

    private void serverTick() {
        int active = activeDemandUnits();
        if (active == 0) return;
        // The share is per active job, as the count is passed to the network.
        long share = ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, active);
        if (share <= 0L) return;
        for (int j = 0; j < jobs; j++) {
            if (!isActive(j)) continue;
            // Each active job gets the same share; for example a share of 250 at a cost of 100
            // gives 2 items and leaves 50.
            progress[j] += share;
            long cost = SynthesizerRecipes.costOf(targets[j]);
            // The loop stops when the output fills up, and any progress left stays stored while
            // the job is inactive.
            while (progress[j] >= cost && isActive(j)) {
                progress[j] -= cost;
                inventory.setStackInSlot(j, new ItemStack(targets[j], inventory.getStackInSlot(j).getCount() + 1));
            }
        }
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        for (int j = 0; j < jobs; j++) {
            // Jobs with no target write no target key; their progress is saved anyway.
            if (targets[j] != null) tag.putString("target" + j, BuiltInRegistries.ITEM.getKey(targets[j]).toString());
            tag.putLong("progress" + j, progress[j]);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        for (int j = 0; j < jobs; j++) {
            // A missing key, or an id that the item registry resolves to AIR, leaves the job
            // without a target; missing progress reads as 0.
            Item item = tag.contains("target" + j) ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("target" + j))) : Items.AIR;
            targets[j] = item == Items.AIR ? null : item;
            progress[j] = tag.getLong("progress" + j);
        }
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SynthesizerMenu(containerId, playerInventory, this);
    }
}
