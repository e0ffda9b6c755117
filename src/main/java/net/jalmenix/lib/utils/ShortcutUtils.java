/*
 * Checks for and requests a pinned home-screen shortcut through ShortcutManagerCompat. The label
 * passed in serves both as the shortcut's id and as its short label, and hasShortcut finds the
 * shortcut again by comparing that label.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.List;

/**
 * The app's launcher shortcut on the home screen, identified by its label.
 */
public class ShortcutUtils {

    private ShortcutUtils() {
    }

    /**
     * Whether a pinned shortcut with this label exists.
     */
    public static boolean hasShortcut(Context context, String name) {
        List<ShortcutInfoCompat> pinned = ShortcutManagerCompat.getShortcuts(context,
            ShortcutManagerCompat.FLAG_MATCH_PINNED);
        for (ShortcutInfoCompat info : pinned) {
            // A null name never matches; contentEquals compares the text of the label whatever
            // CharSequence type it is.
            if (name != null && name.contentEquals(info.getShortLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin a shortcut that opens the app's launcher screen.
     */
    public static void createShortcut(Context context, String name, int iconRes) {
        Intent launch = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.getPackageName());
        // Using the name as the id means a second request with the same name refers to the same
        // shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name)
            .setShortLabel(name)
            .setIcon(IconCompat.createWithResource(context, iconRes))
            .setIntent(launch)
            .build();
        // No callback is passed and the returned boolean is not used, so the caller cannot tell
        // whether the launcher pinned it.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
