// Stand-in for Minecraft's Options: the host is not available here; only what this mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    /** 0 = auto (largest that fits). */
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    private final OptionInstance<Boolean> forceUnicodeFont = new OptionInstance<>(false);
    /** The key mappings in the controls list (vanilla's and those registered by RegisterKeyMappingsEvent). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Integer> guiScale() { return guiScale; }
    public OptionInstance<Boolean> forceUnicodeFont() { return forceUnicodeFont; }
}
