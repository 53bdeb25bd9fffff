// Stand-in for NeoForge's NetworkRegistry: the host is not available here. It keeps the payloads registered through
// RegisterPayloadHandlersEvent and delivers a sent payload to the other side's handler in the same process:
// encoded through its StreamCodec, decoded again, then handled with the receiving side's player in the context.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> toClient,
                         IPayloadHandler<?> toServer, String version, boolean optional) {}

    private static final Map<ResourceLocation, Entry> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    /** The host's step that asks a mod for its payloads: fires RegisterPayloadHandlersEvent on its mod bus. */
    public static void setup(IEventBus modBus) {
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    static synchronized void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
                                      IPayloadHandler<?> toClient, IPayloadHandler<?> toServer, String version, boolean optional) {
        // A later registration of the same id (another start in this JVM) takes its place; the two sides combine.
        ResourceLocation id = type.id();
        Entry old = PAYLOADS.get(id);
        // The version and optional flag are stored but never compared, while NeoForge checks them
        // when a connection is negotiated.
        PAYLOADS.put(id, old == null ? new Entry(codec, toClient, toServer, version, optional)
                : new Entry(codec, toClient != null ? toClient : old.toClient, toServer != null ? toServer : old.toServer,
                        version, optional));
    }

    /** Whether the payload is registered (the integrated client and server run the same mods, so both sides know it). */
    public static boolean standInIsRegistered(ResourceLocation id) {
        return PAYLOADS.containsKey(id);
    }

    /** Encodes, decodes and hands the payload to the handler registered for the receiving side. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void standInDeliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        ResourceLocation id = payload.type().id();
        Entry entry = PAYLOADS.get(id);
        if (entry == null) throw new UnsupportedOperationException("Attempted to send an unregistered payload: " + id);
        IPayloadHandler handler = toClient ? entry.toClient : entry.toServer;
        if (handler == null) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (toClient ? "client" : "server"));
        }
        RegistryFriendlyByteBuf buf = RegistryFriendlyByteBuf.standInBuffer(receiver.registryAccess());
        ((StreamCodec) entry.codec).encode(buf, payload);
        Object decoded = ((StreamCodec) entry.codec).decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + id + " was larger than I expected, found " + buf.readableBytes() + " bytes extra");
        }
        // The handler runs before the send call returns, while in NeoForge the payload travels
        // over the connection and is handled later.
        handler.handle((CustomPacketPayload) decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                try {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                } catch (RuntimeException e) {
                    return CompletableFuture.failedFuture(e);
                }
            }
        });
    }
}
