/*
 * Drives custom strike creation end to end: the creator screens on the client, the create and
 * rules-request packets, the server's validation messages, TP charging, and the sync of the result
 * back to the client player. A listener registered once for the class denies the name "Blocked"
 * with its own message and sets a negative TP cost for "Cheap", so those two names test the create
 * event. Before each test the shared rules are reset and the request cooldown is zeroed. The host
 * player also gets 5000 TP, a created character and an empty technique list, and the client's chat
 * is emptied so the create helper reads only the reply to its own request.
 */
package com.dragonminez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.StrikeDetailsScreen;
import com.dragonminez.client.gui.character.StrikeStyleScreen;
import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.network.C2S.CreateCustomStrikeC2S;
import com.dragonminez.common.network.C2S.RequestCustomStrikeRulesC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.CustomStrikeRulesS2C;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.TechniqueData;
import com.dragonminez.common.stats.techniques.Techniques;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StrikeCreationTest {
	/**
	 * Server-side stats of the host player, the same object the other test classes change through
	 * TestHost.
	 */
	private static final StatsData STATS = TestHost.stats(TestHost.PLAYER);

	@BeforeAll
	static void denyBlocked() {
		// The listener is added once and never removed, so it stays on the bus for every later
		// test.
		MinecraftForge.EVENT_BUS.addListener(DMZEvent.CustomStrikeCreateEvent.class, event -> {
			if (event.getStrike().getName().equals("Blocked")) {
				event.setDenyMessage("Not in this arena.");
				event.setCanceled(true);
			}
			// The negative cost is charged as 0, as the "Cheap" assertions below show.
			if (event.getStrike().getName().equals("Cheap")) event.setTpCost(-5);
		});
	}

	@BeforeEach
	void freshCharacter() {
		CustomStrikeRules.reset();
		// A zero cooldown lets tests send requests back to back; the throttling test raises it
		// itself.
		CustomStrikeRules.setRequestCooldownTicks(0);
		STATS.getStatus().setHasCreatedCharacter(true);
		STATS.getResources().setTrainingPoints(5000);
		STATS.getTechniques().getUnlockedTechniques().clear();
		TestHost.CLIENT.receivedMessages.clear();
	}

	/**
	 * Clicks one pixel inside the child at this index, so indexes follow the order in which the
	 * current screen added its children; a non-widget child makes the cast throw.
	 */
	private static void click(int index) {
		Screen screen = Minecraft.getInstance().screen;
		AbstractWidget button = (AbstractWidget) screen.children().get(index);
		screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
	}

	@Test
	void theCreatorScreensBuildAStrikeThatTheServerGrantsAndSyncs() {
		TestHost.tick(20);
		// The rules packet count is taken after 20 ticks, and opening the creator must add exactly
		// one packet.
		int rulesSent = TestHost.sent(CustomStrikeRulesS2C.class).size();
		Minecraft.getInstance().setScreen(new StrikeStyleScreen(null));
		assertEquals(rulesSent + 1, TestHost.sent(CustomStrikeRulesS2C.class).size());
		click(1);
		// Child 17 of the style screen opens the details screen, as the short-window test also
		// checks.
		click(17);
		Screen details = Minecraft.getInstance().screen;
		// Sixty backspaces clear whatever default name the field holds before the new name is
		// typed.
		for (int i = 0; i < 60; i++) details.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
		for (char c : "Dragon Fist".toCharArray()) details.charTyped(c, 0);
		// Child 5 of the details screen sends the create request, and the screen closes
		// afterwards.
		click(5);

		assertNull(Minecraft.getInstance().screen);
		assertEquals(List.of("cstrike_goku_dragon_fist"), List.copyOf(STATS.getTechniques().getUnlockedTechniques().keySet()));
		// This strike costs 2600 TP.
		assertEquals(5000 - 2600, STATS.getResources().getTrainingPoints());
		StatsData client = TestHost.stats(TestHost.CLIENT);
		// After the sync, the client copy shows the same 2400 TP.
		assertEquals(2400, client.getResources().getTrainingPoints());
		assertEquals(Set.of("cstrike_goku_dragon_fist"), client.getTechniques().getUnlockedTechniques().keySet());
		// The moves chosen in the screen are stored as a single comma-joined lowercase string.
		assertEquals("jab,punch,uppercut,low_kick", client.getTechniques().getUnlockedTechniques().values().stream()
				.map(t -> ((com.dragonminez.common.stats.techniques.StrikeAttackData) t).getCustomMoves()).findFirst().orElseThrow());
	}

	@Test
	void aClickOnAShortWindowLandsOnTheWidgetDrawnThere() {
		Minecraft mc = Minecraft.getInstance();
		mc.getWindow().setGuiScaledSize(480, 240);
		mc.setScreen(new StrikeStyleScreen(null));
		// The window grows to 320 after the screen opens, but the click still scales by 0.8, the
		// factor for the 240 height the screen was opened with.
		mc.getWindow().setGuiScaledSize(480, 320);
		// The screen fits 300 UI units into 240, so each widget is drawn at 0.8 of its UI position.
		AbstractWidget next = (AbstractWidget) mc.screen.children().get(17);
		mc.screen.mouseClicked((next.getX() + 1) * 0.8, (next.getY() + 1) * 0.8, 0);
		assertInstanceOf(StrikeDetailsScreen.class, mc.screen);
		mc.setScreen(null);
	}

	/**
	 * Sends the request, which the host delivers at once, and removes the newest chat line as the
	 * server's reply; returns null when the server sent nothing, as it does for a throttled
	 * request.
	 */
	private static String create(String name, String moves, String finisher, float damage) {
		NetworkHandler.sendToServer(new CreateCustomStrikeC2S(name, moves, finisher, damage, 0xFFFFFF, 0));
		List<String> chat = TestHost.CLIENT.receivedMessages;
		return chat.isEmpty() ? null : chat.remove(chat.size() - 1);
	}

	@Test
	void eachRuleTheServerChecksDeniesWithItsMessageAndCharges() {
		assertEquals("Pick between 2 and 6 moves.", create("A", "jab", "slam", 1f));
		// An unknown move gets the same message as too few moves.
		assertEquals("Pick between 2 and 6 moves.", create("A", "jab,nope,punch", "slam", 1f));
		assertEquals("Pick a finisher.", create("A", "jab,punch", "nope", 1f));
		assertEquals("Damage must be between 100% and 200%.", create("A", "jab,punch", "slam", 2.5f));
		// NaN also fails the range check.
		assertEquals("Damage must be between 100% and 200%.", create("A", "jab,punch", "slam", Float.NaN));
		// A name made only of dots has no usable characters.
		assertEquals("Give your strike a name.", create("...", "jab,punch", "slam", 1f));
		assertEquals("Not in this arena.", create("Blocked", "jab,punch", "slam", 1f));
		// One TP short of the 2600 price.
		STATS.getResources().setTrainingPoints(2599);
		assertEquals("Not enough TP: this strike costs 2600 TP.", create("A", "jab,punch", "slam", 1f));
		// The listener's -5 cost is charged as 0, so TP stays at 2599.
		assertEquals("Strike \"Cheap\" created for 0 TP.", create("Cheap", "jab,punch", "slam", 1f));
		assertEquals(2599, STATS.getResources().getTrainingPoints());
		assertEquals("You already have a strike called \"Cheap\".", create("Cheap", "jab,punch", "slam", 1f));

		// From here on only punch and launch are allowed, damage is capped at 1.5 and each player
		// may have one strike.
		CustomStrikeRules.apply(true, 2.0, 1.5f, 140, 1, List.of("punch"), List.of("launch"));
		assertEquals("The move \"jab\" is not allowed on this server.", create("A", "jab,punch", "launch", 1f));
		// A repeated move passes the move check, so this request fails only on its finisher.
		assertEquals("The finisher \"slam\" is not allowed on this server.", create("A", "punch,punch", "slam", 1f));
		assertEquals("Damage must be between 100% and 150%.", create("A", "punch,punch", "launch", 1.6f));
		// The limit is reached by the strike "Cheap" that was created earlier in this test.
		assertEquals("You already have 1 custom strikes (limit 1). Delete one to create another.", create("A", "punch,punch", "launch", 1f));
		CustomStrikeRules.apply(false, 1.0, 2f, 140, 3, List.of(), List.of());
		assertEquals("The strike creator is disabled on this server.", create("A", "jab,punch", "slam", 1f));
	}

	@Test
	void aFullTechniqueListOrARepeatedRequestCostsNothing() {
		// Fills the list up to MAX_TECHNIQUES with bare techniques.
		for (int i = STATS.getTechniques().getUnlockedTechniques().size(); i < Techniques.MAX_TECHNIQUES; i++) {
			TechniqueData technique = new TechniqueData();
			technique.setId("t" + i);
			STATS.getTechniques().unlockTechnique(technique);
		}
		assertEquals("Your technique list is full. Delete a technique first.", create("A", "jab,punch", "slam", 1f));
		// The denied request leaves TP at 5000.
		assertEquals(5000, STATS.getResources().getTrainingPoints());

		STATS.getTechniques().getUnlockedTechniques().clear();
		STATS.getResources().setTrainingPoints(9000);
		CustomStrikeRules.setRequestCooldownTicks(20);
		// Twenty ticks pass after the 20-tick cooldown is set, before the first request is sent.
		TestHost.tick(20);
		assertTrue(create("A", "jab,punch", "slam", 1f).startsWith("Strike \"A\" created"));
		// A second request inside the cooldown gets no reply at all.
		assertNull(create("B", "jab,punch", "slam", 1f));
		TestHost.tick(20);
		assertTrue(create("B", "jab,punch", "slam", 1f).startsWith("Strike \"B\" created"));
	}

	@Test
	void rulesReachTheClientOnRequestWithThePlayersOwnLimitAndAreThrottled() {
		// The resolver gives this player a personal limit of 7.
		CustomStrikeRules.setLimitResolver(player -> 7);
		// Max damage 5.0 is capped at 2.0 and the 60-tick cooldown is raised to 140. Moves are
		// trimmed and lowercased, unknown ones are dropped and duplicates merged. A finisher list
		// holding only unknown names becomes no restriction, shown as "all".
		CustomStrikeRules.apply(true, 1.0, 5.0f, 60, 3, List.of(" JAB ", "nope", "jab"), List.of("nope"));
		assertEquals(2.0f, CustomStrikeRules.maxDamage());
		assertEquals(140, CustomStrikeRules.minCooldownTicks());
		assertEquals("jab", CustomStrikeRules.describe(CustomStrikeRules.allowedMoves()));
		assertEquals("all", CustomStrikeRules.describe(CustomStrikeRules.allowedFinishers()));
		int revision = CustomStrikeRules.revision();
		int sent = TestHost.sent(CustomStrikeRulesS2C.class).size();
		TestHost.tick(10);
		NetworkHandler.sendToServer(new RequestCustomStrikeRulesC2S());
		// Two requests in a row produce only one rules packet.
		NetworkHandler.sendToServer(new RequestCustomStrikeRulesC2S());
		assertEquals(sent + 1, TestHost.sent(CustomStrikeRulesS2C.class).size());
		// The server runs in this process, so the client takes its own limit and leaves the server's rules alone.
		assertEquals(7, CustomStrikeRules.personalLimit());
		assertEquals(3, CustomStrikeRules.maxPerPlayer());
		assertEquals(revision + 1, CustomStrikeRules.revision());
		// A resolver that throws falls back to the server-wide maximum.
		CustomStrikeRules.setLimitResolver(player -> { throw new IllegalStateException("no limit"); });
		assertEquals(CustomStrikeRules.maxPerPlayer(), CustomStrikeRules.maxFor(TestHost.PLAYER));
		// Clearing the resolver leaves the default for later tests.
		CustomStrikeRules.setLimitResolver(null);
	}
}
