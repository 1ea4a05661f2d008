/*
 * Shows the outcome of a scan-to-open-door attempt from two intent extras. The result code picks a
 * success or failure icon and headline. An optional message is shown below only when it is
 * non-empty.
 */
package com.mitevia.jzsq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 扫码开门结果
 */
public class ScanCodeResultActivity extends BaseActivity {
    /**
     * 结果：1 成功，0 失败
     */
    public static final String INTENT_KEY_RESULT_CODE = "result_code";
    /**
     * 失败原因
     */
    public static final String INTENT_KEY_RESULT_MSG = "result_msg";

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_scan_code_result);
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("扫码开门");

        ImageView ivResult = (ImageView) findViewById(R.id.ivResult);
        TextView tvResult = (TextView) findViewById(R.id.tvResult);
        TextView tvResultMsg = (TextView) findViewById(R.id.tvResultMsg);
        // A missing result code defaults to 0, so an intent without it is shown as a failure.
        int resultCode = getIntent().getIntExtra(INTENT_KEY_RESULT_CODE, 0);
        String msg = getIntent().getStringExtra(INTENT_KEY_RESULT_MSG);
        // Only the value 1 counts as success; any other code, not just 0, shows failure.
        if (resultCode == 1) {
            ivResult.setImageResource(R.drawable.jz_wancheng);
            tvResult.setText("开门成功");
        } else {
            ivResult.setImageResource(R.drawable.jz_butongguo);
            tvResult.setText("开门失败");
        }
        // The message view becomes visible whenever text is present, whatever the result code, so
        // a success can show a message too.
        if (!TextUtils.isEmpty(msg)) {
            tvResultMsg.setText(msg);
            tvResultMsg.setVisibility(View.VISIBLE);
        }
    }
}
