// Stand-in for the Tencent place search SDK (com.tencent.lbssearch): receives a search's answer.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {
    void onSuccess(int statusCode, Header[] headers, BaseObject object);

    void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
