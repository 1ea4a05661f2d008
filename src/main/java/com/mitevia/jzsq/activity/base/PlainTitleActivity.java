/*
 * Base page that loads a layout and wires its shared title bar: the back button is styled, shown
 * and set to finish, and txtname gets the title passed to the constructor.
 */
package com.mitevia.jzsq.activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 标题栏（返回 + 标题）的页面，标题栏之下为给定布局的内容（默认没有）
 */
public class PlainTitleActivity extends BaseActivity {
    private final String title;
    private final int layout;

    protected PlainTitleActivity(String title) {
        this(title, R.layout.plain_title_page);
    }

    /** layout 须包含 common_top_bar */
    protected PlainTitleActivity(String title, int layout) {
        this.title = title;
        this.layout = layout;
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(layout);
        // top_img_back and txtname must exist in the layout; otherwise the lookups return null and
        // setup fails.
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
