// Stand-in for FML's IModBusEvent: marks events that travel on a mod's own bus. The host is not available here.
package net.neoforged.fml.event;

public interface IModBusEvent {}
