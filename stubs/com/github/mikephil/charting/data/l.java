// Stand-in for MPAndroidChart 2.x (a fork; not served from a registry the build can reach): the
// line data set (LineDataSet) under the name the app uses. Its one-letter setters keep the app's
// names: c = line width, b(float) = circle radius, a(float) = value text size, g = fill alpha,
// f = fill colour, b(boolean) = draw the filled area, a(boolean) = draw the values, e = line colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class l {

    final List<Entry> entries;

    final String label;

    float lineWidth = 1f;

    float circleRadius = 4f;

    float valueTextSize = 9f;

    int fillAlpha = 85;

    int fillColor = Color.rgb(140, 234, 255);

    boolean drawFilled;

    boolean drawValues = true;

    int color = Color.rgb(140, 234, 255);

    public l(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void c(float lineWidth) {
        this.lineWidth = Math.max(0.2f, Math.min(10f, lineWidth));
    }

    public void b(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void a(float valueTextSize) {
        this.valueTextSize = Math.max(6f, Math.min(24f, valueTextSize));
    }

    public void g(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void f(int fillColor) {
        this.fillColor = fillColor;
    }

    public void b(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void e(int color) {
        this.color = color;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public int getColor() {
        return color;
    }
}
