// Stand-in for Minecraft's ServerPlayerEntity: a player's profile, game mode, op level and connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1309 {
    public final class_3244 field_13987;
    private final MinecraftServer server;
    private final GameProfile profile;
    private boolean spectator;

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(class_1299.field_6097, null);
        this.server = server;
        this.profile = profile;
        this.field_13987 = new class_3244(server, this);
    }

    @Override
    public class_1937 method_37908() {
        return this.server.world;
    }

    public GameProfile method_7334() {
        return this.profile;
    }

    public boolean method_7325() {
        return this.spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public boolean method_5687(int level) {
        // An op counts as level 4 and anyone else as 0, while Minecraft uses each op's configured
        // level.
        return (this.server.ops.contains(this.profile.getName()) ? 4 : 0) >= level;
    }
}
