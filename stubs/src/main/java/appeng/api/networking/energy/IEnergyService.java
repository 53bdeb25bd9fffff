// Stand-in for AE2's IEnergyService: AE2 is not available here; only what this mod calls.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;
import appeng.api.networking.IGridService;

public interface IEnergyService extends IGridService {
    /** Offers AE to the grid's storage; returns what did not fit. */
    double injectPower(double amt, Actionable mode);

    double getStoredPower();
}
