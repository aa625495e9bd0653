/*
 * Client-to-server packet that asks the server to perform a click for the player, carrying one
 * float range limit. The handler runs on the main thread and only for server players. A positive
 * limit is clamped to the player's block interaction range. Zero or a negative value, including
 * the default -1, uses the parameterless click.
 */
package com.beldedor.void_power.networks.cp;

import com.beldedor.void_power.content.block.hologram.buffered.world_interact.InteractManager;
import com.beldedor.void_power.networks.MyPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class CP_ClickEmptyEvent implements MyPacket {
    public static final StreamCodec<ByteBuf, CP_ClickEmptyEvent> STREAM_CODEC = new StreamCodec<ByteBuf, CP_ClickEmptyEvent>() {
        public CP_ClickEmptyEvent decode(ByteBuf byteBuf) {
            return CP_ClickEmptyEvent.decode(byteBuf);
        }

        public void encode(ByteBuf o, CP_ClickEmptyEvent packet) {
            packet.encode(o);
        }
    };

    public float limit = -1;

    public CP_ClickEmptyEvent(){}
    public CP_ClickEmptyEvent(float limit){
        this.limit = limit;
    }

    private static CP_ClickEmptyEvent decode(ByteBuf buf){
        return new CP_ClickEmptyEvent(buf.readFloat());
    }

    private void encode(ByteBuf buf){
        buf.writeFloat(limit);
    }

    public static void handler(CP_ClickEmptyEvent msg, IPayloadContext context) {
        if(context.player() instanceof ServerPlayer player){
            context.enqueueWork(()-> {
                try {
                    if(msg.limit >0) {
                        // With limit 10 and an interaction range of 4.5, the click uses 4.5; a
                        // limit of 2 stays 2.
                        InteractManager.tryClick(player, Math.min(msg.limit, player.blockInteractionRange()));
                    }else {
                        InteractManager.tryClick(player);
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            });
        }
    }
}
