// Stand-in for Minecraft's NbtElement: the type of a value in NBT data.
package net.minecraft;

public interface class_2520 {
}
