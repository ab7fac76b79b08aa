// Stand-in for the game's attribute container: only max health is kept.
package net.minecraft;

public class class_5131 {
	public final class_1324 maxHealth = new class_1324();

	public class_1324 method_45329(class_5134 attribute) {
		return maxHealth;
	}
}
