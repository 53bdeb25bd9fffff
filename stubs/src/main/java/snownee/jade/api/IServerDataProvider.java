// Stand-in for Jade's IServerDataProvider: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
    /** Runs on the server; what it writes reaches the client accessor's getServerData(). */
    void appendServerData(CompoundTag data, T accessor);

    default boolean shouldRequestData(T accessor) { return true; }
}
