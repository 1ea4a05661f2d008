package com.mitevia.jzsq.activity.najin;

import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 纳金版"社区"选项卡
 */
public class NajinShequ extends BaseActivity {

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_tab_title);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("社区");
    }
}
