// Stand-in for Minecraft's MultiPlayerGameMode: the host is not available here; only what this mod calls.
// What the game sends as container packets runs here on the server player's open menu, as the server's
// packet handler does, then the menu broadcasts its changes to the client copy.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import org.jetbrains.annotations.Nullable;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The server player's menu if it is the one with this id and still valid (else the packet is ignored). */
    @Nullable
    private AbstractContainerMenu serverMenu(ServerPlayer sp, int containerId) {
        AbstractContainerMenu menu = sp.containerMenu;
        return menu.containerId == containerId && !sp.isSpectator() && menu.stillValid(sp) ? menu : null;
    }

    /** ServerboundContainerButtonClickPacket: the button id travels as a full int. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer sp = minecraft.standInServerPlayer();
        AbstractContainerMenu menu = sp == null ? null : serverMenu(sp, containerId);
        if (menu != null && menu.clickMenuButton(sp, buttonId)) menu.broadcastChanges();
    }

    /** ServerboundContainerClickPacket: a slot click (or -999 outside the window) on the server menu. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        ServerPlayer sp = minecraft.standInServerPlayer();
        AbstractContainerMenu menu = sp == null ? null : serverMenu(sp, containerId);
        if (menu == null) return;
        if (slotId != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE && (slotId < 0 || slotId >= menu.slots.size())) return;
        menu.clicked(slotId, mouseButton, clickType, sp);
        menu.broadcastChanges();
    }
}
