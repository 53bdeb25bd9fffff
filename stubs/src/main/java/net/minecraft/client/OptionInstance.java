// Stand-in for Minecraft's OptionInstance: the host is not available here; only what this mod calls.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T get() { return value; }
}
