// Stand-in for the Tencent place search SDK (com.tencent.lbssearch): a point.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
