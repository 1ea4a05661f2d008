package com.mitevia.jzsq.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 有标题栏（返回 + 标题）的页面；只给标题时只有标题栏
 */
public class PlainTitleActivity extends BaseActivity {
    private final String title;
    private final int layout;

    protected PlainTitleActivity(String title) {
        this(title, R.layout.plain_title_page);
    }

    /**
     * 内容为给定的布局（其中含 common_top_bar）
     */
    protected PlainTitleActivity(String title, int layout) {
        this.title = title;
        this.layout = layout;
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(layout);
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
