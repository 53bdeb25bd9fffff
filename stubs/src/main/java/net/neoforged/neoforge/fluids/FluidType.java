// Stand-in for NeoForge's FluidType: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final String descriptionId;
    private final int temperature, density, viscosity, lightLevel;
    private final boolean canConvertToSource, canDrown, canSwim;

    /**
     * The values are stored but no getter reads them in this stub; NeoForge's FluidType offers
     * getters such as getDensity.
     */
    public FluidType(Properties p) {
        descriptionId = p.descriptionId; temperature = p.temperature; density = p.density; viscosity = p.viscosity; lightLevel = p.lightLevel;
        canConvertToSource = p.canConvertToSource; canDrown = p.canDrown; canSwim = p.canSwim;
    }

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
        public Properties canConvertToSource(boolean b) { canConvertToSource = b; return this; }
        public Properties canDrown(boolean b) { canDrown = b; return this; }
        public Properties canSwim(boolean b) { canSwim = b; return this; }
    }
}
