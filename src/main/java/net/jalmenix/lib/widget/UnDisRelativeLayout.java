/*
 * A RelativeLayout that shows its children but takes touch input itself. Intercepted events go to
 * this layout's own onTouchEvent, so a click listener set on the layout still fires while its
 * children cannot be tapped or scrolled.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class UnDisRelativeLayout extends RelativeLayout {

    public UnDisRelativeLayout(Context context) {
        super(context);
    }

    public UnDisRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnDisRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Intercepts every touch event so that children never receive them.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
