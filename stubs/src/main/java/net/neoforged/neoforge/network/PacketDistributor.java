// Stand-in for NeoForge (packet sending: a payload is encoded with its registered codec, and the host's wire
// decodes it on the other side and hands it to the registered handler).
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** One player's connection: its player on the server and on its client, and how the host runs work on that client. */
    public record Connection(ServerPlayer player, Player clientPlayer, Consumer<Runnable> client) {
    }

    /** A payload on the wire: its connection, its direction, the payload as sent and its bytes. */
    public record Sent(Connection connection, boolean toServer, CustomPacketPayload payload, ByteBuf bytes) {
    }

    /** The server's view distance in chunks: a player tracks the chunks this near its own. */
    public static final int VIEW_DISTANCE = 10;
    /** Handlers by payload type, filled by the payload registration event. */
    public static final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> REGISTERED = new HashMap<>();
    public static final List<Connection> CONNECTIONS = new ArrayList<>();
    public static final Deque<Sent> WIRE = new ArrayDeque<>();
    private static Connection sending;

    public static void sendToServer(CustomPacketPayload payload) {
        send(sending, true, payload);
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        for (Connection connection : CONNECTIONS) {
            ChunkPos at = connection.player().chunkPosition();
            if (connection.player().level() == level && Math.max(Math.abs(at.x - chunk.x), Math.abs(at.z - chunk.z)) <= VIEW_DISTANCE) {
                send(connection, false, payload);
            }
        }
    }

    /** Runs work on a connection's client; what it sends to the server goes out on that connection. */
    public static void onClient(Connection connection, Runnable work) {
        Connection before = sending;
        sending = connection;
        try {
            connection.client().accept(work);
        } finally {
            sending = before;
        }
    }

    @SuppressWarnings("unchecked")
    private static void send(Connection connection, boolean toServer, CustomPacketPayload payload) {
        if (connection == null) throw new IllegalStateException("No connection to the server");
        PayloadRegistrar.Registration<CustomPacketPayload> registration = (PayloadRegistrar.Registration<CustomPacketPayload>) REGISTERED.get(payload.type());
        if (registration == null || registration.toServer() != toServer) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(bytes, payload);
        WIRE.add(new Sent(connection, toServer, payload, bytes));
    }

    /** Takes the oldest payload off the wire, decodes it and runs its handler on the receiving side; null when none is left. */
    @SuppressWarnings("unchecked")
    public static Sent deliverNext() {
        Sent sent = WIRE.poll();
        if (sent == null) return null;
        PayloadRegistrar.Registration<CustomPacketPayload> registration = (PayloadRegistrar.Registration<CustomPacketPayload>) REGISTERED.get(sent.payload().type());
        CustomPacketPayload payload = registration.codec().decode(sent.bytes());
        IPayloadContext context = new IPayloadContext() {
            public Player player() { return sent.toServer() ? sent.connection().player() : sent.connection().clientPlayer(); }
            public void reply(CustomPacketPayload reply) { send(sent.connection(), !sent.toServer(), reply); }
            public void enqueueWork(Runnable task) { task.run(); }
        };
        if (sent.toServer()) registration.handler().handle(payload, context);
        else onClient(sent.connection(), () -> registration.handler().handle(payload, context));
        return sent;
    }
}
