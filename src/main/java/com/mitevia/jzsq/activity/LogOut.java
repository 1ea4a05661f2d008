/*
 * Shows the account-closing notice and runs the close-account flow. setUpViewAndData binds the
 * views and calls getURL, which either builds a notice page URL directly or fetches notice HTML
 * from the web service; both paths store it in WebContent and send message 1, which makes the
 * handler call getdata to load it. After the notice checkbox is ticked, the out button opens a
 * confirm dialog whose right button calls GetCode. A successful SMS send posts message 2, which
 * opens a code dialog that passes the entered code to CloseAccount. A successful close posts
 * message 3, which resets login state, preferences and cookies, then leaves the screen.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.LogOutDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号注销界面
 */
public class LogOut extends BaseActivity implements View.OnClickListener {

    private static final String tag = "LogOut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.logout);
        // Mode 0 is Context.MODE_PRIVATE; message 3 later uses this "longinvalue" file to clear
        // the remembered-login entries.
        sharedPref = getSharedPreferences("longinvalue", 0);//获得偏好资源
        getIntent();
        WebView = (WebView) findViewById(R.id.info);
        WebView.setVisibility(View.VISIBLE);
        //开启localStorage
        WebView.getSettings().setDomStorageEnabled(true);
        txtname = (TextView) findViewById(R.id.txtname);
        // tital is fixed at "帐号注销" in its field initializer, so the title never changes.
        txtname.setText(tital);
        topmenu = (LinearLayout) findViewById(R.id.topmenu);
        topmenu.setVisibility(View.VISIBLE);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);

        // Its checked state gates the out button in onClick; unchecked only shows a hint toast.
        cb_TS = findViewById(R.id.cb_TS);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_out = findViewById(R.id.btn_out);
        btn_out.setOnClickListener(this);

        // Runs last because getdata, reached through the handler, needs WebView already assigned
        // and configured.
        getURL();
    }

    /**
     * 请求网络获取注销须知内容（或其页面地址）
     */
    private void getURL() {
        // When CommonUtils.pageNameBl is true for either name, no request is made. WebContent
        // becomes a page URL built from StaticBean.WFURL with every "api/" removed: a WFURL of
        // "X/api/" gives "X/closeaccount.html".
        if(CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFEactivity")){
            WebContent = StaticBean.WFURL.replace("api/", "") + "closeaccount.html";
            // getdata repeats this same check, so here WebContent is loaded as a URL rather than
            // as HTML.
            handler.sendEmptyMessage(1);
            return;
        }
        nameSpace = "http://tempuri.org/";
        methodName = "GetCloseAccountContent";
        // The handler closes this dialog when the reply posts message 0 or 1, because
        // handleMessage always calls stopProgressDialog first.
        startProgressDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("UserId", StaticBean.USERID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, params.toString());

        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object o) {
                JSONObject json = null;
                try {
                    json = new JSONObject(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    ToastUtil.toastShort(LogOut.this, "请求服务失败，请稍后再试");
                    handler.sendEmptyMessage(0);
                    return;
                }
                // optString gives "" for a missing key, so a reply without IsSuccess takes the
                // failure branch.
                String Success = json.optString("IsSuccess");
                String ErrorMessage = json.optString("ErrorMessage");

                if (Success.equals("true")) {
                    // Here Content is an HTML string, which getdata renders with
                    // loadDataWithBaseURL.
                    WebContent = json.optString("Content");
                    handler.sendEmptyMessage(1);
                } else {
                    if (TextUtils.isEmpty(ErrorMessage)) {
                        ErrorMessage = "请求服务失败，请稍后再试";
                    }
                    ToastUtil.toastShort(LogOut.this, ErrorMessage);
                    // The switch has no case 0, so message 0 only stops the progress dialog.
                    handler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onError(RequestException error) {
                ToastUtil.toastShort(LogOut.this, "请求服务失败，请稍后再试");
                handler.sendEmptyMessage(0);
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * 获取验证码
     */
    private void GetCode() {
        // Starts from the common fields built by ParamSorter.PublicParam and adds the stored phone
        // and biztype 11.
        JSONObject params = ParamSorter.PublicParam(this);
        try {
            params.put("phone", StaticBean.PHONE);
            params.put("biztype", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = StaticBean.WFURL + "UserService/SendSmsCode";
        // onSuccess is left empty; the parsed GetClientBean reply is handled in onSuccessBean.
        HttpClient.getInstance(LogOut.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {

            @Override
            public void onSuccess(GetClientBean model) {
            }

            @Override
            public void onSuccessBean(GetClientBean model) {
                // Code 0 counts as sent; message 2 opens the code-entry dialog.
                if (model.getCode() == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    // The toast goes through runOnUiThread, so it is shown on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(() -> {
                        String showText;
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            showText = model.getMessage();
                        } else {
                            showText = "请求服务失败，请稍后再试";
                        }
                        ToastUtil.toastShort(LogOut.this, showText);
                    });
                    // Message 0 closes any progress dialog and opens no dialog.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(HttpClient.ApiError error) {
                runOnUiThread(() -> {
                    String showText;
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        showText = error.getMessage();
                    } else {
                        showText = "请求服务失败，请稍后再试";
                    }
                    ToastUtil.toastShort(LogOut.this, showText);
                });
                handler.sendEmptyMessage(0);
                System.out.println("拼接结果: " + error.getMessage());
            }

        });
    }

    /**
     * 提交验证码注销帐号
     */
    private void CloseAccount(String sms_code) {
        // sms_code is the text typed into the code dialog opened by message 2; it is sent with the
        // stored phone.
        JSONObject params = ParamSorter.PublicParam(this);
        try {
            params.put("user_phone", StaticBean.PHONE);
            params.put("smscode", sms_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL + "UserService/CloseAcccount";
        HttpClient.getInstance(LogOut.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {

            @Override
            public void onSuccess(GetClientBean model) {
            }

            @Override
            public void onSuccessBean(GetClientBean model) {
                if (model.getCode() == 0) {
                    // Code 0 means the account was closed, and message 3 runs the local logout
                    // cleanup.
                    handler.sendEmptyMessage(3);
                } else {
                    runOnUiThread(() -> {
                        String showText;
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            showText = model.getMessage();
                        } else {
                            showText = "请求服务失败，请稍后再试";
                        }
                        ToastUtil.toastShort(LogOut.this, showText);
                    });
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(HttpClient.ApiError error) {
                runOnUiThread(() -> {
                    String showText;
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        showText = error.getMessage();
                    } else {
                        showText = "请求服务失败，请稍后再试";
                    }
                    ToastUtil.toastShort(LogOut.this, showText);
                });
                System.out.println("拼接结果: " + error.getMessage());
            }

        });
    }

    /**
     * 加载注销须知
     */

    private void getdata() {
        // These settings are applied before the load below, so they take effect for the notice
        // page.
        WebSettings webSettings = WebView.getSettings();
        webSettings.setLoadWithOverviewMode(false); // 取消自适应宽高
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕  
        webSettings.setUseWideViewPort(true);

        WebView.getSettings().setBuiltInZoomControls(false);//不使用内置缩放控件
        // JavaScript is switched on only here, once the notice is about to load.
        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.setClickable(false);
        // This must match the check in getURL: on this branch WebContent holds a URL, otherwise it
        // holds an HTML string.
        if(CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFEactivity")){
            WebView.loadUrl(WebContent);
        }else{
            // A null base URL and an explicit "text/html" with UTF-8 let the Chinese notice HTML
            // render directly from the string.
            WebView.loadDataWithBaseURL(null,WebContent, "text/html", "utf-8", null);
        }
        WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url1111111", url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("url22222222222", url);
                // The progress dialog covers the page load and is closed in onPageFinished.
                startProgressDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("url33333333333", url);
                stopProgressDialog();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Built with the no-argument Handler while the activity is created, so messages run on that
     * thread's looper. Network callbacks post here instead of touching views themselves. Codes: 0
     * only stops the progress dialog, 1 loads the notice, 2 shows the code dialog, 3 completes the
     * logout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case 1:
                    getdata();
                    break;
                case 2:
                    // A reply that arrives after the screen was left opens no dialog.
                    if (isFinishing()) {
                        break;
                    }
                    String phone_buf = "";
                    // Numbers longer than seven characters are masked. A PHONE of "12345678901"
                    // splits on ASCII or full-width commas into one part, which becomes "123" +
                    // "****" + "8901" + ",". The trailing comma is then cut, leaving
                    // "123****8901". Each trimmed part needs at least seven characters for
                    // substring(7).
                    if (StaticBean.PHONE.length() > 7) {
                        String[] phone2 = StaticBean.PHONE.split("[,，]");
                        StringBuilder buf = new StringBuilder();
                        for (int i = 0; i < phone2.length; i++) {
                            phone2[i] = phone2[i].trim();

                            buf.append(phone2[i], 0, 3);
                            buf.append("****");
                            buf.append(phone2[i].substring(7));
                            buf.append(",");
                        }
                        // Drops the comma appended after the last number.
                        phone_buf = buf.substring(0, buf.length() - 1).trim();
                    }
                    // phone_buf stays empty when PHONE has seven or fewer characters, so the text
                    // then names no number.
                    String content3 = "一条包含验证码的短信已发送至" + phone_buf;
                    content3 += "，输入验证码以继续";
                    // The entered code reaches onBtnRightClickSt, which submits it through
                    // CloseAccount; the other two callbacks just close the dialog.
                    final LogOutDialog gdialog3 = new LogOutDialog(LogOut.this, "验证码", content3, "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                        }

                        @Override
                        public void onBtnRightClickSt(String str) {
                            CloseAccount(str);
                            dismiss();
                        }

                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }

                    };
                    // setCodeVi(true) is set on this dialog only, not on the confirm dialog built
                    // in onClick.
                    gdialog3.setCodeVi(true);
                    // Tapping outside and the back key are both disabled, so only the dialog's
                    // buttons can close it.
                    gdialog3.setCanceledOnTouchOutside(false);
                    gdialog3.setCancelable(false);
                    gdialog3.show();
                    break;
                case 3:
                    ToastUtil.toastShort(LogOut.this, "注销成功");
                    // Device info is cleared before either branch runs;
                    // SharedUtil.getIsCommonVersion, defaulting to true, then picks the branch.
                    CommonUtils.cleanDeviceInfoWhenLogOff(getApplicationContext());
                    boolean isCommon = SharedUtil.getIsCommonVersion(getApplicationContext(), true);
                    if (isCommon) {
                        // 设置默认小区
                        CommonUtils.setDefaultCommunityInfo(getApplicationContext(), new IdNameBean());
                        // 掌上体验小区
                        CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), new IdNameBean());
                        // 获取功能权限
                        CommonUtils.getCommonMenu(getApplicationContext());
                        CommonUtils.setBleMACNAString(getApplicationContext(), "");
                        // 清空广告图片
                        Intent adPictureIntent = new Intent("change_ad_picture");
                        // change_ad_picture goes out without a package set, while the exit_login
                        // broadcast below is limited to this app's package.
                        sendBroadcast(adPictureIntent);
                        // 发出退出登录广播
                        sendBroadcast(new Intent("exit_login").setPackage(getPackageName()));
                        // 清空第三方登录信息
                        SharedPreferences preferences1 = getSharedPreferences("Poly", 0);
                        SharedPreferences.Editor editor1 = preferences1.edit();
                        editor1.putString("SYLoginMobilePhone", "");
                        editor1.putString("WXUnionID", "");
                        editor1.putString("WXOpenId", "");
                        // commit writes synchronously, so the cleared values are stored before the
                        // next screen starts.
                        editor1.commit();
                        LoginActivity.login = 1;
                        LoginActivity.logins++;
                        // These StaticBean fields are process-wide, so other screens see the user
                        // as logged out once they are reset.
                        StaticBean.UserToken = "";
                        StaticBean.UserStatus = 0;
                        StaticBean.LOGINBOO = false;
                        // Reuses the intent field; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                        // LoginActivity in the task and clears the activities above it.
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Putting null into a SharedPreferences.Editor removes that key, so the
                        // saved password and customenum entries are deleted.
                        sharedPref.edit().putBoolean("isrmb", false).putString("pass", null).putString("customenum", null).commit();//存储到偏好资源中
                        //清除cookie即可彻底清除缓存
                        CookieSyncManager.createInstance(getApplicationContext());
                        CookieManager.getInstance().removeAllCookie();

                        startActivity(intent);
                    } else {
                        // On this branch the stored property company id is reset to 0, and the
                        // flow ends on TabMainActivity instead of LoginActivity.
                        SharedUtil.setSharedCurrentPropertyCompanyId(getApplicationContext(), 0);
                        // 设置默认小区
                        CommonUtils.setDefaultCommunityInfo(getApplicationContext(), new IdNameBean());
                        // 掌上体验小区
                        CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), new IdNameBean());
                        CommonUtils.setBleMACNAString(LogOut.this, "");
                        // 发出退出登录广播
                        sendBroadcast(new Intent("exit_login").setPackage(getPackageName()));
                        // 清空第三方登录信息
                        SharedPreferences preferences1 = getSharedPreferences("Poly", 0);
                        SharedPreferences.Editor editor1 = preferences1.edit();
                        editor1.putString("SYLoginMobilePhone", "");
                        editor1.putString("WXUnionID", "");
                        editor1.putString("WXOpenId", "");
                        editor1.commit();
                        LoginActivity.login = 1;
                        LoginActivity.logins++;
                        StaticBean.UserToken = "";
                        StaticBean.UserStatus = 0;
                        StaticBean.LOGINBOO = false;
                        intent.setClass(LogOut.this, TabMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        sharedPref.edit().putBoolean("isrmb", false).putString("pass", null).putString("customenum", null).commit();//存储到偏好资源中
                        //清除cookie即可彻底清除缓存
                        CookieSyncManager.createInstance(getApplicationContext());
                        CookieManager.getInstance().removeAllCookie();
                        startActivity(intent);
                    }

                    // Both branches end by closing this screen after starting the next one.
                    LogOut.this.finish();
                    break;
            }
        }
    };

    /**
     * WebContent holds either a page URL or an HTML string, depending on which branch getURL took.
     */
    private String tital = "帐号注销", WebContent;
    private ImageButton btnback;
    private LinearLayout topmenu;
    private TextView txtname;
    private WebView WebView;
    /**
     * Shared intent that message 3 retargets at the next screen.
     */
    private Intent intent = new Intent();
    private String nameSpace, methodName;
    public static int resultcode = 1;
    private SharedPreferences sharedPref;
    private CheckBox cb_TS;
    private Button btn_out, btn_cancel;


    /**
     * The back and cancel buttons both just finish the screen. The out button requires cb_TS to be
     * checked before the confirm dialog appears.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_img_back) {
            finish();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_out) {
            if (!cb_TS.isChecked()) {
                //提示
                ToastUtil.toastShort(LogOut.this, "请查看帐号注销须知并勾选底部按钮");
            } else {
                // Only the right button's plain callback starts GetCode; the string callback and
                // left button just dismiss.
                final LogOutDialog gdialog = new LogOutDialog(LogOut.this, "提示", "您确定要注销帐号吗？", "取消", "确定") {
                    @Override
                    public void onBtnRightClick() {

                        GetCode();

                        dismiss();
                    }

                    @Override
                    public void onBtnRightClickSt(String str) {
                        dismiss();
                    }

                    @Override
                    public void onBtnLeftClick() {

                        dismiss();
                    }

                };
                gdialog.setCanceledOnTouchOutside(false);
                gdialog.setCancelable(false);
                gdialog.show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
