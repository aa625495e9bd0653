/*
 * Writes a string as a 16-bit length followed by UTF-16 chars, and reads it back the same way.
 */
package com.beldedor.void_power.networks;

import io.netty.buffer.ByteBuf;

public class CodecUtils {
    public static void encodeString(ByteBuf buf, String str){
        // Strings longer than 32767 chars are cut to that many, so the cast never goes negative.
        short len = (short)Math.min(str.length(), Short.MAX_VALUE);
        buf.writeShort(len);
        for (int i = 0; i < len; i++) {
            buf.writeChar(str.charAt(i));
        }
    }

    public static String decodeString(ByteBuf buf){
        StringBuilder str = new StringBuilder();
        // A negative length read from the buffer skips the loop and yields an empty string.
        int len = buf.readShort();
        for (int i = 0; i < len; i++) {
            str.append(buf.readChar());
        }
        return str.toString();
    }
}
