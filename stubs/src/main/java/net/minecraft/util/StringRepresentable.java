// Stand-in for Minecraft's StringRepresentable: the host is not available here; only what this mod calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
