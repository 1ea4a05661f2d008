package com.mitevia.jzsq.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.alipay.AliPayUtils;
import com.lanvezo.activity.R;

/**
 * 支付宝APP支付：用extra "payInfo"（下单接口的返回）调起支付宝，支付结束后关闭
 */
public class AliQuickPayActivity extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.plain_title_page);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("支付宝支付");
        AliPayUtils.parseOrderInfo(this, getIntent().getStringExtra("payInfo"));
    }
}
