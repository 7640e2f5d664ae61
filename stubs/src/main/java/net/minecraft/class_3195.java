// Stand-in for Minecraft's Structure: a kind of structure, registered in a server's structure registry.
package net.minecraft;

public abstract class class_3195 {
}
