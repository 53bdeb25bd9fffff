// Stand-in for Minecraft's TickableSoundInstance: the host is not available here; only what this mod calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
