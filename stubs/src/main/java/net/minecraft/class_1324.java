// Stand-in for the game's attribute instance: base 20 plus its modifiers' amounts, one per id.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1324 {
	private final List<class_1322> modifiers = new ArrayList<>();

	public void method_26835(class_1322 modifier) {
		if (modifiers.stream().anyMatch(added -> added.id().equals(modifier.id()))) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
		modifiers.add(modifier);
	}

	public void method_6200(class_2960 id) {
		modifiers.removeIf(modifier -> modifier.id().equals(id));
	}

	public double method_6194() {
		return 20 + modifiers.stream().mapToDouble(class_1322::amount).sum();
	}
}
