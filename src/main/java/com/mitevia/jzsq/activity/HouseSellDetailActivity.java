/*
 * Shows a sale listing page whose only content is the houseId extra, rendered as a listing number.
 */
package com.mitevia.jzsq.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 房屋出售详情（房屋列表点击进入，传入 houseId）
 */
public class HouseSellDetailActivity extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvInfo;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.plain_info_page);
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
        txttitle.setText("房屋出售详情");
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        // getIntExtra returns 0 when houseId is absent, so the text then shows number 0. The
        // plain_info_page layout is shared with the rental detail page.
        tvInfo.setText("房源编号：" + getIntent().getIntExtra("houseId", 0));
    }
}
