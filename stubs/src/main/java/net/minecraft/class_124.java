// Stand-in for the game's text formats: the two that the mod names.
package net.minecraft;

public enum class_124 {
	field_1061, field_1067
}
