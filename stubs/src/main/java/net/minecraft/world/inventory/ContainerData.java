// Stand-in for Minecraft's ContainerData: the host is not available here; only what this mod calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
