/*
 * Single-method callback interface whose onSingleTapUp takes no arguments and returns nothing.
 */
package net.jalmenix.lib.widget;

public interface ListViewonSingleTapUpListenner {
    /**
     * 单击回调
     */
    void onSingleTapUp();
}
