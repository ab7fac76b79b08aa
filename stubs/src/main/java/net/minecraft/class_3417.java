// Stand-in for the game's vanilla sounds: the one that the mod plays.
package net.minecraft;

public class class_3417 {
	public static final class_3414 field_14792 = class_3414.method_47909(class_2960.method_60655("minecraft", "field_14792"), 16);
}
