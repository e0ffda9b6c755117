// Stand-in for the Tencent location SDK's TencentLocationListener (location service with native
// code): receives the located position or the error.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
