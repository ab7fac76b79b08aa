// Stand-in for the game's matrix stack: one matrix.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	public final Matrix4f matrix = new Matrix4f();

	public void method_22907(Quaternionf rotation) {
		matrix.rotate(rotation);
	}
}
