// Stand-in for the QQ SDK (com.tencent.tauth). QQ share and sign-in are services that are not
// rebuilt here: every call is answered on the listener's onError, saying that QQ is not
// available.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final String NOT_AVAILABLE = "QQ is not available here";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notAvailable(listener);
        return -1;
    }

    private void notAvailable(IUiListener listener) {
        // The listener hears this before the call returns; the QQ SDK answers later, through the
        // activity result.
        listener.onError(new UiError(-1, NOT_AVAILABLE, "app id " + appId));
    }
}
