// Stand-in for Minecraft (font; draws nothing).
package net.minecraft.client.gui;

public class Font {
}
