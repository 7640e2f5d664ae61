/*
 * Keeps a per-world record of respawn slots, keyed by slot UUID, and of island records, keyed by a
 * start-chunk long, and converts both to and from lists of NBT compounds. get(world) obtains the
 * shared instance from the world's method_17983 store under DATA_NAME, passing fromNbt as the
 * loader and the no-argument constructor as the fallback. Each method here that changes a map or a
 * slot then calls method_80. Slot fields are public and mutable, so callers that edit a Slot
 * directly do not get that call from this class. Positions are held as packed longs from
 * method_10063 and rebuilt with method_10092.
 */
package com.fenvitra.sirenislandrespawn.data;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

public final class SirenRespawnState extends class_18 {
    private static final String DATA_NAME = "siren_island_respawn_slots";

    /**
     * Insertion-ordered, so method_75 writes slots in the order they were first added.
     */
    private final Map<UUID, Slot> slots = new LinkedHashMap<>();
    /**
     * Keyed by the island's start-chunk long; the first registration for a key is the one that
     * stays.
     */
    private final Map<Long, IslandRecord> islands = new LinkedHashMap<>();

    public static SirenRespawnState get(class_3218 world) {
        return world.method_17983().method_17924(SirenRespawnState::fromNbt, SirenRespawnState::new, DATA_NAME);
    }

    public Collection<Slot> slots() {
        return this.slots.values();
    }

    public Slot get(UUID slotId) {
        return this.slots.get(slotId);
    }

    /**
     * Only an existing slot that has no siren and no pending respawn (timer below zero) takes
     * sirenUuid; a slot counting down keeps its null siren. The home is always moved to the given
     * position, and method_80 runs only when either field actually changed.
     */
    public Slot getOrCreate(UUID slotId, class_2338 home, UUID sirenUuid) {
        Slot slot = this.slots.get(slotId);
        if (slot == null) {
            // A negative respawn timer marks a slot with no pending respawn
            slot = new Slot(slotId, home.method_10063(), sirenUuid, -1);
            this.slots.put(slotId, slot);
            this.method_80();
            return slot;
        }

        boolean changed = false;
        if (slot.homePos != home.method_10063()) {
            slot.homePos = home.method_10063();
            changed = true;
        }
        if (slot.currentSiren == null && slot.respawnRemainingTicks < 0) {
            slot.currentSiren = sirenUuid;
            changed = true;
        }
        if (changed) {
            this.method_80();
        }
        return slot;
    }

    /**
     * An existing slot is returned untouched, even if it currently has a living siren. A new slot
     * starts with no siren and a timer clamped to zero or more, so a respawnTicks of -5 becomes 0
     * and the slot still counts as pending rather than idle.
     */
    public Slot createDeadSlot(UUID slotId, class_2338 home, int respawnTicks) {
        Slot existing = this.slots.get(slotId);
        if (existing != null) {
            return existing;
        }
        Slot slot = new Slot(slotId, home.method_10063(), null, Math.max(0, respawnTicks));
        this.slots.put(slotId, slot);
        this.method_80();
        return slot;
    }

    public IslandRecord getIsland(long startChunk) {
        return this.islands.get(startChunk);
    }

    /**
     * Later calls for an already known start chunk are ignored, even with a different anchor or
     * count. A negative slotCount is stored as 0.
     */
    public void registerIsland(long startChunk, class_2338 anchor, int slotCount, boolean restoredLegacyEmpty) {
        IslandRecord existing = this.islands.get(startChunk);
        if (existing != null) {
            return;
        }
        this.islands.put(startChunk, new IslandRecord(startChunk, anchor.method_10063(), Math.max(0, slotCount), restoredLegacyEmpty));
        this.method_80();
    }

    /**
     * Each list entry is parsed in its own try block, so one entry whose SlotId fails
     * UUID.fromString is dropped while the rest still load.
     */
    public static SirenRespawnState fromNbt(class_2487 nbt) {
        SirenRespawnState state = new SirenRespawnState();
        // 10 is the compound tag type
        class_2499 list = nbt.method_10554("Slots", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            try {
                UUID slotId = UUID.fromString(entry.method_10558("SlotId"));
                long homePos = entry.method_10537("HomePos");
                UUID currentSiren = null;
                String current = entry.method_10558("CurrentSiren");
                // method_75 writes an empty string for a slot with no siren, which this check
                // turns back into null.
                if (!current.isBlank()) {
                    currentSiren = UUID.fromString(current);
                }
                int remaining = entry.method_10550("RespawnRemainingTicks");
                // missingActiveTicks is not in the saved data, so every loaded slot starts it
                // again at 0.
                state.slots.put(slotId, new Slot(slotId, homePos, currentSiren, remaining));
            } catch (Exception ignored) {
            }
        }

        class_2499 islandList = nbt.method_10554("Islands", 10);
        for (int i = 0; i < islandList.size(); i++) {
            class_2487 entry = islandList.method_10602(i);
            try {
                long startChunk = entry.method_10537("StartChunk");
                long anchorPos = entry.method_10537("AnchorPos");
                int slotCount = entry.method_10550("SlotCount");
                boolean restoredLegacyEmpty = entry.method_10577("RestoredLegacyEmpty");
                // If two entries share a StartChunk, the later one replaces the earlier in the
                // map.
                state.islands.put(startChunk, new IslandRecord(startChunk, anchorPos, slotCount, restoredLegacyEmpty));
            } catch (Exception ignored) {
            }
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        // Uses the same "Slots" and "Islands" keys and field names that fromNbt reads, so a save
        // followed by a load gives back the same maps.
        class_2499 list = new class_2499();
        for (Slot slot : this.slots.values()) {
            class_2487 entry = new class_2487();
            entry.method_10582("SlotId", slot.slotId.toString());
            entry.method_10544("HomePos", slot.homePos);
            entry.method_10582("CurrentSiren", slot.currentSiren == null ? "" : slot.currentSiren.toString());
            entry.method_10569("RespawnRemainingTicks", slot.respawnRemainingTicks);
            list.add(entry);
        }
        nbt.method_10566("Slots", list);

        class_2499 islandList = new class_2499();
        for (IslandRecord island : this.islands.values()) {
            class_2487 entry = new class_2487();
            entry.method_10544("StartChunk", island.startChunk);
            entry.method_10544("AnchorPos", island.anchorPos);
            entry.method_10569("SlotCount", island.slotCount);
            entry.method_10556("RestoredLegacyEmpty", island.restoredLegacyEmpty);
            islandList.add(entry);
        }
        nbt.method_10566("Islands", islandList);
        return nbt;
    }

    /**
     * A slot is occupied while currentSiren is set; respawnRemainingTicks of 0 or more marks a
     * respawn pending, and a negative value marks none.
     */
    public static final class Slot {
        public final UUID slotId;
        public long homePos;
        public UUID currentSiren;
        public int respawnRemainingTicks;
        /**
         * Kept only in memory; neither method_75 nor fromNbt touches it.
         */
        public int missingActiveTicks;

        public Slot(UUID slotId, long homePos, UUID currentSiren, int respawnRemainingTicks) {
            this.slotId = slotId;
            this.homePos = homePos;
            this.currentSiren = currentSiren;
            this.respawnRemainingTicks = respawnRemainingTicks;
            this.missingActiveTicks = 0;
        }

        public class_2338 home() {
            return class_2338.method_10092(this.homePos);
        }
    }

    /**
     * Immutable once built, which matches registerIsland never replacing an existing record.
     */
    public static final class IslandRecord {
        public final long startChunk;
        public final long anchorPos;
        public final int slotCount;
        public final boolean restoredLegacyEmpty;

        public IslandRecord(long startChunk, long anchorPos, int slotCount, boolean restoredLegacyEmpty) {
            this.startChunk = startChunk;
            this.anchorPos = anchorPos;
            this.slotCount = slotCount;
            this.restoredLegacyEmpty = restoredLegacyEmpty;
        }

        public class_2338 anchor() {
            return class_2338.method_10092(this.anchorPos);
        }
    }
}
