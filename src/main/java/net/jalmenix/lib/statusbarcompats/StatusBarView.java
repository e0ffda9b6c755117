/*
 * Declares a View subclass that only supplies the code and XML-inflation constructors, adding no
 * drawing, measuring or state of its own.
 */
package net.jalmenix.lib.statusbarcompats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
