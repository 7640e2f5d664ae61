/*
 * Links the config screen into ModMenu; the factory receives the current screen and passes it in
 * as the parent.
 */
package com.fenvitra.sirenislandrespawn.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SirenIslandRespawnModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SirenIslandRespawnConfigScreen::new;
    }
}
