// Stand-in for the game's server world: it keeps the sounds played and the particles spawned.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
	public final List<String> sounds = new ArrayList<>();
	public final Map<Object, Integer> particles = new LinkedHashMap<>();
	private final MinecraftServer server;

	public class_3218(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer method_8503() {
		return server;
	}

	/**
	 * Only the sound id and category are recorded.
	 */
	public void method_43128(Object source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		sounds.add(sound.id() + " " + category);
	}

	/**
	 * Counts sum per equal particle value; position, spread and speed are ignored.
	 */
	public void method_65096(Object particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.merge(particle, count, Integer::sum);
	}
}
