// Stand-in for the game's title packet.
package net.minecraft;

public record class_5904(class_2561 title) {
}
