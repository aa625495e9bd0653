/*
 * Lets the player finish a strike draft. Buttons change its damage and cycle its two colors
 * through a fixed palette, typed keys edit its name, and Create sends it to the server as a
 * packet. The same draft object goes back to StrikeStyleScreen on Back or Escape, so edits made
 * here carry over. The server's answer arrives through onServerResult, which sets the status line
 * drawn under the cost.
 */
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.buttons.TexturedTextButton;
import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.client.util.TextUtil;
import com.dragonminez.common.network.NetworkHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Strike creator step 2 (Details): the name typed on the keyboard, the damage and the two colors of
 * the draft from StrikeStyleScreen, with its TP cost; Create sends the draft to the server, which
 * checks it, and the server's answer is shown here.
 */
@OnlyIn(Dist.CLIENT)
public class StrikeDetailsScreen extends ScaledScreen {
	private static final ResourceLocation BUTTONS_TEXTURE = new ResourceLocation("dragonminez", "textures/gui/buttons/characterbuttons.png");
	/**
	 * The colors nextColor steps through in order, wrapping from the last back to the first.
	 */
	private static final int[] PALETTE = { 0xFFF3D6, 0xFFB230, 0xFF4040, 0x40A0FF, 0x60FF60, 0xC060FF, 0xFFFFFF };
	private static final int BUTTON_W = 74, BUTTON_H = 20, ROW = 24;
	private static final int GOLD = 0xFFFFD700, INFO = 0xFFAACCFF, MUTED = 0xFFCCCCCC, DENIED = 0xFFFF6B6B, GRANTED = 0xFF6BFF6B;

	private final Screen parent;
	private final StrikeDraft draft;
	private String status = "";
	private boolean statusSuccess;

	public StrikeDetailsScreen(Screen parent, StrikeDraft draft) {
		super(Component.translatable("gui.dragonminez.strike_creator.title"));
		this.parent = parent;
		this.draft = draft;
	}

	@Override
	protected void init() {
		super.init();
		// x centres the two button columns: with a UI width of 400, the buttons span 124 to 198
		// and 202 to 276.
		int x = getUiWidth() / 2 - BUTTON_W - 2, y = 60;
		addRenderableWidget(button(x, y, "gui.dragonminez.strike_creator.damage_down", btn -> draft.adjustDamage(false, false)));
		addRenderableWidget(button(x + BUTTON_W + 4, y, "gui.dragonminez.strike_creator.damage_up", btn -> draft.adjustDamage(true, false)));
		addRenderableWidget(button(x, y + ROW, "gui.dragonminez.strike_creator.primary_color", btn -> nextColor(StrikeDraft.ColorTarget.PRIMARY)));
		addRenderableWidget(button(x + BUTTON_W + 4, y + ROW, "gui.dragonminez.strike_creator.secondary_color", btn -> nextColor(StrikeDraft.ColorTarget.SECONDARY)));
		// Row 3 leaves row 2 free for the cost and status lines, which render draws at y 104 and
		// 114.
		addRenderableWidget(button(x, y + 3 * ROW, "gui.dragonminez.skills.creator.back", btn -> back()));
		addRenderableWidget(button(x + BUTTON_W + 4, y + 3 * ROW, "gui.dragonminez.strike_creator.create", btn -> create()));
	}

	private TexturedTextButton button(int x, int y, String key, Button.OnPress onPress) {
		return new TexturedTextButton.Builder()
			.position(x, y).size(BUTTON_W, BUTTON_H).texture(BUTTONS_TEXTURE)
			.textureCoords(0, 28, 0, 48).textureSize(BUTTON_W, BUTTON_H)
			.message(tr(key))
			.onPress(onPress)
			.build();
	}

	/**
	 * Finds the draft's color in the palette and takes the next one; a color not in the palette
	 * leaves index at 7, and (7 + 1) % 7 picks entry 1.
	 */
	private void nextColor(StrikeDraft.ColorTarget target) {
		int index = 0;
		while (index < PALETTE.length && PALETTE[index] != draft.getColor(target)) index++;
		draft.setColor(target, PALETTE[(index + 1) % PALETTE.length]);
	}

	private void back() {
		// The same draft goes back, so the name, damage and colors chosen here are kept.
		if (this.minecraft != null) this.minecraft.setScreen(new StrikeStyleScreen(parent, draft));
	}

	private void create() {
		// Nothing changes locally; the outcome comes back through onServerResult.
		NetworkHandler.sendToServer(draft.toPacket());
	}

	public String getStatus() {
		return status;
	}

	/** The server's answer: a granted strike closes the creator, a denial is shown. */
	public void onServerResult(boolean success, String message) {
		this.statusSuccess = success;
		this.status = message;
		// A granted strike returns to the creator's parent screen; a denial keeps this screen open
		// with the message in red.
		if (success && this.minecraft != null) this.minecraft.setScreen(parent);
	}

	@Override
	public boolean charTyped(char c, int modifiers) {
		draft.setName(draft.getName() + c);
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Backspace on an empty name is not consumed here and passes on to the default key
		// handling.
		if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !draft.getName().isEmpty()) {
			draft.setName(draft.getName().substring(0, draft.getName().length() - 1));
			return true;
		}
		// Escape returns to the style step instead of closing the screen.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			back();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		beginUiScale(graphics);
		int cx = getUiWidth() / 2;
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, tr("gui.dragonminez.strike_creator.title"), cx, 8, GOLD);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, tr("gui.dragonminez.skills.creator.step", 2, 2), cx, 19, INFO);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, txt(draft.resolveName()), cx, 36, GOLD);
		MutableComponent damage = tr("gui.dragonminez.strike_creator.damage").append(": " + draft.damagePercent() + "% / " + draft.maxDamagePercent() + "%");
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, damage, cx, 48, INFO);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, tr("gui.dragonminez.skills.creator.tp_cost_label")
			.append(" " + draft.getTpCost()), cx, 60 + 2 * ROW - 4, draft.canAfford() ? MUTED : DENIED);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font, txt(status), cx, 60 + 2 * ROW + 6, statusSuccess ? GRANTED : DENIED);
		// Widgets are laid out in UI units, so the mouse position is converted before hover
		// checks; endUiScale must follow to pop the scaling.
		super.render(graphics, (int) Math.round(toUiX(mouseX)), (int) Math.round(toUiY(mouseY)), partialTick);
		endUiScale(graphics);
	}
}
