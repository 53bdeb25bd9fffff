// Stand-in for NeoForge's Dist: the host is not available here; only what this mod calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
