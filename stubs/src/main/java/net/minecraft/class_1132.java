// Stand-in for Minecraft's IntegratedServer: the server the stand-in game runs; the client sees it only when it
// joins it as singleplayer (not "remote").
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
}
