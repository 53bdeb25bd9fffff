// Stand-in for FML's IConfigSpec: the host is not available here; only what this mod calls.
package net.neoforged.fml.config;

public interface IConfigSpec {

    /** Loads the values (here: each value's default; no config file is read). */
    void load();

    boolean isLoaded();
}
