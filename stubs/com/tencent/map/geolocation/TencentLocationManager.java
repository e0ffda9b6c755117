// Stand-in for the Tencent location SDK's TencentLocationManager (location service with native code,
// not usable on the JVM): answers from Android's own LocationManager (last known position) and
// Geocoder (its city), on the main thread; with no position or no city it reports an error.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // Only one answer is posted per call, taken from the last known position, whereas the SDK
        // keeps sending fresh fixes until removeUpdates is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (listeners) {
                    registered = listeners.contains(listener);
                }
                if (registered) {
                    locate(request, listener);
                }
            }
        });
        // Always 0 here, where the SDK returns a non-zero code when registration fails.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void locate(TencentLocationRequest request, TencentLocationListener listener) {
        Location last = lastKnownLocation();
        if (last == null) {
            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no position");
            return;
        }
        String city = "";
        if (request.getRequestLevel() >= TencentLocationRequest.REQUEST_LEVEL_NAME) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    city = addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                city = "";
            }
            if (city.isEmpty()) {
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no city for the position");
                return;
            }
        }
        listener.onLocationChanged(new Located(last.getLatitude(), last.getLongitude(), city), TencentLocation.ERROR_OK, "OK");
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private static final class Located implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String city;

        Located(double latitude, double longitude, String city) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }
    }
}
