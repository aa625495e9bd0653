// Stand-in for NeoForge FML (marker of mod-bus events).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
