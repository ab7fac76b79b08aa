/*
 * Checks the combat mode end to end on a fresh server per test: what the combatmode command
 * grants, how long combat lasts, the penalty at timeout, the ends by milk, death and logout, and
 * the red sky's fade. Main entrypoints run once per class. Helpers join a player at a set health,
 * run the command as that player and advance ticks.
 */
package com.obrelio.combatmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import host.Loader;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_12076;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2390;
import net.minecraft.class_2770;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_746;
import net.minecraft.class_9975;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

class ObrelioCombatModeTest {
	/**
	 * Effects print as name, amplifier and remaining ticks, in the order they were added.
	 */
	private static final String BUFFS = "[regeneration 1 600, resistance 1 600, strength 1 600, speed 1 600]";
	private MinecraftServer server;
	private String name;

	@BeforeAll
	static void load() {
		Loader.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
	}

	@BeforeEach
	void startServer(TestInfo info) {
		server = new MinecraftServer();
		// Player names carry the display name so they differ between tests, since isInCombat is
		// static and outlives each server.
		name = info.getDisplayName();
	}

	private class_3222 join(String player, float health) {
		class_3222 joined = server.join(name + player);
		joined.method_6033(health);
		server.run("combatmode", joined);
		return joined;
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) server.tick();
	}

	private static boolean inCombat(class_3222 player) {
		return ObrelioCombatMode.isInCombat(player.method_5667());
	}

	@Test
	void commandStartsCombat() {
		class_3222 player = join("Steve", 10);
		assertEquals(BUFFS, player.effects.values().toString());
		// Joined at 10 and healed to 16; Alex below joins at 18 and stops at the cap of 20.
		assertEquals(16, player.method_6032());
		assertEquals(List.of(class_3417.field_14792.id() + " field_15248", "obrelio-combat-mode:combat_music field_15247"), server.world.sounds);
		assertTrue(inCombat(player));
		tick(1);
		assertEquals(Map.of(new class_2390(0xFF0000, 1), 50), server.world.particles);
		assertEquals(20, join("Alex", 18).method_6032());
	}

	@Test
	void consoleRepeatAndWeaknessChangeNothing() {
		server.run("combatmode", null);
		assertEquals(List.of(), server.world.sounds);
		class_3222 player = join("Steve", 20);
		tick(100);
		// The repeat at tick 100 does not restart the timer: the player is still in combat 599
		// ticks after the first command and out at 600.
		server.run("combatmode", player);
		tick(499);
		assertTrue(inCombat(player));
		tick(1);
		assertFalse(inCombat(player));
		class_3222 weak = server.join(name + "Alex");
		// Weakness, the effect the timeout leaves, blocks the command.
		weak.method_6092(new class_1293(class_1294.field_5911, 1200, 0, false, true, true));
		server.run("combatmode", weak);
		assertFalse(inCombat(weak));
	}

	@Test
	void timeoutPenalizes() {
		class_3222 player = join("Steve", 20);
		tick(600);
		assertEquals("[hunger 0 1200, slowness 0 1200]", player.effects.values().toString());
		assertEquals(0, player.method_7344().saturation);
		assertEquals(List.of(new class_2770(ObrelioCombatMode.id("combat_music"), class_3419.field_15247)), player.field_13987.sent);
		// Weakness comes one tick after the timeout, by which time hunger and slowness have
		// counted down to 1199.
		tick(1);
		assertEquals("[hunger 0 1199, slowness 0 1199, weakness 0 1200]", player.effects.values().toString());
	}

	@Test
	void milkDeathAndLogoutEndCombatWithoutPenalty() {
		class_3222 milked = join("Steve", 20);
		class_3222 dead = join("Alex", 20);
		class_3222 gone = join("Sam", 20);
		milked.effects.clear();
		dead.method_6033(0);
		server.leave(gone);
		// Milk and death both end combat with no penalty: saturation stays at the default 5 and
		// only one packet is sent.
		tick(2);
		for (class_3222 player : List.of(milked, dead)) {
			assertEquals("[]", player.effects.values().toString());
			assertEquals(5, player.method_7344().saturation);
			assertEquals(1, player.field_13987.sent.size());
		}
		// Rejoining does not resume combat, and the old session's player keeps its buffs.
		server.join(name + "Sam");
		assertFalse(inCombat(gone));
		assertEquals(BUFFS, gone.effects.values().toString());
	}

	@Test
	void skyIsRedInCombatAndFadesBack() {
		class_3222 player = join("Steve", 20);
		class_310.method_1551().field_1724 = new class_746(player);
		class_12076 sky = new class_12076();
		new class_9975().method_74926(null, 0, null, sky);
		assertEquals(0xFFFF0000, sky.field_63097);
		assertEquals(0xFFFF0000, sky.field_63095);
		player.effects.clear();
		for (int frame = 1; frame <= 31; frame++) {
			new class_9975().method_74926(null, 0, null, sky);
			// Frame 16 is the midpoint, rounded down, from FF0000 to 78A7FF: (255+120)/2=187,
			// 167/2=83, 255/2=127, giving BB537F.
			if (frame == 16) assertEquals(0xFFBB537F, sky.field_63095);
		}
		assertEquals(0xFF78A7FF, sky.field_63097);
	}
}
