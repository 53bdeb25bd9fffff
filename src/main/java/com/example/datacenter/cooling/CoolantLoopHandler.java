package com.example.datacenter.cooling;

import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * The coolant side of a closed-loop heat exchanger, as an {@link IFluidHandler}: external fills go
 * into the hot input tank (or the makeup tank), external drains come out of the produced output
 * tank, while the underlying tanks are tracked separately so the "how much hot did I put in, how
 * much water did I produce" math stays exact.
 */
public class CoolantLoopHandler implements IFluidHandler {

    private final FluidTank input;  // the hot loop
    private final FluidTank output; // produced cold loop water
    private final FluidTank makeup; // mains water valve (null = dry-only / no evaporative makeup)

    public CoolantLoopHandler(int capacityMb, Predicate<FluidStack> validator) {
        this(capacityMb, validator, null);
    }

    public CoolantLoopHandler(int capacityMb, Predicate<FluidStack> validator, Predicate<FluidStack> makeupValidator) {
        this(capacityMb, validator, makeupValidator, capacityMb);
    }

    public CoolantLoopHandler(int capacityMb, Predicate<FluidStack> validator, Predicate<FluidStack> makeupValidator, int makeupCapacityMb) {
        this.input = new FluidTank(capacityMb, validator);
        // The output tank has no validator; external fills never reach it, so only convert() puts
        // fluid here.
        this.output = new FluidTank(capacityMb);
        // Mains-water feed for evaporation; only created when a makeup validator is given.
        this.makeup = makeupValidator == null ? null : new FluidTank(makeupCapacityMb, makeupValidator);
    }

    /** The mains-water valve, or {@code null} on a dry-only exchanger. */
    public FluidTank makeup() { return makeup; }

    /** Mains water available for makeup, in mB (0 on a dry-only exchanger). */
    public int makeupAvailable() { return makeup == null ? 0 : makeup.getFluidAmount(); }

    /** Drain up to {@code mb} of the makeup water for evaporation; returns how much was actually taken. */
    public int evaporate(int mb) {
        // A zero or negative request drains nothing, and a dry-only handler always reports 0.
        if (makeup == null || mb <= 0) return 0;
        return makeup.drain(mb, IFluidHandler.FluidAction.EXECUTE).getAmount();
    }

    public FluidTank input() { return input; }
    public FluidTank output() { return output; }

    /**
     * Convert up to {@code mb} of hot coolant into produced fluid, in lock-step (limited by the hot
     * tank's contents and the output tank's free space). Returns the amount actually converted.
     */
    public int convert(int mb, Fluid producedFluid) {
        // Bounded by the request, the hot fluid present and the output's free space. E.g. mb 300,
        // input 250, output 15900/16000 gives 100.
        int amount = Math.min(mb, Math.min(input.getFluidAmount(), output.getCapacity() - output.getFluidAmount()));
        // Stops here, before either tank changes, when the input is empty, the output is full or
        // mb is not positive.
        if (amount <= 0) return 0;
        input.drain(amount, IFluidHandler.FluidAction.EXECUTE);
        output.fill(new FluidStack(producedFluid, amount), IFluidHandler.FluidAction.EXECUTE);
        return amount;
    }

    /**
     * How much {@link #convert} could move right now, in mB, up to {@code mb}: limited by the hot
     * fluid waiting in the input tank and by free space in the output tank.
     */
    public int convertible(int mb) {
        // Same bound as convert() without moving anything; the max clamps a negative request to 0.
        return Math.max(0, Math.min(mb, Math.min(input.getFluidAmount(), output.getCapacity() - output.getFluidAmount())));
    }

    // --- IFluidHandler: the loop seen as a generic fluid store (two tanks, three with makeup) ---

    @Override
    public int getTanks() { return makeup == null ? 2 : 3; }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return switch (tank) {
            case 0 -> input.getFluid();
            case 1 -> output.getFluid();
            // Every index other than 0 and 1 maps to the makeup tank, which reads as empty on a
            // dry-only handler.
            default -> makeup == null ? FluidStack.EMPTY : makeup.getFluid();
        };
    }

    @Override
    public int getTankCapacity(int tank) {
        return switch (tank) {
            case 0 -> input.getCapacity();
            case 1 -> output.getCapacity();
            // A dry-only handler reports zero capacity for any index past 1.
            default -> makeup == null ? 0 : makeup.getCapacity();
        };
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // The output tank (1) always reports invalid, because external fills never go there.
        if (tank == 0) return input.isFluidValid(stack);
        if (tank == 2 && makeup != null) return makeup.isFluidValid(stack);
        return false;
    }

    /** External fill: hot coolant goes to the input tank, mains water to the makeup valve. */
    @Override
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        int filled = input.fill(resource, action);
        // Makeup is offered the fluid only when the input tank took none of it. Hot water fills
        // the input, and plain water falls through to the makeup validator.
        return filled > 0 || makeup == null ? filled : makeup.fill(resource, action);
    }

    /** External drain: the produced water leaves; the hot loop and the makeup valve stay put. */
    @Override
    public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
        // Both drains touch only the output tank, so nothing external can pull hot coolant or
        // makeup water.
        return output.drain(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        return output.drain(maxDrain, action);
    }

    // --- Persistence ------------------------------------------------------------------------

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("in", input.writeToNBT(registries, new CompoundTag()));
        tag.put("out", output.writeToNBT(registries, new CompoundTag()));
        // The makeup key is written only when the tank exists.
        if (makeup != null) tag.put("makeup", makeup.writeToNBT(registries, new CompoundTag()));
        return tag;
    }

    public void load(HolderLookup.Provider registries, CompoundTag tag) {
        // A missing key leaves that tank as it was. A saved makeup entry is ignored by a dry-only
        // handler.
        if (tag.contains("in")) input.readFromNBT(registries, tag.getCompound("in"));
        if (tag.contains("out")) output.readFromNBT(registries, tag.getCompound("out"));
        if (makeup != null && tag.contains("makeup")) makeup.readFromNBT(registries, tag.getCompound("makeup"));
    }
}
