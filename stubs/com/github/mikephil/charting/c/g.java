// Stand-in for MPAndroidChart 2.x (a fork; not served from a registry the build can reach): the x
// label formatter (XAxisValueFormatter.getXValue) under the names the app uses.
package com.github.mikephil.charting.c;

public interface g {

    String a(String original, int index, com.github.mikephil.charting.g.g viewPortHandler);
}
