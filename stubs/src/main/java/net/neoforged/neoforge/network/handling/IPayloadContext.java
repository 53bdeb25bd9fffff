// Stand-in for NeoForge's IPayloadContext: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the ServerPlayer on the server, the client's own player on the client. */
    Player player();

    /** Runs the task on the receiving side's main thread; the stand-in delivers on that thread, so it runs now. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
