// Stand-in for Minecraft's AbstractContainerMenu: the host is not available here; only what this mod calls.
// Server menus feed a client copy (set when ServerPlayer.openMenu builds it): slot stacks are copied,
// data slots travel as 16 bits each (the game's ClientboundContainerSetDataPacket writes a short).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

/**
 * A container menu in which clicks move stacks between slots and the carried stack, and
 * broadcastChanges pushes only changed slots, data slots and the carried stack to the client copy.
 */
public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack lastCarried = ItemStack.EMPTY;
    @Nullable
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.canInteractWithBlock(pos, 4.0), true);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** Stand-in: the client copy this server menu feeds (set when the menu is opened for a player). */
    public void standInSetRemote(@Nullable AbstractContainerMenu clientCopy) {
        this.remote = clientCopy;
    }

    /** Client side of ClientboundContainerSetSlotPacket. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        if (slotId >= 0 && slotId < slots.size()) getSlot(slotId).set(stack);
    }

    /** Client side of ClientboundContainerSetDataPacket. */
    public void setData(int id, int value) {
        if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).set(value);
    }

    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                if (remote != null) remote.setItem(i, 0, now.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot slot = dataSlots.get(i);
            if (slot.checkAndClearUpdateFlag() && remote != null) remote.setData(i, (short) slot.get());
        }
        if (!ItemStack.matches(lastCarried, carried)) {
            lastCarried = carried.copy();
            if (remote != null) remote.setCarried(carried.copy());
        }
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            lastSlots.set(i, now.copy());
            if (remote != null) remote.setItem(i, 0, now.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot slot = dataSlots.get(i);
            slot.checkAndClearUpdateFlag();
            if (remote != null) remote.setData(i, (short) slot.get());
        }
        lastCarried = carried.copy();
        if (remote != null) remote.setCarried(carried.copy());
    }

    /**
     * Runs on either side here, while the game only returns or drops the carried stack for a
     * server player, and also drops it when that player has disconnected.
     */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
            else player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        switch (type) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> {
                if (slotId < 0) return;
                Slot slot = slots.get(slotId);
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            }
            case SWAP -> swap(slotId, button, player);
            case THROW -> {
                if (!carried.isEmpty() || slotId < 0) return;
                Slot slot = slots.get(slotId);
                ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), player);
                if (!taken.isEmpty()) player.drop(taken, true);
            }
            // PICKUP_ALL, CLONE and QUICK_CRAFT clicks do nothing here, while the game uses them
            // to gather matching stacks, to clone in creative mode and to spread a dragged stack
            // over slots.
            default -> {
            }
        }
    }

    /**
     * Item click overrides are never tried here, so bundle-like items that react when clicked onto
     * another stack, or when another stack is clicked onto them, act as plain stacks, unlike in
     * the game.
     */
    private void pickup(int slotId, int button, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.safeTake(button == 0 ? here.getCount() : (here.getCount() + 1) / 2, player);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(here, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack old = here;
                    slot.set(carried);
                    carried = old;
                }
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                ItemStack taken = slot.safeTake(Math.min(here.getCount(),
                        carried.getMaxStackSize() - carried.getCount()), player);
                carried.grow(taken.getCount());
            }
        }
        slot.setChanged();
    }

    private void swap(int slotId, int button, Player player) {
        if (slotId < 0) return;
        Inventory inv = player.getInventory();
        Slot slot = slots.get(slotId);
        ItemStack inHand = inv.getItem(button);
        ItemStack here = slot.getItem();
        if (inHand.isEmpty() && here.isEmpty()) return;
        if (inHand.isEmpty()) {
            if (slot.mayPickup(player)) {
                inv.setItem(button, here);
                slot.set(ItemStack.EMPTY);
                slot.onTake(player, here);
            }
        } else if (here.isEmpty()) {
            if (slot.mayPlace(inHand)) {
                int max = slot.getMaxStackSize(inHand);
                if (inHand.getCount() > max) {
                    slot.set(inHand.split(max));
                } else {
                    inv.setItem(button, ItemStack.EMPTY);
                    slot.set(inHand);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(inHand) && inHand.getCount() <= slot.getMaxStackSize(inHand)) {
            slot.set(inHand);
            inv.setItem(button, here);
            slot.onTake(player, here);
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.getMaxStackSize() > 1) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int total = here.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(here);
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (here.getCount() < max) {
                        stack.shrink(max - here.getCount());
                        here.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
