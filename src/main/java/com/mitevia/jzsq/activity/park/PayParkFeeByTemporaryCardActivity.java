/*
 * Supplies only a screen title to PlainTitleActivity; every other behaviour comes from the base
 * class.
 */
package com.mitevia.jzsq.activity.park;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 临时卡缴停车费
 */
public class PayParkFeeByTemporaryCardActivity extends PlainTitleActivity {
    public PayParkFeeByTemporaryCardActivity() {
        super("临时卡缴费");
    }
}
