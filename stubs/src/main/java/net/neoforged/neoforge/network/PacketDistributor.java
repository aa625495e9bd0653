// Stand-in for NeoForge (packet sending; sent packets queued for the host to deliver).
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class PacketDistributor {
    public record Sent(boolean toServer, ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
    }

    public static final Deque<Sent> SENT = new ArrayDeque<>();

    public static void sendToServer(CustomPacketPayload payload) {
        SENT.add(new Sent(true, null, null, payload));
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        SENT.add(new Sent(false, level, chunk, payload));
    }
}
