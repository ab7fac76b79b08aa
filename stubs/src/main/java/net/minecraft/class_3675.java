// Stand-in for the game's input types: the keyboard.
package net.minecraft;

public class class_3675 {
	public enum class_307 {
		field_1668
	}
}
