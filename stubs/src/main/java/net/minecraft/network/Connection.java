// Stand-in for Minecraft's Connection: the host is not available here. The mod only names it (BlockEntity.onDataPacket);
// one JVM plays both sides, so nothing travels through it.
package net.minecraft.network;

public class Connection {
}
