/*
 * Shows a page with the app name and the version string from CommonUtils.getCurrentVersion, plus a
 * back button that closes it.
 */
package com.mitevia.jzsq.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.lanvezo.activity.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void setUpViewAndData() {
        // The layout must be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.jz_activity_about);
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText("关于我们");
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvAppName = (TextView) findViewById(R.id.tvAppName);
        tvAppName.setText(R.string.app_name);
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText("版本号：" + CommonUtils.getCurrentVersion(this));
    }
}
