package com.obrelio.combatmode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side combat mode. Players enter with the combatmode command. Combat ends on timeout,
 * logout, death, or loss of the Strength effect. State lives in static maps keyed by UUID and is
 * not persisted.
 */
public class ObrelioCombatMode implements ModInitializer {
	public static final String MOD_ID = "obrelio-combat-mode";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// UUID of player | Tick when combat started
	private static final Map<UUID, Integer> IN_COMBAT = new HashMap<>();

	// UUIDs of player with pending weakness penalty, persist between ticks
	private static final Set<UUID> PENDING_WEAKNESS = new HashSet<>();

	// Mod settings
	private static final int COMBAT_DURATION_TICKS = 600; // 30 sec
	public static int cameraShakeTimer = 0;

	// Entries
	private static final class_6880.class_6883<class_3414> COMBAT_MUSIC_ENTRY = class_2378.method_47985(class_7923.field_41172, id("combat_music"), class_3414.method_47909(id("combat_music"), 16.0f));

	@Override
	public void onInitialize() {

		LOGGER.info("Hello Fabric world!");

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(class_2170.method_9247("combatmode")
					.executes(context -> {

						class_3222 player = context.getSource().method_44023();
						if (player == null) return 1;

						// Re-running the command mid-combat is ignored, so the stored start tick
						// is never reset.
						if (IN_COMBAT.containsKey(player.method_5667())) return 1;

						// Combat cannot be re-entered while the delayed Weakness penalty from a
						// previous combat is still active.
						if (player.method_6059(class_1294.field_5911)) return 1;

						startCombatMode(player);
						return 1;
					})
			);
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {

			// Apply pending weakness penalties
			Iterator<UUID> weakIter = PENDING_WEAKNESS.iterator();
			// This runs before the combat pass, so ids queued by endCombatMode this tick get their
			// effect on the next tick. Every entry is dropped, so a player who is offline or dead
			// never gets it.
			while (weakIter.hasNext()) {
				UUID uuid = weakIter.next();
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player != null && !player.method_29504()) {
					player.method_6092(new class_1293(class_1294.field_5911, 1200, 0, false, true, true));
				}
				weakIter.remove();
			}

			// Handle combat players
			List<UUID> toRemove = new ArrayList<>();
			// Ids are collected and removed after the loop, because removing from IN_COMBAT while
			// iterating its entrySet would throw.
			List<UUID> milkCancel = new ArrayList<>();

			for(Map.Entry<UUID, Integer> entry : IN_COMBAT.entrySet()) {
				UUID uuid = entry.getKey();
				int startTick = entry.getValue();
				class_3222 player = server.method_3760().method_14602(uuid);

				if (player == null || player.method_29504()) {
					toRemove.add(uuid);
					continue;
				}

				// Combat duration
				int ticksElapsed = server.method_3780() - startTick;
				if (ticksElapsed >= COMBAT_DURATION_TICKS) {
					toRemove.add(uuid);
					continue;
				}

				// Milk bucket check — effect cleared, end combat without penalty
				if (!player.method_6059(class_1294.field_5910)) {
					milkCancel.add(uuid);
					continue;
				}

				// Particles
				spawnCombatParticles(player);
			}

			// End combat for timed-out players (penalty)
			for (UUID uuid : toRemove) {
				// Offline players are skipped, so they keep their effects and get no penalty.
				// Dead players are cleaned up without a penalty.
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player != null) {
					endCombatMode(player, true);
				}
			}

			// End combat for milk-cancelled players (NO penalty)
			for (UUID uuid : milkCancel) {
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player != null) {
					endCombatMode(player, false);
				}
			}

			IN_COMBAT.keySet().removeAll(toRemove);
			IN_COMBAT.keySet().removeAll(milkCancel);
		});
	}

	/**
	 * Used to start combat mode.
	 * **/
	private static void startCombatMode(class_3222 player) {

		// Stores the server tick so the tick handler can measure elapsed time.
		IN_COMBAT.put(player.method_5667(), player.method_51469().method_8503().method_3780());

		// Effects
		player.method_6092(new class_1293(class_1294.field_5924, COMBAT_DURATION_TICKS, 1, false, true, true));
		// All four effects last exactly the combat duration at amplifier 1. The tick handler uses
		// Strength as the in-combat marker.
		player.method_6092(new class_1293(class_1294.field_5907, COMBAT_DURATION_TICKS, 1, false, true, true));
		player.method_6092(new class_1293(class_1294.field_5910, COMBAT_DURATION_TICKS, 1, false, true, true));
		player.method_6092(new class_1293(class_1294.field_5904, COMBAT_DURATION_TICKS, 1, false, true, true));

		// Heals 6, capped by max health. For example, 16 + 6 with a cap of 20 gives 20.
		float newHealth = Math.min(player.method_6032() + 6.0f, player.method_6063());
		player.method_6033(newHealth);

		// Sounds
		class_3218 world = player.method_51469();
		double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();
		world.method_43128(null, x, y, z, class_3417.field_14792,
		class_3419.field_15248, 1.0f, 1.0f);
		world.method_43128(null, x, y, z, COMBAT_MUSIC_ENTRY.comp_349(), class_3419.field_15247, 1.0f, 1.0f);

		LOGGER.info("Combat mode started for {}", player.method_5477().getString());
	}

	/**
	 * Used to end combat mode. If penalize is set and the player is alive, penalty effects are applied.
	 * **/
	public static void endCombatMode(class_3222 player, boolean penalize) {
		player.method_6016(class_1294.field_5924);
		player.method_6016(class_1294.field_5907);
		player.method_6016(class_1294.field_5910);
		player.method_6016(class_1294.field_5904);

		// Give penalty
		if (penalize && !player.method_29504()) {
			// These penalties last 1200 ticks (60 s). The Weakness penalty is queued and applied
			// next tick.
			player.method_7344().method_7580(0);
			player.method_6092(new class_1293(class_1294.field_5903, 1200, 0, false, true, true));
			player.method_6092(new class_1293(class_1294.field_5909, 1200, 0, false, true, true));
			PENDING_WEAKNESS.add(player.method_5667());
		}

		// The id and category must match those used to play the music in startCombatMode, or the
		// stop has no effect.
		player.field_13987.method_14364(new class_2770(id("combat_music"), class_3419.field_15247));
		LOGGER.info("Combat mode ended for {}", player.method_5477().getString());
	}

	/**
	 * Used to spawn particles around player.
	 * **/
	private static void spawnCombatParticles(class_3222 player) {
		class_3218 world = player.method_51469();
		// Two bursts each tick, at +1 and +0.3 blocks: 50 particles per tick, spread 0.8 on each
		// axis.
		double x = player.method_23317(), y = player.method_23318() + 1, z = player.method_23321();
		world.method_65096(
				new class_2390(0xFF0000, 1.0f),
				x, y, z, 30, 0.8, 0.8, 0.8, 0.15
		);

		world.method_65096(
				new class_2390(0xFF0000, 1.0f),
				x, player.method_23318() + 0.3, z, 20, 0.8, 0.8, 0.8, 0.15
		);
	}

	/**
	 * Returns true if player in combat.
	 * **/
	public static boolean isInCombat(UUID uuid) {
		return IN_COMBAT.containsKey(uuid);
	}

	/**
	 * Create a new {@link class_2960} under this modID.
	 *
	 * @param name mod item or block name
	 * @return new identifier based on specified name
	 */
	public static class_2960 id(String name) {
		// For example, id("combat_music") gives obrelio-combat-mode:combat_music.
		return class_2960.method_60655(MOD_ID, name);
	}
}
