// Stand-in for the game's registry entry.
package net.minecraft;

public interface class_6880 {
	record class_6883<T>(T comp_349) {
	}
}
