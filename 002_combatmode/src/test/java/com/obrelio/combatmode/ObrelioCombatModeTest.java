/*
 * Checks the combat mode with its client and data-generation parts loaded: the command's buffs,
 * lowered max health, title and sounds; the fixed combat length; restored health and delayed
 * weakness at timeout; ends by death and logout; and the Y key with its camera shake. Each kind of
 * entrypoint runs once per class. Each test gets a new server, while the client singleton and
 * ObrelioCombatMode's static state carry over between tests.
 */
package com.obrelio.combatmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.obrelio.combatmode.mixin.CameraShakeMixin;
import com.obrelio.combatmode.mixin.ExampleMixin;
import host.Loader;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.server.MinecraftServer;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.lwjgl.glfw.GLFW;

class ObrelioCombatModeTest {
    private MinecraftServer server;
    private String name;

    @BeforeAll
    static void load() {
        Loader.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Client entrypoints also run once, and anything they register lives on the shared
        // class_310 singleton.
        Loader.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        List<DataGeneratorEntrypoint> datagen = Loader.entrypoints("fabric-datagen", DataGeneratorEntrypoint.class);
        datagen.forEach(entrypoint -> entrypoint.onInitializeDataGenerator(new FabricDataGenerator()));
        // Order matters here: the datagen entrypoint comes first, then the mixins in the order
        // their configs list them.
        assertEquals(List.of(ObrelioCombatModeDataGenerator.class, ExampleMixin.class, CameraShakeMixin.class),
                Stream.concat(datagen.stream(), Loader.MIXINS.stream()).map(Object::getClass).toList());
    }

    @BeforeEach
    void startServer(TestInfo info) {
        server = new MinecraftServer();
        name = info.getDisplayName();
    }

    private class_3222 join(String player) {
        class_3222 joined = server.join(name + player);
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
    void commandStartsCombatWithLowerMaxHealth() {
        class_3222 player = join("Steve");
        assertEquals("[regeneration 1 600, resistance 1 600, strength 2 600, speed 1 600]", player.effects.values().toString());
        // Max health drops from 20 to 10, and health follows it down to 10.
        assertEquals(10, player.method_6063());
        assertEquals(10, player.method_6032());
        class_2561 title = class_2561.method_43470("战斗模式").method_27695(class_124.field_1061, class_124.field_1067);
        // Two packets reach the player in this order: one carrying 10, 40 and 20, then the title
        // text with two formats.
        assertEquals(List.of(new class_5905(10, 40, 20), new class_5904(title)), player.field_13987.sent);
        assertEquals(List.of(class_3417.field_14792.id() + " field_15248", "obrelio-combat-mode:combat_music field_15247"), server.world.sounds);
        tick(1);
        assertEquals(Map.of(new class_2390(0xFF0000, 1), 50), server.world.particles);
    }

    @Test
    void consoleRepeatAndWeaknessChangeNothing() {
        server.run("combatmode", null);
        assertEquals(List.of(), server.world.sounds);
        class_3222 player = join("Steve");
        tick(100);
        // Repeating the command at tick 100 leaves the timer alone, so combat still ends 600 ticks
        // after the first command.
        server.run("combatmode", player);
        tick(499);
        assertTrue(inCombat(player));
        tick(1);
        assertFalse(inCombat(player));
        class_3222 weak = server.join(name + "Alex");
        weak.method_6092(new class_1293(class_1294.field_5911, 1200, 0, false, true, true));
        server.run("combatmode", weak);
        assertFalse(inCombat(weak));
    }

    @Test
    void timeoutRestoresHealthAndPenalizes() {
        class_3222 player = join("Steve");
        // Clearing the packets sent at join leaves only what the timeout sends.
        player.field_13987.sent.clear();
        tick(600);
        // At timeout, max health returns to 20 and health is refilled to it. The buffs are
        // removed, no hunger or slowness is added, and saturation drops to 0.
        assertEquals(20, player.method_6032());
        assertEquals(20, player.method_6063());
        assertEquals("[]", player.effects.values().toString());
        assertEquals(0, player.method_7344().saturation);
        assertEquals(List.of(new class_2770(ObrelioCombatMode.id("combat_music"), class_3419.field_15247)), player.field_13987.sent);
        tick(1);
        // Weakness lands one tick later, lasting 1200 ticks.
        assertEquals("[weakness 0 1200]", player.effects.values().toString());
    }

    @Test
    void deathAndLogoutEndCombat() {
        class_3222 dead = join("Steve");
        class_3222 gone = join("Alex");
        dead.method_6033(0);
        server.leave(gone);
        // After two ticks the mod has handled the death and the logout, and both players have
        // their full 20 max health back.
        tick(2);
        assertEquals("[]", dead.effects.values().toString());
        assertEquals(20, dead.method_6063());
        assertFalse(inCombat(gone));
        assertEquals(20, gone.method_6063());
        // A new session under the same name can enter combat again and gets the max of 10 once
        // more.
        assertEquals(10, join("Alex").method_6063());
    }

    @Test
    void keyYStartsCombatAndShakesTheCamera() {
        class_3222 player = server.join(name);
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746(player);
        // The press is only queued on bindings with that key code; listeners consume it during the
        // client tick.
        client.press(GLFW.GLFW_KEY_Y);
        client.tick();
        assertTrue(inCombat(player));
        // After that single tick the shake timer reads 19.
        assertEquals(19, ObrelioCombatMode.cameraShakeTimer);
        class_4587 shaken = new class_4587();
        new class_757().method_3186(shaken, 0);
        // A shaking camera leaves a rotation in the matrix stack, so the matrix is no longer the
        // identity.
        assertNotEquals(new Matrix4f(), shaken.matrix);
        // Nineteen more client ticks run the timer out, and the camera is left unrotated.
        for (int i = 0; i < 19; i++) client.tick();
        class_4587 still = new class_4587();
        new class_757().method_3186(still, 0);
        assertEquals(new Matrix4f(), still.matrix);
    }
}
