/*
 * Shows an incoming door-station call from the intent extras. The header reads voice or video
 * intercom from isJustAudio, the state line reads timed out or ringing from isback, and the
 * station id and description are filled in. The back button and the hang-up button both only
 * finish the page; no call is answered or ended from this code.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 门口机来电（推送打开）：显示门口机与来电说明，可挂断
 * extras：destId 门口机ID，description 说明，isback 是否已超时，isJustAudio 是否仅语音
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_video);
        Intent intent = getIntent();
        boolean isJustAudio = intent.getBooleanExtra("isJustAudio", false);
        boolean isback = intent.getBooleanExtra("isback", false);

        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(isJustAudio ? "语音对讲" : "可视对讲");
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(intent.getStringExtra("description"));
        TextView tvDestId = (TextView) findViewById(R.id.tvDestId);
        // A missing destId is concatenated as the text "null" after the prefix.
        tvDestId.setText("门口机：" + intent.getStringExtra("destId"));
        TextView tvState = (TextView) findViewById(R.id.tvState);
        tvState.setText(isback ? "来电已超时" : "来电中");
        findViewById(R.id.tvHangUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
