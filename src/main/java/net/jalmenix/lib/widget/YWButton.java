/*
 * Adds nothing to Button: each constructor passes its arguments straight through, so it behaves
 * and styles exactly as a plain Button.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button.
 */
public class YWButton extends Button {

    public YWButton(Context context) {
        super(context);
    }

    public YWButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YWButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
