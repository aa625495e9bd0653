/*
 * Client-to-server request to resend a hologram's buffer, carrying only the block position. The
 * server looks up that position in the sending player's level. If a HologramTE is there, it
 * replies to the sender with an SP_HoloBufSync built from it; otherwise it sends nothing.
 */
package com.beldedor.void_power.networks.cp;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.networks.MyPacket;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class CP_HoloRequireFlush implements MyPacket{

    public static final StreamCodec<ByteBuf, CP_HoloRequireFlush> STREAM_CODEC = new StreamCodec<ByteBuf, CP_HoloRequireFlush>() {
        public CP_HoloRequireFlush decode(ByteBuf byteBuf) {
            return CP_HoloRequireFlush.decode(byteBuf);
        }

        public void encode(ByteBuf o, CP_HoloRequireFlush packet) {
            packet.encode(o);
        }
    };

    public final BlockPos pos;

    /**
     * Kept private so outside code builds requests from a HologramTE; decode uses this form.
     */
    private CP_HoloRequireFlush(BlockPos pos){
        this.pos = pos;
    }

    public CP_HoloRequireFlush(HologramTE te){
        this(te.getBlockPos());
    }

    private static CP_HoloRequireFlush decode(ByteBuf buf){
        // The position goes through FriendlyByteBuf's static helpers, so a plain ByteBuf is enough
        // in both directions.
        return new CP_HoloRequireFlush(FriendlyByteBuf.readBlockPos(buf));
    }

    private void encode(ByteBuf buf){
        FriendlyByteBuf.writeBlockPos(buf, pos);
    }

    public static void handler(CP_HoloRequireFlush msg, IPayloadContext context){
        context.enqueueWork(()->{
            try{
                Level level = context.player().level();
                BlockEntity be = level.getBlockEntity(msg.pos);
                if(be instanceof HologramTE hologramTE){
                    // reply sends only to the player whose packet is being handled.
                    context.reply(new SP_HoloBufSync(hologramTE));
                }
            } catch (Exception e) {
                VoidPower.LogException(e);
            }
        });
    }
}
