// Stand-in for the Tencent location SDK's TencentLocation (location service with native code): one
// located position with the city it lies in.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getCity();
}
