// Stand-in for the game's client: its player, its key bindings and its tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public final List<class_304> keys = new ArrayList<>();
	public class_746 field_1724;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
	}

	public void press(int code) {
		keys.stream().filter(key -> key.code == code).forEach(key -> key.presses++);
	}
}
