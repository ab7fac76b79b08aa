// Stand-in for the game's hunger manager: saturation only.
package net.minecraft;

public class class_1702 {
	public float saturation = 5;

	public void method_7580(float saturation) {
		this.saturation = saturation;
	}
}
