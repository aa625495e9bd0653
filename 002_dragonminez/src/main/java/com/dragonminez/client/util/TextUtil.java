package com.dragonminez.client.util;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Text drawing for the GUI. */
public final class TextUtil {
	private static final int BORDER = 0xFF000000;

	private TextUtil() {}

	/** Draws the text centred on x with a one-pixel black border around it. */
	public static void drawCenteredStringWithBorder(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
		int left = x - font.width(text) / 2;
		graphics.drawString(font, text, left - 1, y, BORDER, false);
		graphics.drawString(font, text, left + 1, y, BORDER, false);
		graphics.drawString(font, text, left, y - 1, BORDER, false);
		graphics.drawString(font, text, left, y + 1, BORDER, false);
		graphics.drawString(font, text, left, y, color, false);
	}
}
