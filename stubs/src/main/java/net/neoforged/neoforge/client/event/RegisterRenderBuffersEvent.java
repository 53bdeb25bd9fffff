// Stand-in for NeoForge's RegisterRenderBuffersEvent: the host is not available here; only what this mod calls.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderBuffersEvent extends Event implements IModBusEvent {
    private final List<RenderType> buffers;

    public RegisterRenderBuffersEvent(List<RenderType> buffers) {
        this.buffers = buffers;
    }

    public void registerRenderBuffer(RenderType renderType) {
        if (buffers.contains(renderType)) throw new IllegalStateException("Duplicate render buffer: " + renderType);
        buffers.add(renderType);
    }
}
