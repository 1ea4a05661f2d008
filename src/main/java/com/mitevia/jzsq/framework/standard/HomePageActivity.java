/*
 * Runs the home screen of a community-services app: a top banner carousel, a rotating news board,
 * a grid of quick-service shortcuts, recommended goods, an optional shop-link grid, and dialogs
 * for the property phone, switching to a located community and accepting the agreement.
 * setUpViewAndData looks up views through initView, starts the banner, goods and function-config
 * requests, and registers MyBroadCast, whose actions re-run those loads when login, community or
 * service settings change. Thread-based requests post their results to the single handler, which
 * parses them on the main thread, updates views, and closes the progress dialog on every message
 * it receives. RequestManager requests deliver results through their own callbacks instead.
 * Several methods overwrite the shared nameSpace, methodName and intent fields just before use,
 * and most requests read their session values from StaticBean.
 */
package com.mitevia.jzsq.framework.standard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitevia.jzsq.activity.Agreement2;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.AuthorManagerActivity;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.CommunityChangeActivity;
import com.mitevia.jzsq.activity.Complaint;
import com.mitevia.jzsq.activity.ConvenientPhoneActivity;
import com.mitevia.jzsq.activity.DeliverListActivity;
import com.mitevia.jzsq.activity.FleaMarketActivity;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.PaymentBillActivity;
import com.mitevia.jzsq.activity.PraiseActivity;
import com.mitevia.jzsq.activity.PrepayPropertyFeeActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.Repairs;
import com.mitevia.jzsq.activity.ScanCodeResultActivity;
import com.mitevia.jzsq.activity.SellingProjectActivity;
import com.mitevia.jzsq.activity.VideoActivity;
import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.houserentandsell.HouseRentAndSellActivity1;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.activity.park.CaptureActivity;
import com.mitevia.jzsq.activity.park.LockUnlockCarActivity;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.activity.questionnaire.QuestionnaireListActivity;
import com.mitevia.jzsq.adapter.HomeGoodsAdapter;
import com.mitevia.jzsq.adapter.LifewebAdapter;
import com.mitevia.jzsq.adapter.PolyItemAdapter;
import com.mitevia.jzsq.adapter.ScrollNewsAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.EShopItem;
import com.mitevia.jzsq.bean.EShopItems;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.DESUtil;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.HomeUtils;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.TimeUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.bean.BaseBean;
import com.mitevia.requestmanger.callback.webservice.WebServiceJsonCallback;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.CannotScrollListView;
import com.lanvezo.view.CycleViewPager;
import com.lanvezo.view.ImageViewFactory;
import com.lanvezo.view.MarqueeView;
import com.lanvezo.view.MyGridView;
import com.lanvezo.view.ViewPagerScrollView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity implements
        View.OnClickListener, ViewPagerScrollView.ScrollViewListener {
    private static final String tag = "HomePageActivity";
    private MarqueeView mMarqueView;
    private MyBroadCast mReceiver;
    private CycleViewPager cycleViewPager,middleCycleViewPager;
    /**
     * Image views handed to the top carousel; setCycleImage rebuilds them from adInfos, which
     * holds the parsed banner entries.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> adInfos = new ArrayList<ADInfo>();
    /**
     * Image views for the middle carousel; setMiddleCycleImage rebuilds them from middleAdInfos.
     */
    private List<ImageView> middleViews = new ArrayList<ImageView>();
    private List<ADInfo> middleAdInfos = new ArrayList<ADInfo>();
    /**
     * Handler code posted by getValue when the top-banner request succeeds. It shares the value 10
     * with DataType_Notice, but one is switched on in the handler and the other in parseInfo, so
     * they never meet.
     */
    private final int Msg_Get_Picture_Url_Success = 10;
    /**
     * Handler code for a middle-banner reply; the handler case parses it into middleAdInfos and
     * then redraws the middle carousel.
     */
    private final int Msg_Middle_Ad_Picture_Url_Success = 100;
    /**
     * Type tag passed through invokeWebService to parseInfo; it selects the news-board parser.
     */
    private final static int DataType_Notice = 10;
    private CustomProgressDialog progressDialog;
    /**
     * Scratch SOAP namespace and method name. Each request builder overwrites them right before it
     * calls the web service.
     */
    private String nameSpace, methodName;
    private ViewPagerScrollView scrollview;
    private View layTopMenu,Topview;
    private CannotScrollListView lvNews;
    /**
     * Written on a worker thread by parseInfo and read on the main thread by the handler and the
     * news click listener. It stays null until the first successful news reply.
     */
    private List<HomeBean> newsList;
    private LinearLayout lyNews, lyGoods;
    /**
     * Self-rescheduling handler message that moves the news board on by one row.
     */
    private static final int Msg_Scroll_News_To_Next = 14;
    /**
     * Delay in milliseconds between news-board steps; 5000 gives one row every five seconds.
     */
    private static final int ScrollTime = 5000;
    private TextView tvCommunityChange;
    /**
     * Type tag that makes parseInfo read the property phone number.
     */
    private final static int DataType_Phone = 11;
    /**
     * Property phone number from the last GetPhoneByUserID reply. The worker thread writes it
     * before posting Msg_Get_Phone, and the handler reads it afterwards.
     */
    private String propertyPhone;
    private ImageButton ibBoHao;
    private TextView tvToGoods, tvToNews, tvNews, tvNJName;
    /**
     * Created and registered in setUpViewAndData; ToWXMini sends every mini-program launch through
     * it.
     */
    private IWXAPI wxApi;
    /**
     * Raw JSON of the last location reply. turnToSelectCommunity forwards it to the picker, and it
     * stays null until a location reply is parsed.
     */
    private String communityInfo;

    private List<String> forbidUrls;  //新自定义电商url
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the system bar and dark status text. initView later sizes Topview to the status
        // bar height to match.
        CommonUtils.initSystemBar(this);
        CommonUtils.setStatusTextColor(true, this);
        // Tells the Umeng push agent that the app has started.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_homepage_standard);

        try {
            // initView must run first. The requests started below post to the handler, which
            // writes into the views initView looks up.
            initView();
            // Requests the top banner (type 400). The reply goes through getValue's worker thread
            // and then the handler.
            getUrlData(Ad_Pic_Type_Top);

            mReceiver = new MyBroadCast();
            // One receiver listens for all the app-wide actions listed here; MyBroadCast decides
            // what each one reloads.
            IntentFilter filter = new IntentFilter("finishbind");
            filter.addAction("finishchange");
            filter.addAction("change_default_community");
            filter.addAction("exit_login"); // 退出登录
            filter.addAction("property_company_id_changed");
            filter.addAction("login_success");
            filter.addAction("service_type_changed"); // 常用服务列表有变化
            filter.addAction("hujiaowuye");
            filter.addAction("PERMISSION_GRANTED");
            // Registered after initView because onReceive triggers loads whose results land in
            // those views. onDestroy unregisters it.
            registerReceiver(mReceiver, filter);
            setlistener();

            // Creates the WeChat API object and registers it with the app key from resources.
            wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), true);
            wxApi.registerApp(getString(R.string.WXsheraAppKey));
            hasNewVersion();
            // Goods and function configs load in parallel on their own threads; their replies come
            // back as Msg_Get_Goods and Msg_Get_Service_Info.
            getGoods();
            getFunctionConfigs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果默认小区为空，进行快速定位
        String communityName = CommonUtils.getDefaultCommunity(this).getName();
        if (TextUtils.isEmpty(communityName) || StaticBean.IsWeex) {
            // The flag passed to startToLocate is true only when pageNameBl matches the package
            // checked here.
            if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")) {
                startToLocate(true);
            } else {
                startToLocate(false);
            }
        }

        // 监控信息推送
        if (StaticBean.CSPush) {
            // Clearing CSPush first makes this block act once per push.
            StaticBean.CSPush = false;
            //判断推送时间,超过一分钟挂断
            StaticBean.VideoisBack = true;
            if (!TextUtils.isEmpty(StaticBean.VideoPushTime)) {
                // Seconds between the push time and now. For example, a push 45 s old gives 45,
                // below 60, so VideoisBack becomes false and the call can open. A push 90 s old
                // keeps it true and nothing opens.
                long Tac = TimeUtils.getBetweenTimeSS(StaticBean.VideoPushTime, TimeUtils.getTimeNow());
                if (Tac < 60) {
                    StaticBean.VideoisBack = false;
                }
            }
            // The video screen opens only for a fresh push that names a door and a description,
            // and only when the ICE server, user name and password are all set.
            if (!StaticBean.VideoisBack && !StaticBean.VideodoorId.equals("") && !StaticBean.Videodescription.equals("")) {
                //判断推送参数
                if (!TextUtils.isEmpty(StaticBean.SignalingIce) && !TextUtils.isEmpty(StaticBean.SignalingUserName) && !TextUtils.isEmpty(StaticBean.SignalingPassword)) {
                    try {
                        // Blocks the main thread for half a second before VideoActivity is
                        // started.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("destId", StaticBean.VideodoorId);
                    intent.putExtra("isback", StaticBean.VideoisBack);
                    intent.putExtra("description", StaticBean.Videodescription);
                    // isJustAudio is true whenever a signalling server is set. The handler's 1010
                    // case builds the same intent the same way.
                    if (!TextUtils.isEmpty(StaticBean.SignalingServer)) {
                        intent.putExtra("isJustAudio", true);
                    } else {
                        intent.putExtra("isJustAudio", false);
                    }
                    startActivity(intent);
                }
            }
        }


        // The agreement check runs only when pageNameBl matches one of the five package names
        // listed.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.FXactivity")
                || CommonUtils.pageNameBl(this, "com.lanvezo.activity")
                || CommonUtils.pageNameBl(this, "com.mitevia.polypass")
                || CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")
                || CommonUtils.pageNameBl(this, "com.lanvezo.LMactivity")) {
            // Whatever version is stored, GetExplainConfigure runs. It sends the stored version
            // and compares the server's version with it.
            String AgreementVersion = SharedUtil.getAgreementVersion(this, "0");
            if ("0".equals(AgreementVersion)) {
                GetExplainConfigure();
            } else {
                GetExplainConfigure();
            }

        }
    }

    @Override
    protected void onResume() {
        // Reloads the news board on every resume, so coming back from a detail page or login shows
        // fresh items. When offline, getDatas shows a toast and returns instead.
        getDatas(DataType_Notice);
        super.onResume();
    }

    /**
     * Maps broadcast actions to reloads. Binding or changing data reloads banners, news and goods.
     * A default-community change or logout also reloads function configs. A property-company
     * change or login reloads only the configs. service_type_changed rebuilds the quick grid,
     * hujiaowuye starts the property-phone flow, and PERMISSION_GRANTED reloads goods.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("finishbind".equals(intent.getAction())
                        || "finishchange".equals(intent.getAction())) {
                    getUrlData(Ad_Pic_Type_Top);
                    getDatas(DataType_Notice);
                    getGoods();
                } else if ("change_default_community".equals(intent
                        .getAction())) {
                    getUrlData(Ad_Pic_Type_Top);
                    getDatas(DataType_Notice);
                    getGoods();
                    getFunctionConfigs();
                } else if ("exit_login".equals(intent.getAction())) {
                    getUrlData(Ad_Pic_Type_Top);
                    getDatas(DataType_Notice);
                    getGoods();
                    getFunctionConfigs();
                } else if ("property_company_id_changed".equals(intent
                        .getAction())) {
                    getFunctionConfigs();
                } else if ("login_success".equals(intent.getAction())) {
                    getFunctionConfigs();
                } else if ("service_type_changed".equals(intent.getAction())) {
                    // The quick-entry grid is built only here, after the saved service list has
                    // changed.
                    initQuickAccess();  //首页首屏快捷入口
                } else if ("hujiaowuye".equals(intent.getAction())) {
                    callPropertyPhoneNum();
                } else if ("PERMISSION_GRANTED".equals(intent.getAction())) {
                    getGoods();
                }
            } catch (Exception e) {
                // Exceptions from any reload, such as a non-numeric USERID inside getUrlData, are
                // logged so that later broadcasts are still handled.
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        scrollview = (ViewPagerScrollView) findViewById(R.id.scrollview);
        // This activity is its own scroll listener, but its onScrollChanged does nothing.
        scrollview.setScrollViewListener(this);//设置监听事件
        Topview = (View)findViewById(R.id.Topview);
        RelativeLayout.LayoutParams TopviewParams = (RelativeLayout.LayoutParams) Topview.getLayoutParams();
        // Topview is made as tall as the status bar, and layTopMenu gets the same top margin so
        // the title row sits below the bar.
        TopviewParams.height = BarUtils.getStatusBarHeight(this);
        Topview.setLayoutParams(TopviewParams);
        layTopMenu = (View) findViewById(R.id.layTopMenu);
        rl_title = findViewById(R.id.rl_title);
        rl_title.setBackgroundResource(R.color.app_theme_color);
        Topview.setBackgroundResource(R.color.app_theme_color);
        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) layTopMenu.getLayoutParams();
        ly.setMargins(0, BarUtils.getStatusBarHeight(this), 0, 0);
        layTopMenu.setLayoutParams(ly);

        //动画消息看板
        lvNews = (CannotScrollListView) findViewById(R.id.lvNews);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                intent = new Intent(HomePageActivity.this, Home_Info_Show.class);
                // The modulo maps the clicked row back into newsList, so positions past the end
                // wrap around. For example, position 7 with 3 news items opens item 1.
                intent.putExtra("HomeBean", newsList.get(position % newsList.size()));
                // CLEAR_TOP clears any activities above an existing Home_Info_Show in the task
                // instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        layFragmentPicMiddle = (View) findViewById(R.id.layFragmentPicMiddle);
        lyGoods = (LinearLayout) findViewById(R.id.lyGoods);
        lyNews = (LinearLayout) findViewById(R.id.lyNews);
        lyNews.setVisibility(View.VISIBLE);
        tvToGoods = (TextView) findViewById(R.id.tvToGoods);
        tvToGoods.setOnClickListener(this);
        tvToNews = (TextView) findViewById(R.id.tvToNews);
        tvToNews.setOnClickListener(this);
        tvNews = (TextView) findViewById(R.id.tvNews);

        // The title view is tvTitle by default and is swapped for tvNJTitle when pageNameBl
        // matches the package checked here. onClick accepts either ID.
        tvCommunityChange = (TextView) findViewById(R.id.tvTitle);
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            tvCommunityChange = (TextView) findViewById(R.id.tvNJTitle);
        }
        tvCommunityChange.setVisibility(View.VISIBLE);
        tvCommunityChange.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.top_location);
        // setCompoundDrawables draws nothing without bounds; using each drawable's minimum size
        // draws it at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable downDrawable = getResources().getDrawable(R.drawable.jz_xiala_home_page_selector);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        tvCommunityChange.setCompoundDrawables(drawable, null, downDrawable, null); //设置左右图标
        // For the same package, the news header text changes and a label with a logo on its right
        // is shown.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            tvNews.setText("通知资讯");
            tvNJName = (TextView) findViewById(R.id.tvNjName);
            tvNJName.setVisibility(View.VISIBLE);
            Drawable drawableNJ = getResources().getDrawable(R.drawable.polylogo_standard);
            drawableNJ.setBounds(0, 0, drawableNJ.getMinimumWidth(), drawableNJ.getMinimumHeight());
            tvNJName.setCompoundDrawables(null, null, drawableNJ, null); //设置右图标
        }
        // The scan button is shown only for the two package names listed. In other builds btnScan
        // stays null and top_img_menu clicks are never registered.
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.activity")
                || CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")) {
            btnScan = (ImageButton) findViewById(R.id.top_img_menu);
            btnScan.setVisibility(View.VISIBLE);
            btnScan.setImageResource(R.drawable.ic_saomiao_default);
            btnScan.setBackgroundResource(R.drawable.btn_back_bg);
            btnScan.setOnClickListener(this);
        }
        ibBoHao = (ImageButton) findViewById(R.id.top_img_back); //大拨号
        // The dial button starts hidden; setlistener attaches its click handler.
        ibBoHao.setVisibility(View.GONE);
        ibBoHao.setImageResource(R.drawable.jz_bohao_homepage_selector);

        // Recommended-goods grid. The handler fills its adapter from GoodsList when the goods
        // reply arrives.
        mGoodGridView = (MyGridView) findViewById(R.id.mGoodGridView);
        mGoodGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                            long arg3) {
                        // A goods ID of 0, which is also optInt's default when ProductID is
                        // missing, means there is no detail page, so only a toast is shown.
                        if (GoodsList.get(pos).getGoodsId() != 0) {
                            intent = new Intent(getApplicationContext(), GroupBuy.class);
                            intent.putExtra("loadType", "goods_pro");
                            getString(R.string.baseurl);
                            GoodsList.get(pos).getGoodsId();
                            intent.putExtra("ProductID",
                                    GoodsList.get(pos).getGoodsId());
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "本商品暂无详情", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        mWebGridView = (MyGridView) findViewById(R.id.mWebGridView);
        mWebGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                            long arg3) {
                        // EShopList is filled by parseData before it sets the adapter, so
                        // positions here index the same list the adapter shows.
                        EShopItem item = EShopList.get(pos);
                        String EShopName = item.getEShopName();
                        String EShopUrl = item.getEShopHomeUrl();
                        int IsAllowOtherPay = item.getIsAllowOtherPay();
                        if(!TextUtils.isEmpty(EShopUrl)) {
                            if (EShopUrl.contains("jeezcn://wybx")) { // 自定义电商-无外部链接-客户端
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(), Repairs.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (EShopUrl.contains("jeezcn://qfjl")) { // 自定义电商-无外部链接-客户端

                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(), Arrearage_Quiry.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (EShopUrl.contains("jeezcn://yjwyf")) { // 自定义电商-无外部链接-客户端

                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(), PrepayPropertyFeeActivity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (EShopUrl.contains("jeezcn://jtcf")) { // 自定义电商-无外部链接-客户端

                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(), PayParkFeeActivity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (EShopUrl.contains("jeezcn://ykxf")) { // 自定义电商-无外部链接-客户端

                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(), Park.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                                }
                                startActivity(intent);


                            } else {
                                //其他流程 ，打开外链
                                intent = new Intent(getApplicationContext(), GroupBuy.class);
                                intent.putExtra("loadType", "");
                                intent.putExtra("Tital", EShopName);
                                intent.putExtra("Url", EShopUrl);
                                startActivity(intent);
                            }
                        }else {
                            // An empty shop URL only shows an error toast.
                            ToastUtil.toastShort(getApplicationContext(),"网址有误");
                        }
                    }
                });

        // Quick-service grid whose cells map to feature screens. Its adapter is set in
        // initQuickAccess from imgsShow.
        mGridView = (MyGridView) findViewById(R.id.mGridView);
        mGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                            long arg3) {
                        // Base URL for the temporary-parking page. The lintingjiaofei branch
                        // appends the encrypted sign to it. As a local it is rebuilt on each
                        // click, so the sign is never appended twice.
                        String weburl = "https://parking.example/MobileServer/web/sdk/buttjoin/index.html?userGroupID=YOUR_GROUP_ID&tAppID=YOUR_APP_ID&signType=DEP5&sign=";
                        // Each cell is identified by its tag, which must hold a drawable resource
                        // ID as a decimal string. The branches compare it with the same IDs
                        // initQuickAccess puts into imgsShow. A cell without a tag does nothing.
                        if (view.getTag() != null) {
                            // A tag that is not an integer string makes valueOf throw
                            // NumberFormatException inside this click handler.
                            int type = Integer.valueOf(view.getTag().toString()).intValue();
                            // Most branches follow one rule: logged-in users open the feature
                            // screen, and guests get RegisterDialog.
                            if (type == R.drawable.shouquanguanli) {
                                //授权管理
                                if (CommonUtils.isLogin()) {
                                    // When StaticBean.IsHaikangVisitor is set, this entry opens
                                    // the visitor-pass screen instead of authorisation management.
                                    if (StaticBean.IsHaikangVisitor) {
                                        intent = new Intent(HomePageActivity.this,
                                                VisitorPassActivity.class);
                                    } else {
                                        intent = new Intent(HomePageActivity.this,
                                                AuthorManagerActivity.class);
                                    }
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.fangketongxing) {
                                //访客通行
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            VisitorPassActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.kaimen) {
                                //门禁
                                if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                                    ToastUtil.toastShort(getApplicationContext(), "没有连接网络");
                                    return;
                                }
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(getApplicationContext(),
                                            OpenDoorActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.jiaotingchefei) {
                                //在线缴停车费
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            PayParkFeeActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.feiyongchajiao) {
                                //在线查缴物业费
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            Arrearage_Quiry.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.yujiaowuyefei) {
                                //在线缴纳物业费
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            PrepayPropertyFeeActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.zaixianbaoxiu) {
                                //在线报修
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            Repairs.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.tousu) {
                                //投诉建议
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            Complaint.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.shequzixun) {
                                //社区资讯
                                intent = new Intent(HomePageActivity.this,
                                        Home.class);
                                startActivity(intent);
                            } else if (type == R.drawable.bianmindianhua) {
                                //便民电话
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            ConvenientPhoneActivity.class);
                                    // The FormWhichAcivity extra tells ConvenientPhoneActivity
                                    // which list to show.
                                    intent.putExtra("FormWhichAcivity", "ConvenientPhone");
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.suoche) {
                                //车辆锁车解锁
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            LockUnlockCarActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.biaoyang) {
                                //表扬管理
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            PraiseActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.yuekaxufei) {
                                //停车缴费月卡续费
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            Park.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.wodeyueka) {
                                //我的月卡
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            MyMonthCardActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.wodecheliang) {
                                //我的车辆
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            MyCarManageActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.wuyedianhua) {
                                //物业电话
                                if (CommonUtils.isLogin()) {
                                    // callPropertyPhoneNum does its own login check, so this entry
                                    // calls it for everyone.
                                    callPropertyPhoneNum();
                                } else {
                                    callPropertyPhoneNum();
                                }
                            } else if (type == R.drawable.zhoubian) {
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            MyCarManageActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (type == R.drawable.wode) {       //跳转切换个人中心
                                // Broadcasts tab_wode instead of starting an activity.
                                sendBroadcast(new Intent("tab_wode"));
                            } else if (type == R.drawable.jiaofeidingdan) {  //缴费订单
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, PaymentBillActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (type == R.drawable.fuwudingdan) {    //服务订单
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this,
                                            Apply_Complaint.class);
                                    // The type extra selects the service-request list inside
                                    // Apply_Complaint.
                                    intent.putExtra("type", "服务申请单");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);

                            } else if (type == R.drawable.tiaozaoshichang) {//跳蚤市场
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, FleaMarketActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.fangwuzushou) {    //房屋租售
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, HouseRentAndSellActivity1.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.zaishouloupan) { //在售楼盘
                                // Opens the same Home screen as community news, but with type
                                // sk_zslp.
                                intent = new Intent(HomePageActivity.this, Home.class);
                                intent.putExtra("type", "sk_zslp");
                                startActivity(intent);
                            } else if (type == R.drawable.kuaidichaxun) {//快递查询
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, DeliverListActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this, RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.zhoubianshangjia) { //周边商家

                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, GroupBuy.class);
                                    // loadType around_seller makes GroupBuy load the nearby-seller
                                    // view instead of a product.
                                    intent.putExtra("loadType", "around_seller");
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.zaishouxiangmu) { //在售项目
                                intent = new Intent(HomePageActivity.this, SellingProjectActivity.class);
                                startActivity(intent);
                            } else if (type == R.drawable.wenjuandiaocha) {    //问卷调查
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, QuestionnaireListActivity.class);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.guanjiagoutong) {  //管家沟通
                                if (CommonUtils.isLogin()) {
                                    intent = new Intent(HomePageActivity.this, LoadUrl.class);
                                    intent.putExtra("Tital", "管家沟通");
                                } else {
                                    intent = new Intent(HomePageActivity.this, RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.tuijianzhuangyong) {
                                // The mini-program entries pass an empty app ID, so ToWXMini falls
                                // back to its default ID.
                                ToWXMini("packageE/nationalMarketing/index", "");
                            } else if (type == R.drawable.yunzhiye) {
                                ToWXMini("pages/houseList/index", "");
                            } else if (type == R.drawable.lintingjiaofei) { //临停缴费
                                if (CommonUtils.isLogin()) { //判断登录
                                    intent = new Intent(HomePageActivity.this, LoadUrl.class);
                                    intent.putExtra("loadType", "");
                                    intent.putExtra("Tital", "临停缴费");
                                    // Builds JSON from the user's phone and the current time in
                                    // milliseconds, encrypts it with DESUtil.encryptV2, and
                                    // appends the result after sign=. If encryption throws, the
                                    // page opens with an empty sign.
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("tel", StaticBean.PHONE);
                                        obj.put("timestamp", System.currentTimeMillis() + "");
                                        String data = DESUtil.encryptV2("YOUR_DES_KEY", obj.toString());
                                        weburl += data;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    intent.putExtra("Url", weburl);
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            } else if (type == R.drawable.yuezuchexufei) { //月租车续费
                                if (CommonUtils.isLogin()) { //判断登录
                                    intent = new Intent(HomePageActivity.this, LoadUrl.class);
                                    intent.putExtra("loadType", "");
                                    intent.putExtra("Tital", "月租车续费");
                                    // Passes a relative page name as the Url, with an empty uid
                                    // value.
                                    intent.putExtra("Url", "jump_230.html?uid=");
                                } else {
                                    intent = new Intent(HomePageActivity.this,
                                            RegisterDialog.class);
                                }
                                startActivity(intent);
                            }
                        }
                    }
                });

        mMarqueView = (MarqueeView) findViewById(R.id.mMarqueView);

        // The marquee shares onClick with tvToNews, so both open the news list.
        mMarqueView.setOnClickListener(this);
    }

    /****
     *   获取首页广告位图片  （顶部）
     */
    private void getUrlData(int type) {
        // Builds the GetNewsPicsByTypeID request for one banner type. Every call in this class
        // passes Ad_Pic_Type_Top. Parsing and display then happen in getValue's thread and the
        // handler.
        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsPicsByTypeID";
        int userID = 0;
        if (StaticBean.USERID != null && !StaticBean.USERID.equals("")) {
            // A non-numeric USERID throws here. Every caller wraps this call in a try block.
            userID = Integer.valueOf(StaticBean.USERID);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userID);
            obj.put("UserToken", StaticBean.UserToken);
            // Banners and news are keyed by the client-code community, while goods, configs and
            // the phone lookup use the default community.
            obj.put("communityID", CommonUtils.getClientCodeCommunityId(this));
            obj.put("TypeID", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = new String(obj.toString());
        getValue(StaticBean.URL, nameSpace, methodName, param, type);
    }

    /**
     * 获取首页消息看板数据
     *
     * @param type
     */
    private void getDatas(int type) {
        // Runs on every resume, so this toast appears each time the page comes back while offline.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }

        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsList";
        // This package uses a different news method with the same parameters.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            methodName = "GetNewsListByNajin";
        }

        int userID = !TextUtils.isEmpty(StaticBean.USERID) ? Integer.valueOf(StaticBean.USERID) : 0;

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", userID);
            obj.put("UserToken", StaticBean.UserToken);
            // Asks for page 0 of type 0 items only.
            obj.put("typeName", 0); //0通知资讯
            obj.put("pageNumber", 0);
            obj.put("communityID", CommonUtils.getClientCodeCommunityInfo(this).getId()); //集团标识来限制小区
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = new String(obj.toString());
        LogUtil.e("-----getDatas-----method=" + methodName);
        // Tagged DataType_Notice so that parseInfo stores newsList and posts Msg_Get_Notice.
        invokeWebService(StaticBean.URL, nameSpace, methodName, param, type);
    }

    private void getPhoneInfo(int type) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }

        // The handler closes this dialog on any message, including the news-board tick, not just
        // on the phone reply.
        startProgressDialog("正在获取物业电话...");
        nameSpace = "http://tempuri.org/";
        methodName = "GetPhoneByUserID";

        JSONObject obj = new JSONObject();
        int userID = 0;
        if (StaticBean.USERID != null && !StaticBean.USERID.equals("")) {
            userID = Integer.valueOf(StaticBean.USERID);
        }
        try {
            obj.put("UserId", userID);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("CommunityID", CommonUtils.getDefaultCommunityId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = new String(obj.toString());
        // Tagged DataType_Phone so that the reply fills propertyPhone and posts Msg_Get_Phone.
        invokeWebService(StaticBean.URL, nameSpace, methodName, param, type);
    }

    private void invokeWebService(final String uRL, final String nameSpace,
                                  final String methodName, final String param, final int type) {
        // Runs the SOAP call off the main thread. Only a reply whose IsSuccess is the string true
        // reaches parseInfo. Null, malformed JSON, any other IsSuccess value and exceptions are
        // all dropped without posting a message.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = null;
                    result = WebServiceUtil.CallWebService(uRL, nameSpace,
                            methodName, param);
                    if (result != null) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String isSuccess = obj.optString("IsSuccess");
                            if (isSuccess.equals("true")) {
                                // parseInfo runs on this worker thread and hands its result to the
                                // main thread through the handler.
                                parseInfo(result, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param result 接口返回数据
     * @param type   DataType_Notice：消息看板；DataType_Phone：物业电话
     */
    private void parseInfo(String result, int type) {
        // Each case stores its result in a field before posting, so the handler reads newsList or
        // propertyPhone rather than msg.obj.
        switch (type) {
            case DataType_Notice:
                try {
                    // HomeUtils.getCity parses the news reply into the HomeBean list the news
                    // adapter shows.
                    newsList = HomeUtils.getCity(result);
                    handler.sendEmptyMessage(Msg_Get_Notice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case DataType_Phone:
                try {
                    JSONObject obj = new JSONObject(result);
                    propertyPhone = obj.optString("PhoneNum");
                    handler.obtainMessage(Msg_Get_Phone).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    private ImageButton btnScan;
    /**
     * Shared by nearly every click path; each branch assigns a new Intent before calling
     * startActivity.
     */
    private Intent intent;

    /**
     * Code posted when a news list has been parsed; the handler's case 101 is this value.
     */
    private final int Msg_Get_Notice = 101;
    /**
     * Code posted when the property phone has been read; the handler shows the call dialog, or a
     * toast when the number is empty.
     */
    private final int Msg_Get_Phone = 102;

    private void setlistener() {

        // The dial button goes through callPropertyPhoneNum, as do the phone grid entry and the
        // hujiaowuye broadcast.
        ibBoHao.setOnClickListener(new View.OnClickListener() { //拨号按钮功能

            @Override
            public void onClick(View v) {
                callPropertyPhoneNum();
            }
        });
    }

    /**
     * 登录拨打物业电话
     */
    private void callPropertyPhoneNum() {
        // For the package checked here the phone is fetched without a login. In other builds
        // guests are sent to RegisterDialog.
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")) {
            getPhoneInfo(DataType_Phone);
            return;
        } else {
            if (CommonUtils.isLogin()) {
                getPhoneInfo(DataType_Phone);
            } else {
                intent = new Intent(getApplicationContext(), RegisterDialog.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the middle carousel from middleAdInfos at 3/16 of the screen width, so a 1080 px
     * screen gives 202 px. With several ads the view list is the last image, then all images, then
     * the first: ads A, B, C give C, A, B, C, A. One ad gives a single non-cycling view. With no
     * ads the section is hidden, and one empty image plus a blank ADInfo are passed, so setData
     * always receives at least one entry.
     */
    private void setMiddleCycleImage() {
        middleCycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content_middle);
        ViewGroup.LayoutParams layoutParams = middleCycleViewPager.getView().getLayoutParams();
        layoutParams.height = DisplayUtil.DisplayWidth * 3 / 16;
        middleViews.clear();
        if (middleAdInfos.size() > 1)// 当图片大于一张时，初始化图片组
        {
            layFragmentPicMiddle.setVisibility(View.VISIBLE);
            // 将最后一个ImageView添加进来
            middleViews.add(ImageViewFactory
                    .getImageView(this, middleAdInfos.get(
                            middleAdInfos.size() - 1).getUrl()));
            for (int i = 0; i < middleAdInfos.size(); i++)
                middleViews.add(ImageViewFactory.getImageView(this, middleAdInfos
                        .get(i).getUrl()));
            // 将第一个ImageView添加进来
            middleViews.add(ImageViewFactory.getImageView(this, middleAdInfos
                    .get(0).getUrl()));
            middleCycleViewPager.setCycle(true);
            middleCycleViewPager.setData(middleViews, middleAdInfos, mAdCycleViewListener);

        } else if (middleAdInfos.size() == 1) {
            layFragmentPicMiddle.setVisibility(View.VISIBLE);
            middleViews
                    .add(ImageViewFactory.getImageView(this, middleAdInfos.get(0)
                            .getUrl()));
            middleCycleViewPager.setCycle(false);
            middleCycleViewPager.setData(middleViews, middleAdInfos, mAdCycleViewListener);

        } else {    //设置无轮播广告轮播域
            layFragmentPicMiddle.setVisibility(View.GONE);
            middleViews.add(ImageViewFactory.getImageView(this, null));  //设置为无
            middleCycleViewPager.setCycle(false);
            middleAdInfos.add(new ADInfo());
            middleCycleViewPager.setData(middleViews, middleAdInfos, mAdCycleViewListener);

        }
        // 设置是否循环
        if (middleAdInfos.size() > 1) {
            middleCycleViewPager.setWheel(true);
        } else {
            middleCycleViewPager.setWheel(false);
        }
        // 设置轮播时间
        middleCycleViewPager.setTime(2000);
    }

    /**
     * Applies the same layout rules as setMiddleCycleImage to the top carousel. The height is
     * imageheight, 9/16 of the width (607 px on a 1080 px screen), and the view is never hidden.
     * parseUrl has just refilled adInfos.
     */
    private void setCycleImage() {

        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        ViewGroup.LayoutParams layoutParams = cycleViewPager.getView().getLayoutParams();
        layoutParams.height = imageheight;
        views.clear();
        if (adInfos.size() > 1)// 当图片大于一张时，初始化图片组
        {
            // 将最后一个ImageView添加进来
            views.add(ImageViewFactory
                    .getImageView(this, adInfos.get(adInfos.size() - 1)
                            .getUrl()));
            for (int i = 0; i < adInfos.size(); i++)
                views.add(ImageViewFactory.getImageView(this, adInfos.get(i)
                        .getUrl()));
            // 将第一个ImageView添加进来
            views.add(ImageViewFactory.getImageView(this, adInfos.get(0)
                    .getUrl()));
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);

        } else if (adInfos.size() == 1) {
            views.add(ImageViewFactory.getImageView(this, adInfos.get(0)
                    .getUrl()));
            cycleViewPager.setCycle(false);
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);

        } else {
            views.add(ImageViewFactory.getImageView(this, null));
            cycleViewPager.setCycle(false);
            // The blank ADInfo stays in adInfos until the next parseUrl clears the list.
            adInfos.add(new ADInfo());
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);

        }
        // 设置是否循环
        if (adInfos.size() > 1) {
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.setWheel(false);
        }
        // 设置轮播时间
        cycleViewPager.setTime(2000);
    }


    /**
     * 获取首页商品数据
     */
    private void getGoods() {
        // Sends userid as the raw USERID string when present and 0 otherwise. The reply reaches
        // the handler as Msg_Get_Goods, with the body in msg.obj.
        final JSONObject obj = new JSONObject();

        try {

            if (!TextUtils.isEmpty(StaticBean.USERID)) {
                obj.put("userid", StaticBean.USERID);
            } else {
                obj.put("userid", 0);
            }
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("CommunityID", CommonUtils.getDefaultCommunityId(this));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The call names its own method: the shared nameSpace and methodName fields
                    // belong to the requests made on the main thread.
                    WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetIndexRecommendProductList", obj.toString(),
                            Msg_Get_Goods, handler);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务端获取各模块配置信息
     */
    private void getFunctionConfigs() {
        // The reply comes back as Msg_Get_Service_Info and is handed to
        // SQTUtil.parseServiceTypeInfo on the main thread.
        final JSONObject obj = new JSONObject();

        try {

            if (!TextUtils.isEmpty(StaticBean.USERID)) {
                obj.put("userid", StaticBean.USERID);
            } else {
                obj.put("userid", 0);
            }
            obj.put("UserToken", StaticBean.UserToken);
            IdNameBean community = CommonUtils.getDefaultCommunity(this);
            int communityId = community.getId();
            String communityName = community.getName();
            obj.put("CommunityID", CommonUtils.getDefaultCommunityId(this));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetFunctionConfigs", obj.toString(),
                            Msg_Get_Service_Info, handler);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 首页类型信息解析
     */
    private void parseHomeInfo(String s) {
        // Turns a GetNewsInfo reply into a HomeBean and opens its detail page. The content ID
        // comes from adNewsId, which the banner click set before the request. If that ID is not
        // numeric, parseInt throws and nothing opens.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                HomeBean bean = new HomeBean();
                bean.setContentID(Integer.parseInt(adNewsId));
                bean.setHtitle(obj.optString("Title"));
                bean.setHinfo(obj.optString("Content"));
                bean.setHdate(obj.optString("Date"));
                bean.setHitCount(obj.optString("HitCount"));
                bean.setBriefbontent(obj.optString("BriefContent"));
                bean.setHimg(obj.optString("PicUrl"));
                // The activity flag and the sign-up window let the detail page show event
                // registration.
                bean.sethIsActivity(obj.optBoolean("IsActivity"));
                bean.sethSignupStartTime(obj.optString("ActivityBeginTime")); //活动报名开始时间
                bean.sethSignupEndTime(obj.optString("ActivityEndTime")); //活动报名结束时间

                bean.sethCategoryName(obj.optString("CategoryName"));

                Intent intent = new Intent(getApplicationContext(), Home_Info_Show.class);
                intent.putExtra("HomeBean", bean);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } catch (JSONException | NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Content ID of the last clicked banner; parseHomeInfo reads it when the detail reply arrives.
     */
    private String adNewsId;

    /**
     * 根据新闻ID，获取详情
     */
    private void getNewsInfoById(String newsId) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        // As with the phone lookup, the handler closes this dialog on whatever message comes next.
        startProgressDialog("正在努力加载...");
        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsInfo";
        int userID = 0;
        if (!TextUtils.isEmpty(StaticBean.USERID)) {
            userID = Integer.parseInt(StaticBean.USERID);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", userID);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("NewsId", newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String param = new String(obj.toString());

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The worker reads the nameSpace and methodName fields when it runs, not when the
                // thread is built. The reply is posted as code 13, Msg_Get_Ad_Link_Content.
                WebServiceUtil.getServiceResponse(nameSpace, methodName, param, 13,
                        handler);
            }
        }).start();
    }


    /**
     * Next list position the news board scrolls to. The handler adds one per tick and never wraps
     * it.
     */
    private int index = 0;


    /**
     * 轮播消息看板
     **/
    private void startNewsScrollTask() {
        // Resets to the top and removes any queued tick before sending a new one. Each tick
        // re-posts itself, so without the removal every reload would start another chain and the
        // board would scroll faster.
        index = 0;
        lvNews.setSelection(0);
        handler.removeMessages(Msg_Scroll_News_To_Next);
        handler.sendEmptyMessage(Msg_Scroll_News_To_Next);
    }


    /**
     * Replaces adInfos with the entries of the reply's List array: image URL, LinkContentID as the
     * content, link URL, mini-program APPID and the IsWxAppLink flag. If List is missing,
     * getJSONArray throws before the clear, so the previous banners stay. A bad entry partway
     * through keeps the entries parsed before it.
     */
    protected void parseUrl(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray array = obj.getJSONArray("List");
                adInfos.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objsub = array.getJSONObject(i);
                    ADInfo adInfo = new ADInfo();
                    adInfo.setUrl(objsub.optString("PicUrl"));
                    adInfo.setContent(objsub.optString("LinkContentID"));
                    adInfo.setLinkUrl(objsub.optString("LinkUrl"));
                    String appid = objsub.optString("APPID","");
                    adInfo.setAPPID(appid);
                    boolean isWxAppLink = objsub.optBoolean("IsWxAppLink",false);
                    adInfo.setWxAppLink(isWxAppLink);
                    adInfos.add(adInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Works like parseUrl but for middleAdInfos. The content is the Content field plus a suffix
     * with the index, and no mini-program fields are read.
     */
    private void parseMiddleAdPicInfo(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray array = obj.getJSONArray("List");
                middleAdInfos.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objsub = array.getJSONObject(i);
                    ADInfo adInfo = new ADInfo();
                    adInfo.setUrl(objsub.optString("PicUrl"));
                    adInfo.setContent(objsub.optString("Content") + "图片-->" + i);
                    adInfo.setLinkUrl(objsub.optString("LinkUrl"));
                    middleAdInfos.add(adInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 标记定位信息用于刷新主页面
     */
    protected void startToLocate() {
        // Only sets the static flag. Because it is static, every instance and the handler's 105
        // and 107 cases see the same value.
        isLocationInfoUseInMainActivity = true;
    }

    /**
     * 解析定位到的小区信息
     */
    private void parseCommunityListInfo(String communityInfo) {
        // Handles a location reply. The located ID goes into StaticBean.LocationCommunityID, and
        // the raw JSON is kept for the picker even when no dialog is shown. When the flag is set,
        // a named result offers a switch. An empty name shows a notice whose button opens the
        // picker, unless that notice is already showing.
        if (communityInfo != null) {
            try {
                JSONObject obj = new JSONObject(communityInfo);
                IdNameBean locationCommunity = new IdNameBean();
                locationCommunity.setId(obj.optInt("LocationCommunityID"));
                locationCommunity.setName(obj.optString("LocationCommunityName"));
                StaticBean.LocationCommunityID = obj.optInt("LocationCommunityID");
                this.communityInfo = communityInfo;
                if (isLocationInfoUseInMainActivity) {
                    if (!TextUtils.isEmpty(locationCommunity.getName())) {
                        showLocationCommunityDialog(this, locationCommunity);
                    } else if (!CommonUtils.InfoNoticeDialog.isShowing()) {
                        CommonUtils.showInfoNoticeDialog(this, "快速定位小区失败，您可前往手动选择当前小区", "前往");
                        CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                turnToSelectCommunity();
                                CommonUtils.dismissInfoNoticeDialog();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 从网络获取广告图片地址  请求
    public void getValue(final String urls, final String nameSpaces,
                         final String methodNames, final String paramss, final int num) {
        // Fetches banner data on a worker thread. A null or empty reply, or an IsSuccess other
        // than true, posts 107 with a failure text. A success posts Msg_Get_Picture_Url_Success
        // with the raw reply, but only when num is the top type; other types post nothing.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = null;
                    result = WebServiceUtil.CallWebService(urls, nameSpaces,
                            methodNames, paramss);
                    if (result != null) {
                        if (result.equals("")) {
                            handler.obtainMessage(107, "获取广告失败")
                                    .sendToTarget();
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            String isSuccess = obj.optString("IsSuccess");
                            obj.optString("ErrorMessage");
                            if (isSuccess.equals("true")) {
                                if (num == Ad_Pic_Type_Top) {
                                    handler.obtainMessage(Msg_Get_Picture_Url_Success,result).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(107, "获取广告失败").sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        handler.obtainMessage(107, "获取广告失败")
                                .sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in setUpViewAndData. Removing pending ticks
        // stops the self-posting news loop after destroy.
        unregisterReceiver(mReceiver);
        handler.removeMessages(Msg_Scroll_News_To_Next);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is refreshed on every start, so a community changed on another screen shows up
        // when this page returns.
        refreshTitle();
    }

    /**
     * 刷新标题
     */
    private void refreshTitle() {
        // Prefers the default community's name, then StaticBean.TITLE, then the app name resource.
        IdNameBean community = CommonUtils.getDefaultCommunity(this);
        if (community != null && !community.getName().equals("")) {
            tvCommunityChange.setText(community.getName());
        } else {
            if (!TextUtils.isEmpty(StaticBean.TITLE)) {
                tvCommunityChange.setText(StaticBean.TITLE);
            } else {
                tvCommunityChange.setText(R.string.app_name_standard);
            }
        }
    }


    /**
     * 首页快捷入口
     */
    private void initQuickAccess() {


        try {
            // The list is rebuilt from scratch from the comma-separated codes saved by SharedUtil.
            // Unknown codes, and codes 23 and 35, add nothing.
            imgsShow.clear();
            String Access = SharedUtil.getSharedQuickMenu(getApplicationContext(), null );
            if (!TextUtils.isEmpty(Access)) {
                String[] Accesss = Access.split(",");
                int up = 0;
                for (int i = 0; i < Accesss.length; i++) {
                    // Each pass adds at most one entry, so at step i the list holds at most i
                    // items and up always equals the current size. The codes are therefore
                    // appended in stored order. For example, 20,23,04 gives kaimen then
                    // jiaotingchefei.
                    if (i >= imgsShow.size()) {
                        up = imgsShow.size();
                    } else {
                        up = i;
                    }
                    if ("20".equals(Accesss[i])) { //"门禁";
                        imgsShow.add(up, R.drawable.kaimen);
                    } else if ("04".equals(Accesss[i])) {//"在线缴停车费";
                        imgsShow.add(up, R.drawable.jiaotingchefei);
                    } else if ("01".equals(Accesss[i])) {  //"在线查缴物业费";
                        imgsShow.add(up, R.drawable.feiyongchajiao);
                    } else if ("02".equals(Accesss[i])) {//"在线缴纳物业费";
                        imgsShow.add(up, R.drawable.yujiaowuyefei);
                    } else if ("07".equals(Accesss[i])) {//"在线报修";
                        imgsShow.add(up, R.drawable.zaixianbaoxiu);
                    } else if ("08".equals(Accesss[i])) {//"投诉/建议";
                        imgsShow.add(up, R.drawable.tousu);
                    } else if ("21".equals(Accesss[i])) {//"社区资讯";
                        imgsShow.add(up, R.drawable.shequzixun);
                    } else if ("10".equals(Accesss[i])) {//"便民电话";
                        imgsShow.add(up, R.drawable.bianmindianhua);
                    } else if ("05".equals(Accesss[i])) {//"月卡续费";
                        imgsShow.add(up, R.drawable.yuekaxufei);
                    } else if ("06".equals(Accesss[i])) {//"锁车";
                        imgsShow.add(up, R.drawable.suoche);
                    } else if ("16".equals(Accesss[i])) {//"我的月卡";
                        imgsShow.add(up, R.drawable.wodeyueka);
                    } else if ("17".equals(Accesss[i])) {//"我的车辆";
                        imgsShow.add(up, R.drawable.wodecheliang);
                    } else if ("09".equals(Accesss[i])) {//"表扬管理";
                        imgsShow.add(up, R.drawable.biaoyang);
                    } else if ("22".equals(Accesss[i])) {//"物业电话";
                        imgsShow.add(up, R.drawable.wuyedianhua);
                    } else if ("23".equals(Accesss[i])) {//"周边商家"，不显示

                    } else if ("24".equals(Accesss[i])) {//"我的";
                        imgsShow.add(up, R.drawable.wode);
                    } else if ("15".equals(Accesss[i])) {//缴费订单
                        imgsShow.add(up, R.drawable.jiaofeidingdan);
                    } else if ("14".equals(Accesss[i])) {   //服务订单
                        imgsShow.add(up, R.drawable.fuwudingdan);
                    } else if ("27".equals(Accesss[i])) {   //访客通行
                        imgsShow.add(up, R.drawable.fangketongxing);
                    } else if ("28".equals(Accesss[i])) {   //授权管理
                        imgsShow.add(up, R.drawable.shouquanguanli);
                    } else if ("30".equals(Accesss[i])) {   //跳蚤市场
                        imgsShow.add(up, R.drawable.tiaozaoshichang); //FleaMarketActivity
                    } else if ("31".equals(Accesss[i])) {   //房屋租售
                        imgsShow.add(up, R.drawable.fangwuzushou); //HouseRentAndSellActivity
                    } else if ("33".equals(Accesss[i])) {   //在售楼盘
                        imgsShow.add(up, R.drawable.zaishouloupan); //Home
                    } else if ("34".equals(Accesss[i])) {   //快递查询
                        imgsShow.add(up, R.drawable.kuaidichaxun); //DeliverListActivity
                    } else if ("35".equals(Accesss[i])) {   //周边商家，不显示
                    } else if ("36".equals(Accesss[i])) {   //在售项目
                        imgsShow.add(up, R.drawable.zaishouxiangmu); //SellingProjectActivity
                    }else if ("37".equals(Accesss[i])) {   //问卷调查
                        imgsShow.add(up,R.drawable.wenjuandiaocha); //QuestionnaireListActivity
                    }else if ("38".equals(Accesss[i])) {   //管家沟通
                        imgsShow.add(up,R.drawable.guanjiagoutong); //LoadUrl
                    } else if ("39".equals(Accesss[i])) {   //推荐庄佣
                        // Codes 39 and 40 add entries only when pageNameBl matches the package
                        // checked here. The same check appends the two parking entries after the
                        // loop.
                        if (CommonUtils.pageNameBl(this, "com.mitevia.polypass")) { //仅限该版本
                            imgsShow.add(up, R.drawable.tuijianzhuangyong);
                        }
                    } else if ("40".equals(Accesss[i])) {
                        if (CommonUtils.pageNameBl(this, "com.mitevia.polypass")) { //仅限该版本
                            imgsShow.add(up, R.drawable.yunzhiye);
                        }
                    }

                }

                if (CommonUtils.pageNameBl(this, "com.mitevia.polypass")) { //仅限该版本
                    imgsShow.add(imgsShow.size(), R.drawable.lintingjiaofei);
                    imgsShow.add(imgsShow.size(), R.drawable.yuezuchexufei);
                }
            }
            // An empty list hides the grid. Otherwise a new PolyItemAdapter sized to the screen
            // width replaces the old one.
            if (imgsShow.size() > 0) {
                polyAdapter = new PolyItemAdapter(DisplayUtil.DisplayWidth, this, imgsShow);
                mGridView.setAdapter(polyAdapter);
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }


            int screenHeight = DisplayUtil.DisplayHeight;
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            int height = DisplayUtil.DisplayWidth * 9 / 16;
            float density = DisplayUtil.DisplayDensity;
            int viewPager = 0;

            if (imgsShow.size() > 4) {
                viewPager = DisplayUtil.DisplayWidth * 2 / 4;
            } else {
                viewPager = DisplayUtil.DisplayWidth / 4;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the community picker; onActivityResult updates the title when the picker
     * returns RESULT_OK.
     */
    public static final int RequestCode_Change_Community = 10;
    /**
     * Static marker that other screens can set. onRestart clears it when it equals Back_HomePage
     * or Back_Shopping and leaves any other value as it is.
     */
    public static String backToWhichPage = "";

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Back_HomePage.equals(backToWhichPage)) { //返回首页
            backToWhichPage = "";
        } else if (Back_Shopping.equals(backToWhichPage)) {
            backToWhichPage = "";
        }
        // initLiveService runs from here, so the shop grid loads when the activity comes back to
        // the front, not on first creation.
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")) {
            initLiveService();
        }

    }


    private View layFragmentPicMiddle;
    /**
     * Computed once when the activity object is created, from the DisplayUtil.DisplayWidth known
     * at that moment.
     */
    private int imageheight = (DisplayUtil.DisplayWidth * 9) / 16;
    public static final String Back_HomePage = "home_page";
    public static final String Back_Shopping = "shopping";

    /**
     * Main-thread hub for every result posted by the worker threads. It closes the progress dialog
     * on every message, including the five-second news tick, and then dispatches on what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case Msg_Scroll_News_To_Next:  //消息轮播看板
                    // Scrolls so that row index sits at the top over 500 ms, then re-posts itself
                    // after ScrollTime. Only startNewsScrollTask and the news case reset index.
                    lvNews.smoothScrollToPositionFromTop(index, 0, 500);
                    index++;
                    handler.sendEmptyMessageDelayed(Msg_Scroll_News_To_Next, ScrollTime);
                    break;
                case Msg_Get_Phone:
                    if (!TextUtils.isEmpty(propertyPhone)) {
                        // The dialog reads propertyPhone, which parseInfo set before posting this
                        // message.
                        showPhoneSelectDialog(HomePageActivity.this);
                    } else {
                        ToastUtil.toastShort(getApplicationContext(), "暂无物业电话");
                    }
                    break;
                case Msg_Get_Ad_Link_Content:
                    // msg.obj holds the GetNewsInfo reply requested by getNewsInfoById.
                    parseHomeInfo(msg.obj.toString());
                    break;
                case Msg_Get_Service_Info:
                    // Any change SQTUtil makes to the saved service list reaches this page only
                    // through the service_type_changed broadcast.
                    SQTUtil.parseServiceTypeInfo(getApplicationContext(), msg.obj.toString());
                    break;
                case Msg_Get_Goods:
                    String paramsJson;
                    // An empty reply skips parsing and leaves the previous GoodsList in place.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            paramsJson = msg.obj.toString();
                            JSONObject object = new JSONObject(paramsJson);
                            JSONArray json = object.getJSONArray("List");
                            if (GoodsList != null)
                                GoodsList.clear();
                            else
                                GoodsList = new ArrayList<GoodsBean>();
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject mj = json.getJSONObject(i);
                                GoodsBean goodsInfoBean = new GoodsBean();
                                goodsInfoBean.setGoodsId(mj.optInt("ProductID"));
                                // A missing or non-numeric price makes Double.valueOf throw. The
                                // loop stops there, and the items already added stay.
                                goodsInfoBean.setPrice(Double.valueOf(mj.optString("NowPrice"))); //现价
                                goodsInfoBean.setOriPrice(Double.valueOf(mj.optString("OldPrice"))); //原价

                                goodsInfoBean.setGoodsTitle(mj.optString("Name"));
                                goodsInfoBean.setDescribe(mj.optString("PicUrl"));
                                goodsInfoBean.setInfoCategory(mj.optString("ProUrl"));
                                GoodsList.add(goodsInfoBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Goods show only when at least one item was parsed and pageNameBl does not
                    // match the package checked here.
                    if (GoodsList.size() > 0 && !CommonUtils.pageNameBl(HomePageActivity.this, "com.lanvezo.NJactivity")) {
                        int minWidth = DisplayUtil.DisplayWidth;
                        HomeGoodsAdapter mGridAdapter = new HomeGoodsAdapter(minWidth, HomePageActivity.this, GoodsList);
                        mGoodGridView.setAdapter(mGridAdapter);
                        mGoodGridView
                                .setVisibility(View.VISIBLE);
                        lyGoods.setVisibility(View.VISIBLE);

                    } else {
                        mGoodGridView.setVisibility(View.GONE);
                        lyGoods.setVisibility(View.GONE);
                    }
                    break;


                case Msg_Get_Picture_Url_Success:
                    // Parsing and redrawing stay in this order because setCycleImage reads the
                    // adInfos that parseUrl has just filled.
                    parseUrl( (String)msg.obj);
                    setCycleImage();
                    break;

                case Msg_Middle_Ad_Picture_Url_Success:
                    parseMiddleAdPicInfo( (String)msg.obj);
                    setMiddleCycleImage();
                    break;
                // This value is Msg_Get_Notice. The case builds the adapter, starts the scroll
                // loop and sizes the list to show at most three rows.
                case 101: //消息看板

                    ScrollNewsAdapter adapter = new ScrollNewsAdapter(HomePageActivity.this, newsList);
                    lvNews.setAdapter(adapter);
                    startNewsScrollTask();


                    //判断列表高度
                    int hh=0;
                        // The row height is 80 dp for the package checked here and 60 dp
                        // otherwise.
                        if(CommonUtils.pageNameBl(HomePageActivity.this,"com.lanvezo.NJactivity")){
                            hh=80;
                        }else{
                            hh=60;
                        }

                    lyNews.setVisibility(View.VISIBLE);
                    if (newsList != null && newsList.size() > 0) {

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lvNews.getLayoutParams();
                        // With 60 dp rows: one item gives 60 dp, two give 121 dp, and three or
                        // more give 182 dp, converted to pixels by dip2px.
                        if (newsList.size() == 1) {
                            layoutParams.height = CommonUtils.dip2px(HomePageActivity.this, hh);
                        } else if (newsList.size() == 2) {
                            layoutParams.height = CommonUtils.dip2px(HomePageActivity.this, hh * 2 + 1);
                        } else {
                            layoutParams.height = CommonUtils.dip2px(HomePageActivity.this, hh * 3 + 2);
                        }
                        lvNews.setLayoutParams(layoutParams);
                        index = 0;
                    } else {
                        lyNews.setVisibility(View.GONE);
                        float height = OneNewH;
                        // With no news the board is hidden and the list height is set to 0.
                        lvNews.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));  //置空轮屏域
                    }

                    break;
                case 105: { // 定位小区信息
                    // When the flag is set, the location reply updates this page. Otherwise it is
                    // rebroadcast as request_community_info with the raw text.
                    if (isLocationInfoUseInMainActivity) {
                        parseCommunityListInfo("" + msg.obj);
                    } else {
                        Intent broadcast = new Intent("request_community_info");
                        broadcast.putExtra("communityInfo", "" + msg.obj);
                        sendBroadcast(broadcast);
                    }
                    break;
                }
                case 107: { // 请求失败提示
                    ToastUtil.toastShort(HomePageActivity.this, "" + msg.obj);
                    // A failure also notifies other screens waiting on a location when this page
                    // is not the one using it.
                    if (!isLocationInfoUseInMainActivity) {
                        sendBroadcast(new Intent("request_community_info_failed"));
                    }
                    break;
                }
                case 1010: { // 跳转视频通话
                    // Opens the video call with the same extras as the push check in
                    // setUpViewAndData, taken from StaticBean.
                    Intent videoIntent = new Intent(HomePageActivity.this, VideoActivity.class);
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    videoIntent.putExtra("destId", StaticBean.VideodoorId);
                    videoIntent.putExtra("isback", StaticBean.VideoisBack);
                    videoIntent.putExtra("description", StaticBean.Videodescription);
                    if (!TextUtils.isEmpty(StaticBean.SignalingServer)) {
                        videoIntent.putExtra("isJustAudio", true);
                    } else {
                        videoIntent.putExtra("isJustAudio", false);
                    }
                    startActivity(videoIntent);
                    break;
                }
                default:

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handler code for a banner's news-detail reply; getNewsInfoById passes it as 13.
     */
    private static final int Msg_Get_Ad_Link_Content = 13;
    /**
     * Handler code for the function-config reply.
     */
    private static final int Msg_Get_Service_Info = 12;
    /**
     * Handler code for the recommended-goods reply.
     */
    private static final int Msg_Get_Goods = 15;
    /**
     * mWebGridView shows shop links, mGridView the quick-service shortcuts, and mGoodGridView the
     * recommended goods.
     */
    private MyGridView mWebGridView, mGridView, mGoodGridView;
    private List<GoodsBean> GoodsList = new ArrayList<GoodsBean>();

    /**
     * TypeID of the top banner request. getValue also checks it before posting the success
     * message.
     */
    private final static int Ad_Pic_Type_Top = 400;

    /**
     * One 60 dp news row in pixels, computed from the screen density.
     */
    float OneNewH = DisplayUtil.DisplayDensity * 60;
    private PolyItemAdapter polyAdapter;
    /**
     * Drawable IDs of the quick entries in display order. initQuickAccess fills it and passes it
     * to PolyItemAdapter, and the grid click matches cell tags against the same IDs.
     */
    private List<Integer> imgsShow = new ArrayList<Integer>();
    /**
     * 位置定位类型
     */
    public static int locType = 0;
    /**
     * 标记获取定位信息后，是否刷新主页面的定位小区信息
     */
    public static boolean isLocationInfoUseInMainActivity = true;
    /**
     * Click handler shared by both carousels.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {  //广告图点击事件

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

            // Stored first because the HomeBean built from the later GetNewsInfo reply takes its
            // ID from here.
            adNewsId = info.getContent();
            // A mini-program banner needs both the flag and a link. Its link is used as the page
            // path and its APPID as the target, with ToWXMini's default when the APPID is empty.
            if(info.isWxAppLink()&&!TextUtils.isEmpty(info.getLinkUrl())){
                ToWXMini(info.getLinkUrl(), info.getAPPID());
            }else {
                // Content 0 means the banner links to a URL rather than a news item. Only links
                // starting with http open in LoadUrl.
                if ("0".equals(info.getContent())) {
                    if (!TextUtils.isEmpty(info.getLinkUrl()) && info.getLinkUrl().startsWith("http")) {
                        Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                        intent.putExtra("Tital", "详情");
                        intent.putExtra("Url", info.getLinkUrl());
                        startActivity(intent);
                    } else {
                        if (!CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")) {
                            ToastUtil.toastShort(getApplicationContext(), "抱歉，没有广告链接");
                        }
                    }
                } else {
                    // Any other content, including an empty one, is treated as a news ID. A
                    // non-numeric ID makes parseInt in parseHomeInfo fail, so no detail page
                    // opens.
                    getNewsInfoById(info.getContent());
                }
            }

        }

    };
    /**
     * Request code for the QR scanner started from the scan button.
     */
    private static final int REQUEST_CODE = 291;
    /**
     * 记录第一次点击返回键的时间
     */
    private long preTime = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_img_menu) { // 扫码
            if (CommonUtils.isLogin()) {
                intent = new Intent(this, CaptureActivity.class);
                // Started for a result so that onActivityResult can route the scanned text.
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                startActivity(new Intent(this, RegisterDialog.class));
            }
        } else if (id == R.id.tvToGoods) {
            intent = new Intent(getApplicationContext(), GroupBuy.class);
            intent.putExtra("loadType", "home_index");
            startActivity(intent);
        } else if (id == R.id.tvToNews || id == R.id.mMarqueView) {
            intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        } else if (id == R.id.tvTitle || id == R.id.tvNJTitle) { // 切换小区
            if (CommonUtils.isLogin()) {
                turnToSelectCommunity();
            } else {
                intent = new Intent(this, RegisterDialog.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void turnToSelectCommunity() {
        // Passes the last location JSON and locType so the picker can offer the located community.
        // The result comes back under RequestCode_Change_Community.
        Intent intent = new Intent(this, CommunityChangeActivity.class);
        intent.putExtra("communityInfo", communityInfo);
        intent.putExtra("locType", locType);
        startActivityForResult(intent, RequestCode_Change_Community);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results are ignored for guests.
        if (CommonUtils.isLogin()) {
            if (requestCode == RequestCode_Change_Community) {// 切换成功
                if (resultCode == RESULT_OK) {
                    // The picked community's name becomes both StaticBean.TITLE and the page
                    // title.
                    String commu = data.getStringExtra("community");
                    StaticBean.TITLE = commu;
                    tvCommunityChange.setText(StaticBean.TITLE);
                }
            } else if (requestCode == REQUEST_CODE) { // 判断是否是二维码
                // The scanner's content is read from a RESULT_CANCELED reply, under the bar_code
                // extra; a RESULT_OK reply is not read here.
                if (resultCode == RESULT_CANCELED) {
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        // 扫描到的内容
                        String resultString = bundle.getString("bar_code");
                        // Text containing ScanSelOpenDoor opens a door. Otherwise only the package
                        // checked here sends the code to the server, and other builds show an
                        // unsupported-code toast.
                        if (resultString.contains("ScanSelOpenDoor")) {// 扫码开门
                            getOpenDoorResult(resultString);
                        } else if (CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass") ) {
                            getScanResult(resultString);
                        } else {
                            ToastUtil.toastShort(this, "暂不支持此类型二维码");

                        }

                    }
                }
            }
        }


    }

    /*******
     * 扫码开门
     **/
    private void getOpenDoorResult(String resultstring) {
        // Splits the scanned text on & and takes whatever follows the first = in each part. For
        // example, ScanSelOpenDoor?DoorNumber=5&Port=80 gives doorNumber 5 and port 80. Keys are
        // matched with contains(), in this order.
        String[] str = resultstring.split("&");
        String doorNumber = "";  //被控设备编号
        String ipAddr = "";      //视频IPC
        String port = "";        //IPC端口
        String codeTime = "";    //时效时间
        if (str != null && str.length > 0) {
            for (int i = 0; i < str.length; i++) {
                if (str[i].contains("DoorNumber")) {
                    doorNumber = str[i].substring(str[i].indexOf("=") + 1);
                } else if (str[i].contains("IPAddr")) {
                    ipAddr = str[i].substring(str[i].indexOf("=") + 1);
                } else if (str[i].contains("Port")) {
                    port = str[i].substring(str[i].indexOf("=") + 1);
                } else if (str[i].contains("CodeTime")) {
                    codeTime = str[i].substring(str[i].indexOf("=") + 1);
                }
            }
        }
        // All four values are required; if any is missing, no request is sent.
        if (TextUtils.isEmpty(doorNumber) || TextUtils.isEmpty(ipAddr) || TextUtils.isEmpty(port) || TextUtils.isEmpty(codeTime)) {
            ToastUtil.toastShort(this, "参数错误");
            return;
        }
        nameSpace = "http://tempuri.org/";
        methodName = "ScanOpenDoor";
        JSONObject obj = new JSONObject();
        try {

            obj.put("UserID", StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("PeopleType", StaticBean.PEOPLE_TYPE);
            obj.put("DoorNumber", doorNumber);
            obj.put("IPAddress", ipAddr);
            obj.put("Port", port);
            obj.put("CodeTime", codeTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through RequestManager with a typed callback. ScanCodeResultActivity opens on every
        // outcome, with code 1 for success or 0 otherwise, plus the server's error text when there
        // is one.
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, obj.toString());
        request.setCallback(new WebServiceJsonCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                Intent intent = new Intent(HomePageActivity.this, ScanCodeResultActivity.class);
                if (response.isSuccess()) {
                    intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 1);

                } else {
                    intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                    if (!TextUtils.isEmpty(response.getErrorMessage())) {
                        intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_MSG, response.getErrorMessage());
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onError(RequestException e) {
                Intent intent = new Intent(HomePageActivity.this, ScanCodeResultActivity.class);
                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                startActivity(intent);
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * @param Code  use：扫码获取结果
     */
    private void getScanResult(String Code) {
        // Sends the scanned code to the Scan method on a worker thread. A success with CodeType 1
        // opens the arrears screen, and other code types do nothing. Failures post 107 so the
        // handler shows the error text.
        nameSpace = "http://tempuri.org/";
        methodName = "Scan";
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("Code", Code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = null;
                    // Passes its URL, namespace and method name directly instead of reading the
                    // shared fields set above.
                    result = WebServiceUtil.CallWebService(StaticBean.URL, "http://tempuri.org/", "Scan", obj.toString());
                    if (result != null) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean isSuccess = obj.optBoolean("IsSuccess", false);
                            String errorMessage = "" + obj.optString("ErrorMessage");
                            int navigationType = obj.optInt("CodeType", 0);
                            if (isSuccess) {
                                Intent intent;
                                switch (navigationType) {
                                    case 1:
                                        intent = new Intent(HomePageActivity.this, Arrearage_Quiry.class);
                                        startActivity(intent);

                                        break;
                                    default:
                                        break;
                                }
                            } else {// 失败
                                handler.obtainMessage(107, errorMessage).sendToTarget();
                            }
                        } catch (Exception e) {
                            System.out
                                    .println(e + "-e----------------------------");
                            handler.obtainMessage(107, "请求失败").sendToTarget();
                            e.printStackTrace();
                        }

                    } else {
                        handler.obtainMessage(107, "请求失败").sendToTarget();
                    }
                } catch (Exception e) {
                    Log.e("PayUtil", "出现异常：" + e.toString());
                    e.printStackTrace();
                }

            }
        }).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and records the time. A second press within 2000 ms
        // sends the user to the home screen. For example, presses 1.5 s apart leave the app, while
        // presses 2.5 s apart only show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - preTime > 2000) {
                ToastUtil.toastShort(getApplicationContext(), "再点一次退出");
                preTime = System.currentTimeMillis();
            } else {
                // 回到桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
            // Back is always consumed here, so the back key never finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定位到小区显示弹框
     * @param context
     * @param locationCommunity 定位信息
     */
    @Override
    public void showLocationCommunityDialog(final Context context, final IdNameBean locationCommunity) {
        // The message names the located community and asks whether to switch to it.
        StringBuilder sb = new StringBuilder();
        sb.append("为您定位到小区：");
        sb.append(locationCommunity.getName());
        sb.append("，\n是否切换到该小区？");
        View view = LayoutInflater.from(context).inflate(R.layout.jz_dialog_info_notice, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(sb.toString());
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        // The dialog's views are reused with swapped roles: tvCancel is labelled as switch and
        // performs the switch, while tvConfirm opens the picker.
        tvCancel.setText("切换");
        tvConfirm.setText("重新选择");
        final AlertDialog infoNoticeDialog = new AlertDialog.Builder(context).setView(view).create();
        infoNoticeDialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves the located community as the default, reloads the top banner and
                    // title, and closes the dialog only after CommonUtils has reloaded the common
                    // menu.
                    CommonUtils.setDefaultCommunityInfo(context, locationCommunity);
                    getUrlData(Ad_Pic_Type_Top);
                    tvCommunityChange.setText(locationCommunity.getName());
                    CommonUtils.getCommonMenu(HomePageActivity.this, new CommonUtils.OnMenuLoadCompletedListener() {
                        @Override
                        public void onMenuLoadCompleted() {
                            infoNoticeDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs context to be this activity, which is what parseCommunityListInfo
                // passes.
                HomePageActivity activity = (HomePageActivity) context;
                activity.turnToSelectCommunity();
                infoNoticeDialog.dismiss();
            }
        });

    }

    /**
     * Bottom dialog offering a call to propertyPhone, which the GetPhoneByUserID reply filled
     * before Msg_Get_Phone. The header button shows the community name or StaticBean.TITLE and is
     * not clickable, and the message button stays hidden.
     */
    public void showPhoneSelectDialog(Activity context) {
        View layout = LayoutInflater.from(context).inflate(
                R.layout.jz_dialog_property_mobile, null);
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is full width, its y position is the full display height, and it uses
        // main_menu_animstyle.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 设置显示
        Button btnMobilePhone = (Button) layout.findViewById(R.id.btn_mobilephone);

        IdNameBean community = CommonUtils.getDefaultCommunity(this);
        if (community != null && !community.getName().equals("")) {
            btnMobilePhone.setText(community.getName() + "物业在您身边");
        } else {
            if (!TextUtils.isEmpty(StaticBean.TITLE)) {
                btnMobilePhone.setText(StaticBean.TITLE + "物业在您身边");
            }
        }

        btnMobilePhone.setClickable(false);
        btnMobilePhone.setTextColor(context.getResources().getColor(
                R.color.color666));
        btnMobilePhone.setVisibility(View.VISIBLE);
        btnMobilePhone.setTextSize(15);

        TextView tv2 = (TextView) layout.findViewById(R.id.text2);
        tv2.setVisibility(View.VISIBLE);

        Button btnTelPhone = (Button) layout.findViewById(R.id.btn_phone);
        btnTelPhone.setVisibility(View.VISIBLE);
        btnTelPhone.setText("拔打物业电话: " + propertyPhone);
        // Only the button label changes for the package checked here; the number dialled is the
        // same propertyPhone.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            btnTelPhone.setText("拔打招商电话: " + propertyPhone);
        }

        TextView tv = (TextView) layout.findViewById(R.id.text1);
        tv.setVisibility(View.VISIBLE);

        Button btnMessage = (Button) layout.findViewById(R.id.btn_message);
        btnMessage.setText("拔打物业电话: " + propertyPhone);
        btnMessage.setVisibility(View.GONE);

        TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);

        // 设置点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnTelPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the number to CommonUtils.turnToCallPhone and closes the dialog.
                CommonUtils.turnToCallPhone(HomePageActivity.this,
                        propertyPhone);
                dialog.dismiss();
            }
        });


        btnMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Required by ScrollViewListener; scrolling changes nothing on this page.
     */
    @Override
    public void onScrollChanged(ViewPagerScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    private View rl_title;

    // 获取自定义电商入口
    private void initLiveService() {
        // Loads shop entries for function module 11 of the client-code community. A reply goes to
        // parseData, and a network error hides the web grid.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        } else {
            final JSONObject obj = new JSONObject();
            try {
                obj.put("CommunityId", CommonUtils.getClientCodeCommunityId(this));
                obj.put("FuncModuleId", 11);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", "GetEShopHomeUrl", obj.toString());
            request.setCallback(new WebServiceStringCallback() {
                @Override
                public void onResponse(final Object response) {
                    parseData(response.toString());
                }

                @Override
                public void onError(RequestException e) {
                    mWebGridView.setVisibility(View.GONE);
                    ToastUtil.toastShort(getApplicationContext(), "网络异常，请稍后再试");

                }
            });
            RequestManager.getInstance().performRequest(request);
        }
    }

    private List<EShopItem> EShopList;

    /**
     * Gson maps the reply onto EShopItems. A failed flag or an empty list hides the grid;
     * otherwise LifewebAdapter shows the entries and forbidUrls is kept. Parse errors are logged
     * and leave the grid as it was.
     */
    private void parseData(String data) {
        if (data != null) {
            try {
                Gson gs = new Gson();

                Log.e("eshop", data);
                EShopItems device = gs.fromJson(data, EShopItems.class);
                if (device.getSuccess()) {
                    EShopList = device.getList();
                    forbidUrls = device.getForbidUrls();
                    if (EShopList != null && EShopList.size() > 0) {
                        LifewebAdapter adapter = null;
                        adapter = new LifewebAdapter(DisplayUtil.DisplayWidth, HomePageActivity.this, EShopList);
                        mWebGridView.setAdapter(adapter);
                        mWebGridView.setVisibility(View.VISIBLE);
                    } else {
                        mWebGridView.setVisibility(View.GONE);
                    }
                } else {
                    mWebGridView.setVisibility(View.GONE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 查询隐私协议配置
     */
    private void GetExplainConfigure() {
        // Asks the server for the current agreement version, sending the stored one (default 0). A
        // non-empty reply version that differs opens ShowAgreement. A request error is ignored, so
        // the check simply repeats on the next setup.
        nameSpace = "http://tempuri.org/";
        methodName = "GetExplainConfigure";
        JSONObject obj = new JSONObject();
        try {
            obj.put("Version", SharedUtil.getAgreementVersion(this, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, obj.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String Version = obj.optString("Version");
                    if (!TextUtils.isEmpty(Version)) {
                        if (!Version.equals(SharedUtil.getAgreementVersion(HomePageActivity.this, "0"))) {
                            ShowAgreement(Version);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RequestException e) {

            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * Shows the agreement dialog through CommonUtils and wires the views it exposes. Accepting
     * requires the cb_DioNJ checkbox to be ticked and then stores Version, so later checks against
     * the same server version show nothing. The tvYHXY and tvYSZC links open Agreement2 with Type
     * 1 and Type 2.
     */
    private void ShowAgreement(final String Version) {
        try {
            CommonUtils.dismissInfoNoticeDialog();
            CommonUtils.showYSXYDialog(HomePageActivity.this, getString(R.string.app_name));
            CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(HomePageActivity.this, Agreement2.class);
                    it.putExtra("Type", 1);
                    startActivity(it);
                }
            });
            CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(HomePageActivity.this, Agreement2.class);
                    it.putExtra("Type", 2);
                    startActivity(it);
                }
            });
            CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同意隐私协议
                    if (CommonUtils.cb_DioNJ.isChecked()) {
                        // Storing the version is what stops the dialog from returning; closing the
                        // dialog without this leaves it due again.
                        SharedUtil.setAgreementVersion(HomePageActivity.this,Version);
                        CommonUtils.dismissInfoNoticeDialog();
                    } else {
                        ToastUtil.toastShort(getApplicationContext(), "请阅读隐私政策并勾选已阅读");
                    }
                }
            });
            CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissInfoNoticeDialog();
                    if (CommonUtils.pageNameBl(HomePageActivity.this, "com.lanvezo.FXactivity") ||
                            CommonUtils.pageNameBl(HomePageActivity.this, "com.lanvezo.activity") ||
                            CommonUtils.pageNameBl(HomePageActivity.this, "com.lanvezo.NJactivity") ||
                            CommonUtils.pageNameBl(HomePageActivity.this, "com.lanvezo.LMactivity")) {
                        // 启动 ACCESS_EXTERNAL_STORAGE 动态权限检测
                        sendBroadcast(new Intent("ACCESS_EXTERNAL_STORAGE"));
                    }
                }
            });
            // Cancelling dismisses the dialog and finishes this activity without storing any
            // version.
            CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissInfoNoticeDialog();
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ----------------- 微信小程序
     */

    private void ToWXMini(String WxUrl, String WxAPPID) {
        // Launches a WeChat mini program. An empty app ID falls back to the built-in default,
        // WxUrl is the page path, and the release build is opened through wxApi.
        if(TextUtils.isEmpty(WxAPPID)){
            //默认的原始id
            WxAPPID = "YOUR_MINI_PROGRAM_ID";
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WxAPPID; // 填小程序原始id
        req.path = WxUrl;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

}
