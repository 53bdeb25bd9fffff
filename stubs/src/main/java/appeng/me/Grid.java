// Stand-in for AE2's Grid: AE2 is not available here. A grid of grid nodes with its energy service: the grid's
// own buffer stores injected AE up to its capacity (no energy cells or consumers are stood in).
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridService;
import appeng.api.networking.energy.IEnergyService;

public class Grid implements IGrid {
    /** AE a grid stores by itself. */
    public static final double BUFFER_CAPACITY = 800;

    private final EnergyService energy = new EnergyService();

    @Override
    public <C extends IGridService> C getService(Class<C> serviceClass) {
        if (serviceClass.isInstance(energy)) return serviceClass.cast(energy);
        throw new IllegalArgumentException("Unknown grid service: " + serviceClass.getName());
    }

    private static final class EnergyService implements IEnergyService {
        private double stored;

        @Override
        public double injectPower(double amt, Actionable mode) {
            if (amt <= 0) return 0;
            double accepted = Math.min(amt, BUFFER_CAPACITY - stored);
            if (mode == Actionable.MODULATE) stored += accepted;
            return amt - accepted;
        }

        @Override public double getStoredPower() { return stored; }
    }
}
