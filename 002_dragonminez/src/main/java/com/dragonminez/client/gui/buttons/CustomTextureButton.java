/*
 * Builds texture-drawn buttons from a fluent settings object. Properties gathers position, size,
 * texture coordinates, message and press action, Builder turns them into a button, and
 * renderWidget picks the normal or the hover region each frame from the mouse position. Subclasses
 * reuse the same settings through their own Builder.
 */
package com.dragonminez.client.gui.buttons;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A button drawn from a region of a texture, with a second region while hovered. */
public class CustomTextureButton extends Button {
	protected final ResourceLocation texture;
	protected final int u, v, hoverU, hoverV, texWidth, texHeight;

	protected CustomTextureButton(Properties<?> p) {
		super(p.x, p.y, p.width, p.height, p.message, p.onPress);
		this.texture = p.texture;
		this.u = p.u;
		this.v = p.v;
		this.hoverU = p.hoverU;
		this.hoverV = p.hoverV;
		this.texWidth = p.texWidth;
		this.texHeight = p.texHeight;
	}

	@Override
	public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Hover is worked out from the mouse with the right and bottom edges excluded: a 74-wide
		// button at x 10 covers x 10 to 83.
		boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		graphics.blit(texture, x, y, hovered ? hoverU : u, hovered ? hoverV : v, width, height, 256, 256);
	}

	public static class Builder extends Properties<Builder> {
		public CustomTextureButton build() {
			return new CustomTextureButton(this);
		}
	}

	/** The builder's settings; each setter returns the builder itself. */
	@SuppressWarnings("unchecked")
	public abstract static class Properties<B extends Properties<B>> {
		private int x, y, width, height, u, v, hoverU, hoverV, texWidth, texHeight;
		private ResourceLocation texture;
		/**
		 * If message or onPress is never set, the button shows no text and does nothing when
		 * pressed.
		 */
		private Component message = Component.empty();
		private Button.OnPress onPress = button -> {};

		public B position(int x, int y) {
			this.x = x;
			this.y = y;
			return (B) this;
		}

		public B size(int width, int height) {
			this.width = width;
			this.height = height;
			return (B) this;
		}

		public B texture(ResourceLocation texture) {
			this.texture = texture;
			return (B) this;
		}

		public B textureCoords(int u, int v, int hoverU, int hoverV) {
			this.u = u;
			this.v = v;
			this.hoverU = hoverU;
			this.hoverV = hoverV;
			return (B) this;
		}

		public B textureSize(int texWidth, int texHeight) {
			this.texWidth = texWidth;
			this.texHeight = texHeight;
			return (B) this;
		}

		public B message(Component message) {
			this.message = message;
			return (B) this;
		}

		public B onPress(Button.OnPress onPress) {
			this.onPress = onPress;
			return (B) this;
		}
	}
}
