// Stand-in for Minecraft's TagKey: a named tag.
package net.minecraft;

public record class_6862(class_2960 id) {
}
