/*
 * Opens a screen titled for Alipay payment and passes the intent's "payInfo" string, null if the
 * extra is missing, with this activity to AliPayUtils.parseOrderInfo.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.alipay.AliPayUtils;

/**
 * 支付宝APP支付：用extra "payInfo"（下单接口的返回）调起支付宝，支付结束后关闭
 */
public class AliQuickPayActivity extends PlainTitleActivity {
    public AliQuickPayActivity() {
        super("支付宝支付");
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        AliPayUtils.parseOrderInfo(this, getIntent().getStringExtra("payInfo"));
    }
}
