/*
 * Holds one item and writes a chosen enchantment and level onto it, paid for in bytes drawn from
 * the compute network. startJob checks the choice with EnchantDownloads and fixes the cost. On
 * each server tick the job is checked again, one demand unit of compute is added to progress, and
 * the enchantment is applied once progress reaches the cost, which also clears the job. Job fields
 * live on the server and are saved to NBT and the update tag. The menu reads the client copies
 * that dataAccess fills. SimActivity is told on each tick whether work happened and how much
 * progress there is.
 */
package com.example.datacenter.enchant;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimActivity;
import com.example.datacenter.sim.SimNode;
import com.example.datacenter.util.ChunkedContainerData;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 附魔下载器：单槽放入物品，选一项附魔与等级，用网络算力逐步付清字节成本。
 * 算力不足时暂停；物品不再满足条件时任务作废。
 */
public class EnchantDownloaderBlockEntity extends BlockEntity implements MenuProvider, ComputeSink, SimNode {
    /** 界面强调色。 */
    public static final int ACCENT_RGB = 0xB98FE0;

    public static final int INPUT_SLOT = 0;

    /**
     * Single-slot handler whose changes only mark the block dirty; serverTick decides whether a
     * changed item still fits the job.
     */
    private final DownloaderInventory inventory = new DownloaderInventory();
    private final SimActivity activity = new SimActivity();

    // 当前下载任务（服务端）
    @Nullable private ResourceKey<Enchantment> jobKey;
    /**
     * jobKey, jobLevel, jobCost and progressBytes are reset together by cancelJob. A null jobKey
     * means no job, and the other three are then 0.
     */
    private int jobLevel;
    /**
     * Fixed when the job starts, from the level the item had at that moment.
     */
    private long jobCost;
    private long progressBytes;

    // 客户端侧由 dataAccess 同步，供菜单读取
    private long clientProgressBytes;
    private long clientJobCost;
    /**
     * 0 means no job; otherwise it is the enchantment's registry id plus one.
     */
    private int clientJobIdPlusOne;
    private int clientJobLevel;

    /** 向菜单同步进度、成本、附魔 id 与等级。 */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> progressBytes, v -> clientProgressBytes = v)
            .addLong(() -> jobCost, v -> clientJobCost = v)
            .addInt(this::jobIdPlusOne, v -> clientJobIdPlusOne = v)
            .addPlain(() -> jobLevel, v -> clientJobLevel = v)
            .build();

    public EnchantDownloaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENCHANT_DOWNLOADER.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    @Override
    public SimActivity getActivity() {
        return activity;
    }

    @Override
    public long getRollCostBytes() {
        // 0 while idle, because cancelJob resets it.
        return jobCost;
    }

    @Override
    public int getAccentRgb() {
        return ACCENT_RGB;
    }

    @Override
    public int activeDemandUnits() {
        // Demand is one unit only when a job is set and the slot is non-empty. Whether the item
        // still qualifies is left to serverTick.
        return jobKey != null && !inventory.getStackInSlot(INPUT_SLOT).isEmpty() ? 1 : 0;
    }

    private Registry<Enchantment> enchantments() {
        // Needs a non-null level. resolveJob and getClientJob check that before calling.
        return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
    }

    private Optional<Holder<Enchantment>> resolveJob() {
        if (jobKey == null || level == null) {
            return Optional.empty();
        }
        // An empty result, for example a saved key that no longer resolves, makes serverTick drop
        // the job. The cast only widens the registry's holder type.
        return enchantments().getHolder(jobKey).map(h -> (Holder<Enchantment>) h);
    }

    private int jobIdPlusOne() {
        // The plus one frees 0 to mean no job in the synced int. Registry id 0 is sent as 1, and
        // getClientJob subtracts the one again.
        return resolveJob().map(h -> enchantments().getId(h.value()) + 1).orElse(0);
    }

    /** @return 是否开始下载 */
    public boolean startJob(Holder<Enchantment> enchantment, int level) {
        var stack = inventory.getStackInSlot(INPUT_SLOT);
        // The job is stored by key, so a holder without a key is refused even if the download
        // itself is allowed.
        if (!EnchantDownloads.canDownload(stack, enchantment, level) || enchantment.unwrapKey().isEmpty()) {
            return false;
        }
        jobKey = enchantment.unwrapKey().get();
        jobLevel = level;
        // The cost is the difference between the full target price and the price of the level
        // already on the item, so upgrades are cheaper than fresh downloads.
        jobCost = EnchantDownloads.costBytes(stack, enchantment, level);
        // Starting over a running job throws away its progress.
        progressBytes = 0;
        setChanged();
        return true;
    }

    /** 清空当前任务并标脏。 */
    public void cancelJob() {
        // Returns early when idle, so nothing is marked changed.
        if (jobKey == null) {
            return;
        }
        jobKey = null;
        jobLevel = 0;
        jobCost = 0;
        progressBytes = 0;
        setChanged();
    }

    // ---- 运行 ----

    public static void tick(Level level, BlockPos pos, BlockState state, EnchantDownloaderBlockEntity be) {
        // Only the server advances jobs; clients see the results through the update tag and
        // dataAccess.
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        if (jobKey == null) {
            activity.tick(this, false, 0, 0);
            return;
        }
        Optional<Holder<Enchantment>> job = resolveJob();
        var stack = inventory.getStackInSlot(INPUT_SLOT);
        // Checked on every tick, so removing or swapping the item, or the item gaining a clashing
        // enchantment, ends the job. Any progress made so far is lost.
        if (job.isEmpty() || !EnchantDownloads.canDownload(stack, job.get(), jobLevel)) {
            // 任务失效（附魔已不存在 / 物品不再满足条件）：静默清掉
            cancelJob();
            activity.tick(this, false, 0, 0);
            return;
        }
        // 按一个需求单位从网络取算力
        long delivered = ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, 1);
        if (delivered <= 0) {
            // The job pauses with its progress kept; activity gets the current progress with
            // nothing delivered.
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        progressBytes += delivered;
        // Bytes beyond the cost are discarded. With a cost of 700,000,000, progress of 690,000,000
        // and 20,000,000 delivered, the total reaches 710,000,000, the enchantment is applied and
        // the extra 10,000,000 is dropped by cancelJob.
        if (progressBytes >= jobCost) {
            apply(stack, job.get(), jobLevel);
            // A null player sends the sound to every nearby player.
            level.playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
            // cancelJob also marks the block changed, so the enchanted item and the cleared job
            // are saved together.
            cancelJob();
            activity.tick(this, false, 0, 0);
            return;
        }
        activity.tick(this, true, progressBytes, delivered);
        // Only reached while the job is still running, so the progress survives a reload.
        setChanged();   // 进度存档
    }

    private void apply(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        var result = stack;
        // A plain book is replaced by a fresh enchanted book. Any other stack is enchanted in
        // place.
        if (result.is(Items.BOOK)) {
            result = new ItemStack(Items.ENCHANTED_BOOK);   // 空白书变为附魔书
        }
        result.enchant(enchantment, level);
        // Writing the slot back goes through onContentsChanged, which marks the block changed.
        inventory.setStackInSlot(INPUT_SLOT, result);
    }

    // ---- 客户端访问（菜单读取） ----

    public long getClientProgressBytes() {
        return clientProgressBytes;
    }

    public long getClientJobCost() {
        return clientJobCost;
    }

    public int getClientJobLevel() {
        return clientJobLevel;
    }

    public Optional<Holder<Enchantment>> getClientJob() {
        // A synced value of 0 means no job on the client.
        if (clientJobIdPlusOne <= 0 || level == null) {
            return Optional.empty();
        }
        // Looks up the synced numeric id in the local enchantment registry.
        return enchantments().getHolder(clientJobIdPlusOne - 1).map(h -> (Holder<Enchantment>) h);
    }

    // ---- 存档 ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        if (jobKey != null) {
            // The key is written only when a job exists; loadAdditional reads a missing key as no
            // job.
            tag.putString("job", jobKey.location().toString());
        }
        tag.putInt("jobLevel", jobLevel);
        tag.putLong("jobCost", jobCost);
        tag.putLong("progressBytes", progressBytes);
        activity.save(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // A string that does not parse gives null, which loads as no job while keeping the saved
        // level, cost and progress numbers.
        var job = tag.contains("job") ? ResourceLocation.tryParse(tag.getString("job")) : null;
        jobKey = job != null ? ResourceKey.create(Registries.ENCHANTMENT, job) : null;
        jobLevel = tag.getInt("jobLevel");
        jobCost = tag.getLong("jobCost");
        progressBytes = tag.getLong("progressBytes");
        activity.load(tag, registries);
    }

    /** 单物品槽，每次只放一件。 */
    private class DownloaderInventory extends ItemStackHandler {
        DownloaderInventory() {
            // One slot, index INPUT_SLOT.
            super(1);
        }

        @Override
        public int getSlotLimit(int slot) {
            // One item per slot, so each job prices and enchants exactly one item.
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Inserts through this handler are limited to what EnchantDownloads.acceptsItem
            // allows.
            return EnchantDownloads.acceptsItem(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // 换料后任务是否作废由 serverTick 判断
            EnchantDownloaderBlockEntity.this.setChanged();
        }
    }

    // ---- MenuProvider ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.enchant_downloader");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new EnchantDownloaderMenu(containerId, playerInventory, this);
    }

    // ---- 同步 ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        var tag = new CompoundTag();
        // Reuses the full save data, inventory and job included, so a client gets both when the
        // block is sent.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
