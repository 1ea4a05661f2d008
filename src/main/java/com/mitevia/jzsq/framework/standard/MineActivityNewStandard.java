/*
 * Drives the personal-center screen, wiring its rows, header and three function grids to other
 * screens through login and binding checks. Most rows share one click dispatcher; a logged-out
 * user gets RegisterDialog instead of the target, and grid items may instead open a web page, an
 * H5 path or a WeChat mini program. Screen content comes from static StaticBean fields that other
 * screens also read and write. Message 0 on the main-thread handler redraws the header and
 * rebuilds the grids; it is sent at setup, by the "get_user_info" broadcast and by getData.
 * setUpViewAndData must run first, since every other method uses the views and WeChat API it
 * creates.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Arr_pay_Quiry;
import com.mitevia.jzsq.activity.VisitorPassHistoryPolyActivity;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.Head;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.MyActivitySignupActivity;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.PaymentBillActivity;
import com.mitevia.jzsq.activity.PolyMoneyActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.SettingActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.member.MemberListActivity;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.Park_Quiry_Show;
import com.mitevia.jzsq.adapter.WFItemAdapter;
import com.mitevia.jzsq.bean.RecordUrl;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.WfItemBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;
import com.lanvezo.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity; also its own click listener, so every row registered with
 * setOnClickListener(this) is routed through onClick by view id.
 */
public class MineActivityNewStandard extends BaseActivity implements OnClickListener {
    private View rl_am;
    /**
     * Clickable row containers looked up in initView and given this activity as click listener,
     * mostly in initDate.
     */
    private RelativeLayout servicelayout, personallayout, bindlayout, layout3_Member, couponlayout, visitorlayout,
            exerciselayout, secondlayout, setuplayout, paymentlayout, moneylayout, laytssqd,
            layout_CarLicenseManage, layout5_HC, layout5_YY, layout_GoodsOrder, ly_WSXX;
    /**
     * Header texts filled by changeLoginState; tv_wfrz also opens the resident verification page
     * when tapped.
     */
    private TextView tvusername, tvuserphone, tv_userinfo, tv_userxq, tv_wfrz;

    String userinfopath = "/pages/public/usercheck/index";
    String changehousepath = "/pages/public/usercheck/index";

    private TextView numCoupon;
    private TextView tv;//姓名
    private ImageView iv1_am;
    private Intent intent;
    /**
     * WeChat SDK handle created and registered in setUpViewAndData; ToWXMini calls sendReq on it,
     * so it must not run before setup.
     */
    private IWXAPI wxApi;
    /**
     * Written by Changeinit just before its request is built; they hold the SOAP namespace and
     * method for that call.
     */
    private String nameSpace, methodName;
    private View Topview, topline, layTopMenu, layout_door, ly_ZC, ly_FW, ly_QT, rl_userxq,
            layPayFeeRecord, layPayParkFeeRecord, layMyMonthCard, layMyCarManage;
    private View layDivideOne,layDivideTwo,layDivideThree,layDivideFour;
    private TextView tv_zhrz, tv_changehouse, layout5_HC_TV, layout5_YY_TV;
    private ImageButton top_img_back;
    /**
     * One grid per function group; each grid's click listener reads the matching Wf*ItemList by
     * position.
     */
    private MyGridView mZCGridView, mFWGridView, mQTGridView;
    /**
     * Replaced with a new adapter each time initCenterMenu finds the matching list non-empty.
     */
    private WFItemAdapter ZCAdapter, FWAdapter, QTAdapter;
    /**
     * Registered in setUpViewAndData and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private MyReceiver mReceiver;
    /**
     * Request code passed when the avatar screen is started for a result.
     */
    private static final int RequestCode_Head_Info = 11;
    /**
     * The only request code onActivityResult reacts to, and only together with RESULT_OK.
     */
    private static final int RequestCode_Personnal_Info = 10;
    /**
     * Created on the main thread as a field, so messages from worker threads (getValue, getData,
     * getValue1) are handled on the main thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 does work here: the header is redrawn from StaticBean first, then the
            // grids are rebuilt from StaticBean.AppFuncList.
            if (msg.what == 0) {
                changeLoginState(StaticBean.LOGINBOO);
                initCenterMenu();
            }
        }
    };

    private List<RecordUrl> RecordUrls = new ArrayList<RecordUrl>();
    /**
     * Backing lists shared with the grid adapters; initCenterMenu clears and refills them, and a
     * clicked grid position is looked up in the same list, so list and adapter contents must
     * match.
     */
    private List<WfItemBean> WfZCItemList = new ArrayList<>();
    private List<WfItemBean> WfFWItemList = new ArrayList<>();
    private List<WfItemBean> WfQTItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        // The layout must be set before initView, because initView finds every view in it;
        // initDate then depends on the fields initView filled.
        setContentView(R.layout.activity_minewf);
        initView();
        initDate();
        // One receiver handles both actions; each action is dispatched inside
        // MyReceiver.onReceive.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("service_type_changed");
        filter.addAction("get_user_info");
        // On SDK 31 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 31) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        // The app id comes from a string resource; the same id is registered right after, before
        // any mini-program launch can use wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), true);
        wxApi.registerApp(getString(R.string.WXsheraAppKey));

        // Posting message 0 instead of calling directly defers the first header and grid render
        // until after this method returns.
        handler.sendEmptyMessage(0);
    }

    /**
     * Reacts to in-app broadcasts: a service type change rebuilds only the grids, while a
     * user-info change redraws the header too.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts registered this way reach onReceive on the main thread, so initCenterMenu
            // can touch views directly here.
            if ("service_type_changed".equals(intent.getAction())) {
                initCenterMenu();
            } else if ("get_user_info".equals(intent.getAction())) {
                // Routed through the handler so the header and the grid refresh run together in
                // one main-thread pass.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Turns the top button into a settings icon and rebuilds the three function grids from
     * StaticBean.AppFuncList; safe to call repeatedly because the lists are cleared first.
     */
    private void initCenterMenu() {
        // top_img_back holds the view with id top_img_backlogin, so its clicks fall into the
        // settings case of onClick.
        top_img_back.setImageResource(R.drawable.ic_shezhi);
        top_img_back.setVisibility(View.VISIBLE);
        // Copies width and height from the current params, then sets margins of 10 and 5 pixels;
        // repeated calls reapply the same values.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(top_img_back.getLayoutParams());
        lp.setMargins(10, 5, 0, 0);
        top_img_back.setLayoutParams(lp);
        top_img_back.setBackgroundResource(R.drawable.btn_back_bg);
        top_img_back.setOnClickListener(this);

        // Clearing before refilling stops repeated calls (setup, broadcasts, handler) from adding
        // the same items more than once.
        WfZCItemList.clear();
        WfFWItemList.clear();
        WfQTItemList.clear();
        // Items with grouptype 2 go to the ZC list, grouptype 4 to the FW list and grouptype 5 to
        // the QT list. Items with any other grouptype are not shown in any grid.
        if (!StaticBean.AppFuncList.isEmpty())
            for (int i = 0; i < StaticBean.AppFuncList.size(); i++) {
                if (StaticBean.AppFuncList.get(i).getGrouptype() == 2) {
                    WfZCItemList.add(StaticBean.AppFuncList.get(i));
                } else if (StaticBean.AppFuncList.get(i).getGrouptype() == 4) {
                    WfFWItemList.add(StaticBean.AppFuncList.get(i));
                } else if (StaticBean.AppFuncList.get(i).getGrouptype() == 5) {
                    WfQTItemList.add(StaticBean.AppFuncList.get(i));
                }
            }
        // When a list is empty no adapter is set for that grid during this pass.
        if (!WfZCItemList.isEmpty()) {
            // Each adapter receives the display width from DisplayUtil along with the list it
            // shows.
            ZCAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, WfZCItemList);
            mZCGridView.setAdapter(ZCAdapter);
        }
        if (!WfFWItemList.isEmpty()) {
            FWAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, WfFWItemList);
            mFWGridView.setAdapter(FWAdapter);
        }
        if (!WfQTItemList.isEmpty()) {
            QTAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, this, WfQTItemList);
            mQTGridView.setAdapter(QTAdapter);
        }
    }


    /**
     * Central click dispatcher; the field intent is reused across cases. In nearly every case a
     * logged-in user gets the target screen and everyone else gets RegisterDialog.
     */
    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            case R.id.iv_big1:
            case R.id.iv_big2:
            case R.id.iv_big3:
                tag = v.getTag();
                if (tag != null) {
                    Integer.valueOf(tag.toString());
                }
                break;
            // Complaint and suggestion history: Apply_Complaint with a "type" extra; CLEAR_TOP
            // reuses an existing instance in the task and drops activities above it.
            case R.id.laytssqd:
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), Apply_Complaint.class);
                    intent.putExtra("type", "投诉/建议历史查询");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Property fee history; the "name" extra carries the title text for Arr_pay_Quiry.
            case R.id.layPayFeeRecord:
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), Arr_pay_Quiry.class);
                    intent.putExtra("name", "物业缴费记录");
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Parking fee history, month card and car management rows differ only in the target
            // activity.
            case R.id.layPayParkFeeRecord:
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, Park_Quiry_Show.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layMyMonthCard:
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MyMonthCardActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layMyCarManage:
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MyCarManageActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Opens the same Apply_Complaint screen as the laytssqd case with the same flag; only
            // the "type" extra differs.
            case R.id.layout_ma:// 服务申请单

                if (CommonUtils.isLogin()) {
                    intent = new Intent();
                    intent.setClass(this, Apply_Complaint.class);
                    intent.putExtra("type", "服务申请单");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Goods orders reuse GroupBuy, with loadType "goods_order" passed in.
            case R.id.layout_GoodsOrder://商品订单
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, GroupBuy.class);
                    intent.putExtra("loadType", "goods_order");
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // These three ids act only when logged out, by opening RegisterDialog; a logged-in
            // click does nothing.
            case R.id.top_img_menu:// 首页用户头像
            case R.id.layout2_ma:// 个人信息
            case R.id.tv_userinfo:// 个人信息
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                }
                break;
            // Client code binding screen, opened with CLEAR_TOP like the Apply_Complaint cases.
            case R.id.layout3_ma:
                if (CommonUtils.isLogin()) {
                    intent = new Intent();
                    intent.setClass(this, BindClientCode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Opens LoadUrl with a relative page and an empty uid parameter; the rest of the
            // address is up to LoadUrl.
            case R.id.ly_WSXX://完善信息
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("loadType", "");
                    intent.putExtra("Tital", "完善信息");
                    intent.putExtra("Url", "jump_81.html?uid=");
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Member management, visitor pass and the door row below all follow the plain
            // login-or-register pattern.
            case R.id.layout3_Member://成员管理
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MemberListActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layout5_ma:// 访客密码
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Car plate management also goes through LoadUrl with a relative page, like the info
            // completion row.
            case R.id.layMyCarLicenseManage://车牌管理
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("loadType", "");
                    intent.putExtra("Tital", "车牌管理");
                    intent.putExtra("Url", "jump_231.html?uid=");
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Title comes from the row's label and the URL from the row's tag; a logged-in click
            // throws NullPointerException if the row carries no tag.
            case R.id.layout5_HC://次票购票
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), GroupBuy.class);
                    intent.putExtra("loadType", "");
                    intent.putExtra("Tital", layout5_HC_TV.getText());
                    intent.putExtra("Url", layout5_HC.getTag().toString());
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Same as the layout5_HC case but with the layout5_YY label and tag; the tag must be
            // non-null here as well.
            case R.id.layout5_YY://月票购买
                if (CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), GroupBuy.class);
                    intent.putExtra("loadType", "");
                    intent.putExtra("Tital", layout5_YY_TV.getText());
                    intent.putExtra("Url", layout5_YY.getTag().toString());
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layout6_ma://我的活动
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MyActivitySignupActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layout7_ma://我的发布 二手市场/招租
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MyPublishInfoActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Three ids open the settings screen, among them top_img_backlogin, the view held in
            // the top_img_back field.
            case R.id.top_img_back://系统设置
            case R.id.layout8_ma:
            case R.id.top_img_backlogin://登录后设置
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, SettingActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Payment bills and the multi-item payment row go straight to their screens once
            // logged in.
            case R.id.layout9_ma://缴费记录
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, PaymentBillActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            case R.id.layout10_ma://多经缴费
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, PolyMoneyActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // Leads to the same VisitorPassHistoryPolyActivity as the layout5_ma case.
            case R.id.layout_door://///随约通行
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                startActivity(intent);
                break;
            // The target depends on login, but the start itself depends on HeadPortrait: with no
            // avatar URL a toast is shown instead, even when logged out.
            case R.id.iv1_am://修改头像
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, Head.class);
                    intent.putExtra("HeadUrl", StaticBean.HeadPortrait);
                } else {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                }
                // Started for a result with RequestCode_Head_Info (11).
                if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
                    startActivityForResult(intent, RequestCode_Head_Info);
                } else {
                    ToastUtil.toastShort(getApplicationContext(), "头像连接异常");
                }
                break;
        }
    }

    /**
     * Finds every view, sizes the status-bar spacer and attaches the grid listeners; it must run
     * before initDate and initCenterMenu, which use the fields set here.
     */
    private void initView() {
        Topview = findViewById(R.id.Topview);
        // The cast requires Topview's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Topview.getLayoutParams();
        // Making the spacer exactly as tall as the status bar keeps the top menu below it.
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        Topview.setLayoutParams(layoutParams);
        Topview.setBackgroundResource(R.color.background);
        Topview.setVisibility(View.VISIBLE);
        topline = findViewById(R.id.topline);
        topline.setVisibility(View.GONE);
        rl_am = findViewById(R.id.rl_am);
        layTopMenu = findViewById(R.id.layTopMenu);
        layTopMenu.setBackgroundResource(R.color.background);
        ly_ZC = findViewById(R.id.ly_ZC);
        ly_FW = findViewById(R.id.ly_FW);
        ly_QT = findViewById(R.id.ly_QT);
        mZCGridView = findViewById(R.id.mZCGridView);
        mFWGridView = findViewById(R.id.mFWGridView);
        mQTGridView = findViewById(R.id.mQTGridView);
        // The ZC grid resolves a click through gates in order: login, then client-code binding for
        // items with requireauth 1, then the item's link or uni_path.
        mZCGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final WfItemBean item = WfZCItemList.get(position);
                // A ClientCodeID that is empty or "0" counts as unbound, which blocks only items
                // whose requireauth is 1.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (item.getRequireauth() == 1 &&
                        (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(MineActivityNewStandard.this);
                } else {
                    if (!TextUtils.isEmpty(item.getLInkurl())) {
                        //Gzh@@Path   跳微信小程序
                        if (item.getLInkurl().contains("@@")) {
                            // A link like "acct@@pages/home" splits into ["acct", "pages/home"],
                            // giving ToWXMini("pages/home", "acct"); the link needs text after
                            // "@@", or url[1] is out of range.
                            String[] url = item.getLInkurl().split("@@");
                            ToWXMini(url[1], url[0]);
                        } else if (item.getLInkurl().startsWith("http")) {
                            // Only links starting with "http" open in LoadUrl; a non-empty link
                            // that has no "@@" and no "http" prefix does nothing and skips the
                            // uni_path branch too. The local intent shadows the field.
                            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                            intent.putExtra("Tital", item.getText());
                            intent.putExtra("Url", item.getLInkurl());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(item.getUni_path())) {
                        // The try covers URLEncoder.encode, which declares
                        // UnsupportedEncodingException; on any failure nothing is started.
                        try {
                            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                            intent.putExtra("Tital", item.getText());
                            // No slash is added here, so WFH5URL must end with "/". uni_path is
                            // URL-encoded. With uni_path "pages/a" the result ends in
                            // "jump/index?custguid=<mCustguid>&source=app&path=pages%2Fa".
                            intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(item.getUni_path(), "utf-8"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Same decision chain as the ZC grid, applied to WfFWItemList.
        mFWGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final WfItemBean item = WfFWItemList.get(position);
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (item.getRequireauth() == 1 &&
                        (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(MineActivityNewStandard.this);
                } else {
                    if (!TextUtils.isEmpty(item.getLInkurl())) {
                        //Gzh@@Path   跳微信小程序
                        if (item.getLInkurl().contains("@@")) {
                            String[] url = item.getLInkurl().split("@@");
                            ToWXMini(url[1], url[0]);
                        } else if (item.getLInkurl().startsWith("http")) {
                            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                            intent.putExtra("Tital", item.getText());
                            intent.putExtra("Url", item.getLInkurl());
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(item.getUni_path())) {
                        try {
                            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                            intent.putExtra("Tital", item.getText());
                            intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(item.getUni_path(), "utf-8"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The QT grid applies only the login and binding gates; past them this listener starts
        // nothing.
        mQTGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final WfItemBean item = WfQTItemList.get(position);
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else if (item.getRequireauth() == 1 &&
                        (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                    CommonUtils.showNotBindClientCodeDialog(MineActivityNewStandard.this);
                }
            }
        });

        // The avatar view; Changeinit and changeLoginState load the head portrait into it.
        iv1_am = (ImageView) findViewById(R.id.iv1_am);
        // The field name differs from the view id; the top_img_back id in onClick is a different
        // view.
        top_img_back = (ImageButton) findViewById(R.id.top_img_backlogin);
        top_img_back.setOnClickListener(this);
        servicelayout = (RelativeLayout) findViewById(R.id.layout_ma);// 服务申请单
        layout_GoodsOrder = (RelativeLayout) findViewById(R.id.layout_GoodsOrder);// 商品订单
        personallayout = (RelativeLayout) findViewById(R.id.layout2_ma);// 个人信息
        bindlayout = (RelativeLayout) findViewById(R.id.layout3_ma);
        ly_WSXX = (RelativeLayout) findViewById(R.id.ly_WSXX);//完善信息
        layout3_Member = (RelativeLayout) findViewById(R.id.layout3_Member);//成员权限

        couponlayout = (RelativeLayout) findViewById(R.id.layout4_ma);
        visitorlayout = (RelativeLayout) findViewById(R.id.layout5_ma);// 访客密码
        layout_CarLicenseManage = (RelativeLayout) findViewById(R.id.layMyCarLicenseManage);// 车牌管理
        layout5_HC = (RelativeLayout) findViewById(R.id.layout5_HC);
        layout5_YY = (RelativeLayout) findViewById(R.id.layout5_YY);
        // These two rows get their listener here instead of in initDate.
        layout5_HC.setOnClickListener(this);
        layout5_YY.setOnClickListener(this);
        exerciselayout = (RelativeLayout) findViewById(R.id.layout6_ma);// 我的活动
        secondlayout = (RelativeLayout) findViewById(R.id.layout7_ma);// 我的发布
        setuplayout = (RelativeLayout) findViewById(R.id.layout8_ma);// 设置
        paymentlayout = (RelativeLayout) findViewById(R.id.layout9_ma);// 缴费记录
        moneylayout = (RelativeLayout) findViewById(R.id.layout10_ma);// 多经缴费
        laytssqd = (RelativeLayout) findViewById(R.id.laytssqd);
        tv_userxq = (TextView) findViewById(R.id.tv_userxq);
        tv_changehouse = (TextView) findViewById(R.id.tv_changehouse);
        tv_changehouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv = (TextView) findViewById(R.id.txtname);// 姓名
        tv_zhrz = (TextView) findViewById(R.id.tv_zhrz);
        // The label is replaced only when the package check for "com.lanvezo.NJactivity" passes.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            tv_zhrz.setText("园区企业管理员认证");
        }
        // Label texts read by the layout5_HC and layout5_YY click cases as screen titles.
        layout5_HC_TV = (TextView) findViewById(R.id.layout5_HC_TV);
        layout5_YY_TV = (TextView) findViewById(R.id.layout5_YY_TV);
        tvusername = (TextView) findViewById(R.id.tv_username_am);
        tvuserphone = (TextView) findViewById(R.id.tv_userphone_am);
        tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
        tv_userinfo.setOnClickListener(this);
        tv_wfrz = (TextView) findViewById(R.id.tv_wfrz);
        // Opens the resident verification H5 page; mCustguidURL is appended as-is, while the grid
        // listeners URL-encode uni_path.
        tv_wfrz.setOnClickListener(new OnClickListener() {// 未认证
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("Tital", "住户认证");
                    intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + StaticBean.mCustguidURL);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        numCoupon = (TextView) findViewById(R.id.tv_am);
        layout_door = findViewById(R.id.layout_door);//随约通行
        rl_userxq = findViewById(R.id.rl_userxq);

        // These four rows get their click listener here; the rest are wired in initDate.
        layPayParkFeeRecord = findViewById(R.id.layPayParkFeeRecord);
        layPayParkFeeRecord.setOnClickListener(this);
        layMyMonthCard = findViewById(R.id.layMyMonthCard);
        layMyMonthCard.setOnClickListener(this);
        layMyCarManage = findViewById(R.id.layMyCarManage);
        layMyCarManage.setOnClickListener(this);
        layPayFeeRecord = findViewById(R.id.layPayFeeRecord);
        layPayFeeRecord.setOnClickListener(this);
        layDivideOne = findViewById(R.id.layDivideOne);
        layDivideTwo = findViewById(R.id.layDivideTwo);
        layDivideThree = findViewById(R.id.layDivideThree);
        layDivideFour = findViewById(R.id.layDivideFour);
    }

    /**
     * Clears the name text and attaches this activity as click listener to the remaining rows;
     * every field used must already be set by initView.
     */
    private void initDate() {
        tv.setText("");// 姓名
        servicelayout.setOnClickListener(this);
        layout_GoodsOrder.setOnClickListener(this);
        personallayout.setOnClickListener(this);
        bindlayout.setOnClickListener(this);
        ly_WSXX.setOnClickListener(this);
        layout3_Member.setOnClickListener(this);
        couponlayout.setOnClickListener(this);
        visitorlayout.setOnClickListener(this);
        layout_CarLicenseManage.setOnClickListener(this);
        exerciselayout.setOnClickListener(this);
        secondlayout.setOnClickListener(this);
        setuplayout.setOnClickListener(this);
        paymentlayout.setOnClickListener(this);
        laytssqd.setOnClickListener(this);
        moneylayout.setOnClickListener(this);
        layout_door.setOnClickListener(this);
    }


    /**
     * Asks the installed WeChat app to open a mini program page; userName is the mini program
     * account and pagePath the page inside it.
     */
    private void ToWXMini(String pagePath, String userName) {
        // An empty account falls back to a fixed account id string, so a link like "@@pages/x"
        // still sends a request.
        if (TextUtils.isEmpty(userName)) {
            userName = "gh_xxxxxxxxxxxx";
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始ID
        req.path = pagePath; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // The release type opens the published build, not a development or trial build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }


    /**
     * Sends UserId and UserToken to the GetUserInfo web method; the response is handled off the
     * main thread in getValue.
     */
    private void getuserinfo() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("UserId", StaticBean.USERID);
            jsonobj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new String(jsonobj.toString());
        getValue(StaticBean.URL, "http://tempuri.org/", "GetUserInfo", json);
    }

    /**
     * Runs a blocking web service call on a new thread; a null or empty reply is ignored, and
     * exceptions are only printed.
     */
    public void getValue(final String URL, final String NAMESPACE,
                         final String METHODNAME, final String jsonobj) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String soapObject = WebServiceUtil.CallWebService(URL,
                            NAMESPACE, METHODNAME, jsonobj);
                    if (soapObject != null) {
                        if (!soapObject.equals("")) {

                            try {
                                // optString also turns a boolean true into "true", so the check
                                // below works whether IsSuccess is a JSON boolean or a string.
                                JSONObject jsonarray = new JSONObject(soapObject);
                                String IsSuccess = jsonarray
                                        .optString("IsSuccess");
                                String ErrorMessage = jsonarray
                                        .optString("ErrorMessage");
                                if (IsSuccess.equals("true")) {
                                    // getData runs on the worker thread, but it only writes
                                    // statics and posts to the handler, so views are still updated
                                    // on the main thread.
                                    getData(soapObject);

                                } else {
                                    // A failure posts what = 1 with the server's error text as
                                    // obj.
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = ErrorMessage;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Copies user fields from the reply into StaticBean, then posts message 0 to redraw; a null
     * json does nothing.
     */
    public void getData(String json) {
        if (json != null) {
            try {
                JSONObject jsonarray = new JSONObject(json);
                // optString yields "" for missing keys, so absent name, phone, nickname or
                // community fields blank out the stored values.
                StaticBean.USERNAME = jsonarray.optString("FullName");
                StaticBean.USERPHONE = jsonarray.optString("PhoneNumber");
                StaticBean.USERNECHEN = jsonarray.optString("UserName");//昵称
                StaticBean.TITLE = jsonarray.optString("CommunityName");
                // The avatar URL is replaced only when non-empty, so the previous avatar survives
                // a reply without one.
                if (!TextUtils.isEmpty(jsonarray.optString("HeadPortrait"))) {
                    StaticBean.HeadPortrait = jsonarray.optString("HeadPortrait");
                }
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches customer info through RequestManager and shows the returned avatar; the body uses
     * the key "userid" in lower case.
     */
    private void Changeinit() {
        nameSpace = "http://tempuri.org/";
        methodName = "GetCustomerInfoPC";
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("userid", StaticBean.USERID);
            jsonobj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new String(jsonobj.toString());
        WebServiceRequest mywebrequest = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, json);
        mywebrequest.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object object) {
                JSONObject jsonarray = null;
                try {
                    // The reply must be a JSON object; success is read from "Success" here, not
                    // "IsSuccess".
                    jsonarray = new JSONObject(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String Success = jsonarray.optString("Success");
                String ErrorMessage = jsonarray.optString("ErrorMessage");
                if (Success.equals("true")) {
                    try {
                        // "Item" holds the customer record as a nested JSON string, parsed a
                        // second time.
                        JSONObject json = new JSONObject(jsonarray.optString("Item"));
                        // Unlike getData, this overwrites HeadPortrait even with an empty value,
                        // in which case the default image is shown.
                        StaticBean.HeadPortrait = json.optString("HeadPortrait");
                        try {
                            if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
                                ImageLoader.getInstance().displayImage(StaticBean.HeadPortrait, iv1_am, CommonUtils.getImageOptionRound(0));
                            } else {
                                iv1_am.setImageResource(R.drawable.personal);
                            }
                        } catch (Exception e) {
                            iv1_am.setImageResource(R.drawable.personal);
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Request errors are ignored; the avatar stays as it was.
            @Override
            public void onError(RequestException error) {
            }
        });
        RequestManager.getInstance().performRequest(mywebrequest);
    }


    /**
     * Redraws the header only when a screen started with code 10 returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCode_Personnal_Info) {
            changeLoginState(StaticBean.LOGINBOO);
        }
    }

    /**
     * Sets the header for one of three states: logged in and verified (UserStatus 1), logged in
     * and not verified, or logged out.
     */
    private void changeLoginState(boolean isloginbool) {
        if (isloginbool) {
            if (StaticBean.UserStatus == 1) {
                tvusername.setVisibility(View.VISIBLE);
                tvuserphone.setVisibility(View.VISIBLE);
                tvuserphone.setText(StaticBean.TITLE);
                // The community name goes into both tvuserphone and tv_userxq.
                tv_userxq.setText(StaticBean.TITLE);
                tvusername.setText(StaticBean.USERNAME);
                try {
                    if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
                        ImageLoader.getInstance().displayImage(StaticBean.HeadPortrait, iv1_am, CommonUtils.getImageOptionRound(0));
                    } else {
                        iv1_am.setImageResource(R.drawable.personal);
                    }
                } catch (Exception e) {
                    iv1_am.setImageResource(R.drawable.personal);
                    e.printStackTrace();
                }
            } else {
                // Not verified: the name line shows a notice and tv_wfrz becomes visible to open
                // verification.
                tvusername.setText("尚未认证");
                tv_wfrz.setVisibility(View.VISIBLE);
            }
        } else {
            // Logged out: only the name and phone lines are hidden; the avatar and other texts
            // keep what they showed.
            tvusername.setVisibility(View.GONE);
            tvuserphone.setVisibility(View.GONE);
        }
    }

    /**
     * Requests coupon and points counts; with no network it shows a toast and returns before
     * building the request.
     */
    private void getCountInCenter() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("UserId", StaticBean.USERID);
            jsonobj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new String(jsonobj.toString());
        getValue1(StaticBean.URL, "http://tempuri.org/", "CountInCenter", json);
    }

    /**
     * Same threading and reply checks as getValue; on success it posts what = 2 with an int[2]
     * holding coupon count then points.
     */
    public void getValue1(final String URL, final String NAMESPACE,
                          final String METHODNAME, final String jsonobj) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String soapObject = WebServiceUtil.CallWebService(URL,
                            NAMESPACE, METHODNAME, jsonobj);
                    if (soapObject != null) {
                        if (!soapObject.equals("")) {

                            try {
                                JSONObject jsonarray = new JSONObject(soapObject);
                                String IsSuccess = jsonarray
                                        .optString("IsSuccess");
                                String ErrorMessage = jsonarray
                                        .optString("ErrorMessage");
                                if (IsSuccess.equals("true")) {
                                    Message msg = new Message();
                                    int[] xml = new int[2];
                                    // optInt returns 0 for a missing or non-numeric value, so
                                    // either count can be 0 without being an error.
                                    xml[0] = jsonarray.optInt("CouponCount");// 获取优惠券张数
                                    xml[1] = jsonarray.optInt("CustomerIntegral");// 获取积分数
                                    msg.what = 2;
                                    msg.obj = xml;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 at start, so the first press always
     * shows the hint.
     */
    private long preTime = 0;

    /**
     * Back needs two presses within 2000 ms: a press at 10000 ms shows the hint, one at 11500 ms
     * (1500 ms later) goes to the home screen, one at 12500 ms shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - preTime > 2000) {
                    ToastUtil.toastShort(getApplicationContext(), "再点一次退出");
                    preTime = System.currentTimeMillis();
                } else {
                    // Going to the launcher moves the task to the background rather than finishing
                    // this activity.
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                }
                // Returning true consumes the key-down, so the default back handling does not
                // close the screen.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setUpViewAndData; it runs before super.onDestroy.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
