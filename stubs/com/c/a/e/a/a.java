// Stand-in for the dialog library's base class (FlycoDialog fork, widget.base.BaseDialog) under its
// second obfuscated name com.c.a.e.a.a, which some of the app's dialogs extend. Same members as
// com.c.a.e.a.a_2, whose body it shares.
package com.c.a.e.a;

import android.content.Context;

public abstract class a extends a_2 {

    public a(Context context) {
        super(context);
    }
}
