// Stand-in for MPAndroidChart 2.x (a fork; not served from a registry the build can reach): the x
// axis under the names the app uses: a(float) = text size, a(int) = text colour, a(XAxisPosition) =
// position, c(boolean) = avoid clipping the first and last label, a(formatter) = label formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.c.g;

public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private float textSize = 10f;

    private int textColor = Color.BLACK;

    private XAxisPosition position = XAxisPosition.TOP;

    private boolean avoidFirstLastClipping;

    private g formatter;

    public void a(float textSize) {
        this.textSize = Math.max(6f, Math.min(24f, textSize));
    }

    public void a(int textColor) {
        this.textColor = textColor;
    }

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public void c(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public void a(g formatter) {
        this.formatter = formatter;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isAvoidFirstLastClipping() {
        return avoidFirstLastClipping;
    }

    public g getValueFormatter() {
        return formatter;
    }
}
