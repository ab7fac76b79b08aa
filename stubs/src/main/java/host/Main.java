// Stand-in for the game: loads the part on the classpath through the loader and lets one player
// use it, a line of standard input at a time, printing the state after each line.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_12076;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_9975;
import net.minecraft.server.MinecraftServer;
import org.joml.Vector3f;

public final class Main {
	public static void main(String[] args) throws Exception {
		String name = args.length > 0 ? args[0] : "Steve";
		Loader.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		MinecraftServer server = new MinecraftServer();
		class_3222 player = server.join(name);
		class_310 client = class_310.method_1551();
		client.field_1724 = new class_746(player);
		Loader.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		class_3218 world = server.world;
		class_12076 sky = new class_12076();
		class_4587 matrices = new class_4587();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" ", 2);
			try {
				switch (words[0]) {
					// Each step runs a server tick, a client tick, one sky render and one camera
					// render, in that order, so rendering is tied to ticks instead of running per
					// frame.
					case "tick" -> {
						for (int i = Integer.parseInt(words[1]); i > 0; i--) {
							server.tick();
							client.tick();
							new class_9975().method_74926(null, 0, null, sky);
							matrices = new class_4587();
							new class_757().method_3186(matrices, 0);
						}
					}
					case "press" -> client.press(Character.toUpperCase(words[1].charAt(0)));
					case "milk" -> player.effects.clear();
					case "die" -> player.method_6033(0);
					case "leave" -> server.leave(player);
					case "join" -> player = server.join(name);
					case "console" -> server.run(words[1], null);
					case "datagen" -> Loader.entrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
							.forEach(entrypoint -> entrypoint.onInitializeDataGenerator(new FabricDataGenerator()));
					default -> server.run(line.trim(), player);
				}
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
			// Adding 0f turns negative zero into zero, so the printout does not show -0.00.
			Vector3f angles = matrices.matrix.getEulerAnglesXYZ(new Vector3f()).mul((float) Math.toDegrees(1));
			System.out.printf("tick %d | health %.1f/%.1f | saturation %.1f | effects %s | sky %08x %08x | camera %.2f %.2f %.2f | packets %s | sounds %s | particles %s%n",
					server.method_3780(), player.method_6032(), player.method_6063(), player.method_7344().saturation,
					player.effects.values(), sky.field_63097, sky.field_63095, angles.x + 0f, angles.y + 0f, angles.z + 0f,
					player.field_13987.sent, world.sounds, world.particles);
			player.field_13987.sent.clear();
			world.sounds.clear();
			world.particles.clear();
		}
	}
}
