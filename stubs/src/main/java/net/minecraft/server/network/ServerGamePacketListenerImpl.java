// Stand-in for Minecraft's ServerGamePacketListenerImpl (a player's connection): the host is not available here;
// only what this mod calls. Packets sent to the player reach the integrated client when it plays this player:
// slot updates go into the client's inventory or menu, titles are printed on standard output.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.jetbrains.annotations.Nullable;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            print("Title", title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            print("Subtitle", subtitle.text().getString());
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot) {
            LocalPlayer client = clientPlayer();
            if (client == null) return;
            int id = slot.getContainerId();
            if (id == -2) {
                client.getInventory().setItem(slot.getSlot(), slot.getItem());
            } else {
                AbstractContainerMenu menu = id == 0 ? client.inventoryMenu
                        : client.containerMenu.containerId == id ? client.containerMenu : null;
                if (menu != null) menu.setItem(slot.getSlot(), slot.getStateId(), slot.getItem());
            }
        }
    }

    private void print(String kind, String text) {
        player.standInMessages.add(text);
        System.out.println("[" + kind + " -> " + player.getScoreboardName() + "] " + text);
    }

    /** The integrated client's player when it is this connection's player. */
    @Nullable
    private LocalPlayer clientPlayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID()) ? mc.player : null;
    }

    /** Whether the other side knows this payload: the integrated client knows every payload registered here. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return clientPlayer() != null && NetworkRegistry.standInIsRegistered(type.id());
    }
}
