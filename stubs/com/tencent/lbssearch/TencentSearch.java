// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.TencentSearch). The place
// search service is not rebuilt: this hands on to Android's own Geocoder, looking the keyword up
// inside the square around the search circle, on a worker thread, and answers on the main
// thread; with no Geocoder on the device, or when it fails, the answer is onFailure.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;
import java.util.Locale;

public class TencentSearch {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(final SearchParam param, final HttpResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!Geocoder.isPresent()) {
                        throw new IllegalStateException("place search is not available here");
                    }
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> found;
                    if (param.boundary != null && param.boundary.point != null) {
                        Location p = param.boundary.point;
                        double dLat = param.boundary.r / 111320.0;
                        double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(p.lat)));
                        found = geocoder.getFromLocationName(param.keyword, 20,
                                p.lat - dLat, p.lng - dLng, p.lat + dLat, p.lng + dLng);
                    } else {
                        found = geocoder.getFromLocationName(param.keyword, 20);
                    }
                    final SearchResultObject result = new SearchResultObject();
                    for (Address a : found) {
                        SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
                        d.title = a.getFeatureName() != null ? a.getFeatureName() : param.keyword;
                        d.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
                        d.location = new Location().lat((float) a.getLatitude()).lng((float) a.getLongitude());
                        result.data.add(d);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(200, null, result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(0, null, e.getMessage(), e);
                        }
                    });
                }
            }
        }.start();
    }
}
