// Stand-in for Minecraft's DamageSource: what killed an entity, handed to AFTER_DEATH.
package net.minecraft;

public record class_1282(String name) {
}
