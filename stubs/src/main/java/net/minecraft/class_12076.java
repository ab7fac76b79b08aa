// Stand-in for the game's sky render state: the two sky colours.
package net.minecraft;

public class class_12076 {
	public int field_63097;
	public int field_63095;
}
