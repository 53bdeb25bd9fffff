// Stand-in for Jade's Accessor: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** What the player looks at; T is the kind of target (a block position for blocks). */
public interface Accessor<T> {
    Level getLevel();

    Player getPlayer();

    /** Data the server providers wrote for this target (empty on the server side itself). */
    CompoundTag getServerData();

    T getTarget();
}
