/*
 * Settings screen with five text fields and an on/off toggle, filled from the shared CONFIG each
 * time it is initialised. Against a remote server it is read-only unless the client has been
 * granted edit permission, and a save then sends the values to the server. Locally, a save copies
 * them into CONFIG and writes the file. Input is parsed and clamped through a separate ModConfig
 * before anything is sent or stored, so bad text leaves every setting untouched.
 */
package com.fenvitra.sirenislandrespawn.client;

import com.fenvitra.sirenislandrespawn.SirenIslandRespawnMod;
import com.fenvitra.sirenislandrespawn.config.ModConfig;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class SirenIslandRespawnConfigScreen extends class_437 {
    private final class_437 parent;
    private class_342 respawnMinutes;
    private class_342 returnDelaySeconds;
    private class_342 activationRangeBlocks;
    private class_342 returnSpeed;
    private class_342 arrivalDistanceBlocks;
    private class_4185 adoptExistingButton;
    private class_4185 saveButton;
    private boolean adoptExisting;
    /**
     * editable and remoteServer are fixed when method_25426 runs; a permission change that arrives
     * later is only seen by saveAndClose or by the next initialisation.
     */
    private boolean editable;
    private boolean remoteServer;
    private class_2561 status = class_2561.method_43473();

    public SirenIslandRespawnConfigScreen(class_437 parent) {
        super(class_2561.method_43471("siren_island_respawn.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        ModConfig config = SirenIslandRespawnMod.CONFIG;
        // remoteServer is true only when field_22787 is present, its method_1562 result is
        // non-null and its method_1576 result is null. Every other case edits the local file,
        // which is always allowed.
        remoteServer = this.field_22787 != null && this.field_22787.method_1562() != null && this.field_22787.method_1576() == null;
        editable = !remoteServer || SirenIslandRespawnClient.canEditServerConfig();

        int centerX = this.field_22789 / 2;
        // Fields start 35 pixels right of centre, 26 apart from y 54. The labels in method_25394
        // use y 60 with the same step, so each label sits 6 below its field's top; for example,
        // the return speed field is at 132 and its label at 138.
        int fieldX = centerX + 35;
        int fieldWidth = 115;
        int y = 54;
        int step = 26;

        respawnMinutes = addField(fieldX, y, fieldWidth, Integer.toString(config.respawnTimeMinutes), editable);
        returnDelaySeconds = addField(fieldX, y + step, fieldWidth, Integer.toString(config.returnDelaySeconds), editable);
        activationRangeBlocks = addField(fieldX, y + step * 2, fieldWidth, Integer.toString(config.respawnActivationRangeBlocks), editable);
        // Locale.ROOT forces a dot as the decimal separator, so the default shows as "1.15"
        // whatever the system locale.
        returnSpeed = addField(fieldX, y + step * 3, fieldWidth, String.format(Locale.ROOT, "%.2f", config.returnSpeed), editable);
        arrivalDistanceBlocks = addField(fieldX, y + step * 4, fieldWidth, Integer.toString(config.homeArrivalDistanceBlocks), editable);
        adoptExisting = config.adoptExistingSingingSirens;
        // The toggle only flips this screen's copy of the flag and relabels itself; CONFIG is
        // untouched until a successful save.
        adoptExistingButton = class_4185.method_46430(adoptButtonText(), button -> {
            adoptExisting = !adoptExisting;
            button.method_25355(adoptButtonText());
        }).method_46434(fieldX, y + step * 5, fieldWidth, 20).method_46431();
        // The toggle and the save button follow the same editable flag as the text fields, while
        // cancel stays usable.
        adoptExistingButton.field_22763 = editable;
        method_37063(adoptExistingButton);

        saveButton = method_37063(class_4185.method_46430(class_2561.method_43471("siren_island_respawn.config.save"), button -> saveAndClose())
                .method_46434(this.field_22789 / 2 - 102, this.field_22790 - 32, 100, 20).method_46431());
        saveButton.field_22763 = editable;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419())
                .method_46434(this.field_22789 / 2 + 2, this.field_22790 - 32, 100, 20).method_46431());

        // Remote without permission is checked first, so it wins over the general server-mode
        // notice.
        if (remoteServer && !editable) {
            status = class_2561.method_43471("siren_island_respawn.config.op_required");
        } else if (remoteServer) {
            status = class_2561.method_43471("siren_island_respawn.config.server_mode");
        } else {
            status = class_2561.method_43471("siren_island_respawn.config.local_mode");
        }
    }

    /**
     * Builds one text field with an empty label, passes 16 to method_1880, sets the starting text,
     * passes editable to method_1888, and registers the field so it is drawn and receives input.
     */
    private class_342 addField(int x, int y, int width, String value, boolean editable) {
        class_342 field = new class_342(this.field_22793, x, y, width, 20, class_2561.method_43473());
        field.method_1880(16);
        field.method_1852(value);
        field.method_1888(editable);
        method_37063(field);
        return field;
    }

    private class_2561 adoptButtonText() {
        return class_2561.method_43471(adoptExisting ? "options.on" : "options.off");
    }

    private void saveAndClose() {
        try {
            int newRespawnMinutes = Integer.parseInt(respawnMinutes.method_1882().trim());
            int newReturnDelaySeconds = Integer.parseInt(returnDelaySeconds.method_1882().trim());
            int newActivationRangeBlocks = Integer.parseInt(activationRangeBlocks.method_1882().trim());
            // Commas are turned into dots, so "1,25" parses as 1.25.
            double newReturnSpeed = Double.parseDouble(returnSpeed.method_1882().trim().replace(',', '.'));
            int newArrivalDistanceBlocks = Integer.parseInt(arrivalDistanceBlocks.method_1882().trim());

            // apply clamps out-of-range input instead of rejecting it; for example, 0 respawn
            // minutes becomes 1 and speed 9 becomes 5.0. These clamped values are what gets sent
            // or stored.
            ModConfig validated = new ModConfig();
            validated.apply(newRespawnMinutes, newReturnDelaySeconds, newActivationRangeBlocks, newReturnSpeed, newArrivalDistanceBlocks, adoptExisting);

            if (remoteServer) {
                // Permission is checked again because a sync packet may have changed it after the
                // screen opened; the screen then stays open and shows the notice.
                if (!SirenIslandRespawnClient.canEditServerConfig()) {
                    status = class_2561.method_43471("siren_island_respawn.config.op_required");
                    return;
                }
                // The screen closes right after sending, and CONFIG is not changed here; it only
                // changes when sync packets arrive.
                SirenIslandRespawnClient.sendServerConfigUpdate(validated.respawnTimeMinutes, validated.returnDelaySeconds,
                        validated.respawnActivationRangeBlocks, validated.returnSpeed, validated.homeArrivalDistanceBlocks,
                        validated.adoptExistingSingingSirens);
            } else {
                // copyFrom goes through apply, so values are clamped again before being written to
                // disk.
                SirenIslandRespawnMod.CONFIG.copyFrom(validated);
                SirenIslandRespawnMod.CONFIG.save();
            }
            method_25419();
        } catch (NumberFormatException e) {
            status = class_2561.method_43471("siren_island_respawn.config.invalid_number");
        }
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFF);
        // Status text is grey when the screen is editable and red when it is read-only.
        context.method_27534(this.field_22793, status, this.field_22789 / 2, 36, editable ? 0xA0A0A0 : 0xFF7777);

        int centerX = this.field_22789 / 2;
        int labelX = centerX - 150;
        int y = 60;
        int step = 26;
        int labelColor = 0xFFFFFF;
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.respawn_minutes"), labelX, y, labelColor);
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.return_delay_seconds"), labelX, y + step, labelColor);
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.activation_range_blocks"), labelX, y + step * 2, labelColor);
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.return_speed"), labelX, y + step * 3, labelColor);
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.arrival_distance_blocks"), labelX, y + step * 4, labelColor);
        context.method_27535(this.field_22793, class_2561.method_43471("siren_island_respawn.config.adopt_existing"), labelX, y + step * 5, labelColor);

        // Called last, so the widgets are drawn after the background, title and labels.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
