// Stand-in for FML's ParallelDispatchEvent: the host is not available here. Work queued with enqueueWork runs on
// the loader's thread once every listener has seen the event, as in the game.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> { try { r.run(); f.complete(null); } catch (RuntimeException e) { f.completeExceptionally(e); throw e; } });
        return f;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> s) {
        CompletableFuture<T> f = new CompletableFuture<>();
        work.add(() -> { try { f.complete(s.get()); } catch (RuntimeException e) { f.completeExceptionally(e); throw e; } });
        return f;
    }

    /** Runs the queued work (called by the loader after the event has been posted). */
    public void runEnqueuedWork() {
        List<Runnable> now = new ArrayList<>(work);
        work.clear();
        now.forEach(Runnable::run);
    }
}
