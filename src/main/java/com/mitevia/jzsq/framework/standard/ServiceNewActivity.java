/*
 * Shows a services screen with four grids of function items taken from the shared
 * StaticBean.AppFuncList, which is split by group type into four lists each time the screen
 * resumes or a "service_type_changed" broadcast arrives. Tapping an item first checks login and,
 * for items that require it, a bound client code. Items in the first grid can then open a web page
 * through LoadUrl, a uni-app page through a jump URL, or a WeChat mini program through the IWXAPI
 * instance created during setup. A separate web-service request can fetch e-shop entries and pass
 * the raw response to a Gson parser. The receiver registered in setUpViewAndData is unregistered
 * in onDestroy, and the back key needs two presses within two seconds to go to the home screen.
 */
package com.mitevia.jzsq.framework.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.LifeServiceAdapter;
import com.mitevia.jzsq.adapter.WFItemAdapter;
import com.mitevia.jzsq.bean.EShopItem;
import com.mitevia.jzsq.bean.EShopItems;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.WfItemBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClearEditText;
import com.lanvezo.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "ServiceNewActivity";

    /**
     * Created and registered with the app key from string resources in setUpViewAndData; ToWXMini
     * calls it, so a mini-program launch depends on that setup having run first.
     */
    private IWXAPI wxApi;
    private String nameSpace, methodName;
    private MyReceiver mReceiver;

    /**
     * Shared by the login-redirect branches of all four grid click listeners; the other branches
     * build local intents instead.
     */
    private Intent intent;
    /**
     * Assigned only in parseData, and only when the running package matches one of the two names
     * checked there; otherwise it keeps any earlier value.
     */
    private List<EShopItem> EShopList;

    private TextView tvCommunityChange;

    private View Topview;
    private int displayWidth;

    private View rl_search;//搜索入口
    /**
     * Rebuilt on each initPropertyService call, one per grid, and only for lists that ended up
     * non-empty.
     */
    private WFItemAdapter WYAdapter, QYAdapter, YQAdapter, ZLAdapter;

    private View ly_ListWY, ly_ListQY, ly_ListYQ, ly_ListZL;
    private MyGridView mGridViewWY, mGridViewQY, mGridViewYQ, mGridViewZL;

    /**
     * The four lists are cleared and refilled from StaticBean.AppFuncList by initPropertyService.
     * Each grid's click listener reads its list by position, so the list order must match the
     * order its adapter was built with.
     */
    private List<WfItemBean> WYItemList = new ArrayList<>();
    private List<WfItemBean> QYItemList = new ArrayList<>();
    private List<WfItemBean> YQItemList = new ArrayList<>();
    private List<WfItemBean> ZLItemList = new ArrayList<>();

    /**
     * Only message code 107 is handled: its obj is turned into text by string concatenation, so a
     * null obj shows as "null".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    ToastUtil.toastShort(getApplicationContext(), msg.obj + "");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        //透明状态栏
        CommonUtils.initSystemBar(this);
        CommonUtils.setStatusTextColor(true, this);
        // The layout must be set before initView, since every findViewById call there depends on
        // it.
        setContentView(R.layout.jz_activity_servicewf);
        initView();

        //注册广播
        mReceiver = new MyReceiver();
        // One filter carries both actions; MyReceiver acts only on the type-change action, by
        // rebuilding the grids.
        IntentFilter filter = new IntentFilter("service_type_changed");
        filter.addAction("get_user_info");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), true);
        wxApi.registerApp(getString(R.string.WXsheraAppKey));
        // From Android S on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up changes to StaticBean.AppFuncList made while the screen was
        // hidden; it relies on initView having already found the four grid views.
        initPropertyService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setUpViewAndData; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    private void initLiveService() {
        // Without a network no request is sent, and the user only sees a toast.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
        } else {
            //请求服务数据
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("CommunityId", CommonUtils.getClientCodeCommunityId(this));
                mJsonObject.put("FuncModuleId", 11);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON body carries the community id and a fixed FuncModuleId of 11. The response
            // string goes to parseData, while a request error only shows a toast.
            WebServiceRequest mWebServiceRequest = new WebServiceRequest(
                    StaticBean.URL, "http://tempuri.org/", "GetEShopHomeUrl", mJsonObject.toString());
            mWebServiceRequest.setCallback(new WebServiceStringCallback() {
                @Override
                public void onResponse(Object rawData) {
                    parseData(rawData.toString());
                }

                @Override
                public void onError(RequestException e) {
                    ToastUtil.toastShort(ServiceNewActivity.this, "网络异常，请稍后再试");
                }
            });
            RequestManager.getInstance().performRequest(mWebServiceRequest);
        }
    }

    /**
     * 请求生活服务类型
     */
    private void parseData(String result) {
        // A null result is ignored. Any failure during parsing is caught and printed, including a
        // null mItems that Gson returns for an empty body.
        if (result != null) {
            try {
                Gson gson = new Gson();
                Log.e("gpj", result);
                EShopItems mItems = gson.fromJson(result, EShopItems.class);
                if (mItems.getSuccess()) {
                    // The parsed list is kept only for these two package names; for any other
                    // package EShopList is left as it was.
                    if (CommonUtils.pageNameBl(this, "com.lanvezo.activity") || CommonUtils.pageNameBl(this, "com.mitevia.polypass")) {
                        this.EShopList = mItems.getList();
                    }
                    if (this.EShopList != null && this.EShopList.size() > 0) {
                        //处理数据
                        new LifeServiceAdapter(this, EShopList);
                    }
                } else {
                    mItems.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPropertyService() {
        //获取物业服务
        WYItemList.clear();
        QYItemList.clear();
        YQItemList.clear();
        ZLItemList.clear();
        if (!StaticBean.AppFuncList.isEmpty()) {
            for (int i = 0; i < StaticBean.AppFuncList.size(); i++) {
                // Group types 8, 7 and 6 go to the QY, YQ and ZL lists. Items with group type 2
                // match none of the branches and are left out; every other group type is added to
                // the WY list.
                if (StaticBean.AppFuncList.get(i).getGrouptype() == 8) {
                    QYItemList.add(StaticBean.AppFuncList.get(i));

                } else if (StaticBean.AppFuncList.get(i).getGrouptype() == 7) {
                    YQItemList.add(StaticBean.AppFuncList.get(i));

                } else if (StaticBean.AppFuncList.get(i).getGrouptype() == 6) {
                    ZLItemList.add(StaticBean.AppFuncList.get(i));

                } else if (StaticBean.AppFuncList.get(i).getGrouptype() != 2) {
                    WYItemList.add(StaticBean.AppFuncList.get(i));
                }
            }
        }
        // An empty list leaves its grid's adapter untouched; a non-empty one gets a fresh adapter
        // sized by DisplayUtil.DisplayWidth.
        if (!WYItemList.isEmpty()) {
            WYAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, WYItemList);
            mGridViewWY.setAdapter(WYAdapter);
        }
        if (!QYItemList.isEmpty()) {
            QYAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, QYItemList);
            mGridViewQY.setAdapter(QYAdapter);
        }
        if (!YQItemList.isEmpty()) {
            YQAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, YQItemList);
            mGridViewYQ.setAdapter(YQAdapter);
        }
        if (!ZLItemList.isEmpty()) {
            ZLAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, ZLItemList);
            mGridViewZL.setAdapter(ZLAdapter);
        }
    }

    /**
     * 初始化view对象
     */
    private void initView() {
        Topview = findViewById(R.id.Topview);
        // The top spacer is resized to the status bar height so content starts below the
        // transparent status bar set in setUpViewAndData. The cast requires the spacer's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Topview.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        Topview.setLayoutParams(layoutParams);
        Topview.setVisibility(View.VISIBLE);

        // Screen width in pixels, read from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;

        tvCommunityChange = (TextView) findViewById(R.id.tvTitle);
        tvCommunityChange.setVisibility(View.VISIBLE);
        tvCommunityChange.setText("服务");

        ClearEditText textView = findViewById(R.id.edt_search);
        // The search box is shown without its clear icon.
        textView.setClearIconVisible(false);
        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ly_ListWY = findViewById(R.id.ly_ListWY);
        ly_ListQY = findViewById(R.id.ly_ListQY);
        ly_ListYQ = findViewById(R.id.ly_ListYQ);
        ly_ListZL = findViewById(R.id.ly_ListZL);
        mGridViewWY = (MyGridView) findViewById(R.id.mGridViewWY);
        mGridViewQY = (MyGridView) findViewById(R.id.mGridViewQY);
        mGridViewYQ = (MyGridView) findViewById(R.id.mGridViewYQ);
        mGridViewZL = (MyGridView) findViewById(R.id.mGridViewZL);
        //物业服务
        mGridViewWY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes WYItemList directly, which works because the adapter was built
                // from this same list.
                WfItemBean bean = WYItemList.get(position);
                // The checks run in order. A user who is not logged in gets RegisterDialog. A
                // logged-in user tapping an item with requireauth 1 while ClientCodeID is empty or
                // "0" gets the bind dialog. Only after both checks pass is the link followed.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (bean.getRequireauth() == 1 && (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(ServiceNewActivity.this);
                } else {
                    // An empty link falls back to the uni-app path; if that is also empty, the tap
                    // does nothing.
                    if (TextUtils.isEmpty(bean.getLInkurl())) {
                        //uni-app
                        if (!TextUtils.isEmpty(bean.getUni_path())) {
                            try {
                                Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                                intent.putExtra("Tital", bean.getText());
                                // The URL has the form WFH5URL +
                                // "pages/public/jump/index?custguid=<guid>&source=app&path=<encoded
                                // uni path>".
                                intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?" + "custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(bean.getUni_path(), "utf-8"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 含"@@"的链接为"小程序原始id@@页面路径"
                        if (bean.getLInkurl().contains("@@")) {
                            // Splitting "gh_x@@pages/home" gives ["gh_x", "pages/home"]. ToWXMini
                            // takes the path first and the id second, so the indexes are passed in
                            // reverse.
                            String[] url = bean.getLInkurl().split("@@");
                            ToWXMini(url[1], url[0]);
                        } else if (bean.getLInkurl().startsWith("http")) {
                            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                            intent.putExtra("Tital", bean.getText());
                            intent.putExtra("Url", bean.getLInkurl());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        //企业服务
        mGridViewQY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This grid, and the two below it, apply the same login and client-code checks as
                // the property grid, with each reading its own list by position.
                WfItemBean bean = QYItemList.get(position);
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (bean.getRequireauth() == 1 && (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(ServiceNewActivity.this);
                }
            }
        });
        mGridViewYQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WfItemBean bean = YQItemList.get(position);
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (bean.getRequireauth() == 1 && (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(ServiceNewActivity.this);
                }
            }
        });
        //租赁
        mGridViewZL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WfItemBean bean = ZLItemList.get(position);
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (bean.getRequireauth() == 1 && (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(ServiceNewActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibMenu:
                break;
            default:
                break;
        }
    }

    /**
     * 拉起小程序页面
     */
    private void ToWXMini(String linkurl, String UserName) {
        // An empty id is replaced by a fixed default string.
        String mUserName = TextUtils.isEmpty(UserName) ? "YOUR_MINI_PROGRAM_ID" : UserName;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mUserName; // 填小程序原始id
        req.path = linkurl;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // The request opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the type-change action does anything: it rebuilds all four grids from
            // StaticBean.AppFuncList.
            if ("service_type_changed".equals(intent.getAction())) {
                initPropertyService();
            } else if ("get_user_info".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long preTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 gives
            // 1500, which is at most 2000, so it goes home. A press at 12500 instead gives 2500,
            // so the hint is shown again and the stored time is reset.
            if ((currentTime - preTime) > 2 * 1000) {
                ToastUtil.toastShort(getApplicationContext(), "再点一次退出");
                preTime = System.currentTimeMillis();
            } else {
                // Launching the home screen moves the app to the background; this activity is not
                // finished.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
