// Stand-in for Minecraft's FloatTag: the host is not available here; only what this mod calls.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return Tag.TAG_FLOAT; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "f"; }
}
