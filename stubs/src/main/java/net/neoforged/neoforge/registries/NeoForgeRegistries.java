// Stand-in for NeoForge's NeoForgeRegistries: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    /**
     * A plain MappedRegistry put into the root registry as soon as this class loads; NeoForge
     * builds this registry with RegistryBuilder.
     */
    public static final Registry<FluidType> FLUID_TYPES = Registry.register(BuiltInRegistries.REGISTRY,
            Keys.FLUID_TYPES.location(), new MappedRegistry<>(Keys.FLUID_TYPES));

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));
        private Keys() {}
    }

    private NeoForgeRegistries() {}
}
