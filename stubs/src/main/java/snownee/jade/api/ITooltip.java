// Stand-in for Jade's ITooltip: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    /** Adds a line. */
    void add(Component component);
}
