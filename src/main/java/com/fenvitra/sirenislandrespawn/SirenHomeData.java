/*
 * Declares the per-siren state the mod reads and writes through the entity itself: a home position
 * with a slot UUID, a singing flag, and idle and returning tick counters. The death handler acts
 * only on entities of this type whose hasHome returns true.
 */
package com.fenvitra.sirenislandrespawn;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_5819;

/** Home and state data attached to a siren entity at runtime. */
public interface SirenHomeData {
    boolean sirenrespawn$hasHome();

    class_2338 sirenrespawn$getHome();

    UUID sirenrespawn$getSlotId();

    void sirenrespawn$setHome(class_2338 home, UUID slotId);

    void sirenrespawn$configureIslandSpawn(class_5819 random);

    void sirenrespawn$setSinging(boolean singing);

    boolean sirenrespawn$isSinging();

    int sirenrespawn$getIdleTicks();

    void sirenrespawn$setIdleTicks(int idleTicks);

    int sirenrespawn$getReturningTicks();

    void sirenrespawn$setReturningTicks(int returningTicks);
}
