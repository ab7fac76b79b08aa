// Stand-in for the game's dust particle.
package net.minecraft;

public record class_2390(int color, float scale) {
}
