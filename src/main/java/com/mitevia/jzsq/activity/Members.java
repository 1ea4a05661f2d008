/*
 * Shows the member club screen for the current user. setUpViewAndData binds the views and calls
 * getURL, which sends the GetMemberClub web-service request with the user id and token. On
 * success, the reply fills the grade, experience, upgrade and subject texts and loads
 * ConfigureContent HTML into the WebView. It also collects the Grades array into two parallel
 * lists, which filldata turns into one inflated item view per grade inside ly_dengji.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员俱乐部
 */
public class Members extends BaseActivity implements View.OnClickListener {
    private static final String tag = "Members";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.members);
        txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText("会员俱乐部");
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);

        ly_dengji = findViewById(R.id.ly_dengji);
        tv_HuiYuanDengji = findViewById(R.id.tv_HuiYuanDengji);
        tv_HuiYuanZhi = findViewById(R.id.tv_HuiYuanZhi);
        tv_HuiYuanShenji = findViewById(R.id.tv_HuiYuanShenji);

        tv_ConfigureSubject = findViewById(R.id.tv_ConfigureSubject);
        // JavaScript, DOM storage and zoom are enabled before ConfigureContent is loaded into this
        // view.
        WebView = (WebView) findViewById(R.id.ContentInfo);
        WebView.getSettings().setDomStorageEnabled(true);
        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.getSettings().setSupportZoom(true);

        getURL();
    }

    /**
     * Parallel lists filled together in onResponse: index i holds one grade's name here and its
     * Value in jinyanLis, and filldata relies on both having the same length.
     */
    List<String> DenjiLis = new ArrayList<>();
    List<String> jinyanLis = new ArrayList<>();


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    private TextView txtname, tv_HuiYuanDengji, tv_HuiYuanZhi, tv_HuiYuanShenji, tv_ConfigureSubject;
    private LinearLayout ly_dengji;
    private ImageButton btnback;
    private WebView WebView;
    private String nameSpace, methodName;

    /**
     * Each inflated view gets weight 1, so the grade items split ly_dengji's spare space equally
     * along its orientation.
     */
    private void filldata() {
        for (int i = 0; i < DenjiLis.size(); i++) {
            // Inflated with a null parent, so the item's XML layout params are not applied; the
            // params set below replace them.
            View HuiYuanLv = LayoutInflater.from(this).inflate(R.layout.members_item, null);
            TextView tv_jinyanzhi = HuiYuanLv.findViewById(R.id.tv_jinyanzhi);
            tv_jinyanzhi.setText("" + jinyanLis.get(i));

            TextView tv_dengji2 = HuiYuanLv.findViewById(R.id.tv_dengji2);
            tv_dengji2.setText(DenjiLis.get(i));


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            HuiYuanLv.setLayoutParams(params);

            ly_dengji.addView(HuiYuanLv);
        }
    }

    private void getURL() {
        nameSpace = "http://tempuri.org/";
        methodName = "GetMemberClub";
        JSONObject params = new JSONObject();
        try {
            params.put("UserId", StaticBean.USERID);
            // The token is sent along with the user id on this request.
            params.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, params.toString());

        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object o) {
                String ErrorMessage = null;
                JSONObject json = null;
                JSONObject Item = null;
                try {
                    json = new JSONObject(o.toString());
                    // Item arrives as a JSON string inside the reply and is parsed a second time.
                    // If it is missing, optString gives "", parsing throws and Item stays null
                    // while json is kept, which leads to the error branch below.
                    Item = new JSONObject(json.optString("Item"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    ToastUtil.toastShort(Members.this, "请求服务失败，请稍后再试");
                    handler.sendEmptyMessage(2);
                    return;
                }
                String Success = json.optString("Success");
                ErrorMessage = json.optString("ErrorMessage");

                // Both a "true" Success value and a parsed Item are needed before any view is
                // filled.
                if (Success.equals("true") && Item != null) {

                    tv_HuiYuanDengji.setText(Item.optString("GradeName"));
                    tv_HuiYuanZhi.setText("经验值：" + Item.optString("CurrentIntegral"));
                    tv_HuiYuanShenji.setText(Item.optString("UpgradeState") + "");
                    tv_ConfigureSubject.setText(Item.optString("ConfigureSubject"));
                    WebView.loadDataWithBaseURL(null,Item.optString("ConfigureContent"), "text/html", "utf-8", null);


                    try {
                        // getJSONArray throws when Grades is absent; that skips filldata, while
                        // the texts and content set above remain.
                        JSONArray Grades = Item.getJSONArray("Grades");
                        for (int i = 0; i < Grades.length(); i++) {
                            JSONObject json1 = Grades.getJSONObject(i);
                            DenjiLis.add(json1.optString("GradeName"));
                            jinyanLis.add(json1.optString("Value"));
                        }
                        // Called once, after the whole array is read, so every grade is added in a
                        // single pass.
                        filldata();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    handler.sendEmptyMessage(1);
                } else {
                    if (TextUtils.isEmpty(ErrorMessage)) {
                        ErrorMessage = "请求服务失败，请稍后再试";
                    }
                    ToastUtil.toastShort(Members.this, ErrorMessage);
                    handler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onError(RequestException error) {
                ToastUtil.toastShort(Members.this, "请求服务失败，请稍后再试");
                handler.sendEmptyMessage(2);
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * 拍照选择与相册选择返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != -1)
            return;
        // Request code 1 passes the returned data to CommonUtils.getUploadTempFile.
        if (requestCode == 1) {//相册选择
            CommonUtils.getUploadTempFile(this, data);
        } else if (requestCode == 2) {//拍摄
            String tmp = CommonUtils.theLarge;
        }

        return;
    }

    /**
     * 响应点击
     */
    @Override
    public void onClick(View v) {
        // The back button finishes the screen, and top_img_menu opens CommonUtils.showdialog with
        // this activity as its listener.
        int id = v.getId();
        if (id == R.id.top_img_back) {
            finish();
        } else if (id == R.id.top_img_menu) {
            CommonUtils.showdialog(this, this);
        }
    }

}
