// Stand-in for the dialog library's listener OnBtnRightClickL (FlycoDialog fork), obfuscated name
// com.c.a.c.b: called when the right button of the two-button dialog (com.c.a.e.a_2) is tapped.
package com.c.a.c;

public interface b {
    void onBtnRightClick();
}
