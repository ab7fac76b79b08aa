// Stand-in for the game's client connection: a command runs on the server as the player.
package net.minecraft;

public class class_634 {
	private final class_3222 player;

	public class_634(class_3222 player) {
		this.player = player;
	}

	public void method_45730(String command) {
		player.method_51469().method_8503().run(command, player);
	}
}
