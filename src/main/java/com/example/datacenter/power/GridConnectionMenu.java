package com.example.datacenter.power;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The grid connection's menu. Its buttons set the block's draw limiter, and the block
 * entity's {@link GridConnectionBlockEntity#getDataAccess()} slots sync the readouts
 * to the client.
 *
 * <p>Button ids 0–5 step the limiter by {@link #STEPS_KW}; {@link #BUTTON_UNLIMITED}
 * removes it.
 */
public class GridConnectionMenu extends AbstractContainerMenu {

    /** Limiter steps (kW) for button ids 0–5. From no limiter (0) a step sets the limit
     * to the step's magnitude; otherwise the limit never drops below 1 — ∞ is the only
     * way to 0. */
    private static final int[] STEPS_KW = {-100, -10, -1, 1, 10, 100};

    /** Menu-button id reserved for the ∞ unlimited control (sets the limiter to 0). */
    public static final int BUTTON_UNLIMITED = 6;

    /**
     * Button ids 0–5 index STEPS_KW directly, so reordering the array changes what each button
     * does.
     */
    private final GridConnectionBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /** Server-side construction from the block entity. */
    public GridConnectionMenu(int containerId, Inventory playerInventory,
            GridConnectionBlockEntity blockEntity) {
        super(ModMenuTypes.GRID_CONNECTION.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        // Sync the block entity's readouts.
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client-side construction from the menu-extras stream carrying the BE's position. */
    public GridConnectionMenu(int containerId, Inventory playerInventory,
            RegistryFriendlyByteBuf data) {
        // The client reads the position the server wrote to the menu-extras stream; both sides
        // must agree on that format.
        this(containerId, playerInventory, resolve(playerInventory, data.readBlockPos()));
    }

    private static GridConnectionBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof GridConnectionBlockEntity g) return g;
        // Fails the menu open rather than binding to a missing or different block entity.
        throw new IllegalStateException("No GridConnectionBlockEntity at " + pos);
    }

    public GridConnectionBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Any change can be refused by setDrawLimitKw while connections are frozen, except one
        // that doesn't raise the cap.
        if (id == BUTTON_UNLIMITED) {
            blockEntity.setDrawLimitKw(0); // ∞ — no limiter, cost-bounded only
            return true;
        }
        if (id >= 0 && id < STEPS_KW.length) {
            int cur = blockEntity.getDrawLimitKw();
            // From unlimited, -100 and +100 both give 100 kW. Otherwise 5 kW with -10 floors at 1,
            // and only BUTTON_UNLIMITED reaches 0.
            if (cur <= 0) {
                // Coming from unlimited: snap to the step's magnitude, never 0.
                blockEntity.setDrawLimitKw(STEPS_KW[id] < 0 ? Math.abs(STEPS_KW[id]) : STEPS_KW[id]);
            } else {
                // Floor at 1 here (0 is ∞ only).
                blockEntity.setDrawLimitKw(Math.max(1, cur + STEPS_KW[id]));
            }
            return true;
        }
        // Ids outside 0–6 are not handled.
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.GRID_CONNECTION.get());
    }
}
