// Stand-in for Minecraft's ServerWorld: entities that tick and can be found while their chunk is within the
// simulation distance of a player, the server's players, structure starts and world data; a tick, a death,
// and saving into NBT that a new world (a restart) loads again.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final class_26 persistentStateManager;
    private final class_5138 structureAccessor;

    /** A new world, or one loaded from what the previous world saved. */
    public class_3218(MinecraftServer server, class_3218 previous) {
        super(server.seed);
        this.server = server;
        class_2487 saved = previous == null ? new class_2487() : previous.save();
        this.persistentStateManager = new class_26(saved.method_10562("data"));
        this.structureAccessor = new class_5138(server.registries);
        if (previous != null) {
            this.blocks = previous.blocks;
            this.time = previous.time;
            this.structureAccessor.starts.addAll(previous.structureAccessor.starts);
        }
        class_2499 list = saved.method_10554("entities", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 nbt = list.method_10602(i);
            class_7923.field_41177.method_17966(class_2960.method_12829(nbt.method_10558("id")))
                    .map(type -> type.method_5883(this)).ifPresent(entity -> {
                        entity.readNbt(nbt);
                        method_8649(entity);
                    });
        }
    }

    public class_2487 save() {
        class_2487 saved = new class_2487();
        saved.method_10566("data", this.persistentStateManager.method_125());
        class_2499 list = new class_2499();
        this.entities.values().forEach(entity -> list.add(entity.writeNbt(new class_2487())));
        saved.method_10566("entities", list);
        return saved;
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        for (class_3222 player : method_18456()) {
            class_1923 chunk = player.method_31476();
            if (Math.abs(chunk.field_9181 - chunkX) <= this.server.simulationDistance
                    && Math.abs(chunk.field_9180 - chunkZ) <= this.server.simulationDistance) {
                return true;
            }
        }
        return false;
    }

    /** The entities whose chunk is loaded, in the order they were added. */
    public List<class_1297> loadedEntities() {
        List<class_1297> loaded = new ArrayList<>();
        for (class_1297 entity : this.entities.values()) {
            if (isLoaded(entity)) {
                loaded.add(entity);
            }
        }
        return loaded;
    }

    private boolean isLoaded(class_1297 entity) {
        class_1923 chunk = entity.method_31476();
        return entity.method_5805() && isChunkLoaded(chunk.field_9181, chunk.field_9180);
    }

    public void tick() {
        this.time++;
        for (class_1297 entity : loadedEntities()) {
            if (entity.method_5805() && entity instanceof class_1309 living) {
                // Only living entities are ticked here, and only through method_6007, while
                // Minecraft calls each entity's full tick.
                living.method_6007();
            }
        }
        this.entities.values().removeIf(entity -> !entity.method_5805());
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    public void kill(class_1309 entity) {
        // Fires AFTER_DEATH directly, with no damage dealt and no ALLOW_DEATH check, unlike
        // Minecraft's kill, which goes through damage.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, new class_1282("genericKill"));
        entity.method_31472();
        this.entities.remove(entity.method_5667());
    }

    public class_1297 method_14190(UUID uuid) {
        class_1297 entity = this.entities.get(uuid);
        return entity != null && isLoaded(entity) ? entity : null;
    }

    public boolean method_37118(class_2338 pos) {
        return isChunkLoaded(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : loadedEntities()) {
            if (entity != except && entity.method_5829().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public boolean method_8649(class_1297 entity) {
        return this.entities.putIfAbsent(entity.method_5667(), entity) == null;
    }

    public class_26 method_17983() {
        return this.persistentStateManager;
    }

    public class_5138 method_27056() {
        return this.structureAccessor;
    }

    public List<class_3222> method_18456() {
        return this.server.method_3760().method_14571();
    }

    public long method_8412() {
        return this.server.seed;
    }

    @Override
    public class_5455 method_30349() {
        return this.server.registries;
    }
}
