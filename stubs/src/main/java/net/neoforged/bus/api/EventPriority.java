// Stand-in for NeoForge's EventPriority: the host is not available here; only what this mod calls.
package net.neoforged.bus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
