// Stand-in for FML's FMLEnvironment: the host is not available here. One JVM plays both sides (integrated client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static final boolean production = false;

    private FMLEnvironment() {}
}
