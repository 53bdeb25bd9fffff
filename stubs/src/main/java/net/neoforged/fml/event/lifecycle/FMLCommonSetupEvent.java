// Stand-in for FML's FMLCommonSetupEvent: the host is not available here; only what this mod calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() {}
}
