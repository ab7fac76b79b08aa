/*
 * Binds a client key that, on each press, sends the combatmode command to the server and sets the
 * shared shake timer that the camera mixin reads, then counts that timer down once per client
 * tick.
 */
package com.obrelio.combatmode;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class ObrelioCombatModeClient implements ClientModInitializer {
    private static final class_304.class_11900 COMBAT_CATEGORY = class_304.class_11900.method_74698(
            class_2960.method_60655(ObrelioCombatMode.MOD_ID, "combat")
    );

    @Override
    public void onInitializeClient() {
        // Y key to activate /combatmode
        class_304 combatKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key." + ObrelioCombatMode.MOD_ID + ".combat",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                COMBAT_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each true result handles one queued press, so several presses in a tick each send
            // the command.
            while (combatKey.method_1436()) {
                if (client.field_1724 != null) {
                    client.field_1724.field_3944.method_45730("combatmode");
                    // The timer is set even when the server ignores the command, as it does for a
                    // player already in combat.
                    ObrelioCombatMode.cameraShakeTimer = 20;
                }
            }
            // Stops at zero, so a fresh press shakes for 20 ticks.
            if (ObrelioCombatMode.cameraShakeTimer > 0) {
                ObrelioCombatMode.cameraShakeTimer--;
            }
        });

    }
}
