// Stand-in for the game's sky renderer: it sets a plain day sky, then runs its injections.
package net.minecraft;

import host.Loader;

public class class_9975 {
	public void method_74926(class_638 world, float tickProgress, class_4184 camera, class_12076 state) {
		Loader.inject("method_74926", () -> {
			state.field_63097 = 0xFF78A7FF;
			state.field_63095 = 0xFF78A7FF;
		}, world, tickProgress, camera, state);
	}
}
