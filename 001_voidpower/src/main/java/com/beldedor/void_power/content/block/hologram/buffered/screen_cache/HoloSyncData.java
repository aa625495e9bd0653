/*
 * Wraps a hologram canvas byte array; writeToBuffer and read are matching halves of its compressed
 * wire form.
 */
package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Canvas bytes carried by SP_HoloBufSync, deflated on the wire as raw length, packed length, then
 * the packed bytes.
 */
public class HoloSyncData {
    public final byte[] buf;

    public HoloSyncData(byte[] buf) {
        this.buf = buf;
    }

    public void writeToBuffer(ByteBuf out) {
        // BEST_SPEED favours compression time over size. The output is drained in 8 KiB chunks
        // until the deflater reports finished.
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(buf);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) packed.write(chunk, 0, deflater.deflate(chunk));
        // end() frees the deflater's native memory at once rather than waiting for collection.
        deflater.end();
        out.writeInt(buf.length);
        out.writeInt(packed.size());
        out.writeBytes(packed.toByteArray());
    }

    public static HoloSyncData read(ByteBuf in) throws IOException {
        byte[] raw = new byte[in.readInt()];
        byte[] packed = new byte[in.readInt()];
        in.readBytes(packed);
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        try {
            // One inflate call must fill raw exactly. Getting fewer bytes means the data is short
            // and is reported as IOException, and so is corrupt input.
            if (inflater.inflate(raw) != raw.length) throw new IOException("Hologram sync data truncated.");
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return new HoloSyncData(raw);
    }
}
