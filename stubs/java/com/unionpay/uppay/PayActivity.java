// Stand-in for the UnionPay plugin's pay screen com.unionpay.uppay.PayActivity (not on Maven Central).
// It shows nothing and at once returns "pay_result" = UPPayAssistEx.payResult ("cancel" unless a test
// set it) to the screen that started it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.payResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
