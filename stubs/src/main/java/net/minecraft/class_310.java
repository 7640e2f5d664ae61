// Stand-in for Minecraft's MinecraftClient: the current screen, and the connection to a server as a player;
// joining fires the client's JOIN and then the server's, leaving fires DISCONNECT.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private class_634 networkHandler;
    private class_1132 server;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    public class_1132 method_1576() {
        return this.server;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** Joins the server as a player named {@code name}; a remote join stands for a dedicated server. */
    public class_3222 join(class_1132 server, String name, boolean remote) {
        if (this.networkHandler != null) {
            leave();
        }
        class_3222 player = server.method_3760().join(name);
        this.networkHandler = new class_634(this, player.field_13987);
        player.field_13987.client = this.networkHandler;
        this.server = remote ? null : server;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this.networkHandler, this.networkHandler, this);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, player.field_13987, server);
        return player;
    }

    public void leave() {
        class_634 handler = this.networkHandler;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
        handler.server.server.method_3760().remove(handler.server.field_14140);
        this.networkHandler = null;
        this.server = null;
    }
}
