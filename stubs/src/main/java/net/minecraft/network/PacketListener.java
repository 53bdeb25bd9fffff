// Stand-in for Minecraft's PacketListener: the host is not available here; only what this mod calls.
package net.minecraft.network;

public interface PacketListener {
}
