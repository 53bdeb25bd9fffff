// Stand-in for NeoForge's Event (bus): the host is not available here; only what this mod calls.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;

    protected Event() {}
}
