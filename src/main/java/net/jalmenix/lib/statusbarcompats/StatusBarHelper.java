/*
 * Switches an activity's window between a painted and a see-through status bar by setting window
 * flags and the bar colour directly on the Window. setStatusBarColor and applyStatusBar both clear
 * the translucent flag and ask the window to draw the bar background. They differ only in the
 * colour and in whether the content is laid out under the bar. apply builds on applyStatusBar and
 * also stretches a spacer view to the bar's height.
 */
package net.jalmenix.lib.statusbarcompats;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring: a solid colour for ordinary screens, or a transparent bar that the screen's
 * own content shows through.
 */
public class StatusBarHelper {

    /**
     * Paints the status bar with color, darkened by alpha (0 keeps the colour, 255 gives black).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and the window paints the bar
        // only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Makes the status bar transparent and lays the screen out under it.
     */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN draws the content from the very top, behind the bar; LAYOUT_STABLE
        // keeps that layout the same when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Like applyStatusBar, and sizes statusBarView (the layout's place holder at the top) to the
     * status bar's height so the content below it starts under the bar.
     */
    public static void apply(Activity activity, View statusBarView) {
        applyStatusBar(activity);
        if (statusBarView != null) {
            // The view must already carry layout params, as a view inflated inside a layout does.
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = getStatusBarHeight(activity);
            statusBarView.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when it is not
        // found, and then the height is 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static int darken(int color, int alpha) {
        // Each channel is scaled by keep and rounded. Example: colour RGB (255, 51, 102) with
        // alpha 51 gives keep 0.8 and channels 204, 41, 82. The colour's own alpha is dropped,
        // since Color.rgb always returns an opaque colour.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }
}
