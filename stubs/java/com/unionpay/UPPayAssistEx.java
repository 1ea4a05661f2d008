// Stand-in for the UnionPay plugin's com.unionpay.UPPayAssistEx (not on Maven Central). It starts the
// plugin's pay screen (com.unionpay.uppay.PayActivity, also a stand-in), which returns "pay_result" to
// the caller's onActivityResult as the real plugin does. Without the real plugin the answer is "cancel".
// Test hook: UPPayAssistEx.payResult is the "pay_result" the pay screen returns ("success", "fail" or
// "cancel"); only test code sets it. A payment never succeeds by itself.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** The "pay_result" the pay screen hands back. Only tests change it. */
    public static String payResult = "cancel";

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
    }
}
