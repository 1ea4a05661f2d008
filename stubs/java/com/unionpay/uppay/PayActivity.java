// Stand-in for the UnionPay plugin's pay screen com.unionpay.uppay.PayActivity (not on Maven Central).
// It shows nothing and at once returns "pay_result" = UPPayAssistEx.payResult ("cancel" unless a test
// set it) to the screen that started it. For a "success" it first does what UnionPay's back end does
// for a paid order: it calls the notify address the order's TN names (the stand-in server's TN is
// that address).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

import java.net.HttpURLConnection;
import java.net.URL;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tn = getIntent().getStringExtra("tn");
        if ("success".equals(UPPayAssistEx.payResult) && tn != null && tn.startsWith("http")) {
            Thread notify = new Thread(new Runnable() {
                public void run() {
                    try {
                        HttpURLConnection http = (HttpURLConnection) new URL(tn).openConnection();
                        http.getResponseCode();
                        http.disconnect();
                    } catch (Exception e) {
                        // the notify is the back end's business; the plugin's answer stays the same
                    }
                }
            });
            notify.start();
            try {
                notify.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.payResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
