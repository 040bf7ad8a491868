// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): one location fix, with the
// address and city of the nearest place of com.tencent.lbssearch.Places (null at request level 0).
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final String provider;
    private final String address;
    private final String city;

    public TencentLocation(double latitude, double longitude, float accuracy, String provider, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.address = address;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
