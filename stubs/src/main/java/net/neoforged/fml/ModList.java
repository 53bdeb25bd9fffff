// Stand-in for FML's ModList: the host is not available here; only what this mod calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> loaded = new LinkedHashSet<>();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    private ModList(Set<String> ids) {
        loaded.add("minecraft");
        loaded.add("neoforge");
        loaded.addAll(ids);
    }

    public static ModList get() { return instance; }

    /** Called by the loader: the mods present this run (their own ids plus the other mods' stand-ins asked for). */
    public static ModList of(Set<String> modIds) { return instance = new ModList(modIds); }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
        loaded.add(container.getModId());
    }
}
