/*
 * Adds nothing to TextView: each constructor passes its arguments straight through, so it behaves
 * and styles exactly as a plain TextView.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView.
 */
public class YWTextView extends TextView {

    public YWTextView(Context context) {
        super(context);
    }

    public YWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YWTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
