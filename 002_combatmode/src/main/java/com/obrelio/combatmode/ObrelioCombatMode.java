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
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All combat state is held in memory in these static collections, keyed by player UUID.
 */
public class ObrelioCombatMode implements ModInitializer {
    public static final String MOD_ID = "obrelio-combat-mode";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Maps player UUID -> server tick when combat was started
    private static final Map<UUID, Integer> IN_COMBAT = new HashMap<>();

    // Players who need weakness applied next tick
    private static final Set<UUID> PENDING_WEAKNESS = new HashSet<>();

    // Duration in ticks: 30 seconds = 600 ticks
    private static final int COMBAT_DURATION_TICKS = 600;

    // Remaining camera shake ticks
    public static int cameraShakeTimer = 0;

    // Combat music sound entry
    private static final class_6880.class_6883<class_3414> COMBAT_MUSIC_ENTRY = class_2378.method_47985(
            class_7923.field_41172,
            class_2960.method_60655(MOD_ID, "combat_music"),
            class_3414.method_47909(class_2960.method_60655(MOD_ID, "combat_music"), 16.0f)
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");

        // /combatmode command
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("combatmode")
                    .executes(context -> {
                        // If no player is resolved, the command does nothing but still returns 1.
                        class_3222 player = context.getSource().method_44023();
                        if (player != null) {
                            // Already in combat — do nothing
                            if (IN_COMBAT.containsKey(player.method_5667())) return 1;
                            // Already has weakness — do nothing
                            if (player.method_6059(class_1294.field_5911)) return 1;
                            // Both guards prevent re-entry. The 1200-tick weakness queued when
                            // combat ends also blocks a restart for 60 seconds.
                            startCombatMode(player);
                        }
                        return 1;
                    }));
        });

        // Tick handler — ends combat after duration, on death or if player logs out
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Apply pending weakness (1 tick delay after ending combat)
            Iterator<UUID> weakIter = PENDING_WEAKNESS.iterator();
            // Each queued UUID is removed after one attempt, so weakness is never retried for
            // offline or dead players.
            while (weakIter.hasNext()) {
                UUID playerId = weakIter.next();
                class_3222 plr = server.method_3760().method_14602(playerId);
                if (plr != null && !plr.method_29504()) {
                    // This is 1200 ticks (60 s) of Weakness at amplifier 0.
                    plr.method_6092(new class_1293(
                            class_1294.field_5911, 1200, 0, false, true, true
                    ));
                }
                weakIter.remove();
            }

            // Removals are collected and applied after the loop. Removing from IN_COMBAT while
            // iterating its entrySet would throw ConcurrentModificationException.
            List<UUID> toRemove = new ArrayList<>();

            for (var entry : IN_COMBAT.entrySet()) {
                UUID playerId = entry.getKey();
                int startTick = entry.getValue();
                class_3222 player = server.method_3760().method_14602(playerId);

                // Player logged out or died — end combat
                if (player == null || player.method_29504()) {
                    toRemove.add(playerId);
                    continue;
                }

                // Example: combat started at tick 1000 spawns particles through tick 1599, and
                // ends at tick 1600 when elapsed reaches 600.
                int elapsed = server.method_3780() - startTick;

                if (elapsed >= COMBAT_DURATION_TICKS) {
                    toRemove.add(playerId);
                } else {
                    // Spawn combat particles every tick
                    spawnCombatParticles(player);
                }
            }

            // End combat mode for expired players who are still online
            for (UUID playerId : toRemove) {
                // A dead player is still found here, so their effects are cleared and weakness is
                // queued. Next tick's loop then drops that weakness because the player is dead.
                class_3222 player = server.method_3760().method_14602(playerId);
                if (player != null) {
                    endCombatMode(player);
                }
            }
            // The UUID is cleared even when endCombatMode could not run because the player was
            // offline.
            IN_COMBAT.keySet().removeAll(toRemove);
        });

        // The tick handler cannot reach a player who logged out, so the max health cut comes off
        // as they leave.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_1324 attr = handler.field_14140.method_6127().method_45329(class_5134.field_23716);
            if (attr != null) {
                attr.method_6200(class_2960.method_60655(MOD_ID, "combat_health"));
            }
        });

    }

    private static void startCombatMode(class_3222 player) {
        // The start tick uses the same server tick counter the tick handler subtracts from.
        IN_COMBAT.put(player.method_5667(), player.method_51469().method_8503().method_3780());

        // Regeneration II
        player.method_6092(new class_1293(
                class_1294.field_5924, COMBAT_DURATION_TICKS, 1, false, true, true
        ));

        // Resistance II
        player.method_6092(new class_1293(
                class_1294.field_5907, COMBAT_DURATION_TICKS, 1, false, true, true
        ));

        // Strength III
        player.method_6092(new class_1293(
                class_1294.field_5910, COMBAT_DURATION_TICKS, 2, false, true, true
        ));

        // Speed II
        player.method_6092(new class_1293(
                class_1294.field_5904, COMBAT_DURATION_TICKS, 1, false, true, true
        ));

        // Reduce max health by 5 hearts (10 HP)
        class_1322 mod = new class_1322(
                class_2960.method_60655(MOD_ID, "combat_health"), -10.0,
                class_1322.class_1323.field_6328);
        class_1324 attr = player.method_6127().method_45329(class_5134.field_23716);
        if (attr != null) {
            // The fixed id lets endCombatMode remove this modifier later by id.
            attr.method_26835(mod);
        }

        // Clamp current health
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }

        // Vanilla warning sound at the player's position
        class_3218 world = player.method_51469();
        double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();
        world.method_43128(null, x, y, z,
                class_3417.field_14792, class_3419.field_15248, 1.0f, 1.0f);

        // Play combat music (stopped via a stop-sound packet in endCombatMode)
        world.method_43128(null, x, y, z,
                COMBAT_MUSIC_ENTRY.comp_349(),
                class_3419.field_15247, 1.0f, 1.0f);

        // "战斗模式" title on screen
        class_2561 title = class_2561.method_43470("战斗模式").method_27695(class_124.field_1061, class_124.field_1067);
        // Timing is fade-in 10, stay 40 and fade-out 20 ticks. It is sent before the title it
        // applies to.
        player.field_13987.method_14364(new class_5905(10, 40, 20));
        player.field_13987.method_14364(new class_5904(title));

        LOGGER.info("Combat mode started for {}", player.method_5477().getString());
    }

    /**
     * The tick handler calls this for expired or dead players who are still online, before their
     * UUID leaves IN_COMBAT.
     */
    public static void endCombatMode(class_3222 player) {
        // Remove combat effects
        player.method_6016(class_1294.field_5924);
        player.method_6016(class_1294.field_5907);
        player.method_6016(class_1294.field_5910);
        player.method_6016(class_1294.field_5904);

        // Remove the max health modifier
        class_1324 attr = player.method_6127().method_45329(class_5134.field_23716);
        if (attr != null) {
            attr.method_6200(class_2960.method_60655(MOD_ID, "combat_health"));
        }

        // Restore health only if the player is alive
        if (!player.method_29504()) {
            // This sets a flat 20 once the modifier is gone. The clamp below keeps health within max.
            player.method_6033(20.0f);
        }

        // Clamp health only if player is alive
        if (!player.method_29504() && player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }

        // Clear saturation only if alive
        if (!player.method_29504()) {
            player.method_7344().method_7580(0);
        }

        // Weakness will be applied next tick by the tick handler
        PENDING_WEAKNESS.add(player.method_5667());

        // Stop combat music
        player.field_13987.method_14364(new class_2770(
                class_2960.method_60655(MOD_ID, "combat_music"),
                class_3419.field_15247
        ));

        LOGGER.info("Combat mode ended for {}", player.method_5477().getString());
    }

    /**
     * Each call spawns 50 particles per player per tick: 30 at y+1.0 and 20 at y+0.3, spread 0.8
     * on each axis, speed 0.15.
     */
    private static void spawnCombatParticles(class_3222 player) {
        class_3218 world = player.method_51469();
        double x = player.method_23317(), y = player.method_23318() + 1.0, z = player.method_23321();
        // 红色粒子 — chest level
        world.method_65096(
                new class_2390(0xFF0000, 1.0f),
                x, y, z, 30, 0.8, 0.8, 0.8, 0.15);
        // 红色粒子 — leg level
        world.method_65096(
                new class_2390(0xFF0000, 1.0f),
                x, player.method_23318() + 0.3, z, 20, 0.8, 0.8, 0.8, 0.15);
    }

    /**
     * True from the start of combat until the tick handler removes the UUID.
     */
    public static boolean isInCombat(UUID playerId) {
        return IN_COMBAT.containsKey(playerId);
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
