// Stand-in for Minecraft (packet buffer over a netty ByteBuf).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a ByteBuf instead of extending it as the game's class does, so it cannot be passed as one.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * Three ints, 12 bytes, here; the game packs the position into one long, so this wire format
     * does not match it.
     */
    public static net.minecraft.core.BlockPos readBlockPos(ByteBuf buf) {
        return new net.minecraft.core.BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void writeBlockPos(ByteBuf buf, net.minecraft.core.BlockPos pos) {
        buf.writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeDouble(double value) { source.writeDouble(value); return this; }

    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes > maxLength * 3) throw new IllegalStateException("String too long: " + bytes + " bytes");
        String text = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) throw new IllegalStateException("String too long: " + text.length() + " > " + maxLength);
        return text;
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalStateException("String too long: " + text.length() + " > " + maxLength);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(data.length);
        source.writeBytes(data);
        return this;
    }

    public int readableBytes() { return source.readableBytes(); }
}
