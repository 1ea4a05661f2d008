/*
 * Shows a web page in a WebView and connects it to native payment apps and file picking. The
 * "Tital" extra picks the layout view and decides where the address comes from: the "Url" extra as
 * is, a chat address fetched from a web service, or the extra with a login credit id appended.
 * setUpViewAndData builds the views, then filldata creates the Handler that the request callbacks
 * post to; message 1 runs getdata, which configures the WebView and installs a client that sends
 * Alipay, WeChat and JeezH5Pay navigations to external apps. The payment URLs and flags stored
 * there are read by onResume and by the back handling in onClick and onKeyDown, and static
 * file-chooser callbacks wait until onActivityResult answers them.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.alipay.PayResult;
import com.mitevia.jzsq.bean.OrderBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 加载链接的页面
 */
public class LoadUrl extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in setUpViewAndData from one of two layout views, and set to null in onDestroy;
     * onResume and the back handlers check it for null before use.
     */
    private WebView WebView;

    private Context cxt;

    public static int resultcode = 1;
    /**
     * Request code for the single-Uri chooser started by the openFileChooser overloads;
     * onActivityResult matches it to answer mfileUploadCallback.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code passed to CommonUtils.showdialog from onShowFileChooser; onActivityResult
     * answers it with the CommonUtils.theLarge file when one is set, or else by parsing the result
     * intent.
     */
    public final static int REQUEST_SELECT_FILE = 100;

    /**
     * Pending single-Uri upload callback. It is static so onActivityResult can reach it, and it is
     * cleared after one answer so it is never answered twice.
     */
    public static ValueCallback<Uri> mfileUploadCallback;
    /**
     * Pending multi-Uri upload callback from onShowFileChooser; answered and cleared by
     * onActivityResult, CancelCallback, or a new chooser request.
     */
    public static ValueCallback<Uri[]> fileUploadCallback;

    private LinearLayout topmenu;

    private ImageButton top_img_menu;

    private ImageButton btnback;

    private TextView txtname;

    private PullToRefreshView pullToRefresh;

    /**
     * nameSpace and methodName are overwritten by getURL and getLoginUid right before each
     * WebServiceRequest is built from them.
     */
    private String methodName;
    private String nameSpace;
    /**
     * Starts as the "Url" extra; getURL replaces it with the fetched chat address, and getLoginUid
     * prefixes a base and appends the credit id before message 1 loads it.
     */
    private String url;
    private String param;
    /**
     * The "Tital" extra, also shown as the header text; many branches compare it by contains or
     * equals, so it must be non-null after filldata.
     */
    private String tital;
    private String toapp;
    private String fcName;

    private String message = "";

    private final int Msg_Pay_Success = 10;

    private final int Msg_Pay_Fail = 11;

    /**
     * Set from the JeezH5Pay payload's WaitingUrl or from callNative's successUrl; loaded on the
     * return from the payment app and on a 9000 status in Msg_Pay_Fail.
     */
    private String PaySuccessUrl;

    private String PayFailUrl;

    /**
     * Loaded only when Msg_Pay_Fail sees status 6001, which the code toasts as a cancelled
     * payment.
     */
    private String PayCancelUrl;

    /**
     * When non-empty while isALiWApPay is set, onResume loads it in preference to PaySuccessUrl.
     */
    private String WaitingUrl;
    /**
     * Created in filldata before either web-service request is sent, because both request
     * callbacks post their results to it.
     */
    private Handler handler;

    /**
     * Set when a navigation is made under a foreign-currency title.
     */
    private boolean IsToAllin = false;

    private CustomProgressDialog progressDialog;
    private String cameraPhotoPath;

    private static final String tag = "LoadUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.loadurl_info_show);

        // Registers the WeChat API with the app key resource; payWFT sends through wxApi, so this
        // must run before the page can start a mini-program payment.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.WXsheraAppKey), true);
        wxApi.registerApp(getString(R.string.WXsheraAppKey));
        cxt = this;
        Intent intent = getIntent();
        // Both title checks call contains on the extra, so a missing "Tital" extra throws here.
        // The two special titles use the info1 view and make it visible, and every other title
        // uses info.
        if (intent.getStringExtra("Tital").contains("管家沟通") || intent.getStringExtra("Tital").contains("完善信息")) {
            WebView = (WebView) findViewById(R.id.info1);
            WebView.setVisibility(View.VISIBLE);
        } else
            WebView = (WebView) findViewById(R.id.info);
        // DOM storage is enabled before any URL is loaded.
        WebView.getSettings().setDomStorageEnabled(true);
        //为js提供交互对象
        WebView.addJavascriptInterface(new JZJavaScriptInterface(),"JeezAppBridge");
        txtname = (TextView) findViewById(R.id.txtname);
        topmenu = (LinearLayout) findViewById(R.id.topmenu);
        topmenu.setVisibility(View.VISIBLE);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);

        if (intent.getStringExtra("Tital").contains("管家沟通")) {
        } else if (intent.getStringExtra("Tital").contains("完善信息")) {
        }
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
        // Pull-up is locked at once. The header listener reloads the page except under three
        // titles, where it does nothing, and it ends the refresh animation in both cases.
        pullToRefresh.lockPullUpRefresh();
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // tital is first set in filldata, which runs at the end of this method, before any
                // refresh gesture can reach the listener.
                if (tital.equals("临停缴费") || tital.equals("车牌管理") || tital.equals("月租车续费")) {

                } else
                    WebView.reload();
                pullToRefresh.onHeaderRefreshComplete();
            }
        });
        // Builds the Handler and starts whichever load path the title selects.
        filldata();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an external payment app with a waiting page recorded, that page is loaded and
        // isWaitingUrl is set so back closes the screen. isALiWApPay stays true here, so every
        // later resume loads WaitingUrl again.
        if (isALiWApPay && WebView != null && !TextUtils.isEmpty(WaitingUrl)) {
            WebView.loadUrl(WaitingUrl);
            isWaitingUrl = true;
            return;
        }

        // With no waiting page, PaySuccessUrl is loaded once and the flag is cleared; if there is
        // no WebView or no success URL, the screen closes.
        if (isALiWApPay) {
            if (WebView == null || TextUtils.isEmpty(PaySuccessUrl)) {
                finish();
            } else {
                WebView.loadUrl(PaySuccessUrl);
                isALiWApPay = false;
            }
        }
    }

    private void filldata() {
        // Uses the no-argument Handler constructor, so messages run on the looper of the thread
        // that calls filldata.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1 loads the page, 2 closes the screen after a failed request, and 3 opens
                    // url in an external viewer and closes. 4 broadcasts pay_success, toasts and
                    // closes, then falls through to Msg_Pay_Success, which only breaks.
                    case 1:
                        getdata();
                        break;
                    case 2:
                        finish();
                        break;
                    case 3:
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        sendBroadcast(new Intent("pay_success"));
                        ToastUtil.toastShort(getApplicationContext(), "支付成功");
                        finish();

                    case Msg_Pay_Success:
                        break;
                    case Msg_Pay_Fail:
                        // msg.obj must be the Alipay result string. Status 9000 loads
                        // PaySuccessUrl, 8000 only toasts that the result is being confirmed, 6001
                        // loads PayCancelUrl, and any other status loads PayFailUrl.
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(cxt, "支付成功", Toast.LENGTH_SHORT).show();
                            //直接加载其他的页面
                            WebView.loadUrl(PaySuccessUrl);

                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(cxt, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(cxt, "支付取消", Toast.LENGTH_SHORT).show();
                                WebView.loadUrl(PayCancelUrl);
                            } else {
                                // 其他值判断为支付失败
                                Toast.makeText(cxt, "支付失败", Toast.LENGTH_SHORT).show();
                                WebView.loadUrl(PayFailUrl);
                            }


                        }
                        break;
                }
            }
        };
        Intent intent = getIntent();
        // Both extras are read again here; tital must be set before the branches below and before
        // the first header refresh.
        tital = intent.getStringExtra("Tital");
        url = intent.getStringExtra("Url");
        txtname.setText(tital);
        if (tital.contains("外币支付")) {
        }
        // The chat title fetches its address and two titles fetch a login credit; all other titles
        // load through message 1. The two request paths post 1 or 2 from their callbacks later.
        if (tital.contains("管家沟通")) {

            getURL();
        } else if (tital.equals("完善信息") || tital.equals("车牌管理") || tital.equals("月租车续费")) {
            getLoginUid();
        } else {
            handler.sendEmptyMessage(1);
        }
        if (tital.equals("临停缴费") || tital.equals("车牌管理") || tital.equals("月租车续费")) {
        }
        pullToRefresh.lockPullUpRefresh();
        pullToRefresh.lockPullDownRefresh();
    }

    // 获取管家沟通地址
    private void getURL() {
        // Builds the JSON body from the static user id and token. A JSONException is only logged,
        // so the request is still sent with whatever fields were put.
        nameSpace = "http://tempuri.org/";
        methodName = "GetOnlineChatUrl";
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userid", StaticBean.USERID);
            jobj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onError toasts and closes through message 2. onResponse needs a JSON body whose
        // IsSuccess is the string "true"; its URL then replaces url and message 1 loads it.
        // Otherwise ErrorMessage, or a default text when it is empty, is toasted and the screen
        // closes.
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, jobj.toString());
        request.setCallback(new WebServiceStringCallback() {

            @Override
            public void onError(RequestException e) {
                ToastUtil.toastShort(LoadUrl.this, "请求服务失败，请稍后再试");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Object arg0) {
                JSONObject jobm = null;
                try {
                    jobm = new JSONObject(arg0.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toastShort(LoadUrl.this, "请求服务失败，请稍后再试");
                    handler.sendEmptyMessage(2);
                    return;
                }
                String issuccess = jobm.optString("IsSuccess");
                String msg = jobm.optString("ErrorMessage");
                // optString returns "" for a missing key, so a body without IsSuccess counts as
                // failure instead of throwing.
                if (issuccess.equals("true")) {
                    url = jobm.optString("URL");
                    handler.sendEmptyMessage(1);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "请求服务失败，请稍后再试";
                    }
                    ToastUtil.toastShort(LoadUrl.this, msg);
                    handler.sendEmptyMessage(2);
                }
            }
        });
        RequestManager.getInstance().  performRequest(request);
    }

    /**
     * Holds the last CreditId returned by GetLoginCredit, or "" after a failed reply.
     */
    String guid = "";
    String logintoken = "";

    // 获取登录信息
    private void getLoginUid() {
        // Userid is sent as a number, so StaticBean.USERID must be a decimal integer;
        // Integer.valueOf throws NumberFormatException otherwise, and the catch below handles only
        // JSONException.
        nameSpace = "http://tempuri.org/";
        methodName = "GetLoginCredit";
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("Userid", Integer.valueOf(StaticBean.USERID));
            jobj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, jobj.toString());
        // Unlike getURL, an error or failed reply here only toasts and leaves the screen open
        // without loading a page.
        request.setCallback(new WebServiceStringCallback() {

            @Override
            public void onError(RequestException e) {
                ToastUtil.toastShort(getApplicationContext(), "请求服务失败，请稍后再试");
            }

            @Override
            public void onResponse(Object arg0) {
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(arg0.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShort(getApplicationContext(), "获取登录信息失败");
                    return;
                }
                String issuccess = jobj.optString("IsSuccess");
                String pguid = jobj.optString("CreditId");
                String msg = jobj.optString("ErrorMessage");
                if (issuccess.equals("true")) {
                    guid = pguid;
                    // replace removes every "mall/" in the base. For example, base "A/mall/",
                    // extra "page?c=" and CreditId "77" give "A/page?c=77"; without "mall/", the
                    // base is prefixed unchanged.
                    if (StaticBean.baseurl1.contains("mall/")) {
                        url = StaticBean.baseurl1.replace("mall/", "") + url + guid;
                    } else {
                        url = StaticBean.baseurl1 + url + guid;
                    }
                    // optString never returns null, so every successful reply posts message 1,
                    // even when CreditId is "" and the url ends with nothing appended.
                    if (guid != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    guid = "";
                    ToastUtil.toastShort(getApplicationContext(), "获取登录信息失败");
                }
            }

        });
        RequestManager.getInstance().  performRequest(request);
    }

    // 取消未完成的文件选择回调
    public static void CancelCallback() {
        // Answers the pending multi-file callback with null, which tells the page no file was
        // chosen, so its file input can be used again. Being static, it needs no instance of this
        // activity.
        if (fileUploadCallback == null) return;
        fileUploadCallback.onReceiveValue(null);
        fileUploadCallback = null;
    }

    // 加载网页
    private void getdata() {
        // JavaScript is enabled only here, so bridge calls from the page work once message 1 has
        // run. Mixed content is always allowed.
        WebSettings websettings = WebView.getSettings();
        websettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        WebView.getSettings().setBuiltInZoomControls(true);
        // 支持缩放
        WebView.getSettings().setSupportZoom(true);
        WebView.setHorizontalScrollBarEnabled(false);
        WebView.setVerticalScrollBarEnabled(false);
        WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 设置是否使用其WebView的概述
        WebView.getSettings().setLoadWithOverviewMode(true);
        // 开启和禁止图片加载
        WebView.getSettings().setBlockNetworkImage(false);
        // 页面自适应
        WebView.getSettings().setUseWideViewPort(true);

        WebView.requestFocusFromTouch();
        // A plain client is set and the load starts before the anonymous client below replaces it.
        // Navigations the page makes later go through the override in the replacement.
        WebViewClient client = new WebViewClient();
        WebView.setWebViewClient(client);
        WebChromeClient webChromeClient = new MyWebChromeClient();
        WebView.setWebChromeClient(webChromeClient);
        // 加载URL
        WebView.loadUrl(url);
        WebView.setWebViewClient(new WebViewClient() {
            // Every branch returns true, so the WebView never follows a link itself. Each URL is
            // handed to an app, reloaded with a Referer header, or dropped; for example, a jeezcn
            // URL without JeezH5Pay is simply ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("url1111111", url);

                // Alipay scheme URLs go to the installed app. If startActivity throws, a dialog
                // offers to open the Alipay download page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(cxt).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    if (!isWeixinAvilible(cxt)) {
                        Toast.makeText(cxt, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "https://dev.parking.example");
                        WebView.loadUrl(url, extraHeaders);
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.contains("jeezcn")) {
                    // Reassigns the url parameter, not the field. After decoding, everything past
                    // the first nine characters must parse as a JSON object with Name and
                    // Arguements; any failure is caught and logged, and the navigation is still
                    // dropped.
                    if (url.contains("JeezH5Pay")) {
                        try {
                            url = URLDecoder.decode(url, "utf-8");
                            String result = url.substring(9, url.length());
                            JSONObject json;
                            json = new JSONObject(result);
                            String string1 = json.optString("Name");
                            json = json.optJSONObject("Arguements");
                            if ("JeezH5Pay".equals(string1)) {
                                OrderBean orderBean = new OrderBean();
                                orderBean.setPaymentId(json.optString("PaymentID"));
                                orderBean.setPaymentNo(json.optString("Orders"));
                                orderBean.setPayTotal(json.optDouble("Total"));
                                orderBean.setSubject(json.optString("Subject"));
                                // Both PaySuccessUrl and WaitingUrl take the WaitingUrl value, so
                                // both onResume branches would load the same page after the
                                // return.
                                PaySuccessUrl = json.optString("WaitingUrl");
                                WaitingUrl = json.optString("WaitingUrl");
                                PayFailUrl = json.optString("FailUrl");
                                PayCancelUrl = json.optString("CancelUrl");

                                String payType = json.optString("PayType");
                                String jsonString = json.getString("PayUrl");
                                if (payType.contains("AliJsPay")) {
                                    try {
                                        String temp = "";
                                        if (jsonString.contains("alipayqr://platformapi") || !jsonString.contains("alipay://platformapi")) {
                                            temp = jsonString;
                                        } else {
                                            temp = jsonString.replace("alipay://platformapi", "alipayqr://platformapi");
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
                                        startActivity(intent);
                                        isALiWApPay = true;
                                    } catch (Exception e) {
                                        new AlertDialog.Builder(cxt).setMessage("未检测到支付宝客户端，请安装后重试。")
                                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                                    }
                                                }).setNegativeButton("取消", null).show();
                                    }


                                } else if (payType.contains("WxPG")) {
                                    // For WxPG, PayUrl is the mini-program page path and
                                    // WxUserName is its id; the flag makes onResume load the
                                    // result page on return.
                                    String userName = json.optString("WxUserName");
                                    String gitpath = jsonString;
                                    payWFT(userName, gitpath);
                                    isALiWApPay = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    if (tital.contains("外币支付")) {
                        IsToAllin = true;
                        int currentPosition = LoadUrl.this.url.indexOf("/");
                        int subPosition = LoadUrl.this.url.indexOf("/", LoadUrl.this.url.indexOf("/", currentPosition + 1) + 1);
                        extraHeaders.put("Referer", LoadUrl.this.url.substring(0, subPosition));
                    } else
                        extraHeaders.put("Referer", "http://www.portal.example");

                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.e("url22222222222", url);

                // A progress dialog is shown at each page start and hidden in onPageFinished.
                startProgressDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.e("url33333333333", url);

                stopProgressDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                Log.e("url4444444444", " SslError=" + error);

                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });

    }


    /**
     * Walks all installed packages and returns true at the first one named com.tencent.mm; a null
     * list or no match gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Returns a fixed RSA sign-type fragment in quoted key=value form.
        return "sign_type=\"RSA\"";
    }


    /**
     * 拉起微信小程序进行支付
     *
     * @param gitPath 小程序页面路径
     **/
    private void payWFT(String userName, String gitPath) {
        // Opens the release build of the mini-program through the wxApi registered in
        // setUpViewAndData. The result of sendReq is not checked.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = gitPath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Closes the activity when given any view, for use as a click handler.
     */
    public void finish(View v) {
        finish();
    }

    /**
     * Set after handing a payment to Alipay or a WeChat mini-program; onResume reads it to decide
     * what to show on return.
     */
    private boolean isALiWApPay = false;
    //是否已加载等待页，加载后返回直接关闭页面
    private boolean isWaitingUrl = false;

    private IWXAPI wxApi;

    @Override
    public void onClick(View v) {
        // Back button. A loaded waiting page closes the screen at once. Under the foreign-currency
        // title, a URL containing resultCode=0000 goes through message 4; any other URL calls
        // finish, and the history checks below still run.
        int id = v.getId();
        if (id == R.id.top_img_back) {
            stopProgressDialog();
            if (isWaitingUrl) {
                finish();
                return;
            }

            if (WebView != null && WebView.getUrl() != null) {

                Log.i("burl", WebView.getUrl());
                if (tital.contains("外币支付")) {
                    if (WebView.getUrl().contains("resultCode=0000")) {
                        handler.sendEmptyMessage(4);
                        return;
                    } else {
                        finish();
                    }
                }
                if (tital.contains("临停缴费")) {
                    // Under the parking-fee title, a URL with this query calls finish, and the
                    // history step below still runs.
                    if (WebView.getUrl().contains("userGroupID=48166&tAppID=108&signType=DEP5&sign")) {
                        finish();
                    }
                }
                // burl detects a back step that did not move. For example, on B after A, a press
                // stores B and goes back; if the URL is still B on the next press, the screen
                // closes. A URL with type=paysucc also closes it.
                if (WebView.canGoBack()) {
                    if (WebView.getUrl().contains("type=paysucc") || WebView.getUrl().equals(burl)) {
                        finish();
                    } else {
                        burl = WebView.getUrl();
                        WebView.goBack();
                    }
                } else
                    finish();
            } else {
                finish();
            }
        } else if (id == R.id.top_img_menu) {
            // Applies the resultCode=0000 success check whatever the title, and closes the screen
            // when it fails.
            if (WebView.getUrl().contains("resultCode=0000")) {
                handler.sendEmptyMessage(4);
                return;
            } else {
                finish();
            }
        }
    }

    /**
     * URL that was current when goBack was last called; finding it current again means history did
     * not move, so the screen closes instead of looping.
     */
    String burl = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the onClick back logic for the hardware back key. Both back and other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopProgressDialog();
            if (isWaitingUrl) {
                finish();
                return false;
            }
            if (WebView != null && WebView.getUrl() != null) {
                Log.i("burl", WebView.getUrl());
                if (tital.contains("外币支付")) {
                    if (WebView.getUrl().contains("resultCode=0000")) {
                        handler.sendEmptyMessage(4);
                        return false;
                    } else {
                        finish();
                    }
                }
                if (tital.contains("临停缴费")) {
                    if (WebView.getUrl().contains("userGroupID=48166&tAppID=108&signType=DEP5&sign")) {
                        finish();
                    }
                }
                if (WebView.canGoBack()) {
                    if (WebView.getUrl().contains("type=paysucc") || WebView.getUrl().equals(burl)) {
                        finish();
                    } else {
                        burl = WebView.getUrl();
                        WebView.goBack();
                    }
                } else
                    finish();
            } else {
                finish();
            }
            return false;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each of the three request codes answers its own callback once and then clears it. A null
        // callback returns early; the codes differ, so no other branch is skipped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mfileUploadCallback) return;
            // A cancelled result or a missing intent gives null, which tells the WebView that no
            // file was chosen.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            mfileUploadCallback.onReceiveValue(result);
            mfileUploadCallback = null;
        }
        if (requestCode == 1) {
            if (null == fileUploadCallback) return;
            Uri result = null;
            // The data string of the intent becomes a one-element array; no usable data gives null
            // instead of an empty array.
            if (intent != null && resultCode == RESULT_OK) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    result = Uri.parse(dataString);
                }
            }
            fileUploadCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            fileUploadCallback = null;
        }

        if (requestCode == REQUEST_SELECT_FILE) {
            //api 21
            if (null == fileUploadCallback) return;
            // A non-empty CommonUtils.theLarge path is sent as the only result. Otherwise
            // parseResult maps the result code and intent, giving null on cancellation.
            if (!TextUtils.isEmpty(CommonUtils.theLarge)) {
                Uri imageUri = Uri.fromFile(new File(CommonUtils.theLarge));
                fileUploadCallback.onReceiveValue(new Uri[]{imageUri});
            } else {
                fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            fileUploadCallback = null;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView and clears the reference, so the null checks elsewhere hold. Under
        // the title 完善信息, every destroy sends the get_CustomerTempInfo broadcast.
        if (WebView != null) {
            WebView.destroy();
            WebView = null;
        }
        if (tital.equals("完善信息")) {
            sendBroadcast(new Intent("get_CustomerTempInfo"));
        }
    }

    /**
     * Exposed to the page as JeezAppBridge; each method takes its argument as a JSON text.
     */
    public class JZJavaScriptInterface {
        @JavascriptInterface
        public void ExitActivity(String methodName) {
            // The argument is ignored, and any call closes the screen.
            finish();
        }

        @JavascriptInterface
        public void setClientCodeID(String params) {
            try {
                // Needs a JSON object with a clientcodeid string. A missing key or bad JSON throws
                // JSONException, which is logged, and StaticBean.ClientCodeID stays unchanged.
                JSONObject jsonObject = new JSONObject(params);
                String clientCodeID = jsonObject.getString("clientcodeid");
                StaticBean.ClientCodeID = clientCodeID;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void chooseImage(String params) {//params { "callbackId": 0}

            try {
                JSONObject jsonObject = new JSONObject(params);

                // Stores the page's callbackId before the camera-or-album dialog opens; a missing
                // key throws and no dialog is shown.
                CallBackId = jsonObject.getString("callbackId");
                // 提示选择拍照还是从相册选择
                CommonUtils.showdialog(getApplicationContext(), LoadUrl.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callNative(String params) {
            try {
                // Expected shape: {"callbackId":..,"method":"pay","params":"<JSON text>"}, with
                // params holding a string that is parsed again. payType, wxAppId, wxUserName and
                // payUrl are all required, so a missing one aborts through the JSONException
                // catch.
                JSONObject jsonObject = new JSONObject(params);
                CallBackId = jsonObject.optString("callbackId");
                if (jsonObject.optString("method").equals("pay")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("params"));
                    String payType = jsonObject1.getString("payType");
                    String wxAppId = jsonObject1.getString("wxAppId");
                    String wxUserName = jsonObject1.getString("wxUserName");
                    String path = jsonObject1.getString("payUrl");
                    // Checks the whole raw text for "successUrl", so the word appearing anywhere
                    // still makes getString look it up in params, where a missing key throws.
                    if (params.contains("successUrl")) {
                        PaySuccessUrl = jsonObject1.getString("successUrl");
                    }
                    if (payType.contains("AliJsPay")) {
                        try {
                            String temp = "";
                            if (path.contains("alipayqr://platformapi") || !path.contains("alipay://platformapi")) {
                                temp = path;
                            } else {
                                temp = path.replace("alipay://platformapi", "alipayqr://platformapi");
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(temp));
                            startActivity(intent);
                            isALiWApPay = true;
                        } catch (Exception e) {
                            new AlertDialog.Builder(cxt).setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }


                    } else if (payType.contains("WxPG")) {
                        payWFT(wxUserName, path);
                        isALiWApPay = true;
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        //For Android 5.0

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Answers any still-pending callback with null before storing the new one, so the
            // earlier request is closed before this one begins.
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            fileUploadCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                // The choice made in the CommonUtils dialog returns through onActivityResult under
                // REQUEST_SELECT_FILE. Returning true means this activity will answer
                // filePathCallback.
                CommonUtils.showdialog(cxt, LoadUrl.this, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                fileUploadCallback = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        //For Android 4.1 only
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mfileUploadCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mfileUploadCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mfileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Set from the page's callbackId by chooseImage and callNative; each call overwrites the
     * previous value.
     */
    private String CallBackId = "";


}
