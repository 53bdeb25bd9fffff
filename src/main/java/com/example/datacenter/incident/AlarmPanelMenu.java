package com.example.datacenter.incident;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Menu opened on the alarm panel so it can be read <em>and</em> acknowledged. Open to anyone reading
 * the panel: the acknowledge action dismisses only the mirror and never touches the backend. Owner
 * isolation is preserved by the data, not this gate - the panel itself only ever mirrors its own owner's
 * incidents.
 */
public class AlarmPanelMenu extends AbstractContainerMenu {
    private final AlarmPanelBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /** Server/factory constructor: bound to the live block entity. */
    public AlarmPanelMenu(int id, Inventory inv, AlarmPanelBlockEntity blockEntity) {
        super(ModMenuTypes.ALARM_PANEL.get(), id);
        this.blockEntity = blockEntity;
        // With no level yet, the NULL access leaves stillValid no position to check.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
    }

    /** Client constructor: read the position from the buf, then resolve the client-side block entity. */
    public AlarmPanelMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The opener must write the panel position into the buffer; it is the only thing read
        // here.
        this(id, inv, resolveBlockEntity(inv, buf.readBlockPos()));
    }

    private static AlarmPanelBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof AlarmPanelBlockEntity panel) {
            return panel;
        }
        // A panel menu cannot exist without its block entity, so a missing or different block
        // entity fails the open.
        throw new IllegalStateException("No AlarmPanelBlockEntity found at " + pos);
    }

    public AlarmPanelBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The panel has no inventory slots; nothing to move.
        return ItemStack.EMPTY;
    }

    /** Any button acknowledges the alarm (see AlarmPanelScreen.mouseClicked). */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the server acknowledges; the client sees the result through the block update that
        // acknowledge pushes. Any button id is accepted.
        if (!player.level().isClientSide) blockEntity.acknowledge();
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block there is no longer an alarm panel or the player is out of
        // reach.
        return stillValid(access, player, ModBlocks.ALARM_PANEL.get());
    }
}
