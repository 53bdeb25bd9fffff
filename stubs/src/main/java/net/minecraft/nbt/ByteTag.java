// Stand-in for Minecraft's ByteTag: the host is not available here; only what this mod calls.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte data;
    public static final ByteTag ZERO = valueOf((byte) 0), ONE = valueOf((byte) 1);
    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }

    private ByteTag(byte data) { this.data = data; }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override public byte getId() { return Tag.TAG_BYTE; }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "b"; }
}
