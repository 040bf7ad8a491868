// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Alipay is a billing service that is
// not rebuilt here: every payment is answered unpaid (resultStatus 4000, payment failed), in the
// answer's format resultStatus={..};memo={..};result={..}, and no account is found.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={4000};memo={Alipay is not available here: unpaid};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    /**
     * Gives fixed text here, where the Alipay SDK returns its own version name.
     */
    public String getVersion() {
        return "stand-in";
    }
}
