// Stand-in for the game's renderer: the view bob step, which only runs its injections.
package net.minecraft;

import host.Loader;

public class class_757 {
	public void method_3186(class_4587 matrices, float tickProgress) {
		Loader.inject("method_3186", () -> { }, matrices, tickProgress);
	}
}
