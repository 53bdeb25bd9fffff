// Stand-in for NeoForge's ServerLifecycleHooks: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
    @Nullable
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    /** Set by the stand-in's MinecraftServer when it starts and cleared when it stops. */
    public static void standInSetCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
