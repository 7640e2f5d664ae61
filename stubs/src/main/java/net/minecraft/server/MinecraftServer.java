// Stand-in for Minecraft's MinecraftServer: its settings (seed, simulation distance), ops, registries, players
// and one world; a tick, and a restart that saves the world and loads it again.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import net.minecraft.class_2378;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer implements Executor {
    public long seed = 20231L;
    public int simulationDistance = 10;
    public final Set<String> ops = new HashSet<>();
    public final class_5455 registries;
    public class_3218 world;
    private final class_3324 playerManager = new class_3324(this);

    public MinecraftServer() {
        Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();
        this.registries = () -> registries;
        this.world = new class_3218(this, null);
    }

    public class_3324 method_3760() {
        return this.playerManager;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        this.world.tick();
    }

    public void restart() {
        this.world = new class_3218(this, this.world);
    }
}
