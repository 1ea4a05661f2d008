/*
 * Guide shown on first install. Each tap on the image steps through the three drawables. The enter
 * button appears on the last page and opens the splash screen of whichever version is active,
 * which then continues its usual routing; this screen finishes.
 */
package com.mitevia.jzsq.framework.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.SharedUtil;
import com.lanvezo.activity.R;

/**
 * 首次安装引导页：点击图片翻页，最后一页点击"立即体验"回到启动页继续进入应用
 */
public class FirstInActivity extends BaseActivity {

    /**
     * Page order; the enter button appears only at the last index, so adding an image moves it one
     * page later.
     */
    private int[] guideImgs = {R.drawable.img_one, R.drawable.img_two, R.drawable.img_three};
    private int index = 0;
    private ImageView ivGuide;
    private TextView tvEnter;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_first_in);
        ivGuide = (ImageView) findViewById(R.id.ivGuide);
        tvEnter = (TextView) findViewById(R.id.tvEnter);
        ivGuide.setImageResource(guideImgs[index]);
        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the last page change nothing, so index never passes length - 1.
                if (index < guideImgs.length - 1) {
                    index++;
                    ivGuide.setImageResource(guideImgs[index]);
                    if (index == guideImgs.length - 1) {
                        tvEnter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到启动页（通用版或标准版）继续登录流程
                Intent intent;
                // The default true means the common splash is chosen when the version flag was
                // never stored.
                if (SharedUtil.getIsCommonVersion(FirstInActivity.this, true)) {
                    intent = new Intent(FirstInActivity.this, SplashActivity.class);
                } else {
                    intent = new Intent(FirstInActivity.this, com.mitevia.jzsq.framework.standard.SplashActivity.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
