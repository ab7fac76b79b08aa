// Stand-in for the game's server player: effects, health, max health, hunger and a connection.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
	public final Map<class_1294, class_1293> effects = new LinkedHashMap<>();
	public final class_3244 field_13987 = new class_3244(this);
	private final class_1702 hunger = new class_1702();
	private final class_5131 attributes = new class_5131();
	private final MinecraftServer server;
	private final UUID id;
	private final String name;
	private float health = 20;

	public class_3222(MinecraftServer server, UUID id, String name) {
		this.server = server;
		this.id = id;
		this.name = name;
	}

	public UUID method_5667() {
		return id;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	/**
	 * Overwrites any current instance, unlike the game, which upgrades the existing instance
	 * instead.
	 */
	public void method_6092(class_1293 effect) {
		effects.put(effect.effect, effect);
	}

	public void method_6016(class_1294 effect) {
		effects.remove(effect);
	}

	public boolean method_6059(class_1294 effect) {
		return effects.containsKey(effect);
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.max(0, Math.min(health, method_6063()));
	}

	public float method_6063() {
		return (float) attributes.maxHealth.method_6194();
	}

	public boolean method_29504() {
		return health <= 0;
	}

	public class_5131 method_6127() {
		return attributes;
	}

	public class_1702 method_7344() {
		return hunger;
	}

	public class_3218 method_51469() {
		return server.world;
	}

	/**
	 * Position is fixed at 0.5, 64, 0.5.
	 */
	public double method_23317() {
		return 0.5;
	}

	public double method_23318() {
		return 64;
	}

	public double method_23321() {
		return 0.5;
	}
}
