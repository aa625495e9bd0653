/*
 * Packet whose handler runs on the client and carries a hologram block entity's canvas: its block
 * position, width, height and pixel bytes. The codec writes and reads these fields in one fixed
 * order. The handler finds the hologram at that position, resizes its buffer onto the received
 * bytes and invalidates its screen cache.
 */
package com.beldedor.void_power.networks.sp;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.hologram.buffered.screen_cache.HoloSyncData;
import com.beldedor.void_power.networks.MyPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SP_HoloBufSync(BlockPos pos, int w, int h, HoloSyncData syncData) implements MyPacket {

    /**
     * decode wraps the checked IOException from the private reader in a RuntimeException, because
     * the StreamCodec method cannot throw it.
     */
    public static final StreamCodec<ByteBuf, SP_HoloBufSync> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public @NotNull SP_HoloBufSync decode(@NotNull ByteBuf byteBuf) {
            try {
                return SP_HoloBufSync.decode(byteBuf);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void encode(ByteBuf buf, SP_HoloBufSync msg) {
            msg.encode(buf);
        }
    };

    /**
     * Takes the block entity's current buffer size and canvas array, for a full sync.
     */
    public SP_HoloBufSync(HologramTE te) {
        this(te.getBlockPos(), te.buffer.getWidth(), te.buffer.getHeight(), new HoloSyncData(te.buffer.canva_buf));
    }

    /**
     * Sends the given size and byte array instead of the block entity's current buffer.
     */
    public SP_HoloBufSync(HologramTE te, int w, int h, byte[] buffer) {
        this(te.getBlockPos(), w, h, new HoloSyncData(buffer));
    }

    /**
     * Field order must match encode: position, width, height, then the sync data.
     */
    private static SP_HoloBufSync decode(ByteBuf buf) throws IOException {
        BlockPos pos = FriendlyByteBuf.readBlockPos(buf);
        int w = buf.readInt();
        int h = buf.readInt();

        HoloSyncData syncData = HoloSyncData.read(buf);

        return new SP_HoloBufSync(pos, w, h, syncData);
    }

    private void encode(ByteBuf buf) {
        FriendlyByteBuf.writeBlockPos(buf, pos);
        buf.writeInt(w);
        buf.writeInt(h);
        syncData.writeToBuffer(buf);
    }

    /**
     * Work is queued to the main thread. The packet is dropped when no level is loaded or when the
     * block entity at pos is not a hologram.
     */
    public static void handler(SP_HoloBufSync msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            try {
                ClientLevel level = Minecraft.getInstance().level;
                if (level == null) return;

                BlockEntity be = level.getBlockEntity(msg.pos);

                if (be instanceof HologramTE hologramTE) {
                    hologramTE.buffer._resizeWithExistBuf(msg.w, msg.h, msg.syncData().buf);
                    // The buffer has just been replaced, so cached screen data built from the old
                    // one is discarded.
                    hologramTE.getScreenCache().invalidate();
                }

            } catch (Exception e) {
                // Failures are logged rather than thrown out of the queued task.
                VoidPower.LogException(e);
            }
        });
    }
}
