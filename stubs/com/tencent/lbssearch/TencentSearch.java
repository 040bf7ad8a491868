// Stand-in for the Tencent place search SDK (com.tencent.lbssearch.TencentSearch). The place
// search service can't be had here, so this answers from the stand-in's own table of places
// (Places): those within the search circle whose city or name holds the keyword, nearest first.
// The answer comes on the main thread, as the service's does.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class TencentSearch {
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        Location p = param.boundary.point;
        final SearchResultObject result = new SearchResultObject();
        for (Places.Place place : Places.nearest(p.lat, p.lng)) {
            if (place.metres(p.lat, p.lng) > param.boundary.r) break;
            if (!place.city.contains(param.keyword) && !place.name.contains(param.keyword)) continue;
            SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
            d.title = place.name;
            d.address = place.address;
            d.location = new Location().lat((float) place.lat).lng((float) place.lng);
            result.data.add(d);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, null, result);
            }
        });
    }
}
