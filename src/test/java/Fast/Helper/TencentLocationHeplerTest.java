/*
 * Feeds device GPS fixes through Robolectric's shadow LocationManager. It checks that
 * TencentLocationHepler forwards the first fix to its listener and remembers its coordinates, and
 * that after stopLocation a later fix is neither forwarded nor stored. Each simulated location is
 * followed by idling the main looper so the callback posted for it runs before the assertions.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentLocationHeplerTest {

	/**
	 * Builds a GPS fix stamped with the current time and 5 metres accuracy.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void theDevicesLocationIsPassedOnUntilLocatingStops() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final List<TencentLocation> seen = new ArrayList<TencentLocation>();
		TencentLocationHepler helper = new TencentLocationHepler(context);
		helper.setLocationListener(new TencentLocationHepler.LocationListener() {
			@Override
			public void onLocation(TencentLocation location) {
				seen.add(location);
			}
		});
		helper.startLocation();
		shadowOf(locationManager).simulateLocation(fix(39.935961, 116.388171));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, seen.size());
		assertEquals(39.935961, seen.get(0).getLatitude(), 1e-9);
		// getLongitude returns the value from the forwarded fix, matching what the listener saw.
		assertEquals(116.388171, helper.getLongitude(), 1e-9);

		helper.stopLocation();
		shadowOf(locationManager).simulateLocation(fix(40.0, 116.5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, seen.size());
		// The latitude still holds the first fix, so stopLocation also stops the helper from
		// storing new ones.
		assertEquals(39.935961, helper.getLatitude(), 1e-9);
	}
}
