// Stand-in for Minecraft's PlayerManager: the players on the server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return this.players;
    }

    /** Puts a player at the world spawn, on the sea surface. */
    public class_3222 join(String name) {
        // No saved player data is read, unlike Minecraft, so a returning name starts over each
        // time.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this.server, new GameProfile(id, name));
        player.method_5808(0.5D, 63.0D, 0.5D, 0.0F, 0.0F);
        this.players.add(player);
        return player;
    }

    public void remove(class_3222 player) {
        this.players.remove(player);
        player.method_31472();
    }
}
