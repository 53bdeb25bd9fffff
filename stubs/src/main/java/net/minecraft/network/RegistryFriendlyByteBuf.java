// Stand-in for Minecraft's RegistryFriendlyByteBuf: the host is not available here; only what this mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    /** An empty buffer for one message (what the host hands to a menu's extra-data writer or a payload codec). */
    public static RegistryFriendlyByteBuf standInBuffer(RegistryAccess registryAccess) {
        return new RegistryFriendlyByteBuf(Unpooled.EMPTY_BUFFER, registryAccess);
    }
}
