// Stand-in for FML's FMLClientSetupEvent: the host is not available here; only what this mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {}
}
