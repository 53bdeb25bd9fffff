// Stand-in for Minecraft's SoundInstance: the host is not available here; only what this mod calls. Nothing is heard.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    ResourceLocation getLocation();

    float getVolume();

    float getPitch();

    boolean isLooping();
}
