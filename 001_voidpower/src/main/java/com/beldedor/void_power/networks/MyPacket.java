/*
 * Base for this mod's payloads. registerPayloadType creates a void_power-namespaced type and
 * records it against the packet class. The default type() looks that entry up by the object's
 * exact runtime class and throws for any class that was never registered.
 */
package com.beldedor.void_power.networks;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public interface MyPacket extends CustomPacketPayload {
    /**
     * Keyed by exact class, so a subclass of a registered packet has no entry of its own.
     */
    Map<Class<? extends MyPacket>, Type<?>> PAYLOAD_TYPES = Maps.newHashMap();

    static <T extends MyPacket> Type<T> registerPayloadType(Class<T> type, String payloadId) {
        Type<T> packet = new Type<>(ResourceLocation.fromNamespaceAndPath("void_power", payloadId));
        PAYLOAD_TYPES.put(type, packet);
        return packet;
    }

    @Override
    @NotNull
    default Type<? extends CustomPacketPayload> type() {
        if (PAYLOAD_TYPES.containsKey(this.getClass())) {
            return PAYLOAD_TYPES.get(this.getClass());
        } else {
            throw new NoSuchElementException("Unregistered packet: " + this.getClass());
        }
    }
}
