// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not on Maven Central). It opens nothing and
// answers what a phone without Alipay would: the payment was cancelled (resultStatus 6001).
// Test hook: PayTask.result is the answer pay() gives; only test code sets it (e.g. to
// "resultStatus={9000};result={};memo={}" for a paid order). A payment never succeeds by itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of every pay() call. Only tests change it. */
    public static String result = "resultStatus={6001};result={};memo={用户取消}";

    public PayTask(Activity activity) {
    }

    /** Called off the main thread by the app, as with the real SDK. */
    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
