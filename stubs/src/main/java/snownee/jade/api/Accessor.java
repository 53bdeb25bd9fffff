// Stand-in for Jade's Accessor: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** What the player looks at; T is the kind of target (a block position for blocks). */
public interface Accessor<T> {

    /** Data the server providers wrote for this target (empty on the server side itself). */
    CompoundTag getServerData();
}
