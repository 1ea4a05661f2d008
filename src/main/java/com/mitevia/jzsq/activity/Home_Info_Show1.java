/*
 * Shows a push message page by loading StaticBean.PushUrl in a WebView, with the news header area
 * hidden. The url is read from the static field when the page is created, not from the intent.
 */
package com.mitevia.jzsq.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.lanvezo.activity.R;

/**
 * 推送消息详情：启动页在 StaticBean.PushUrl 不为空时打开，加载该地址
 */
public class Home_Info_Show1 extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private WebView wvInfo;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.home_info_show);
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
        txttitle.setText("消息详情");
        // Reuses the news-detail layout, so the title and date header is hidden and only the
        // WebView remains.
        findViewById(R.id.layInfoHead).setVisibility(View.GONE);
        wvInfo = (WebView) findViewById(R.id.wvInfo);
        wvInfo.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wvInfo.setWebViewClient(new WebViewClient());
        wvInfo.loadUrl(StaticBean.PushUrl);
    }
}
