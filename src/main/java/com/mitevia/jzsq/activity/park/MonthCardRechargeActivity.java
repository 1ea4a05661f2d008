package com.mitevia.jzsq.activity.park;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 月卡续费
 */
public class MonthCardRechargeActivity extends BaseActivity {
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
        txttitle.setText("月卡续费");
    }
}
