package com.mitevia.jzsq.activity.park;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 交停车费
 */
public class PayParkFeeActivity extends PlainTitleActivity {
    public PayParkFeeActivity() {
        super("交停车费");
    }
}
