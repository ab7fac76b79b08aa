// Stand-in for the game's registry: registering hands back the entry for the value.
package net.minecraft;

public class class_2378<T> {
	public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
		return new class_6880.class_6883<>(value);
	}
}
