// Stand-in for NeoForge's Capabilities: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Holds only the three sided block capabilities; the game's class also has entity and item ones.
 */
public final class Capabilities {
    private Capabilities() {}

    public static final class EnergyStorage {
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = BlockCapability.createSided(name("energy"), IEnergyStorage.class);
        private EnergyStorage() {}
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK = BlockCapability.createSided(name("fluid_handler"), IFluidHandler.class);
        private FluidHandler() {}
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = BlockCapability.createSided(name("item_handler"), IItemHandler.class);
        private ItemHandler() {}
    }

    private static ResourceLocation name(String path) { return ResourceLocation.fromNamespaceAndPath("neoforge", path); }
}
