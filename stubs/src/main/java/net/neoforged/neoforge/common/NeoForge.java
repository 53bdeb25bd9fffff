// Stand-in for NeoForge's NeoForge class: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus: game events only; mod-bus events are refused as in the game. */
    public static final IEventBus EVENT_BUS = new EventBus("game", type -> !IModBusEvent.class.isAssignableFrom(type));

    private NeoForge() {}
}
