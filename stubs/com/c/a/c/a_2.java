// Stand-in for the dialog library's listener OnBtnLeftClickL (FlycoDialog fork), obfuscated name
// com.c.a.c.a_2: called when the left button of the two-button dialog (com.c.a.e.a_2) is tapped.
package com.c.a.c;

public interface a_2 {
    void onBtnLeftClick();
}
