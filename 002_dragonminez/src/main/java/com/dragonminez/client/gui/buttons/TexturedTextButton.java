/*
 * Adds centred, bordered text on top of the textured button drawing, built through its own
 * Builder.
 */
package com.dragonminez.client.gui.buttons;

import com.dragonminez.client.util.TextUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** A textured button with its message centred on it. */
public class TexturedTextButton extends CustomTextureButton {
	protected TexturedTextButton(Properties<?> properties) {
		super(properties);
	}

	@Override
	public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderWidget(graphics, mouseX, mouseY, partialTick);
		// The text is drawn after the texture so it sits on top; (height - 8) / 2 centres an
		// 8-pixel line, so a 20-high button gives y + 6.
		TextUtil.drawCenteredStringWithBorder(graphics, Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}

	public static class Builder extends Properties<Builder> {
		public TexturedTextButton build() {
			return new TexturedTextButton(this);
		}
	}
}
