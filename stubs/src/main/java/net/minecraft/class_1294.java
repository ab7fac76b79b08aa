// Stand-in for the game's status effects: the seven that the mod names.
package net.minecraft;

public enum class_1294 {
	field_5924("regeneration"), field_5907("resistance"), field_5910("strength"), field_5904("speed"),
	field_5911("weakness"), field_5903("hunger"), field_5909("slowness");

	private final String name;

	class_1294(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
