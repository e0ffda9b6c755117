// Stand-in for MPAndroidChart 2.x (a fork; not served from a registry the build can reach): the y
// label formatter (YAxisValueFormatter.getFormattedValue) under the names the app uses.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.YAxis;

public interface h {

    String a(float value, YAxis yAxis);
}
