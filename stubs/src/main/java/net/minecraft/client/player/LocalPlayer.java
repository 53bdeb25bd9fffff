// Stand-in for Minecraft's LocalPlayer: the host is not available here; only what this mod calls.
// The client's own player: its inventory and open menu are client copies fed by the server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile, BlockPos pos) {
        super(level, pos, 0.0F, profile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isSpectator() {
        ServerPlayer sp = minecraft.standInServerPlayer();
        return sp != null && sp.isSpectator();
    }

    @Override
    public boolean isCreative() {
        ServerPlayer sp = minecraft.standInServerPlayer();
        return sp != null && sp.isCreative();
    }

    /** Tells the server the menu closed (ServerboundContainerClosePacket), then closes the client side. */
    @Override
    public void closeContainer() {
        ServerPlayer sp = minecraft.standInServerPlayer();
        if (sp != null) sp.doCloseContainer();
        clientSideCloseContainer();
    }

    /** The client side of a closed menu (also what the server's close packet does). */
    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
