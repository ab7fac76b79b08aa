/*
 * Turns two colour fields of the sky state red while the local player has the server's
 * combat-marker effect, then fades them back over 30 calls. The handler runs after the target
 * method has filled the state, and it keeps its progress in static fields.
 */
package com.obrelio.combatmode.mixin;

import net.minecraft.class_12076;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9975.class)
public class RedSkyMixin {
	/**
	 * Counts the fade steps that remain. A value of 0 means no fade is running.
	 */
	@Unique
	private static int skyTransitionTicks = 0;

	@Unique
	private static boolean hadCombatLastTick = false;

	private static final int TRANSITION_DURATION = 30;
	/**
	 * This is opaque red, using the same ARGB layout that blendColor unpacks.
	 */
	private static final int COMBAT_RED = 0xFFFF0000;

	@Inject(method = "method_74926", at = @At("TAIL"))
	private void onSkyRenderStateUpdate(class_638 world, float tickProgress, class_4184 camera, class_12076 state, CallbackInfo ci) {

		class_746 player = class_310.method_1551().field_1724;
		if (player == null) return;

		// Uses the same Strength effect the server treats as the combat marker.
		boolean inCombat = player.method_6059(class_1294.field_5910);

		// Figure out transitions
		if (inCombat) {
			// During combat — always red, reset transition
			skyTransitionTicks = 0;
		} else if (hadCombatLastTick && skyTransitionTicks == 0) {
			// Just left combat — start transition
			skyTransitionTicks = TRANSITION_DURATION;
		}

		// This is stored after the transition check so that the next call can see the step out of
		// combat. If combat restarts during a fade, the counter resets to 0.
		hadCombatLastTick = inCombat;

		// Apply color
		if (inCombat) {
			state.field_63097 = COMBAT_RED;
			state.field_63095 = COMBAT_RED;
		} else if (skyTransitionTicks > 0) {
			// Fade from red to vanilla
			float progress = skyTransitionTicks / (float) TRANSITION_DURATION;
			state.field_63097 = blendColor(state.field_63097, COMBAT_RED, progress);
			state.field_63095 = blendColor(state.field_63095, COMBAT_RED, progress);
			skyTransitionTicks--;
		}
	}

	@Unique
	private static int blendColor(int original, int target, float factor) {
		factor = class_3532.method_15363(factor, 0.0f, 1.0f);

		int oA = (original >> 24) & 0xFF, oR = (original >> 16) & 0xFF, oG = (original >> 8) & 0xFF, oB = original & 0xFF;
		int tA = (target >> 24) & 0xFF, tR = (target >> 16) & 0xFF, tG = (target >> 8) & 0xFF, tB = target & 0xFF;

		// Each channel moves the given fraction from the original toward the target. A factor of 0
		// keeps the original, and 1 gives the target.
		int rA = class_3532.method_15375(oA + (tA - oA) * factor), rR = class_3532.method_15375(oR + (tR - oR) * factor), rG = class_3532.method_15375(oG + (tG - oG) * factor), rB = class_3532.method_15375(oB + (tB - oB) * factor);
		return (rA << 24) | (rR << 16) | (rG << 8) | rB;
	}

}
