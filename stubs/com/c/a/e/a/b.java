// Stand-in for the dialog library's bottom dialog (FlycoDialog fork, widget.base.BottomBaseDialog),
// under the obfuscated name com.c.a.e.a.b: a base dialog whose content sits at the bottom of the
// screen, full width unless widthScale says otherwise.
package com.c.a.e.a;

import android.content.Context;
import android.view.Gravity;

public abstract class b extends a_2 {

    public b(Context context) {
        super(context);
        contentGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
