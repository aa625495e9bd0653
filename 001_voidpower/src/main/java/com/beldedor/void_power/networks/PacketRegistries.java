package com.beldedor.void_power.networks;

import com.beldedor.void_power.networks.cp.CP_ClickEmptyEvent;
import com.beldedor.void_power.networks.cp.CP_HoloRequireFlush;
import com.beldedor.void_power.networks.cp.CP_KeyBoardInputEvent;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PacketRegistries {
    public static final CustomPacketPayload.Type<CP_KeyBoardInputEvent> CP_KB_INPUT = MyPacket.registerPayloadType(CP_KeyBoardInputEvent.class, "cp_kb_input");
    public static final CustomPacketPayload.Type<CP_ClickEmptyEvent> CP_CLICK_EMPTY_EVENT = MyPacket.registerPayloadType(CP_ClickEmptyEvent.class, "cp_click_empty");
    public static final CustomPacketPayload.Type<CP_HoloRequireFlush> CP_HOLO_REQUIRE_FLUSH = MyPacket.registerPayloadType(CP_HoloRequireFlush.class, "cp_holo_sync_request");

    public static final CustomPacketPayload.Type<SP_HoloBufSync> SP_HOLO_BUF_SYNC = MyPacket.registerPayloadType(SP_HoloBufSync.class, "sp_holo_buf_sync");
}
