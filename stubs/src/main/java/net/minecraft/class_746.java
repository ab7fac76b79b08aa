// Stand-in for the game's client player: it sees the effects of the server player it stands for.
package net.minecraft;

public class class_746 {
	public final class_634 field_3944;
	private final class_3222 player;

	public class_746(class_3222 player) {
		this.player = player;
		this.field_3944 = new class_634(player);
	}

	public boolean method_6059(class_1294 effect) {
		return player.method_6059(effect);
	}
}
