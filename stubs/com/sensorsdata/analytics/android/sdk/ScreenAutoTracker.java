// Stand-in for the Sensors Analytics SDK's ScreenAutoTracker interface (remote analytics service,
// not usable here).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {

    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
