// Stand-in for the game's server: one world, a player list, ticks and commands.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import host.Loader;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
	public final class_3218 world = new class_3218(this);
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	private final class_3324 players = new class_3324();
	private final Map<UUID, class_3222> saved = new HashMap<>();
	private int ticks;

	public MinecraftServer() {
		// Listeners get null registry access and environment, unlike Fabric, which passes real
		// ones.
		CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
		method_3735();
	}

	protected void method_3735() {
		Loader.inject("method_3735", () -> { });
	}

	public class_3324 method_3760() {
		return players;
	}

	public int method_3780() {
		return ticks;
	}

	public class_3222 join(String name) {
		class_3222 player = saved.computeIfAbsent(UUID.nameUUIDFromBytes(name.getBytes()), id -> new class_3222(this, id, name));
		players.online.put(player.method_5667(), player);
		return player;
	}

	public void leave(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onPlayDisconnect(player.field_13987, this));
		players.online.remove(player.method_5667());
	}

	public void tick() {
		ticks++;
		// Effects tick down here, online players only, unlike the game, where each living entity
		// ticks its own.
		players.online.values().forEach(player -> player.effects.values().removeIf(effect -> --effect.duration <= 0));
		ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(this));
	}

	public int run(String command, class_3222 player) {
		return dispatcher.execute(command, new class_2168(player));
	}
}
