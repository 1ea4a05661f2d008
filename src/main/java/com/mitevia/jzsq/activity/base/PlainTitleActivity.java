package com.mitevia.jzsq.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 只有标题栏（返回 + 标题）的页面
 */
public class PlainTitleActivity extends BaseActivity {
    private final String title;

    protected PlainTitleActivity(String title) {
        this.title = title;
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.plain_title_page);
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
        ((TextView) findViewById(R.id.txtname)).setText(title);
    }
}
