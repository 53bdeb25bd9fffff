// Stand-in for the SolarFlux mod's solar panels: the host is not available here; only what this mod reaches by id
// (the #datacenter:green_generation tag, the starter kit's solarflux:sp_5): panels sp_1..sp_8 that collect FE while the
// sun is up over them and hand it out through the energy capability.
package tk.zeitheron.solarflux;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class SolarFlux {
    /** FE per tick of sun, sp_1 to sp_8. */
    private static final int[] GENERATION = {1, 8, 32, 128, 512, 2048, 8192, 32768};
    /** A panel holds this many ticks of its own generation. */
    private static final int BUFFER_TICKS = 1000;
    /** Per level and panel position: {stored FE, game time last brought up to date}. */
    private static final Map<Level, Map<BlockPos, long[]>> CHARGE = new WeakHashMap<>();
    private static boolean loaded;

    private SolarFlux() {}

    /** The mod is present: its panels join the registries and answer the energy capability. */
    public static void standInLoad() {
        if (loaded) return;
        loaded = true;
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        for (int i = 0; i < GENERATION.length; i++) {
            int rate = GENERATION[i];
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("solarflux", "sp_" + (i + 1));
            Block panel = Registry.register(BuiltInRegistries.BLOCK, id, new Block(BlockBehaviour.Properties.of().strength(1.5f)));
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(panel, new Item.Properties()));
            caps.registerBlock(Capabilities.EnergyStorage.BLOCK, (level, pos, state, be, side) -> new Panel(level, pos.immutable(), rate), panel);
        }
    }

    private record Panel(Level level, BlockPos pos, int rate) implements IEnergyStorage {
        /** The charge, topped up for the ticks since the last look when the sun shines on the panel. */
        private long[] charge() {
            long[] c = CHARGE.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(pos, p -> new long[] {0, level.getGameTime()});
            long now = level.getGameTime();
            boolean sun = level.getDayTime() % 24000L < 12000L && level.canSeeSky(pos.above());
            if (sun) c[0] = Math.min(getMaxEnergyStored(), c[0] + (now - c[1]) * rate);
            c[1] = now;
            return c;
        }

        @Override public int receiveEnergy(int maxReceive, boolean simulate) { return 0; }

        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            long[] c = charge();
            int out = (int) Math.min(Math.max(0, maxExtract), c[0]);
            if (!simulate) c[0] -= out;
            return out;
        }

        @Override public int getEnergyStored() { return (int) charge()[0]; }
        @Override public int getMaxEnergyStored() { return rate * BUFFER_TICKS; }
        @Override public boolean canExtract() { return true; }
        @Override public boolean canReceive() { return false; }
    }
}
