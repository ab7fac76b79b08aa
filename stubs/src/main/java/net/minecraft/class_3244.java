// Stand-in for the game's server connection: its player, and the packets sent, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
	public final List<Object> sent = new ArrayList<>();
	public final class_3222 field_14140;

	public class_3244(class_3222 player) {
		field_14140 = player;
	}

	public void method_14364(Object packet) {
		sent.add(packet);
	}
}
