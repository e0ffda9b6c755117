// Stand-in for the dialog library's listener OnOperItemClickL (FlycoDialog fork), obfuscated name
// com.c.a.c.c with its method onOperItemClick obfuscated to a(...): called with the tapped row of the
// action sheet (com.c.a.e.b).
package com.c.a.c;

import android.view.View;
import android.widget.AdapterView;

public interface c {
    void a(AdapterView<?> parent, View view, int position, long id);
}
