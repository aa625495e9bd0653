package com.dragonminez.client.gui.character.util;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * A screen laid out in UI units: when the window is shorter than getMinGuiHeight, everything is
 * scaled down so that height still fits. Mouse positions are turned into UI units with toUiX/toUiY.
 */
public abstract class ScaledScreen extends Screen {
	private long lastFrameNanos;

	protected ScaledScreen(Component title) {
		super(title);
	}

	protected int getMinGuiHeight() {
		return 240;
	}

	protected float uiScale() {
		return this.height > 0 && this.height < getMinGuiHeight() ? (float) this.height / getMinGuiHeight() : 1.0f;
	}

	protected int getUiWidth() {
		return Math.round(this.width / uiScale());
	}

	protected int getUiHeight() {
		return Math.round(this.height / uiScale());
	}

	protected double toUiX(double mouseX) {
		return mouseX / uiScale();
	}

	protected double toUiY(double mouseY) {
		return mouseY / uiScale();
	}

	/** Widgets are laid out in UI units, so the mouse handlers hand the position on in UI units. */
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return super.mouseClicked(toUiX(mouseX), toUiY(mouseY), button);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return super.mouseReleased(toUiX(mouseX), toUiY(mouseY), button);
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return super.mouseDragged(toUiX(mouseX), toUiY(mouseY), button, dragX / uiScale(), dragY / uiScale());
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return super.mouseScrolled(toUiX(mouseX), toUiY(mouseY), scrollX, scrollY);
	}

	protected void beginUiScale(GuiGraphics graphics) {
		graphics.pose().pushPose();
		graphics.pose().scale(uiScale(), uiScale(), 1.0f);
	}

	protected void endUiScale(GuiGraphics graphics) {
		graphics.pose().popPose();
	}

	/** The share of a remaining gap to close this frame, for an easing with time constant tau seconds. */
	protected float frameEase(float tau) {
		long now = System.nanoTime();
		float seconds = lastFrameNanos == 0 ? 0.05f : Math.min(0.1f, (now - lastFrameNanos) / 1.0e9f);
		lastFrameNanos = now;
		return 1.0f - (float) Math.exp(-seconds / tau);
	}

	/** Places the widget at its panel-local X on a panel that is at panelX. */
	protected static void slideX(AbstractWidget widget, int localX, float panelX) {
		widget.setX(Math.round(panelX + localX));
	}

	protected static MutableComponent tr(String key, Object... args) {
		return Component.translatable(key, args);
	}

	protected static MutableComponent txt(String text) {
		return Component.literal(text);
	}

	protected static void blit(GuiGraphics graphics, ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
		graphics.blit(texture, x, y, u, v, width, height, 256, 256);
	}
}
