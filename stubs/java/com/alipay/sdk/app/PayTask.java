// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not on Maven Central). It opens nothing and
// answers what a phone without Alipay would: the payment was cancelled (resultStatus 6001).
// Test hook: PayTask.result is the answer pay() gives; only test code sets it (e.g. to
// "resultStatus={9000};result={};memo={}" for a paid order). A payment never succeeds by itself.
// For a paid order it does what Alipay's back end then does: it posts out_trade_no, total_fee and
// trade_status=TRADE_SUCCESS to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** The answer of every pay() call. Only tests change it. */
    public static String result = "resultStatus={6001};result={};memo={用户取消}";

    public PayTask(Activity activity) {
    }

    /** Called off the main thread by the app, as with the real SDK. */
    public String pay(String orderInfo, boolean showLoading) {
        if (result.contains("resultStatus={9000}")) {
            try {
                String form = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                        + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
                HttpURLConnection http = (HttpURLConnection) new URL(URLDecoder.decode(field(orderInfo, "notify_url"), "UTF-8")).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                http.getResponseCode();
                http.disconnect();
            } catch (Exception e) {
                // the notify is the back end's business; the phone's answer stays the same
            }
        }
        return result;
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
