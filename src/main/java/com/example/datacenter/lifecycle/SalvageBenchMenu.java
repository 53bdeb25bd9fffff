package com.example.datacenter.lifecycle;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The salvage bench's menu: the part slot, the paste slot and the six output slots of the bench, then the
 * player's inventory. Screen buttons 0/1/2 (salvage / refurbish / stop) map onto the bench's job codes.
 */
public class SalvageBenchMenu extends AbstractContainerMenu {
    public static final int BUTTON_SALVAGE = 0;
    public static final int BUTTON_REFURBISH = 1;
    public static final int BUTTON_STOP = 2;

    private static final int BENCH_SLOTS = SalvageBenchBlockEntity.SLOT_COUNT;
    private static final int PLAYER_INV_START = BENCH_SLOTS;
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;
    /** Where the player's 27-slot block starts (the screen's inventory label sits 12 above). */
    private static final int PLAYER_INV_TOP = 94;

    private final SalvageBenchBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public SalvageBenchMenu(int containerId, Inventory playerInventory, SalvageBenchBlockEntity blockEntity) {
        super(ModMenuTypes.SALVAGE_BENCH.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        // Part and paste on the left, next to their labels; the parts bin right of the job buttons.
        addSlot(new SlotItemHandler(blockEntity.getInventory(), SalvageBenchBlockEntity.SLOT_INPUT, 26, 26));
        addSlot(new SlotItemHandler(blockEntity.getInventory(), SalvageBenchBlockEntity.SLOT_PASTE, 26, 52));
        for (int i = 0; i < SalvageBenchBlockEntity.OUTPUT_COUNT; i++) {
            addSlot(new SlotItemHandler(blockEntity.getInventory(), SalvageBenchBlockEntity.OUTPUT_START + i,
                    108 + (i % 3) * 18, 26 + (i / 3) * 18));
        }
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client constructor: reads the block position and finds the live block entity. */
    public SalvageBenchMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolve(playerInventory, buf.readBlockPos()));
    }

    private static SalvageBenchBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof SalvageBenchBlockEntity bench) return bench;
        throw new IllegalStateException("No SalvageBenchBlockEntity at " + pos);
    }

    public SalvageBenchBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        int job = switch (id) {
            case BUTTON_SALVAGE -> SalvageBenchBlockEntity.JOB_SALVAGE;
            case BUTTON_REFURBISH -> SalvageBenchBlockEntity.JOB_REFURBISH;
            case BUTTON_STOP -> SalvageBenchBlockEntity.JOB_NONE;
            default -> -1;
        };
        if (job < 0) return false;
        if (!player.level().isClientSide) blockEntity.setJob(job);
        return true;
    }

    /** Bench → player; player → part or paste slot (the bench's own rules decide which fits). */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        if (index < PLAYER_INV_START) {
            if (!moveItemStackTo(original, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, SalvageBenchBlockEntity.SLOT_INPUT, SalvageBenchBlockEntity.OUTPUT_START, false)) {
            return ItemStack.EMPTY;
        }
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.SALVAGE_BENCH.get());
    }
}
