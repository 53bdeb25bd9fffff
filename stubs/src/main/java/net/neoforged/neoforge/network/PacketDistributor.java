// Stand-in for NeoForge's PacketDistributor: the host is not available here; only what this mod calls.
// One JVM plays both sides: a payload for the player the integrated client plays reaches its client handler, and a
// payload from the client reaches the server handler as that client's ServerPlayer. Other players have no client here.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = mc == null ? null : mc.standInServerPlayer();
        if (player == null) throw new IllegalStateException("Cannot send serverbound payloads without a connection to a server");
        NetworkRegistry.standInDeliver(payload, false, player);
        for (CustomPacketPayload other : payloads) NetworkRegistry.standInDeliver(other, false, player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // A player other than the one the integrated client plays silently gets nothing, while
        // NeoForge sends to any player's connection.
        if (mc == null || mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        NetworkRegistry.standInDeliver(payload, true, mc.player);
        for (CustomPacketPayload other : payloads) NetworkRegistry.standInDeliver(other, true, mc.player);
    }
}
