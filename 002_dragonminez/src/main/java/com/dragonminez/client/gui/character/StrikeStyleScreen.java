/*
 * Shows the first creator step for a StrikeDraft: a panel listing the moves and finisher with
 * arrow buttons, plus the draft's duration, cooldown and TP cost. Every arrow click edits the
 * draft and pushes the result to StrikePreview along with the draft's sequenceRevision. Drags and
 * scrolls outside the panel steer TechniquePreviewCamera. Each rendered frame eases the panel in
 * from the left, and layoutWidgets moves the buttons with it. The tick method watches
 * CustomStrikeRules.revision() and refits the draft whenever the rules change. Continue hands the
 * same draft object to StrikeDetailsScreen, cancel returns to the parent, and removed() hides the
 * preview and releases the camera.
 */
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.buttons.CustomTextureButton;
import com.dragonminez.client.gui.buttons.TexturedTextButton;
import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.client.render.camera.TechniquePreviewCamera;
import com.dragonminez.client.render.effects.StrikePreview;
import com.dragonminez.client.util.TextUtil;
import com.dragonminez.common.network.C2S.RequestCustomStrikeRulesC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.CustomStrikes;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

/**
 * Strike creator step 1 (Combo): a sliding panel listing the moves and the finisher, followed by
 * the computed duration, cooldown and TP cost, while the preview camera orbits the player.
 */
@OnlyIn(Dist.CLIENT)
public class StrikeStyleScreen extends ScaledScreen {

	private static final ResourceLocation MENU_BIG = new ResourceLocation("dragonminez", "textures/gui/menu/menubig.png");
	private static final ResourceLocation BUTTONS_TEXTURE = new ResourceLocation("dragonminez", "textures/gui/buttons/characterbuttons.png");
	/**
	 * Costs are grouped with the Spanish locale's separators whatever the client language.
	 */
	private static final NumberFormat COST_FORMAT = NumberFormat.getIntegerInstance(new Locale("es", "ES"));

	/**
	 * Layout offsets are in UI units measured from the panel's top-left corner; row Y values are
	 * added to panelY, and X positions are added to panelX through slideX.
	 */
	private static final int PANEL_W = 141, PANEL_H = 213, MARGIN = 16;
	private static final int BUTTON_W = 74, BUTTON_H = 20, BUTTON_GAP = 4;
	private static final int PLATE_Y = 10;
	private static final int COUNT_ROW_Y = 36;
	private static final int MOVES_Y = 51, MOVE_STEP = 15;
	private static final int FINISHER_LABEL_Y = 143, FINISHER_ROW_Y = 155;
	private static final int DURATION_Y = 172, COOLDOWN_Y = 183, COST_Y = 194;

	private static final float ORBIT_SENSITIVITY = 0.45f;
	private static final float SLIDE_TAU = 0.06f;
	private static final int GOLD = 0xFFFFD700, MUTED = 0xFFCCCCCC, INFO = 0xFFAACCFF, DENIED = 0xFFFF6B6B;

	private final Screen parent;
	private final StrikeDraft draft;

	/**
	 * The panel starts fully off-screen at -(141 + 16) = -157 and eases toward MARGIN in render.
	 */
	private float panelX = -(PANEL_W + MARGIN);
	private int panelY;
	private boolean orbiting;
	/**
	 * The rules revision last applied to the draft; tick compares against it to catch rule
	 * updates.
	 */
	private int seenRulesRevision;

	private CustomTextureButton countLeft, countRight;
	/**
	 * Six pairs match the six-move cap in StrikeDraft.changeMoveCount; layoutWidgets switches off
	 * the pairs past the current count.
	 */
	private final CustomTextureButton[] moveLeft = new CustomTextureButton[CustomStrikes.MAX_MOVES];
	private final CustomTextureButton[] moveRight = new CustomTextureButton[CustomStrikes.MAX_MOVES];
	private CustomTextureButton finisherLeft, finisherRight;
	private TexturedTextButton cancelButton, continueButton;

	public StrikeStyleScreen(Screen parent) {
		this(parent, StrikeDraft.create());
		// Only a brand-new draft requests the rules; reopening with an existing draft relies on
		// the rules already held and the tick-time revision check.
		NetworkHandler.sendToServer(new RequestCustomStrikeRulesC2S());
	}

	/** Opens the screen with an existing draft. */
	public StrikeStyleScreen(Screen parent, StrikeDraft draft) {
		super(Component.translatable("gui.dragonminez.strike_creator.title"));
		this.parent = parent;
		this.draft = draft;
	}

	@Override
	protected int getMinGuiHeight() {
		return 300;
	}

	@Override
	protected void init() {
		super.init();
		// The draft is refitted and recomputed before the preview is shown, and the revision is
		// recorded so the first tick does not repeat the work.
		draft.fitRules();
		draft.recompute();
		seenRulesRevision = CustomStrikeRules.revision();
		showPreview();

		LocalPlayer player = this.minecraft != null ? this.minecraft.player : null;
		if (player != null)
			TechniquePreviewCamera.activate(player.getYRot(), StrikePreview.frameDistance(player),
				StrikePreview.frameHeight(player), StrikePreview.frameLead(player));

		// The panel plus its 26-unit button strip is 239 tall and centred, never above 30; a UI
		// height of 400 gives (400 - 239) / 2 = 80, and 300 gives 30.
		this.panelY = Math.max(30, (getUiHeight() - (PANEL_H + 6 + BUTTON_H)) / 2);

		countLeft = createArrowButton(true, btn -> changeCount(-1));
		countRight = createArrowButton(false, btn -> changeCount(1));
		addRenderableWidget(countLeft);
		addRenderableWidget(countRight);

		// All six row pairs are created every time, whatever the move count; visibility is decided
		// in layoutWidgets.
		for (int i = 0; i < CustomStrikes.MAX_MOVES; i++) {
			final int index = i;
			moveLeft[i] = createArrowButton(true, btn -> cycleMove(index, -1));
			moveRight[i] = createArrowButton(false, btn -> cycleMove(index, 1));
			addRenderableWidget(moveLeft[i]);
			addRenderableWidget(moveRight[i]);
		}

		finisherLeft = createArrowButton(true, btn -> cycleFinisher(-1));
		finisherRight = createArrowButton(false, btn -> cycleFinisher(1));
		addRenderableWidget(finisherLeft);
		addRenderableWidget(finisherRight);

		cancelButton = createButton(tr("gui.dragonminez.hair_editor.cancel"), btn -> onClose());
		continueButton = createButton(tr("gui.dragonminez.skills.creator.continue"), btn -> openDetails());
		addRenderableWidget(cancelButton);
		addRenderableWidget(continueButton);
		layoutWidgets();
	}

	private CustomTextureButton createArrowButton(boolean left, Button.OnPress onPress) {
		return new CustomTextureButton.Builder()
			.position(0, 0).size(10, 15).texture(BUTTONS_TEXTURE)
			.textureCoords(left ? 32 : 20, 0, left ? 32 : 20, 14)
			.textureSize(8, 14)
			.message(Component.empty())
			.onPress(onPress)
			.build();
	}

	private TexturedTextButton createButton(MutableComponent message, Button.OnPress onPress) {
		return new TexturedTextButton.Builder()
			.position(0, 0).size(BUTTON_W, BUTTON_H).texture(BUTTONS_TEXTURE)
			.textureCoords(0, 28, 0, 48).textureSize(BUTTON_W, BUTTON_H)
			.message(message)
			.onPress(onPress)
			.build();
	}

	/**
	 * Runs on every render because panelX changes while the panel slides in; it also applies the
	 * current move count to the row buttons.
	 */
	private void layoutWidgets() {
		// Both bottom buttons side by side, centered under the panel
		int buttonsX = (PANEL_W - 2 * BUTTON_W - BUTTON_GAP) / 2;
		int buttonsY = this.panelY + PANEL_H + 6;

		countLeft.setY(this.panelY + COUNT_ROW_Y - 2);
		countRight.setY(this.panelY + COUNT_ROW_Y - 2);
		slideX(countLeft, 10, this.panelX);
		slideX(countRight, PANEL_W - 20, this.panelX);

		for (int i = 0; i < CustomStrikes.MAX_MOVES; i++) {
			boolean shown = i < draft.moveCount();
			// The 15-tall arrows sit 2 units above each text row so they line up with the label
			// drawn at MOVES_Y + i * MOVE_STEP.
			int y = this.panelY + MOVES_Y + i * MOVE_STEP - 2;
			moveLeft[i].setY(y);
			moveRight[i].setY(y);
			// Both widget flags follow shown, so rows beyond the move count are switched off
			// together rather than left clickable while hidden.
			moveLeft[i].visible = shown;
			moveLeft[i].active = shown;
			moveRight[i].visible = shown;
			moveRight[i].active = shown;
			slideX(moveLeft[i], 10, this.panelX);
			slideX(moveRight[i], PANEL_W - 20, this.panelX);
		}

		finisherLeft.setY(this.panelY + FINISHER_ROW_Y - 2);
		finisherRight.setY(this.panelY + FINISHER_ROW_Y - 2);
		slideX(finisherLeft, 10, this.panelX);
		slideX(finisherRight, PANEL_W - 20, this.panelX);

		cancelButton.setY(buttonsY);
		continueButton.setY(buttonsY);
		slideX(cancelButton, buttonsX, this.panelX);
		slideX(continueButton, buttonsX + BUTTON_W + BUTTON_GAP, this.panelX);
	}

	private void changeCount(int direction) {
		// Each edit is followed by showPreview; a move or finisher change also carries a new
		// sequenceRevision.
		draft.changeMoveCount(direction);
		showPreview();
	}

	private void cycleMove(int index, int direction) {
		draft.cycleMove(index, direction);
		showPreview();
	}

	private void cycleFinisher(int direction) {
		draft.cycleFinisher(direction);
		showPreview();
	}

	private void showPreview() {
		StrikePreview.show(draft.getMoves(), draft.getFinisher(), draft.getColorPrimary(),
			draft.getColorSecondary(), draft.getSequenceRevision());
	}

	private void openDetails() {
		// The details screen receives the parent and this same draft object, so edits made there
		// act on the draft shown here.
		if (this.minecraft != null)
			this.minecraft.setScreen(new StrikeDetailsScreen(parent, draft));
	}

	@Override
	public void tick() {
		super.tick();
		// A changed revision means the rules were replaced, for example after the request sent by
		// the first constructor; the draft is then refitted and the preview refreshed.
		if (seenRulesRevision != CustomStrikeRules.revision()) {
			seenRulesRevision = CustomStrikeRules.revision();
			draft.fitRules();
			draft.recompute();
			showPreview();
		}
		LocalPlayer player = this.minecraft != null ? this.minecraft.player : null;
		// Camera framing and the preview tick are skipped until a local player exists.
		if (player == null) return;
		TechniquePreviewCamera.frame(StrikePreview.frameDistance(player), StrikePreview.frameHeight(player),
			StrikePreview.frameLead(player));
		StrikePreview.tick();
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Mouse coordinates are converted to UI space once and passed to the superclass, so widget
		// hit tests use the same scaled coordinates as the layout.
		int uiMouseX = (int) Math.round(toUiX(mouseX));
		int uiMouseY = (int) Math.round(toUiY(mouseY));

		beginUiScale(graphics);

		// Each frame closes a frameEase(SLIDE_TAU) share of the remaining gap; if that share were
		// 0.2, the first step from -157 would move the panel to -122.4. Within 0.05 it snaps to
		// exactly MARGIN so the easing ends.
		this.panelX += (MARGIN - this.panelX) * frameEase(SLIDE_TAU);
		if (Math.abs(MARGIN - this.panelX) < 0.05f) this.panelX = MARGIN;
		layoutWidgets();

		int centerX = getUiWidth() / 2;
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.strike_creator.title"), centerX, 8, GOLD);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.skills.creator.step", 1, 2), centerX, 19, MUTED);
		// The notice is only drawn; the controls stay usable when custom strikes are disabled.
		if (!CustomStrikeRules.enabled())
			TextUtil.drawCenteredStringWithBorder(graphics, this.font,
				tr("gui.dragonminez.strike_creator.disabled"), centerX, 30, DENIED);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.skills.creator.camera_hint"), centerX, getUiHeight() - 14, MUTED);

		// The translation moves only the drawn panel; the buttons are positioned separately by
		// slideX, and pop restores the pose for the widgets drawn by super.
		graphics.pose().pushPose();
		graphics.pose().translate(this.panelX, 0, 0);
		renderPanel(graphics);
		graphics.pose().popPose();

		super.render(graphics, uiMouseX, uiMouseY, partialTick);
		endUiScale(graphics);
	}

	/**
	 * Overridden with an empty body, so the superclass version never runs.
	 */
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Draws in panel-local X from 0 to PANEL_W, relying on the translation applied by the caller.
	 */
	private void renderPanel(GuiGraphics graphics) {
		int cx = PANEL_W / 2;
		blit(graphics, MENU_BIG, 0, this.panelY, 0, 0, PANEL_W, PANEL_H);
		blit(graphics, MENU_BIG, 17, this.panelY + PLATE_Y, 142, 22, 107, 21);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.strike_creator.combo"), cx, this.panelY + PLATE_Y + 6, GOLD);

		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.strike_creator.moves", draft.moveCount()), cx, this.panelY + COUNT_ROW_Y, GOLD);
		for (int i = 0; i < draft.moveCount(); i++) {
			CustomStrikes.Move move = draft.getMove(i);
			MutableComponent line = txt((i + 1) + ". ").append(tr(move.translationKey()));
			TextUtil.drawCenteredStringWithBorder(graphics, this.font, line, cx, this.panelY + MOVES_Y + i * MOVE_STEP, 0xFFFFFFFF);
		}

		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.strike_creator.finisher"), cx, this.panelY + FINISHER_LABEL_Y, GOLD);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr(draft.getFinisher().translationKey()), cx, this.panelY + FINISHER_ROW_Y, 0xFFFFFFFF);

		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.strike_creator.duration").append(": ")
				.append(txt(String.format(Locale.ROOT, "%.2fs", draft.getDurationTicks() / 20.0f))),
			cx, this.panelY + DURATION_Y, INFO);
		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.technique.cooldown").append(": ")
				.append(txt(String.format(Locale.ROOT, "%.1fs", draft.getCooldownTicks() / 20.0f))),
			cx, this.panelY + COOLDOWN_Y, INFO);

		TextUtil.drawCenteredStringWithBorder(graphics, this.font,
			tr("gui.dragonminez.skills.creator.tp_cost_label").append(" ")
				.append(txt(COST_FORMAT.format(draft.getTpCost()))),
			cx, this.panelY + COST_Y, draft.canAfford() ? MUTED : DENIED);
	}

	private boolean isOverPanel(double uiMouseX, double uiMouseY) {
		// The hit area spans the panel width and its full height down through the button row, 213
		// + 6 + 20 = 239 units; with panelX at 16, a UI X of 100 is local 84, inside.
		double localX = uiMouseX - this.panelX;
		return localX >= 0 && localX < PANEL_W && uiMouseY >= this.panelY
			&& uiMouseY < this.panelY + PANEL_H + 6 + BUTTON_H;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Widgets get the click first; focus is then cleared, and only left or right clicks
		// outside the panel start an orbit.
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		setFocused(null);
		if (isOverPanel(toUiX(mouseX), toUiY(mouseY))) return false;
		if (button != 0 && button != 1) return false;
		this.orbiting = true;
		return true;
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.orbiting) {
			// Drag deltas are scaled by 0.45, so a 10-unit drag turns the camera by 4.5.
			TechniquePreviewCamera.orbit(dragX * ORBIT_SENSITIVITY, dragY * ORBIT_SENSITIVITY);
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Orbiting ends on any release before the superclass sees the event, so a drag cannot
		// outlive its button press.
		this.orbiting = false;
		return super.mouseReleased(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double delta) {
		// Scrolling outside the panel zooms the camera and is consumed; over the panel it goes to
		// the widgets.
		if (!isOverPanel(toUiX(mouseX), toUiY(mouseY))) {
			TechniquePreviewCamera.zoom(delta);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, delta);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Escape goes back to the parent through onClose, and Enter acts like the continue button.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			openDetails();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void onClose() {
		// Returns to the parent screen rather than closing outright; the draft is discarded
		// without anything being sent.
		if (this.minecraft != null)
			this.minecraft.setScreen(this.parent);
	}

	@Override
	public void removed() {
		// The preview and camera are released here, so they end however the screen is left,
		// including the switch to the details screen.
		StrikePreview.hide();
		TechniquePreviewCamera.deactivate();
		super.removed();
	}
}
