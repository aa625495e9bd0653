// Stand-in for NeoForge (payload registration event).
package net.neoforged.neoforge.network.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registrations = new LinkedHashMap<>();

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(registrations);
    }
}
