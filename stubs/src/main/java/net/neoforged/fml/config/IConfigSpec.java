// Stand-in for FML's IConfigSpec: the host is not available here; only what this mod calls.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {

    /** Loads the values from the config file. */
    void load(Path file);

    boolean isLoaded();
}
