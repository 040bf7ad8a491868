/*
 * Wraps the location SDK's manager to receive periodic position fixes, cache the latest one along
 * with its latitude and longitude, and forward each successful fix to an optional
 * LocationListener. The constructor prepares the manager and callback. startLocation registers
 * that callback for updates every TIME ms, and stopLocation removes the same callback, so both
 * calls must go to the same helper. distanceBetween_km is a standalone static great-circle
 * distance.
 */
package Fast.Helper;

import android.content.Context;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class TencentLocationHepler
{
    private TencentLocationManager mLocationManager;
    private TencentLocationListener mLocationListener;
    private TencentLocation mLocation;
    private Context context;
    private static String TAG = "TencentLocationHepler";

    private LocationListener locationListener = null; // 定位监听器

    public TencentLocationHepler(Context context)
    {
        this.context = context;
        mLocationManager = TencentLocationManager.getInstance(context);
        //坐标系可选：TencentLocationManager.COORDINATE_TYPE_WGS84  TencentLocationManager.COORDINATE_TYPE_GCJ02
        mLocationManager.setCoordinateType(1);

        mLocationListener = new TencentLocationListener()
        {
            @Override
            public void onStatusUpdate(String s, int i, String s1)
            {

            }

            @Override
            public void onLocationChanged (TencentLocation location, int error, String reason)
            {
                // Only fixes with ERROR_OK update the cached values and reach the listener; failed
                // fixes leave the previous location in place.
                if (error == TencentLocation.ERROR_OK)
                {
                    // 定位成功
                    mLocation = location;
                    mLatitude = mLocation.getLatitude();
                    mLongitude = mLocation.getLongitude();
                    StringBuilder sb = new StringBuilder();
                    sb.append("(纬度=").append(location.getLatitude())
                            .append(",经度=").append(location.getLongitude())
                            .append(",精度=").append(location.getAccuracy()).append("), ")
                            .append("来源=").append(location.getProvider()).append(", ")
                            .append("地址=").append(location.getAddress());
                    Log.d(TAG, sb.toString());
                    if (locationListener != null) // 监听器不空
                    {
                        locationListener.onLocation(mLocation); // 回调位置接口
                    }
                }
            }
        };
    }

    public TencentLocation getLocation()
    {
        return mLocation;
    }

    private final int TIME = 5000; // 更新间隔（毫秒）
    /**
     * These stay 0.0 until the first successful fix, so a real 0.0 and no fix at all can only be
     * told apart by getLocation returning null.
     */
    private double mLatitude = 0.0; // 纬度
    private double mLongitude = 0.0; // 经度

    public double getLatitude() {return mLatitude;} // 返回纬度

    public double getLongitude() {return mLongitude;} // 返回经度

    public void setLocationListener(LocationListener locationListener)
    {
        this.locationListener = locationListener; // 设置监听器
    }

    public interface LocationListener
    {
        void onLocation(TencentLocation location); // 位置接口
    }

    //开启定位
    public void startLocation()
    {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(1);
        request.setInterval(TIME); // 设置更新间隔
        // Registers mLocationListener, the same object that stopLocation removes.
        mLocationManager.requestLocationUpdates(request, mLocationListener);
    }

    //停止定位
    public void stopLocation()
    {
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**返回两坐标点之间的距离**/
    public static double distanceBetween_km(double latitude_1, double longitude_1,double latitude_2, double longitude_2)
    {
        // 0.017453292519943295 is π/180, which turns degrees into radians for the trigonometric
        // functions.
        double lat1 = 0.017453292519943295 * latitude_1; // 纬度（自己），弧度
        double lat2 = 0.017453292519943295 * latitude_2; // 纬度（被对比的），弧度
        double lon1 = 0.017453292519943295 * longitude_1;
        double lon2 = 0.017453292519943295 * longitude_2;
        /**地球半径**/
        double R = 6371.0;
        // 球面余弦定理
        double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
        // Spherical law of cosines: the central angle in radians times R. Example: (0,0) to (0,1)
        // gives acos(cos 0.017453) = 0.017453 rad, and times 6371 that is about 111.2 km;
        // identical points give acos(1) = 0.
        return d;
    }
}
