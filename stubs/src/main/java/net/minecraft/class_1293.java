// Stand-in for the game's status effect instance; the server counts its duration down.
package net.minecraft;

public class class_1293 {
	public final class_1294 effect;
	public final int amplifier;
	public int duration;

	public class_1293(class_1294 effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString() {
		return effect + " " + amplifier + " " + duration;
	}
}
