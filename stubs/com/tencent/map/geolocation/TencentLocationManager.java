// Stand-in for the Tencent location SDK (com.tencent.map.geolocation). The location service is
// not rebuilt: this hands on to Android's own LocationManager (each enabled provider but the
// passive one), so the location is whatever the device reports (a test sets it through
// Robolectric's location shadow); a fix's city and address are those of the nearest place of the
// place search stand-in's table (com.tencent.lbssearch.Places). Returns 0 when registered, 1 when
// no provider is on.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.lbssearch.Places;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<TencentLocationListener, LocationListener>();
    private int coordinateType = 1;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // One manager to an application (a test run starts a new application for each test).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        // This stub only stores the type, so fixes keep the device's own coordinates whatever the
        // type is; the Tencent SDK converts them to the chosen coordinate system.
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    @SuppressWarnings("MissingPermission")
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toTencent(location, request.getRequestLevel()), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        int registered = 0;
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, androidListener, Looper.getMainLooper());
                registered++;
            }
        }
        listeners.put(listener, androidListener);
        return registered > 0 ? 0 : 1;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    /** Level 0 is the position alone; a higher level adds the address and city of the nearest place. */
    private TencentLocation toTencent(Location location, int requestLevel) {
        String address = null;
        String city = null;
        // Above level 0, every fix gets the nearest table place's address and city however far off
        // that place lies, since the table is never empty; the Tencent SDK gives the address of
        // the fix's own position instead.
        if (requestLevel > 0) {
            Places.Place nearest = Places.nearest(location.getLatitude(), location.getLongitude()).get(0);
            address = nearest.address;
            city = nearest.city;
        }
        return new TencentLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                location.getProvider(), address, city);
    }
}
