/*
 * Adds a random tilt after the hooked method returns, for as long as the shared timer that the
 * client key sets is above zero, fading as that timer counts down.
 */
package com.obrelio.combatmode.mixin;

import com.obrelio.combatmode.ObrelioCombatMode;

import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class CameraShakeMixin {
    @Inject(method = "method_3186", at = @At("RETURN"))
    private void applyCameraShake(class_4587 matrices, float tickProgress, CallbackInfo ci) {
        if (ObrelioCombatMode.cameraShakeTimer > 0) {
            // Scales from 3 degrees at timer 20 down to 0.15 at timer 1; for example, timer 10
            // gives 1.5.
            float intensity = (ObrelioCombatMode.cameraShakeTimer / 20.0f) * 3.0f;
            // Each of the three rotations draws its own angle in the range from minus intensity up
            // to intensity.
            matrices.method_22907(class_7833.field_40714.rotationDegrees(
                    (float)(Math.random() * intensity * 2 - intensity)));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(
                    (float)(Math.random() * intensity * 2 - intensity)));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(
                    (float)(Math.random() * intensity * 2 - intensity)));
        }
    }
}
