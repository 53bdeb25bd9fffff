// Stand-in for NeoForge's FluidType: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final String descriptionId;
    private final int temperature, density, viscosity, lightLevel;
    private final boolean canConvertToSource, canDrown, canSwim;

    public FluidType(Properties p) {
        descriptionId = p.descriptionId; temperature = p.temperature; density = p.density; viscosity = p.viscosity; lightLevel = p.lightLevel;
        canConvertToSource = p.canConvertToSource; canDrown = p.canDrown; canSwim = p.canSwim;
    }

    public String getDescriptionId() { return descriptionId; }
    public Component getDescription() { return Component.translatable(descriptionId); }
    public int getTemperature() { return temperature; }
    public int getDensity() { return density; }
    public int getViscosity() { return viscosity; }
    public int getLightLevel() { return lightLevel; }
    public boolean canConvertToSource(FluidStack stack) { return canConvertToSource; }
    public boolean canDrownIn() { return canDrown; }
    public boolean canSwim() { return canSwim; }

    public static final class Properties {
        private String descriptionId = "fluid.unknown";
        private int temperature = 300, density = 1000, viscosity = 1000, lightLevel;
        private boolean canConvertToSource, canDrown, canSwim = true;

        private Properties() {}
        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties temperature(int t) { temperature = t; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties lightLevel(int l) { lightLevel = l; return this; }
        public Properties canConvertToSource(boolean b) { canConvertToSource = b; return this; }
        public Properties canDrown(boolean b) { canDrown = b; return this; }
        public Properties canSwim(boolean b) { canSwim = b; return this; }
    }
}
