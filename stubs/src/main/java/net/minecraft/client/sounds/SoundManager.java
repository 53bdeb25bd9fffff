// Stand-in for Minecraft's SoundManager: the host is not available here; only what this mod calls.
// Nothing is heard: played sounds are recorded; tickable ones are ticked each client tick until they stop, or until
// stop() drops every playing sound (leaving a world) without telling the instances.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof TickableSoundInstance t && !t.isStopped()) ticking.add(t);
    }

    public void tick(boolean paused) {
        if (paused) return;
        for (TickableSoundInstance t : new ArrayList<>(ticking)) {
            if (!t.isStopped()) t.tick();
            if (t.isStopped()) ticking.remove(t);
        }
    }

    public void stop() {
        ticking.clear();
    }

    /** Stand-in: every sound played so far, oldest first. */
    public List<SoundInstance> standInPlayed() {
        return played;
    }
}
