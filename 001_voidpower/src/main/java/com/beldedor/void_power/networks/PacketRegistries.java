/*
 * Defines the four payload types as static fields, so each one is recorded in MyPacket's class map
 * when this class initialises. The register method then binds them during the payload-registration
 * event. Three are client-to-server packets: keyboard input, empty clicks and hologram sync
 * requests. One is a server-to-client hologram buffer sync. Each binding pairs the type with its
 * codec and its handler, and the two send helpers forward to PacketDistributor.
 */
package com.beldedor.void_power.networks;

import com.beldedor.void_power.networks.cp.CP_ClickEmptyEvent;
import com.beldedor.void_power.networks.cp.CP_HoloRequireFlush;
import com.beldedor.void_power.networks.cp.CP_KeyBoardInputEvent;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketRegistries {
    /**
     * These initialisers call MyPacket.registerPayloadType, so this class must be initialised
     * before type() is called on any of these packets.
     */
    public static final CustomPacketPayload.Type<CP_KeyBoardInputEvent> CP_KB_INPUT = MyPacket.registerPayloadType(CP_KeyBoardInputEvent.class, "cp_kb_input");
    public static final CustomPacketPayload.Type<CP_ClickEmptyEvent> CP_CLICK_EMPTY_EVENT = MyPacket.registerPayloadType(CP_ClickEmptyEvent.class, "cp_click_empty");
    public static final CustomPacketPayload.Type<CP_HoloRequireFlush> CP_HOLO_REQUIRE_FLUSH = MyPacket.registerPayloadType(CP_HoloRequireFlush.class, "cp_holo_sync_request");

    public static final CustomPacketPayload.Type<SP_HoloBufSync> SP_HOLO_BUF_SYNC = MyPacket.registerPayloadType(SP_HoloBufSync.class, "sp_holo_buf_sync");

    public static void register(RegisterPayloadHandlersEvent event) {
        // All four payloads share the network version string "1".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(CP_KB_INPUT, CP_KeyBoardInputEvent.STREAM_CODEC, CP_KeyBoardInputEvent::handler);
        registrar.playToServer(CP_CLICK_EMPTY_EVENT, CP_ClickEmptyEvent.STREAM_CODEC, CP_ClickEmptyEvent::handler);
        registrar.playToServer(CP_HOLO_REQUIRE_FLUSH, CP_HoloRequireFlush.STREAM_CODEC, CP_HoloRequireFlush::handler);
        registrar.playToClient(SP_HOLO_BUF_SYNC, SP_HoloBufSync.STREAM_CODEC, SP_HoloBufSync::handler);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Sends to every player tracking the chunk; only the argument order differs from the
     * PacketDistributor call.
     */
    public static void parallelSendToAllPlayerTrackingThisChunk(CustomPacketPayload payload, ServerLevel level, ChunkPos chunkPos) {
        PacketDistributor.sendToPlayersTrackingChunk(level, chunkPos, payload);
    }
}
