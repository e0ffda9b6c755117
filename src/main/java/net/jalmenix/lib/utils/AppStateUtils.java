/*
 * Holds one process-wide flag that LibInitializer sets; isReady combines it with BaseApplication
 * having an application, and both must hold.
 */
package net.jalmenix.lib.utils;

import net.jalmenix.base.BaseApplication;

/**
 * Whether the app has finished setting up the library layer, so features that run on their own
 * (shake to open a door) may start.
 */
public class AppStateUtils {

    /**
     * volatile so a value written on the start-up thread is seen at once by readers on any other
     * thread.
     */
    private static volatile boolean libraryInitialized = false;

    private AppStateUtils() {
    }

    /**
     * Set by LibInitializer when the application starts.
     */
    public static void setLibraryInitialized(boolean initialized) {
        libraryInitialized = initialized;
    }

    /**
     * True once the library is initialised and the application is registered with BaseApplication.
     */
    public static boolean isReady() {
        return libraryInitialized && BaseApplication.getApplication() != null;
    }
}
