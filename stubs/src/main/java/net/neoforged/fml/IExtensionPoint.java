// Stand-in for FML's IExtensionPoint: the host is not available here; only what this mod calls.
package net.neoforged.fml;

public interface IExtensionPoint {}
