// Stand-in for the Sensors Analytics SDK's SensorsDataDynamicSuperProperties interface (remote
// analytics service, not usable here).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {

    JSONObject getDynamicSuperProperties();
}
