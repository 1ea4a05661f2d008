package com.mitevia.jzsq.activity.park;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.IConstant;
import com.lanvezo.activity.R;

/**
 * 锁车/解锁：显示传入的车牌号（extra "carNum"）和车辆当前状态（extra "lockOrUnlock"，1为已锁车）
 */
public class LockUnlockCarActivity extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private LinearLayout layInfo;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.fee_info_show);
        Intent intent = getIntent();
        String carNum = intent.getStringExtra("carNum");
        boolean isLocked = intent.getIntExtra("lockOrUnlock", IConstant.LockOrUnlockCar_Lock) == 1;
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
        txttitle.setText(isLocked ? "解锁" : "锁车");
        layInfo = (LinearLayout) findViewById(R.id.layInfo);
        if (!TextUtils.isEmpty(carNum)) {
            addInfoRow("车牌号", carNum);
            addInfoRow("当前状态", isLocked ? "已锁车" : "未锁车");
        }
    }

    private void addInfoRow(String label, String value) {
        View row = LayoutInflater.from(this).inflate(R.layout.fee_info_row, layInfo, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(label);
        ((TextView) row.findViewById(R.id.tvValue)).setText(value);
        layInfo.addView(row);
    }
}
