// Stand-in for NeoForge (payload registrar; registrations kept by type).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(boolean toServer, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private final Map<CustomPacketPayload.Type<?>, Registration<?>> registrations;

    public PayloadRegistrar(Map<CustomPacketPayload.Type<?>, Registration<?>> registrations) {
        this.registrations = registrations;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Re-registering a type replaces its entry, so no type goes both ways; NeoForge has
        // playBidirectional for that.
        registrations.put(type, new Registration<>(true, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        registrations.put(type, new Registration<>(false, codec, handler));
        return this;
    }
}
