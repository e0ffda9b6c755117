/*
 * Sets the library flag in AppStateUtils to true; that flag is one of the two conditions
 * AppStateUtils.isReady requires.
 */
package net.jalmenix.lib.utils.init;

import net.jalmenix.lib.utils.AppStateUtils;

/**
 * Start-up hook of the library layer, called first in the application's onCreate.
 */
public class LibInitializer {

    private LibInitializer() {
    }

    public static void init() {
        AppStateUtils.setLibraryInitialized(true);
    }
}
