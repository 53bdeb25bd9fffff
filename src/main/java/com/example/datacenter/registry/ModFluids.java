package com.example.datacenter.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registry of the hot fluid: hot coolant (hot water).
 *
 * <p>Registers a {@link FluidType} and a manual Source/Flowing pair of
 * {@link BaseFlowingFluid} sharing the same properties.
 */
public final class ModFluids {

	/**
	 * Fluid types and fluids live in separate registries, so each one needs its own
	 * DeferredRegister.
	 */
	public static final DeferredRegister<FluidType> FLUID_TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "datacenter");

	/**
	 * This holds both the Source and Flowing entries, registered under two distinct ids.
	 */
	public static final DeferredRegister<Fluid> FLUIDS =
			DeferredRegister.create(Registries.FLUID, "datacenter");

	/**
	 * Hot coolant: temperature 318 K (~45 °C), density 990. Not convertible
	 * into a source block.
	 */
	public static final DeferredHolder<FluidType, FluidType> HOT_WATER_TYPE =
			FLUID_TYPES.register("hot_water", () -> new FluidType(FluidType.Properties.create()
					.descriptionId("fluid.datacenter.hot_water")
					.temperature(318)
					.density(990)
					.viscosity(600)
					.canConvertToSource(false)
					.canDrown(true)
					.canSwim(true)));

	/** Source fluid. */
	public static final DeferredHolder<Fluid, FlowingFluid> HOT_WATER =
			FLUIDS.register("hot_water", () -> new BaseFlowingFluid.Source(properties()));

	/** Flowing fluid. */
	public static final DeferredHolder<Fluid, FlowingFluid> HOT_WATER_FLOWING =
			FLUIDS.register("hot_water_flowing", () -> new BaseFlowingFluid.Flowing(properties()));

	/** Same properties for the Source/Flowing pair. */
	private static BaseFlowingFluid.Properties properties() {
		// The holders are lazy references, so Source and Flowing can name each other before either
		// one exists. No bucket or block is set here.
		return new BaseFlowingFluid.Properties(HOT_WATER_TYPE, HOT_WATER, HOT_WATER_FLOWING);
	}

	private ModFluids() {}

	/** Registers the {@link FluidType} and the {@link Fluid} on the mod's event bus. */
	public static void register(IEventBus modEventBus) {
		// The fluid properties point at HOT_WATER_TYPE, so both registers must be attached or the
		// fluids reference an unregistered type.
		FLUID_TYPES.register(modEventBus);
		// Registers the Source and Flowing fluids, which share one FluidType.
		FLUIDS.register(modEventBus);
	}
}
