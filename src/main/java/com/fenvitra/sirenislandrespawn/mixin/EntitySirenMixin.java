/*
 * Adds home tracking to the external EntitySiren class by implementing SirenHomeData with extra
 * fields for a home position, slot id, idle ticks and returning ticks. Because of @Pseudo, the
 * mixin is applied only when that target class is present. Home and slot id are appended to the
 * entity's NBT on save and restored on load. The two tick counters are not saved. After each
 * method_6007 call, the siren and this interface view are passed to SirenRespawnManager.tickSiren,
 * which reads and sets these fields and the shadowed singing, hair and pose methods.
 */
package com.fenvitra.sirenislandrespawn.mixin;

import com.fenvitra.sirenislandrespawn.SirenHomeData;
import com.fenvitra.sirenislandrespawn.SirenRespawnManager;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.iafenvoy.iceandfire.entity.EntitySiren", remap = false)
public abstract class EntitySirenMixin implements SirenHomeData {
    @Unique
    private static final String NBT_HOME = "SirenIslandRespawnHome";
    @Unique
    private static final String NBT_SLOT = "SirenIslandRespawnSlot";

    /**
     * A separate flag is needed because a packed position of 0 is a real position, so homePos
     * alone cannot show whether a home exists.
     */
    @Unique
    private boolean sirenrespawn$hasHome;
    @Unique
    private long sirenrespawn$homePos;
    @Unique
    private UUID sirenrespawn$slotId;
    @Unique
    private int sirenrespawn$idleTicks;
    @Unique
    private int sirenrespawn$returningTicks;

    @Shadow
    public abstract void setSinging(boolean singing);

    @Shadow
    public abstract boolean isSinging();

    @Shadow
    public abstract void setHairColor(int hairColor);

    @Shadow
    public abstract void setSingingPose(int singingPose);

    @Override
    public boolean sirenrespawn$hasHome() {
        return this.sirenrespawn$hasHome;
    }

    @Override
    public class_2338 sirenrespawn$getHome() {
        // Returns null until a home has been set or loaded.
        return this.sirenrespawn$hasHome ? class_2338.method_10092(this.sirenrespawn$homePos) : null;
    }

    @Override
    public UUID sirenrespawn$getSlotId() {
        return this.sirenrespawn$slotId;
    }

    @Override
    public void sirenrespawn$setHome(class_2338 home, UUID slotId) {
        // A call with either argument null leaves any earlier home and slot unchanged.
        if (home == null || slotId == null) {
            return;
        }
        this.sirenrespawn$hasHome = true;
        this.sirenrespawn$homePos = home.method_10063();
        this.sirenrespawn$slotId = slotId;
    }

    @Override
    public void sirenrespawn$configureIslandSpawn(class_5819 random) {
        this.setSinging(true);
        // Hair color and singing pose are each drawn from random with a bound of 2.
        this.setHairColor(random.method_43048(2));
        this.setSingingPose(random.method_43048(2));
    }

    @Override
    public void sirenrespawn$setSinging(boolean singing) {
        this.setSinging(singing);
    }

    @Override
    public boolean sirenrespawn$isSinging() {
        return this.isSinging();
    }

    @Override
    public int sirenrespawn$getIdleTicks() {
        return this.sirenrespawn$idleTicks;
    }

    @Override
    public void sirenrespawn$setIdleTicks(int ticks) {
        // Negative values are stored as 0, so the counter never goes below zero.
        this.sirenrespawn$idleTicks = Math.max(0, ticks);
    }

    @Override
    public int sirenrespawn$getReturningTicks() {
        return this.sirenrespawn$returningTicks;
    }

    @Override
    public void sirenrespawn$setReturningTicks(int ticks) {
        this.sirenrespawn$returningTicks = Math.max(0, ticks);
    }

    @Inject(method = "method_5652", at = @At("TAIL"), remap = false)
    private void sirenrespawn$writeHomeData(class_2487 nbt, CallbackInfo ci) {
        // Nothing is written unless both parts are present, so a saved siren always has both keys
        // or neither.
        if (!this.sirenrespawn$hasHome || this.sirenrespawn$slotId == null) {
            return;
        }
        nbt.method_10544(NBT_HOME, this.sirenrespawn$homePos);
        nbt.method_10582(NBT_SLOT, this.sirenrespawn$slotId.toString());
    }

    @Inject(method = "method_5749", at = @At("TAIL"), remap = false)
    private void sirenrespawn$readHomeData(class_2487 nbt, CallbackInfo ci) {
        // Both keys are required. A slot string that UUID.fromString rejects clears the home, so
        // the siren loads with no home at all.
        if (!nbt.method_10545(NBT_HOME) || !nbt.method_10545(NBT_SLOT)) {
            return;
        }
        try {
            this.sirenrespawn$homePos = nbt.method_10537(NBT_HOME);
            this.sirenrespawn$slotId = UUID.fromString(nbt.method_10558(NBT_SLOT));
            this.sirenrespawn$hasHome = true;
        } catch (IllegalArgumentException ignored) {
            this.sirenrespawn$hasHome = false;
            this.sirenrespawn$slotId = null;
        }
    }

    @Inject(method = "method_6007", at = @At("TAIL"), remap = false)
    private void sirenrespawn$tickHomeLogic(CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        // Only a world that is a class_3218, the type SirenRespawnState.get takes, reaches the
        // manager; other worlds return here.
        if (!(self.method_37908() instanceof class_3218 world)) {
            return;
        }
        // The same object is passed twice, once as a class_1308 entity and once as SirenHomeData,
        // so the manager can reach both.
        SirenRespawnManager.tickSiren(world, (class_1308)(Object)this, this);
    }
}
