/*
 * Keeps Sirens tied to persistent home slots held in SirenRespawnState. tickSiren runs per Siren
 * to adopt it, cull Sirens that do not own their slot and steer idle ones back home. onSirenDeath
 * starts a slot's respawn timer. tickWorld counts timers down while a player is near, respawns
 * through spawnSiren and replaces Sirens that stay unfound. When adoptExistingSingingSirens is on,
 * tickWorld also scans structure starts around players to register, adopt or restore Siren Island
 * records. A slot with respawnRemainingTicks below zero is occupied by currentSiren; zero or more
 * means its timer runs and any Siren claiming it is culled.
 */
package com.fenvitra.sirenislandrespawn;

import com.fenvitra.sirenislandrespawn.data.SirenRespawnState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_3486;
import net.minecraft.class_4048;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SirenRespawnManager {
    /**
     * Registry id looked up each time a Siren type is needed; when the lookup yields no type,
     * spawning, searching and safe-spot finding all give up.
     */
    private static final class_2960 SIREN_ID = new class_2960("iceandfire", "siren");
    /**
     * Used both to fetch the structure from the registry in scanExistingSirenIslands and to test
     * positions in isInsideSirenIsland.
     */
    private static final class_5321<class_3195> SIREN_ISLAND_KEY =
            class_5321.method_29179(class_7924.field_41246, new class_2960("iceandfire", "siren_island"));
    /**
     * 30 × 20 = 600 returning calls of tickSiren before a Siren still away from home is
     * teleported, and only if no player is within RETURN_RECOVERY_PLAYER_RANGE.
     */
    private static final int RETURN_RECOVERY_TICKS = 30 * 20;
    /**
     * Compared as a square: 24 × 24 = 576 against the squared player distance in hasNearbyPlayer.
     */
    private static final double RETURN_RECOVERY_PLAYER_RANGE = 24.0D;
    /**
     * Horizontal radius around the surface home inside which a Siren in the method_5799 branch
     * steers straight at the island instead of toward a water approach point.
     */
    private static final double WATER_TO_ISLAND_HANDOFF_RANGE = 10.0D;
    /**
     * tickWorld runs the island scan only when world.method_8510() is a multiple of 100.
     */
    private static final long LEGACY_SCAN_INTERVAL_TICKS = 5 * 20L;
    // Require two matching empty scans before replacing anything.
    private static final int LEGACY_EMPTY_CONFIRM_SCANS = 2;
    /**
     * Chunks scanned on each side of a player's chunk; 1 gives a 3 × 3 area of nine chunks per
     * player.
     */
    private static final int LEGACY_SCAN_CHUNK_RADIUS = 1;
    // Horizontal margin around an island's bounding box when searching for its Sirens.
    private static final int LEGACY_SIREN_SEARCH_MARGIN = 12;
    // Most Sirens adopted for a single island.
    private static final int MAX_NATURAL_SIRENS_PER_ISLAND = 3;
    /**
     * Per world, maps islandKey to the number of consecutive scans that found that island empty;
     * kept apart from SirenRespawnState, and the WeakHashMap lets a world's entry go once the
     * world object is no longer referenced elsewhere.
     */
    private static final Map<class_3218, Map<Long, Integer>> LEGACY_EMPTY_CANDIDATES = new WeakHashMap<>();

    private SirenRespawnManager() {
    }

    /**
     * Each call either leaves the Siren alone, adopts it, culls it, keeps it singing at home or
     * sends it home. Slot ownership is checked before anything moves the Siren, and combat is
     * checked before the idle counter, so a fight never advances the return.
     */
    public static void tickSiren(class_3218 world, class_1308 siren, SirenHomeData data) {
        if (!data.sirenrespawn$hasHome()) {
            // Adoption needs all four: the config flag, the Siren already singing, method_5799()
            // false, and its block position inside a Siren Island structure; the slot id becomes
            // the Siren's own UUID.
            if (!SirenIslandRespawnMod.CONFIG.adoptExistingSingingSirens
                    || !data.sirenrespawn$isSinging()
                    || siren.method_5799()
                    || !isInsideSirenIsland(world, siren.method_24515())) {
                return;
            }
            // Legacy island Sirens already behave as singing Sirens. Adopt them only inside
            // the generated Siren Island, using their current position as the original home.
            data.sirenrespawn$setHome(siren.method_24515(), siren.method_5667());
        }

        class_2338 home = data.sirenrespawn$getHome();
        UUID slotId = data.sirenrespawn$getSlotId();
        // Either value may still be null after setHome, so both are checked before touching the
        // state.
        if (home == null || slotId == null) {
            return;
        }

        SirenRespawnState state = SirenRespawnState.get(world);
        // getOrCreate receives this Siren's UUID, so a first visit records it as the slot's
        // occupant.
        SirenRespawnState.Slot slot = state.getOrCreate(slotId, home, siren.method_5667());
        // Two reasons to cull: the slot's timer is running, so a replacement is due, or another
        // UUID owns the slot, as after tickWorld spawned a replacement while this Siren was not
        // found.
        if (slot.respawnRemainingTicks >= 0 || (slot.currentSiren != null && !slot.currentSiren.equals(siren.method_5667()))) {
            // A Siren that no longer owns its slot is removed so the slot never holds duplicates.
            siren.method_31472();
            return;
        }

        // This Siren occupies the slot, so it is not missing.
        slot.missingActiveTicks = 0;
        // Falls back to the stored home when no safe spot lies within the 12-block search, so the
        // targets below always have a position.
        class_2338 surfaceHome = findSafeHomePosition(world, home, siren);
        if (surfaceHome == null) {
            surfaceHome = home;
        }

        // A Siren stuck inside a block is moved straight to a safe spot at home.
        if (siren.method_5968() == null && siren.method_5757() && relocateSirenToSafeHome(world, siren, data, home)) {
            return;
        }

        if (siren.method_5968() != null && siren.method_5968().method_5805()) {
            // Never interrupt a live combat target. Also clear accumulated return state,
            // so an occasional repath cannot immediately teleport the Siren home afterward.
            data.sirenrespawn$setIdleTicks(0);
            data.sirenrespawn$setReturningTicks(0);
            siren.method_35055();
            return;
        }

        // The arrival test uses squared distance to the block centre at home's y; with
        // homeArrivalDistanceBlocks 4, any squared distance up to 16 counts as home.
        double arrivalDistance = SirenIslandRespawnMod.CONFIG.homeArrivalDistanceBlocks;
        double surfaceDistanceSq = siren.method_5649(
                surfaceHome.method_10263() + 0.5D,
                surfaceHome.method_10264(),
                surfaceHome.method_10260() + 0.5D
        );
        if (surfaceDistanceSq <= arrivalDistance * arrivalDistance) {
            data.sirenrespawn$setIdleTicks(0);
            data.sirenrespawn$setReturningTicks(0);
            // At home the restriction radius is twice the arrival distance but at least 8 (3 gives
            // 8, 6 gives 12), and both counters restart so the delay is counted afresh once the
            // Siren leaves.
            siren.method_18408(surfaceHome, Math.max(8,
                    SirenIslandRespawnMod.CONFIG.homeArrivalDistanceBlocks * 2));
            data.sirenrespawn$setSinging(true);
            // In the method_5799 state the move control is also aimed 0.2 above the home block.
            if (siren.method_5799()) {
                siren.method_5962().method_6239(
                        surfaceHome.method_10263() + 0.5D,
                        surfaceHome.method_10264() + 0.2D,
                        surfaceHome.method_10260() + 0.5D,
                        SirenIslandRespawnMod.CONFIG.returnSpeed
                );
            }
            return;
        }

        // A Siren must remain idle for the configured period before island return begins.
        int idleTicks = data.sirenrespawn$getIdleTicks() + 1;
        data.sirenrespawn$setIdleTicks(idleTicks);
        // idleTicks keeps growing while away and is only reset at home, in combat or by
        // relocation, so once past the delay every later call also advances returningTicks.
        if (idleTicks < SirenIslandRespawnMod.CONFIG.returnDelayTicks()) {
            return;
        }

        int returningTicks = data.sirenrespawn$getReturningTicks() + 1;
        data.sirenrespawn$setReturningTicks(returningTicks);
        // While returning, the radius widens to three times the arrival distance, at least 12.
        siren.method_18408(surfaceHome, Math.max(12,
                SirenIslandRespawnMod.CONFIG.homeArrivalDistanceBlocks * 3));
        if (siren.method_5799()) {
            // Only horizontal distance decides the hand-off; the height gap is ignored.
            double horizontalHomeDx = siren.method_23317() - (surfaceHome.method_10263() + 0.5D);
            double horizontalHomeDz = siren.method_23321() - (surfaceHome.method_10260() + 0.5D);
            double horizontalHomeSq = horizontalHomeDx * horizontalHomeDx
                    + horizontalHomeDz * horizontalHomeDz;
            if (horizontalHomeSq <= WATER_TO_ISLAND_HANDOFF_RANGE * WATER_TO_ISLAND_HANDOFF_RANGE) {
                data.sirenrespawn$setSinging(true);
                siren.method_5962().method_6239(
                        surfaceHome.method_10263() + 0.5D,
                        surfaceHome.method_10264() + 0.2D,
                        surfaceHome.method_10260() + 0.5D,
                        SirenIslandRespawnMod.CONFIG.returnSpeed
                );
            } else {
                // Outside the hand-off range the Siren stops singing and heads for the first water
                // cell found around the stored home, not around surfaceHome.
                data.sirenrespawn$setSinging(false);
                class_2338 approach = findWaterApproach(world, home);
                if (approach != null) {
                    double tx = approach.method_10263() + 0.5D;
                    double ty = approach.method_10264() + 0.5D;
                    double tz = approach.method_10260() + 0.5D;
                    siren.method_5962().method_6239(tx, ty, tz,
                            SirenIslandRespawnMod.CONFIG.returnSpeed);
                    // The move control target is set on every call, but the navigation path is
                    // recomputed only when field_6012 is a multiple of 10 or method_6357() returns
                    // true.
                    if (siren.field_6012 % 10 == 0
                            || siren.method_5942().method_6357()) {
                        siren.method_5942().method_6337(tx, ty, tz,
                                SirenIslandRespawnMod.CONFIG.returnSpeed);
                    }
                } else {
                    // With no water found within 12 blocks, steer straight at the surface home.
                    siren.method_5962().method_6239(
                            surfaceHome.method_10263() + 0.5D,
                            surfaceHome.method_10264(),
                            surfaceHome.method_10260() + 0.5D,
                            SirenIslandRespawnMod.CONFIG.returnSpeed
                    );
                }
            }
        } else {
            data.sirenrespawn$setSinging(false);
            // Outside the method_5799 state the Siren paths to the surface home, repathing when
            // field_6012 is a multiple of 5 or method_6357() returns true.
            if (siren.field_6012 % 5 == 0 || siren.method_5942().method_6357()) {
                siren.method_5942().method_6337(
                        surfaceHome.method_10263() + 0.5D,
                        surfaceHome.method_10264(),
                        surfaceHome.method_10260() + 0.5D,
                        SirenIslandRespawnMod.CONFIG.returnSpeed
                );
            }
        }

        // returningTicks keeps counting while no relocation succeeds, so past 600 this check
        // repeats on every call until a safe spot is found or a player comes near.
        if (returningTicks >= RETURN_RECOVERY_TICKS
                && !hasNearbyPlayer(
                world,
                siren.method_23317(),
                siren.method_23318(),
                siren.method_23321(),
                RETURN_RECOVERY_PLAYER_RANGE
        )) {
            // After a long return with no player nearby, move the Siren directly to a
            // safe spot at its home.
            relocateSirenToSafeHome(world, siren, data, home);
        }
    }

    /**
     * Starts the respawn timer when the dead Siren owns its slot or the slot has no owner; a Siren
     * whose UUID differs from currentSiren leaves the slot untouched. A slot missing from the
     * state is first recreated from the Siren's home data, and a death while currentSiren is
     * already null restarts the timer at full length.
     */
    public static void onSirenDeath(class_3218 world, UUID sirenUuid, SirenHomeData data) {
        UUID slotId = data.sirenrespawn$getSlotId();
        class_2338 home = data.sirenrespawn$getHome();
        // Sirens that were never given a home have no slot and are ignored.
        if (slotId == null || home == null) {
            return;
        }

        SirenRespawnState state = SirenRespawnState.get(world);
        SirenRespawnState.Slot slot = state.get(slotId);
        if (slot == null) {
            slot = state.getOrCreate(slotId, home, sirenUuid);
        }

        if (slot.currentSiren == null || slot.currentSiren.equals(sirenUuid)) {
            slot.currentSiren = null;
            slot.respawnRemainingTicks = SirenIslandRespawnMod.CONFIG.respawnTimeTicks();
            state.method_80();
            SirenIslandRespawnMod.LOGGER.debug(
                    "Siren slot {} started a {} minute respawn timer at {}.",
                    slotId,
                    SirenIslandRespawnMod.CONFIG.respawnTimeMinutes,
                    home.method_23854()
            );
        }
    }

    /**
     * Each call counts as 20 ticks: the respawn timer drops by 20 and missingActiveTicks rises by
     * 20. Slots only advance while a player is near the home and world.method_37118(home) holds,
     * and state.method_80() is called once at the end if any slot changed.
     */
    public static void tickWorld(class_3218 world) {
        SirenRespawnState state = SirenRespawnState.get(world);
        boolean dirty = false;

        for (SirenRespawnState.Slot slot : state.slots()) {
            class_2338 home = slot.home();
            boolean active = hasActivePlayer(world, home);
            boolean homeChunkTicking = world.method_37118(home);

            if (slot.respawnRemainingTicks < 0) {
                // For an occupied slot, a missing Siren is only looked for with a player near and
                // the home chunk ticking; otherwise the missing count starts over.
                if (!active || !homeChunkTicking || slot.currentSiren == null) {
                    slot.missingActiveTicks = 0;
                    continue;
                }

                // The Siren is found by UUID through world.method_14190, so the count resets.
                if (world.method_14190(slot.currentSiren) != null) {
                    slot.missingActiveTicks = 0;
                    continue;
                }

                slot.missingActiveTicks += 20;
                // At 20 per call, 100 means five consecutive calls without finding the Siren (20,
                // 40, 60, 80, 100) before a replacement takes over currentSiren; a failed
                // spawnSiren leaves the count at 100 or above, so it retries on the next call.
                if (slot.missingActiveTicks >= 100) {
                    UUID oldUuid = slot.currentSiren;
                    if (spawnSiren(world, slot)) {
                        slot.missingActiveTicks = 0;
                        dirty = true;
                        SirenIslandRespawnMod.LOGGER.debug(
                                "Recovered unloaded Siren {} for slot {} at {}.",
                                oldUuid,
                                slot.slotId,
                                home.method_23854()
                        );
                    }
                }
                continue;
            }

            // The respawn timer only counts down while a player is near the home and its
            // chunk is ticking.
            if (active && homeChunkTicking) {
                // Worked example: 50 → 30 → 10 → 0, the last step clamped by Math.max. Spawning is
                // tried on the call that reaches zero and on every later active call until
                // spawnSiren succeeds and sets the timer to −1.
                if (slot.respawnRemainingTicks > 0) {
                    slot.respawnRemainingTicks = Math.max(0, slot.respawnRemainingTicks - 20);
                    dirty = true;
                }

                if (slot.respawnRemainingTicks == 0 && spawnSiren(world, slot)) {
                    dirty = true;
                }
            }
        }

        if (dirty) {
            state.method_80();
        }

        // The island scan runs after the slot loop, so any slots it creates are first ticked on a
        // later call.
        if (SirenIslandRespawnMod.CONFIG.adoptExistingSingingSirens
                && world.method_8510() % LEGACY_SCAN_INTERVAL_TICKS == 0L) {
            scanExistingSirenIslands(world, state);
        }
    }

    /**
     * For each Siren Island start near a player whose method_7325() is false, the checks run in
     * order: already recorded, has managed slots, has Sirens to adopt, or empty. Only the empty
     * path, after enough empty scans, creates new dead slots.
     */
    private static void scanExistingSirenIslands(class_3218 world, SirenRespawnState state) {
        class_3195 sirenStructure = world.method_30349()
                .method_30530(class_7924.field_41246)
                .method_29107(SIREN_ISLAND_KEY);
        // With no Siren Island structure registered in this world there is nothing to scan.
        if (sirenStructure == null) {
            return;
        }

        Map<Long, Integer> emptyCandidates =
                LEGACY_EMPTY_CANDIDATES.computeIfAbsent(world, ignored -> new HashMap<>());
        Set<Long> checkedStarts = new HashSet<>();
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325()) {
                continue;
            }

            class_1923 playerChunk = player.method_31476();
            for (int dx = -LEGACY_SCAN_CHUNK_RADIUS; dx <= LEGACY_SCAN_CHUNK_RADIUS; dx++) {
                for (int dz = -LEGACY_SCAN_CHUNK_RADIUS; dz <= LEGACY_SCAN_CHUNK_RADIUS; dz++) {
                    class_1923 chunkPos = new class_1923(playerChunk.field_9181 + dx, playerChunk.field_9180 + dz);
                    List<class_3449> starts = world.method_27056().method_41035(
                            chunkPos,
                            structure -> structure == sirenStructure
                    );

                    for (class_3449 start : starts) {
                        // Starts whose method_16657() is false are skipped.
                        if (!start.method_16657()) {
                            continue;
                        }

                        // islandKey comes from start.method_34000(), so every chunk that reports
                        // the same start gives the same key.
                        long islandKey = class_1923.method_8331(start.method_34000().field_9181,
                                start.method_34000().field_9180);
                        // The 3 × 3 areas of nearby players overlap, so one start can be listed
                        // many times per scan; the set handles each island once.
                        if (!checkedStarts.add(islandKey)) {
                            continue;
                        }
                        // A recorded island needs no more work, and any pending empty count is
                        // dropped.
                        if (state.getIsland(islandKey) != null) {
                            emptyCandidates.remove(islandKey);
                            continue;
                        }

                        // Managed slots without an island record are counted and registered
                        // instead of restoring the island again.
                        class_3341 box = start.method_14969();
                        class_2338 anchor = box.method_22874();
                        int managedSlots = countManagedSlotsInIsland(state, box);
                        if (managedSlots > 0) {
                            state.registerIsland(islandKey, anchor, managedSlots, false);
                            emptyCandidates.remove(islandKey);
                            continue;
                        }

                        List<class_1297> sirens = findSirensNearIsland(world, box);
                        // Found Sirens clear the empty count even when none could be adopted; in
                        // that case the island is not registered and is looked at again on the
                        // next scan.
                        if (!sirens.isEmpty()) {
                            int adopted = adoptExistingIslandSirens(
                                    world, state, islandKey, anchor, sirens);
                            if (adopted > 0) {
                                state.registerIsland(islandKey, anchor, adopted, false);
                            }
                            emptyCandidates.remove(islandKey);
                            continue;
                        }

                        // An empty island is only restored once it was found empty on
                        // enough scans.
                        int confirmations = emptyCandidates.getOrDefault(islandKey, 0) + 1;
                        // With LEGACY_EMPTY_CONFIRM_SCANS at 2, the first empty scan stores 1 and
                        // the second computes 2 and restores; a recorded or non-empty result in
                        // between drops the count.
                        if (confirmations < LEGACY_EMPTY_CONFIRM_SCANS) {
                            emptyCandidates.put(islandKey, confirmations);
                            continue;
                        }

                        if (restoreEmptyLegacyIsland(world, state, start, islandKey)) {
                            emptyCandidates.remove(islandKey);
                        } else {
                            // Keep the island confirmed so restoration is retried on the next scan.
                            emptyCandidates.put(islandKey, LEGACY_EMPTY_CONFIRM_SCANS);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts every slot in the state whose home lies within the box grown by 8 blocks on all three
     * axes, so slots of another island inside that margin are counted too.
     */
    private static int countManagedSlotsInIsland(SirenRespawnState state, class_3341 box) {
        int count = 0;
        for (SirenRespawnState.Slot slot : state.slots()) {
            if (isInsideExpandedBox(slot.home(), box, 8)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns at most MAX_NATURAL_SIRENS_PER_ISLAND entities of the SIREN_ID type near the box,
     * nearest to its centre first, or an empty list when the type is not registered.
     */
    private static List<class_1297> findSirensNearIsland(class_3218 world, class_3341 box) {
        class_1299<?> sirenType = class_7923.field_41177.method_17966(SIREN_ID).orElse(null);
        if (sirenType == null) {
            return List.of();
        }

        // The search area reaches 12 blocks past the box horizontally, 8 below its lowest y and 9
        // above its highest.
        class_238 area = new class_238(
                box.method_35415() - LEGACY_SIREN_SEARCH_MARGIN,
                box.method_35416() - 8,
                box.method_35417() - LEGACY_SIREN_SEARCH_MARGIN,
                box.method_35418() + 1 + LEGACY_SIREN_SEARCH_MARGIN,
                box.method_35419() + 9,
                box.method_35420() + 1 + LEGACY_SIREN_SEARCH_MARGIN
        );
        class_2338 center = box.method_22874();
        List<class_1297> sirens = new ArrayList<>(world.method_8333(
                null, area, entity -> entity.method_5864() == sirenType));
        // Sorting by squared distance to the centre block keeps the closest ones when trimming;
        // five found leaves the three nearest.
        sirens.sort(Comparator.comparingDouble(entity -> entity.method_5649(
                center.method_10263() + 0.5D, center.method_10264() + 0.5D, center.method_10260() + 0.5D)));
        if (sirens.size() > MAX_NATURAL_SIRENS_PER_ISLAND) {
            // The sublist is copied into a new list, so the result does not share storage with the
            // sorted list.
            return new ArrayList<>(sirens.subList(0, MAX_NATURAL_SIRENS_PER_ISLAND));
        }
        return sirens;
    }

    /**
     * Returns how many Sirens now have a slot. Entities that are not SirenHomeData, or that report
     * a home while the home or slot id is null, are skipped and not counted.
     */
    private static int adoptExistingIslandSirens(
            class_3218 world, SirenRespawnState state, long islandKey, class_2338 anchor, List<class_1297> sirens) {
        // Sirens that already have a home keep it; the others get a free spot near the
        // island anchor.
        List<class_2338> reservedHomes = new ArrayList<>();
        int adopted = 0;
        for (class_1297 entity : sirens) {
            if (!(entity instanceof SirenHomeData data)) {
                continue;
            }

            if (data.sirenrespawn$hasHome()) {
                class_2338 existingHome = data.sirenrespawn$getHome();
                UUID existingSlot = data.sirenrespawn$getSlotId();
                if (existingHome != null && existingSlot != null) {
                    // The existing slot is ensured in the state and its home reserved, so new
                    // homes chosen below stay at least 3 blocks away horizontally.
                    state.getOrCreate(existingSlot, existingHome, entity.method_5667());
                    reservedHomes.add(existingHome);
                    adopted++;
                }
                continue;
            }

            // The search starts at the island anchor, not at the Siren, and skips any spot within
            // 3 blocks horizontally of homes already handed out in this call.
            class_2338 home = findSafeHomePosition(world, anchor, entity, reservedHomes);
            if (home == null) {
                continue;
            }

            // The Siren's own UUID serves as both slot id and current occupant, as with adoption
            // in tickSiren.
            UUID slotId = entity.method_5667();
            data.sirenrespawn$setHome(home, slotId);
            state.getOrCreate(slotId, home, entity.method_5667());
            reservedHomes.add(home);
            adopted++;
        }
        if (adopted > 0) {
            SirenIslandRespawnMod.LOGGER.info(
                    "Adopted {} existing Siren(s) for legacy Siren Island {} at {}.",
                    adopted,
                    islandKey,
                    anchor.method_23854()
            );
        }
        return adopted;
    }

    /**
     * Creates one to three dead slots around the island anchor so Sirens return through the
     * respawn timer. It returns false when no safe home exists, which lets the caller retry on a
     * later scan.
     */
    private static boolean restoreEmptyLegacyIsland(
            class_3218 world, SirenRespawnState state, class_3449 start, long islandKey) {
        class_2338 anchor = start.method_14969().method_22874();
        // The same seed and key always give the same count, so a retry asks for the same number of
        // homes.
        int targetCount = legacySirenCount(world, islandKey);
        List<class_2338> homes = new ArrayList<>();
        for (int i = 0; i < targetCount; i++) {
            // A null entity makes findSafeHomePosition use the SIREN_ID type's size and an
            // entity-free collision test. The loop stops at the first failure, so fewer homes than
            // targetCount may be used.
            class_2338 home = findSafeHomePosition(world, anchor, null, homes);
            if (home == null) {
                break;
            }
            homes.add(home);
        }
        if (homes.isEmpty()) {
            return false;
        }

        for (int i = 0; i < homes.size(); i++) {
            // Name-based ids give an island the same slot ids on every retry.
            UUID slotId = legacySlotId(world, islandKey, i);
            // Each slot starts dead with the full respawn time, which tickWorld counts down only
            // while a player is near.
            state.createDeadSlot(
                    slotId, homes.get(i), SirenIslandRespawnMod.CONFIG.respawnTimeTicks());
        }
        // The final flag is true only on this restore path; the other registerIsland calls pass
        // false.
        state.registerIsland(islandKey, anchor, homes.size(), true);

        state.method_80();
        SirenIslandRespawnMod.LOGGER.info(
                "Restored empty legacy Siren Island {} at {} with {} persistent slot(s). Respawn begins after {} minute(s) of active island time.",
                islandKey,
                anchor.method_23854(),
                homes.size(),
                SirenIslandRespawnMod.CONFIG.respawnTimeMinutes
        );
        return true;
    }

    private static int legacySirenCount(class_3218 world, long islandKey) {
        // Derives a stable count of one to three Sirens from the world seed and the island's
        // structure start.
        long value = world.method_8412() ^ islandKey ^ 0x6A09E667F3BCC909L;
        // The xor-shift and multiply steps mix the seed and key bits before Math.floorMod(value,
        // 3), which is 0 to 2 even for a negative value, so the result is 1 to 3.
        value ^= (value >>> 30);
        value *= 0xBF58476D1CE4E5B9L;
        value ^= (value >>> 27);
        value *= 0x94D049BB133111EBL;
        value ^= (value >>> 31);
        return 1 + (int) Math.floorMod(value, 3L);
    }

    private static UUID legacySlotId(class_3218 world, long islandKey, int index) {
        // The text joins world.method_27983().method_29177(), the island key and the index, and
        // UUID.nameUUIDFromBytes turns the same text into the same UUID.
        String value = world.method_27983().method_29177() + ":" + islandKey + ":legacy:" + index;
        return UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isInsideExpandedBox(class_2338 pos, class_3341 box, int margin) {
        // Bounds are inclusive on every axis, with each side widened by margin; a margin of 0
        // tests the box itself.
        return pos.method_10263() >= box.method_35415() - margin && pos.method_10263() <= box.method_35418() + margin
                && pos.method_10264() >= box.method_35416() - margin && pos.method_10264() <= box.method_35419() + margin
                && pos.method_10260() >= box.method_35417() - margin && pos.method_10260() <= box.method_35420() + margin;
    }

    private static boolean isInsideSirenIsland(class_3218 world, class_2338 pos) {
        try {
            // Used only for adoption in tickSiren: the SIREN_ISLAND_KEY start at pos must report
            // method_16657() true.
            return world.method_27056()
                    .method_41034(pos, SIREN_ISLAND_KEY)
                    .method_16657();
        } catch (Exception ignored) {
            // A failed structure lookup counts as outside the island.
            return false;
        }
    }

    /**
     * The activation test for slot timers is a player within respawnActivationRangeBlocks of the
     * home block's centre.
     */
    private static boolean hasActivePlayer(class_3218 world, class_2338 home) {
        return hasNearbyPlayer(
                world,
                home.method_10263() + 0.5D,
                home.method_10264() + 0.5D,
                home.method_10260() + 0.5D,
                SirenIslandRespawnMod.CONFIG.respawnActivationRangeBlocks
        );
    }

    private static boolean hasNearbyPlayer(
            class_3218 world, double x, double y, double z, double range) {
        // Returns true at the first player whose method_7325() is false within range, comparing
        // squared distances; an empty player list gives false.
        double maxSq = range * range;
        for (class_3222 player : world.method_18456()) {
            if (!player.method_7325() && player.method_5649(x, y, z) <= maxSq) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spawns one Siren for the slot and, on success, records its UUID and sets the timer to −1 so
     * the slot reads as occupied. Every failure returns false with the slot unchanged, and
     * tickWorld retries on a later call.
     */
    private static boolean spawnSiren(class_3218 world, SirenRespawnState.Slot slot) {
        class_1299<?> type = class_7923.field_41177.method_17966(SIREN_ID).orElse(null);
        if (type == null) {
            SirenIslandRespawnMod.LOGGER.error("Could not find entity type {}.", SIREN_ID);
            return false;
        }

        class_1297 entity = type.method_5883(world);
        if (entity == null) {
            return false;
        }

        if (entity instanceof SirenHomeData data) {
            class_2338 home = slot.home();
            // The spot is searched with the new entity's own size and collision.
            class_2338 spawn = findSafeHomePosition(world, home, entity);
            if (spawn == null) {
                SirenIslandRespawnMod.LOGGER.warn(
                        "No collision-free Siren respawn position was found near slot {} at {}. Will retry while the island is active.",
                        slot.slotId,
                        home.method_23854()
                );
                entity.method_31472();
                return false;
            }

            class_5819 random = world.method_8409();
            // The entity's home is the slot home, not the spawn spot, so tickSiren keeps steering
            // it toward the slot's home.
            data.sirenrespawn$setHome(home, slot.slotId);
            data.sirenrespawn$configureIslandSpawn(random);
            // Yaw is random.method_43057() times 360, and pitch is 0.
            entity.method_5808(
                    spawn.method_10263() + 0.5D,
                    spawn.method_10264(),
                    spawn.method_10260() + 0.5D,
                    random.method_43057() * 360.0F,
                    0.0F
            );

            // Collision is checked again with the entity at its final position; on failure the
            // entity gets method_31472 and the slot stays dead.
            if (!world.method_17892(entity)) {
                SirenIslandRespawnMod.LOGGER.warn(
                        "Candidate Siren respawn position {} became occupied. Will retry.",
                        spawn.method_23854()
                );
                entity.method_31472();
                return false;
            }

            // When method_8649 returns false the entity does not get method_31472, and the slot
            // stays dead.
            if (!world.method_8649(entity)) {
                return false;
            }

            slot.currentSiren = entity.method_5667();
            slot.respawnRemainingTicks = -1;
            SirenIslandRespawnMod.LOGGER.debug(
                    "Respawned Siren slot {} at {}.",
                    slot.slotId,
                    spawn.method_23854()
            );
            return true;
        }

        SirenIslandRespawnMod.LOGGER.error("Ice and Fire Siren was created without Siren Island Respawn mixin data.");
        entity.method_31472();
        return false;
    }

    /**
     * Returns false without touching the Siren when no safe spot is found; on success it also
     * clears both counters and sets singing.
     */
    private static boolean relocateSirenToSafeHome(
            class_3218 world, class_1308 siren, SirenHomeData data, class_2338 home) {
        class_2338 safe = findSafeHomePosition(world, home, siren);
        if (safe == null) {
            return false;
        }

        // Stop navigation first so the old path is not followed after the teleport.
        siren.method_5942().method_6340();
        siren.method_5808(
                safe.method_10263() + 0.5D,
                safe.method_10264(),
                safe.method_10260() + 0.5D,
                siren.method_36454(),
                siren.method_36455()
        );
        siren.method_18799(class_243.field_1353);
        // The restriction centre becomes the new spot, with the same radius rule as at home: twice
        // the arrival distance, at least 8.
        siren.method_18408(safe, Math.max(8, SirenIslandRespawnMod.CONFIG.homeArrivalDistanceBlocks * 2));
        data.sirenrespawn$setIdleTicks(0);
        data.sirenrespawn$setReturningTicks(0);
        data.sirenrespawn$setSinging(true);
        return true;
    }

    private static class_2338 findSafeHomePosition(class_3218 world, class_2338 home, class_1297 entity) {
        // Same search with no reserved homes.
        return findSafeHomePosition(world, home, entity, List.of());
    }

    /**
     * Returns the first candidate in ring order: radius 0 is the home column, then the border of
     * each square out to 12. Each column runs from 10 above to 8 below, so its highest safe spot
     * wins; at most 25 × 25 columns × 19 heights = 11875 candidates are tried before null.
     */
    private static class_2338 findSafeHomePosition(
            class_3218 world, class_2338 home, class_1297 entity, List<class_2338> reserved) {
        class_1299<?> type = entity != null
                ? entity.method_5864()
                : class_7923.field_41177.method_17966(SIREN_ID).orElse(null);
        if (type == null) {
            return null;
        }

        class_4048 dimensions = type.method_18386();
        // Search square rings outward from the home, checking each column from top to bottom.
        for (int radius = 0; radius <= 12; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Interior cells were already tried at smaller radii; radius 1 keeps 8 of its
                    // 9 cells, and radius 2 keeps 16 of 25.
                    if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    for (int dy = 10; dy >= -8; dy--) {
                        class_2338 candidate = home.method_10069(dx, dy, dz);
                        if (isReservedHome(candidate, reserved)) {
                            continue;
                        }
                        if (isSafeSirenLandSpot(world, candidate, dimensions, entity)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The test is horizontal only: a candidate closer than 3 blocks (squared distance under 9) to
     * a reserved home is rejected at any height, so offset (2, 2) gives 8 and is rejected while
     * (3, 0) gives 9 and is allowed.
     */
    private static boolean isReservedHome(class_2338 candidate, List<class_2338> reserved) {
        for (class_2338 pos : reserved) {
            double dx = candidate.method_10263() - pos.method_10263();
            double dz = candidate.method_10260() - pos.method_10260();
            if (dx * dx + dz * dz < 9.0D) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires method_15769() on the fluid at pos and at the block below, a below-block shape
     * whose method_1110() is false, and a clear collision box of the given size at pos; with no
     * entity the box is tested with world.method_18026, otherwise with method_8587 for that
     * entity.
     */
    private static boolean isSafeSirenLandSpot(
            class_3218 world, class_2338 pos, class_4048 dimensions, class_1297 entity) {
        if (!world.method_8316(pos).method_15769()) {
            return false;
        }
        class_2338 ground = pos.method_10074();
        if (world.method_8316(ground).method_15769()
                && !world.method_8320(ground).method_26220(world, ground).method_1110()) {
            class_238 box = dimensions.method_30231(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
            return entity == null ? world.method_18026(box) : world.method_8587(entity, box);
        }
        return false;
    }

    /**
     * Searches square rings from radius 2 to 12 around centre, skipping the centre and radius 1,
     * each column from 2 above to 10 below, and returns the first cell whose fluid matches
     * class_3486.field_15517, or null.
     */
    private static class_2338 findWaterApproach(class_3218 world, class_2338 centre) {
        for (int radius = 2; radius <= 12; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                    for (int dy = 2; dy >= -10; dy--) {
                        class_2338 candidate = centre.method_10069(dx, dy, dz);
                        if (world.method_8316(candidate).method_15767(class_3486.field_15517)) return candidate;
                    }
                }
            }
        }
        return null;
    }
}
