// Part of the stand-in host (not a Minecraft class): reads the class path (directories and jars, following a jar's
// manifest Class-Path as test runners use it) the way the mod loader scans mod files.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathScan {
    private static List<Path> roots;

    private ClassPathScan() {}

    static synchronized List<Path> roots() {
        if (roots == null) {
            Set<Path> found = new LinkedHashSet<>();
            for (String s : System.getProperty("java.class.path", "").split(File.pathSeparator))
                if (!s.isEmpty()) addRoot(Path.of(s).toAbsolutePath().normalize(), found);
            roots = new ArrayList<>(found);
        }
        return roots;
    }

    private static void addRoot(Path p, Set<Path> found) {
        if (!Files.exists(p) || !found.add(p) || Files.isDirectory(p)) return;
        try (JarFile jar = new JarFile(p.toFile())) {
            var mf = jar.getManifest();
            String cp = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (cp == null) return;
            for (String entry : cp.trim().split("\\s+")) {
                if (entry.isEmpty()) continue;
                try {
                    java.net.URI uri = p.toUri().resolve(entry);
                    addRoot(Path.of(uri).toAbsolutePath().normalize(), found);
                } catch (RuntimeException e) {
                    // not a local file: nothing to scan
                }
            }
        } catch (IOException e) {
            // not a jar: nothing to scan
        }
    }

    /** Names of class-path resources (e.g. "assets/x/lang/en_us.json") starting and ending as given. */
    public static List<String> resources(String prefix, String suffix) {
        Set<String> out = new LinkedHashSet<>();
        forEachEntry(false, name -> name.startsWith(prefix) && name.endsWith(suffix), (name, in) -> out.add(name));
        return new ArrayList<>(out);
    }

    /** Binary names of the classes, in directories and in mod jars (those with META-INF/neoforge.mods.toml), whose
     *  class file mentions one of the given strings (e.g. an annotation descriptor). */
    public static List<String> classesMentioning(String... needles) {
        Set<String> out = new LinkedHashSet<>();
        forEachEntry(true, name -> name.endsWith(".class") && !name.endsWith("module-info.class") && !name.startsWith("META-INF/"), (name, in) -> {
            String text = new String(in.get(), StandardCharsets.ISO_8859_1);
            for (String n : needles) if (text.contains(n)) { out.add(name.substring(0, name.length() - 6).replace('/', '.')); return; }
        });
        return new ArrayList<>(out);
    }

    interface Bytes { byte[] get(); }

    private static void forEachEntry(boolean modFilesOnly, Predicate<String> filter, java.util.function.BiConsumer<String, Bytes> action) {
        for (Path root : roots()) {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(Files::isRegularFile).forEach(f -> {
                        String name = root.relativize(f).toString().replace(File.separatorChar, '/');
                        if (filter.test(name)) action.accept(name, () -> read(f));
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    if (modFilesOnly && jar.getEntry("META-INF/neoforge.mods.toml") == null) continue;
                    for (JarEntry e : java.util.Collections.list(jar.entries())) {
                        if (e.isDirectory() || !filter.test(e.getName())) continue;
                        action.accept(e.getName(), () -> {
                            try (InputStream in = jar.getInputStream(e)) { return in.readAllBytes(); } catch (IOException x) { throw new UncheckedIOException(x); }
                        });
                    }
                } catch (IOException e) {
                    // unreadable jar: skipped
                }
            }
        }
    }

    private static byte[] read(Path f) {
        try { return Files.readAllBytes(f); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
