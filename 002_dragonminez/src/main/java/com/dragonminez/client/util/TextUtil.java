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
		int left = x - font.m_92852_(text) / 2;
		graphics.m_280614_(font, text, left - 1, y, BORDER, false);
		graphics.m_280614_(font, text, left + 1, y, BORDER, false);
		graphics.m_280614_(font, text, left, y - 1, BORDER, false);
		graphics.m_280614_(font, text, left, y + 1, BORDER, false);
		graphics.m_280614_(font, text, left, y, color, false);
	}
}
