// Stand-in for Forge (indexed message channel; the host plugs in the wire and feeds received bytes back).
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final int version;
    private final List<MessageBuilder<?>> messages = new ArrayList<>();
    /**
     * Until the host calls connect, every sent packet is silently dropped, where Forge sends
     * through the real connection.
     */
    private BiConsumer<PacketDistributor.PacketTarget, FriendlyByteBuf> wire = (target, buf) -> { };

    SimpleChannel(ResourceLocation name, int version) {
        this.name = name;
        this.version = version;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    public void connect(BiConsumer<PacketDistributor.PacketTarget, FriendlyByteBuf> wire) {
        this.wire = wire;
    }

    public void send(Object message, PacketDistributor.PacketTarget target) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).type == message.getClass()) {
                if (messages.get(i).direction != target.direction()) throw new IllegalStateException("Wrong direction for " + message.getClass().getSimpleName());
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeVarInt(i);
                encode(messages.get(i), message, buf);
                wire.accept(target, buf);
                return;
            }
        }
        throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
    }

    public Object receive(FriendlyByteBuf buf, CustomPayloadEvent.Context context) {
        MessageBuilder<?> builder = messages.get(buf.readVarInt());
        return handle(builder, buf, context);
    }

    @SuppressWarnings("unchecked")
    private static <M> void encode(MessageBuilder<M> builder, Object message, FriendlyByteBuf buf) {
        builder.encoder.accept((M) message, buf);
    }

    private static <M> M handle(MessageBuilder<M> builder, FriendlyByteBuf buf, CustomPayloadEvent.Context context) {
        M message = builder.decoder.apply(buf);
        // The consumer runs at once on the calling thread, whereas Forge's consumerMainThread
        // queues it on the main thread and marks the packet handled.
        builder.consumer.accept(message, context);
        return message;
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        MessageBuilder(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.add(this);
        }
    }
}
