// Stand-in for Minecraft's ItemContainerContents: the host is not available here; only what this mod calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** The immutable contents of a container item (the CONTAINER data component); trailing empty slots are dropped. */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    /** [{slot, item}] for each non-empty slot, as the game saves it. */
    public static final Codec<ItemContainerContents> CODEC = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemContainerContents input) {
            // Only NbtOps is accepted here and parse takes only a ListTag; the game's codec works
            // with any DynamicOps.
            if (!(ops instanceof NbtOps)) return DataResult.error(() -> "ItemContainerContents encodes to NBT only");
            ListTag list = new ListTag();
            for (int i = 0; i < input.items.size(); i++) {
                if (input.items.get(i).isEmpty()) continue;
                CompoundTag slot = new CompoundTag();
                slot.putInt("slot", i);
                slot.put("item", input.items.get(i).save(null));
                list.add(slot);
            }
            return DataResult.success((T) list);
        }
        public <T> DataResult<ItemContainerContents> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof ListTag list)) return DataResult.error(() -> "Not a list: " + input);
            int size = 0;
            for (int i = 0; i < list.size(); i++) size = Math.max(size, list.getCompound(i).getInt("slot") + 1);
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag slot = list.getCompound(i);
                // Slot numbers are not range-checked here, so a negative one can throw; the game's
                // codec accepts only 0 to 255.
                int index = slot.getInt("slot");
                ItemStack.parse(null, slot.getCompound("item")).ifPresent(s -> items.set(index, s));
            }
            return DataResult.success(fromItems(items));
        }
    };
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        if (items.size() > 256) throw new IllegalArgumentException("Got " + items.size() + " items, but maximum is 256");
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int last = -1;
        for (int i = stacks.size() - 1; i >= 0; i--) if (!stacks.get(i).isEmpty()) { last = i; break; }
        if (last < 0) return EMPTY;
        List<ItemStack> copy = new ArrayList<>(last + 1);
        for (int i = 0; i <= last; i++) copy.add(stacks.get(i).copy());
        return new ItemContainerContents(List.copyOf(copy));
    }

    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public int getSlots() { return items.size(); }

    public ItemStack getStackInSlot(int slot) {
        if (slot < 0 || slot >= items.size()) throw new UnsupportedOperationException("Slot " + slot + " not in valid range - [0," + items.size() + ")");
        return items.get(slot).copy();
    }

    public Iterable<ItemStack> nonEmptyItems() { return items.stream().filter(s -> !s.isEmpty()).toList(); }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        return true;
    }

    @Override public int hashCode() {
        int h = 1;
        // Item components are left out of this hash, while the game hashes them too; equal
        // contents still hash alike.
        for (ItemStack s : items) h = 31 * h + (s.isEmpty() ? 0 : s.getItem().hashCode() * 31 + s.getCount());
        return h;
    }
}
