// Stand-in for FML's FMLPaths: the host is not available here. The game directory is the system property
// standin.gameDir (default "run" under the working directory); folders are created on first use.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        Path p = Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath().resolve(relative);
        try {
            Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }
}
