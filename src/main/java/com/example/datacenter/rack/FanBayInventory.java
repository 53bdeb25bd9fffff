package com.example.datacenter.rack;

import com.example.datacenter.component.FanItem;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The rack's 4 installed-fan bays: 1 per slot, FanItem-only.
 */
public class FanBayInventory extends ItemStackHandler {

    public static final int SLOT_COUNT = 4;

    /** Runs on every content change. */
    private final Runnable onChange;

    public FanBayInventory(Runnable onChange) {
        super(SLOT_COUNT);
        this.onChange = onChange;
    }

    @Override
    public int getSlotLimit(int slot) {
        // One fan per bay, so totalCfm counts each slot at most once.
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return stack.getItem() instanceof FanItem;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Every insert or extract in any bay runs the owner's callback.
        onChange.run();
    }

    /** Summed rated CFM across installed fans — the rack's add-on airflow bonus. */
    public float totalCfm() {
        float total = 0;
        for (int i = 0; i < getSlots(); i++) {
            // Empty slots hold ItemStack.EMPTY, which is not a FanItem, so they add nothing. Two
            // 100 CFM fans give 200.
            if (getStackInSlot(i).getItem() instanceof FanItem fan) total += fan.getAirflowCfm();
        }
        return total;
    }
}
