// Stand-in for the Tencent place service's data (com.tencent.lbssearch): the service can't be had
// here, so the place search (TencentSearch) and the location stand-in (a fix's city and address)
// answer from this small table of places of their own: name, address, city and position.
package com.tencent.lbssearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, address, city;
        public final double lat, lng;

        Place(String name, String address, String city, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }

        /** The distance from this place to the point, in metres. */
        public double metres(double lat, double lng) {
            double x = Math.toRadians(lng - this.lng) * Math.cos(Math.toRadians((lat + this.lat) / 2));
            double y = Math.toRadians(lat - this.lat);
            return 6371000 * Math.sqrt(x * x + y * y);
        }
    }

    private static final List<Place> TABLE = Arrays.asList(
            new Place("阳光幼儿园", "北京市东城区和平里东街5号", "北京市", 39.9580, 116.4170),
            new Place("东城区教师进修学校", "北京市东城区和平里北街18号", "北京市", 39.9620, 116.4120),
            new Place("朝阳区学前教育研究中心", "北京市朝阳区朝阳公园路6号", "北京市", 39.9330, 116.4770),
            new Place("徐汇区实验幼儿园", "上海市徐汇区天平路60号", "上海市", 31.2010, 121.4420),
            new Place("天河区儿童活动中心", "广州市天河区天河路300号", "广州市", 23.1370, 113.3240));

    private Places() {
    }

    /** Every place of the table, the nearest to the point first. */
    public static List<Place> nearest(final double lat, final double lng) {
        List<Place> out = new ArrayList<Place>(TABLE);
        out.sort((a, b) -> Double.compare(a.metres(lat, lng), b.metres(lat, lng)));
        return out;
    }
}
