/*
 * Shows one news item: the title, the category with its date, the signup period for activity
 * items, and an HTML body in a WebView. The item normally arrives as a serializable HomeBean
 * extra. When that is absent, a HomeBean is built from the title, date, img and info string
 * extras, so both launch styles reach showInfo with the same object.
 */
package com.mitevia.jzsq.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.util.DateUtil;
import com.lanvezo.activity.R;

/**
 * 资讯详情：标题、分类和时间、报名时间，正文为HTML。
 * 资讯由 "HomeBean" 传入；设置页传的是 title、date、img、info 几项
 */
public class Home_Info_Show extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvInfoTitle;
    private TextView tvInfoDate;
    private TextView tvActivityTime;
    private TextView tvSignupState;
    private WebView wvInfo;
    private HomeBean homeBean;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.home_info_show);
        homeBean = (HomeBean) getIntent().getSerializableExtra("HomeBean");
        if (homeBean == null) {
            homeBean = new HomeBean();
            homeBean.setHtitle(getIntent().getStringExtra("title"));
            homeBean.setHdate(getIntent().getStringExtra("date"));
            homeBean.setHimg(getIntent().getStringExtra("img"));
            homeBean.setHinfo(getIntent().getStringExtra("info"));
        }
        // The order matters, because findViews binds every view that showInfo writes to.
        findViews();
        showInfo();
    }

    private void findViews() {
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
        tvInfoTitle = (TextView) findViewById(R.id.tvInfoTitle);
        tvInfoDate = (TextView) findViewById(R.id.tvInfoDate);
        tvActivityTime = (TextView) findViewById(R.id.tvActivityTime);
        tvSignupState = (TextView) findViewById(R.id.tvSignupState);
        wvInfo = (WebView) findViewById(R.id.wvInfo);
    }

    private void showInfo() {
        // Without a category the page title is generic and the date line shows the date alone.
        // With a category such as "Notice", the title becomes "Notice" and the date line reads
        // "Notice", two spaces, then the formatted date.
        if (TextUtils.isEmpty(homeBean.gethCategoryName())) {
            txttitle.setText("资讯详情");
            tvInfoDate.setText(DateUtil.getCommonDate(homeBean.getHdate()));
        } else {
            txttitle.setText(homeBean.gethCategoryName());
            tvInfoDate.setText(homeBean.gethCategoryName() + "  " + DateUtil.getCommonDate(homeBean.getHdate()));
        }
        tvInfoTitle.setText(homeBean.getHtitle());
        // 活动类资讯显示报名时间
        if (homeBean.ishIsActivity()) {
            // Only activity items show the signup window, with start and end each formatted by
            // DateUtil.getCommonDate. For other items the view keeps its layout visibility.
            tvActivityTime.setVisibility(View.VISIBLE);
            tvActivityTime.setText("报名时间：" + DateUtil.getCommonDate(homeBean.gethSignupStartTime()) + " 至 "
                    + DateUtil.getCommonDate(homeBean.gethSignupEndTime()));
        }
        // 从我的活动报名进入
        if (getIntent().getBooleanExtra("isFromMySignupActivity", false)) {
            // The signup-state view is only made visible here, and its text comes from the layout.
            tvSignupState.setVisibility(View.VISIBLE);
        }
        // A null body is replaced by an empty string, so the WebView loads an empty page.
        String info = homeBean.getHinfo() == null ? "" : homeBean.getHinfo();
        // With a null base URL the HTML string is rendered directly, declared as UTF-8 text/html.
        wvInfo.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
    }
}
