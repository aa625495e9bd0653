// Stand-in for Minecraft (font; draws nothing).
package net.minecraft.client.gui;

public class Font {
    /** Width of the text in pixels, at 6 a character. */
    public int width(net.minecraft.network.chat.Component text) {
        return text.getString().length() * 6;
    }
}
