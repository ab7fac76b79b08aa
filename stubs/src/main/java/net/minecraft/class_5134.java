// Stand-in for the game's attributes: max health.
package net.minecraft;

public enum class_5134 {
	field_23716
}
