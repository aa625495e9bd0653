/*
 * Client-to-server packet that forwards a keyboard block's event: its position, an event name and
 * a list of typed arguments. Encoding writes each argument as a one-char type tag plus its value,
 * and decoding rebuilds the array from those tags. On the server the event goes to the KeyBoardTE
 * at that position, but only if the sender is a server player who can interact with that block.
 */
package com.beldedor.void_power.networks.cp;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.networks.CodecUtils;
import com.beldedor.void_power.networks.MyPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class CP_KeyBoardInputEvent implements MyPacket {

    public BlockPos pos;
    public String name;
    /**
     * Each argument must be an Integer, Double, Float, String, Boolean or Character for encode to
     * succeed.
     */
    public Object[] param;

    public static final StreamCodec<ByteBuf, CP_KeyBoardInputEvent> STREAM_CODEC = new StreamCodec<ByteBuf, CP_KeyBoardInputEvent>() {
        public CP_KeyBoardInputEvent decode(ByteBuf byteBuf) {
            return CP_KeyBoardInputEvent.decode(byteBuf);
        }

        public void encode(ByteBuf o, CP_KeyBoardInputEvent packet) {
            packet.encode(o);
        }
    };

    public CP_KeyBoardInputEvent(){}

    public CP_KeyBoardInputEvent(KeyBoardTE te, String event, Object... param){
        this.pos = te.getBlockPos();
        this.name = event;
        this.param = param;
    }

    private static CP_KeyBoardInputEvent decode(ByteBuf buf){
        CP_KeyBoardInputEvent data = new CP_KeyBoardInputEvent();
        data.pos = FriendlyByteBuf.readBlockPos(buf);
        data.name = CodecUtils.decodeString(buf);
        // The array length comes from the 16-bit count written by encode.
        data.param = new Object[buf.readShort()];
        for (int i = 0; i < data.param.length; i++) {
            char type = buf.readChar();
            Object obj;
            if(type == 'i')
                obj = buf.readInt();
            else if(type == 'd')
                obj = buf.readDouble();
            else if(type == 'f')
                obj = buf.readFloat();
            else if(type == 's')
                obj = CodecUtils.decodeString(buf);
            else if(type == 'b')
                obj = buf.readBoolean();
            else if(type == 'c')
                obj = ""+buf.readChar();
            else obj = null;
            data.param[i] = obj;
        }

        return data;
    }

    private void encode(ByteBuf buf){
        FriendlyByteBuf.writeBlockPos(buf, this.pos);
        CodecUtils.encodeString(buf, this.name);

        // Params {3, "ab"} write count 2, then 'i' and int 3, then 's', length 2 and chars a, b:
        // 16 bytes after the position and name.
        buf.writeShort(this.param.length);
        for (int i = 0; i < this.param.length; i++) {
            Object obj = param[i];
            if(obj instanceof Integer intObj){
                buf.writeChar('i');
                buf.writeInt(intObj);
            }else if(obj instanceof Double doubleObj){
                buf.writeChar('d');
                buf.writeDouble(doubleObj);
            }else if(obj instanceof Float floatObj){
                buf.writeChar('f');
                buf.writeFloat(floatObj);
            }else if(obj instanceof String str){
                buf.writeChar('s');
                CodecUtils.encodeString(buf, str);
            }else if(obj instanceof Boolean bool){
                buf.writeChar('b');
                buf.writeBoolean(bool);
            } else if (obj instanceof Character ch) {
                buf.writeChar('c');
                buf.writeChar(ch);
            } else {
                // Any other argument type stops encoding with an exception.
                throw new RuntimeException("Unsupport type: " + obj.getClass());
            }
        }
    }

    public static void handler(CP_KeyBoardInputEvent msg, IPayloadContext context) {
        context.enqueueWork(()->{
            try {
                if (context.player() instanceof ServerPlayer player) {
                    BlockEntity be = player.level().getBlockEntity(msg.pos);
                    // canInteractWithBlock with 1.0 allows the player's interaction range plus one
                    // block of slack; if either check fails, the event is dropped silently.
                    if (be instanceof KeyBoardTE te && player.canInteractWithBlock(msg.pos, 1.0)) {
                        te.PushEvent(msg.name, msg.param);
                    }
                }
            } catch (Exception e) {
                // Failures while pushing the event are logged rather than thrown from the queued
                // task.
                VoidPower.LogException(e);
            }
        });
    }

}
