/*
 * Builds a home screen from JSON POSTs to StaticBean.WFURL endpoints sent through HttpClient. The
 * screen has a banner carousel, a quick-access function grid, arrears and pre-paid figures, notice
 * rows and a neighbour-post grid. When logged in, getHomePageData loads user, functions, banners
 * and notices in one call and writes the user fields into the shared StaticBean. It then sends
 * get_user_info and service_type_changed, which MyBroadCast turns into the bills, balance and grid
 * refreshes; logged out, GetBannerPictures and GetAppFuncList load only banners and functions.
 * Taps open LoadUrl with a jump URL carrying an encoded page path, or launch a WeChat mini program
 * when a link holds "@@".
 */
package com.mitevia.jzsq.framework.standard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.park.CaptureActivity;
import com.mitevia.jzsq.adapter.HomeLLHDAdapter;
import com.mitevia.jzsq.adapter.WFItemAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.EShopItem;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.HomeLLHDBean;
import com.mitevia.jzsq.bean.MyBillsDtoBean;
import com.mitevia.jzsq.bean.PreBalanceDtoBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.WfCommunitie;
import com.mitevia.jzsq.bean.WfItemBean;
import com.mitevia.jzsq.bean.WfNotice;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.JsonParser;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;
import com.lanvezo.view.CycleViewPager;
import com.lanvezo.view.ImageViewFactory;
import com.lanvezo.view.MyGridView;
import com.lanvezo.view.ViewPagerScrollView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the scan button and title, and a scroll listener
 * whose callback does nothing.
 */
@SuppressLint("NewApi")
public class HomePageNewActivity extends BaseActivity implements OnClickListener, ViewPagerScrollView.ScrollViewListener {
    private static final String tag = "HomePageNewActivity";
    private CycleViewPager cycleViewPager;
    private MyGridView mGridView, mGridViewLLHD;
    private ImageButton btnScan;
    private TextView tvSQHD, tvJZYY, tvLLHD;
    private LinearLayout layPaymentQ, layPaymentY, ly_JZYY, ly_SQHD, ly_MainJZYY, ly_MainSQHD;
    private MyBroadCast mReceiver;
    /**
     * Rebuilt over HomeLLHDList on each neighbour-post load; logout only notifies it after the
     * list is emptied.
     */
    private HomeLLHDAdapter LLHDAdapter;
    private TextView tvCommunityChange, tvMoneyNumQ0, tvMoneyNumQ1, tvMoneyNumY0, tvMoneyNumY1;
    /**
     * Notices from the last home-page load; each notice row stores its index as its view tag, and
     * the row click reads this list with that index.
     */
    private List<WfNotice> noticeswf = new ArrayList<>();
    /**
     * Neighbour posts behind mGridViewLLHD; grid positions index straight into this list, which
     * GetNeighborPosts refills in place and logout empties.
     */
    private List<HomeLLHDBean> HomeLLHDList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    private long preTime;
    /**
     * Carousel pages, cleared and rebuilt by every setCycleImage call.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Banner entries filled by either load path; setCycleImage appends a blank entry when none
     * arrived so the carousel still has one page.
     */
    private List<ADInfo> adInfos = new ArrayList<>();
    private Intent intent;
    /**
     * 60 density-independent pixels converted to pixels by the display density: a density of 3
     * gives 180.
     */
    float OneNewH = 60 * DisplayUtil.DisplayDensity;
    private int index = 0;
    private String methodName;
    private CustomProgressDialog progressDialog;
    private String nameSpace;
    /**
     * Banner height is three eighths of the display width with integer division: a width of 1080
     * gives 405 pixels, 720 gives 270.
     */
    private int imageheight = DisplayUtil.DisplayWidth * 3 / 8;
    private List<EShopItem> EShopList;
    private final static int ScrollTime = 5000;
    /**
     * Values compared against the static backToWhichPage in onRestart, which resets it to empty
     * when it holds either one.
     */
    public final static String Back_Shopping = "shopping";
    public final static String Back_HomePage = "home_page";
    public static String backToWhichPage = "";
    private View Topview;
    private WFItemAdapter ServiceAdapter;
    /**
     * Request code used when opening the scanner; onActivityResult only reacts to request code 1,
     * so a scanner result is not read here.
     */
    private final int REQUEST_CODE = 291;
    /**
     * Items behind the quick-access grid; initQuickAccess may replace it with a new trimmed list,
     * and grid clicks index the current list so positions match the adapter.
     */
    private List<WfItemBean> ServiceItemList = new ArrayList<>();
    /**
     * Page paths taken from function codes: 01 and 02 for the arrears and pre-pay tiles, 21 for
     * the notices header, 61 for the neighbour header. An empty path makes the matching tap do
     * nothing.
     */
    String layPaymentQpath = "", layPaymentYpath = "", laypath21 = "", laypath61 = "";
    private List<String> forbidUrls;
    private List<HomeBean> newsList;
    private String communityInfo;


    /**
     * 通知是否在ManinActivity显示相关信息
     */
    public static boolean isLocationInfoUseInMainActivity = true;
    public static int locType = 0;
    public static final int RequestCode_Change_Community = 10;

    /**
     * Status bar setup runs before the layout is set; all view and data work is then delegated to
     * setUpViewAndData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.initSystemBar(this);
        CommonUtils.setStatusTextColor(true, this);
        setUpViewAndData();
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_homepage_standardwf);
        // Anything thrown during setup is only logged, so a failure partway leaves the screen with
        // whatever was set before it.
        try {
            initView();
            mReceiver = new MyBroadCast();
            // The receiver must be registered before the first load, because the broadcasts sent
            // by getHomePageData and GetAppFuncList are what trigger the bills, balance and
            // quick-access refreshes.
            IntentFilter intentFilter = new IntentFilter("service_type_changed");
            intentFilter.addAction("exit_login");
            intentFilter.addAction("login_success");
            intentFilter.addAction("get_user_info");
            // From Android S on, the receiver is registered as not exported, so only this app's
            // broadcasts reach it; the sends of its actions in this class set this app's package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, intentFilter);
            }
            setlistener();
            // wxApi is created here and registered with the app key; ToWXMini depends on it for
            // every mini program launch from banners and the grid.
            wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), true);
            wxApi.registerApp(getString(R.string.WXsheraAppKey)); // 将该app注册到微信

            // Logged in: one combined call loads user, functions, banners and notices. Logged out:
            // only banners and the function list for community 0 are fetched.
            if(CommonUtils.isLogin()){
                getHomePageData(this);
            }else{
                GetBannerPictures();
                GetAppFuncList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bills and pre-paid balance refresh on every resume, but only while a client code is
        // bound; an empty value or "0" counts as unbound throughout this class.
        if(!TextUtils.isEmpty(StaticBean.ClientCodeID) && !StaticBean.ClientCodeID.equals("0")){
            getBillsDto();
            getPreBalance();
        }

        // The flag is cleared before the check, so the reload runs once per return; without
        // all-files access nothing is reloaded.
        if(IsToACCESS_PERMISSION){
            IsToACCESS_PERMISSION = false;
            if (Environment.isExternalStorageManager()) {
                if(CommonUtils.isLogin()){
                    getHomePageData(this);
                }else{
                    GetBannerPictures();
                    GetAppFuncList();
                }
            }
        }
    }
    


 
    private IWXAPI wxApi;
    /**
     * Posts the common parameters to GetHomePageData with a progress dialog showing. The data
     * string is a JSON object with userinfo, communities, functionlist, homebanners and
     * homenotices; StaticBean, adInfos and noticeswf are rewritten from it and the views are
     * rebuilt on the UI thread.
     */
    protected void getHomePageData(Context context) {
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        String url = StaticBean.WFURL + "UserService/GetHomePageData";
        startProgressDialog("加载中...");
        HttpClient.getInstance(HomePageNewActivity.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            // Only onSuccessBean acts on a response; the result arrives there already mapped to
            // GetClientBean.
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                // The dialog is dismissed before the result code is checked, so failures and empty
                // data also clear it.
                HomePageNewActivity.this.runOnUiThread(()->{
                    stopProgressDialog();
                });
                // A non-zero code leaves every field and view as it was, with no message shown.
                if (result.getCode() == 0) {
                    System.out.println("拼接结果: " + result.getData());
                    if (!TextUtils.isEmpty(result.getData())) {
                        String jobj = result.getData();
                        try {
                            // All five sections are parsed before any shared state changes.
                            // optString returns "" for a missing key, which the JSON constructors
                            // reject, so one missing or malformed section throws, is logged below,
                            // and the whole update is dropped.
                            JSONObject jsonobject = new JSONObject(jobj);
                            JSONObject jsonuser = new JSONObject(jsonobject.optString("userinfo"));
                            JSONArray jCommunities = new JSONArray(jsonobject.optString("communities"));
                            JSONArray jfunctionlist = new JSONArray(jsonobject.optString("functionlist"));
                            JSONArray jhomebanners = new JSONArray(jsonobject.optString("homebanners"));
                            JSONArray jhomenotices = new JSONArray(jsonobject.optString("homenotices"));
                            // A value of 1 disables both payment tiles; any other value, or a
                            // missing key with its default 0, enables them. The UI lambda reads it
                            // later.
                            AtomicInteger displaytype = new AtomicInteger(jsonobject.optInt("displaytype", 0));
                            StaticBean.USERNAME = jsonuser.optString("username");
                            StaticBean.NAME = jsonuser.optString("realname");
                            StaticBean.LocationCommunityID = jsonuser.optInt("communityid");
                            StaticBean.TITLE = jsonuser.optString("communityname");
                            StaticBean.UserStatus = jsonuser.optInt("status");
                            StaticBean.PHONE = jsonuser.optString("phone");
                            // A missing clientcodeid becomes "0", which the rest of the code
                            // treats as not bound.
                            StaticBean.ClientCodeID = String.valueOf(jsonuser.optInt("clientcodeid"));
                            StaticBean.WXpubStatus = jsonuser.optInt("wxpub_subscribe_status");
                            StaticBean.ADDRESS = jsonuser.optString("address");
                            // MyBroadCast answers this by loading bills and the pre-paid balance,
                            // which read the client code set just above, so this send has to
                            // follow those assignments.
                            sendBroadcast(new Intent("get_user_info").setPackage(getPackageName()));
                            // The neighbour-post request adds the client code only if bound, so it
                            // is sent after ClientCodeID has been updated.
                            GetNeighborPosts();
                            // The shared list is emptied in place when it exists, so other holders
                            // of the same list object see the new contents.
                            if (StaticBean.AppFuncList != null) {
                                StaticBean.AppFuncList.clear();
                            } else {
                                StaticBean.AppFuncList = new ArrayList<>();
                            }
                            for (int i = 0; i < jfunctionlist.length(); i++) {
                                JSONObject jsonInfo = jfunctionlist.getJSONObject(i);
                                WfItemBean wfItemBean = new WfItemBean();
                                wfItemBean.setText(jsonInfo.optString("name"));
                                // Codes 20 and 43 never become grid items: 20 stores the door page
                                // path and enables its tab, 43 stores the mall link and enables
                                // its tab. Every other code is added to the grid.
                                if (jsonInfo.optString("code").equals("20")) {
                                    sendBroadcast(new Intent("tab_haveOpenDoor").setPackage(getPackageName()));
                                    StaticBean.mWFOpenDoorUrl = jsonInfo.optString("uni_path");
                                } else if (jsonInfo.optString("code").equals("43")) {
                                    StaticBean.Mall_URL = jsonInfo.optString("url");
                                    sendBroadcast(new Intent("tab_haveShangCheng").setPackage(getPackageName()));
                                } else {
                                    // These four codes stay grid items as well; their paths
                                    // additionally feed the payment tiles and the section headers.
                                    if (jsonInfo.optString("code").equals("01")) {
                                        layPaymentQpath = jsonInfo.optString("uni_path");
                                    }
                                    if (jsonInfo.optString("code").equals("02")) {
                                        layPaymentYpath = jsonInfo.optString("uni_path");
                                    }
                                    if (jsonInfo.optString("code").equals("21")) {
                                        laypath21 = jsonInfo.optString("uni_path");
                                    }
                                    if (jsonInfo.optString("code").equals("61")) {
                                        laypath61 = jsonInfo.optString("uni_path");
                                    }
                                    wfItemBean.setCode(jsonInfo.optString("code"));
                                    wfItemBean.setGrouptype(jsonInfo.optInt("grouptype"));
                                    wfItemBean.setGroupname(jsonInfo.optString("groupname"));
                                    wfItemBean.setLInkurl(jsonInfo.optString("url"));
                                    wfItemBean.setImUrl(jsonInfo.optString("icon_url"));
                                    wfItemBean.setUni_path(jsonInfo.optString("uni_path"));
                                    wfItemBean.setRequireauth(jsonInfo.optInt("require_auth"));
                                    StaticBean.AppFuncList.add(wfItemBean);
                                }
                            }
                            // Sent once the list is complete; MyBroadCast answers by rebuilding
                            // the quick-access grid from StaticBean.AppFuncList.
                            sendBroadcast(new Intent("service_type_changed").setPackage(getPackageName()));
                            // Missing numeric fields default to 0 and missing strings to empty.
                            StaticBean.WfCommunities.clear();
                            for (int i = 0; i < jCommunities.length(); i++) {
                                JSONObject jsonInfo = jCommunities.getJSONObject(i);
                                WfCommunitie wfCommit = new WfCommunitie();
                                wfCommit.setID(jsonInfo.optInt("id", 0));
                                wfCommit.setIscertified(jsonInfo.optInt("certified", 0));
                                wfCommit.setName(jsonInfo.optString("name"));
                                wfCommit.setIdx(jsonInfo.optInt("idx", 0));
                                wfCommit.setLink_phone(jsonInfo.optString("link_phone"));
                                wfCommit.setProcompanyid(jsonInfo.optInt("procompanyid", 0));
                                wfCommit.setProcompany_name(jsonInfo.optString("procompany_name"));
                                wfCommit.setProcompany_telephone(jsonInfo.optString("procompany_telephone"));
                                wfCommit.setRepair_showordertime(jsonInfo.optInt("repair_showordertime", 0));
                                wfCommit.setRepair_showservicetype(jsonInfo.optInt("repair_showservicetype", 0));
                                wfCommit.setRepair_tips(jsonInfo.optString("repair_tips"));
                                StaticBean.WfCommunities.add(wfCommit);
                            }
                            // Banner fields mirror GetBannerPictures; mini program links are
                            // detected later from redirect_url, so APPID stays empty and the flag
                            // false.
                            adInfos.clear();
                            for (int i = 0; i < jhomebanners.length(); i++) {
                                JSONObject jsonInfo = jhomebanners.getJSONObject(i);
                                ADInfo info = new ADInfo();
                                info.setUrl(jsonInfo.optString("img_url"));
                                info.setContent(jsonInfo.optString("news_id"));
                                info.setLinkUrl(jsonInfo.optString("redirect_url"));
                                info.setOldlinkUrl(jsonInfo.optString("url"));
                                info.setAPPID("");
                                info.setWxAppLink(false);
                                adInfos.add(info);
                            }
                            noticeswf.clear();
                            for (int i = 0; i < jhomenotices.length(); i++) {
                                JSONObject jsonInfo = jhomenotices.getJSONObject(i);
                                WfNotice noticeinfo = new WfNotice();
                                noticeinfo.setId(jsonInfo.optInt("id"));
                                noticeinfo.setContent(jsonInfo.optString("briefcontent"));
                                noticeinfo.setTitle(jsonInfo.optString("title"));
                                noticeinfo.setImageurl(jsonInfo.optString("imageurl"));
                                noticeinfo.setPublishtime(jsonInfo.optString("publishtime"));
                                noticeinfo.setAuthor(jsonInfo.optString("author"));
                                noticeinfo.setTypename(jsonInfo.optString("typename"));
                                noticeswf.add(noticeinfo);
                            }
                            // All view changes run on the UI thread: tile enabling, the carousel
                            // rebuild and the notice rows.
                            runOnUiThread(() -> {
                                layPaymentQ.setEnabled(true);
                                layPaymentY.setEnabled(true);
                                if (displaytype.get() == 1) {
                                    layPaymentQ.setEnabled(false);
                                    layPaymentY.setEnabled(false);
                                }
                                setCycleImage();
                                // Old rows are removed first so repeated loads don't stack
                                // duplicates. The section is only made visible here; an empty
                                // notice list leaves its current visibility unchanged.
                                ly_SQHD.removeAllViews();
                                if (noticeswf.size() > 0) {
                                    ly_MainSQHD.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < noticeswf.size(); i++) {
                                        WfNotice noticeinfo = noticeswf.get(i);
                                        View addView = LayoutInflater.from(HomePageNewActivity.this).inflate(R.layout.jz_sqhd_wf_view, null);
                                        ImageView ivBa = addView.findViewById(R.id.ivBa);
                                        TextView tvTime1 = addView.findViewById(R.id.tvTime1);
                                        TextView tvTime2 = addView.findViewById(R.id.tvTime2);
                                        TextView tvMessageTitle = addView.findViewById(R.id.tvMessageTitle);
                                        TextView tvMessageDescribe = addView.findViewById(R.id.tvMessageDescribe);
                                        // 赋值
                                        if (!TextUtils.isEmpty(noticeinfo.getPublishtime())) {
                                            try {
                                                // The date part before the first space is split on
                                                // '-'. A value shaped year-month-day then time puts
                                                // the day in tvTime1 and the month plus 月 in
                                                // tvTime2. A value with fewer than two dashes throws
                                                // on the index and is only logged, leaving the
                                                // layout's text.
                                                String[] ttmps = noticeinfo.getPublishtime().split(" ")[0].split("-");
                                                tvTime1.setText(ttmps[2]);
                                                tvTime2.setText(ttmps[1] + "月");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        tvMessageTitle.setText(noticeinfo.getTitle());
                                        // An empty summary hides its text view instead of leaving
                                        // a blank line.
                                        if (!TextUtils.isEmpty(noticeinfo.getContent())) {
                                            tvMessageDescribe.setText(noticeinfo.getContent());
                                        } else {
                                            tvMessageDescribe.setVisibility(View.GONE);
                                        }
                                        // The same fallback image is shown while loading, for an
                                        // empty URL and on failure, with memory and disk caching
                                        // on.
                                        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.banner02).showImageForEmptyUri(R.drawable.banner02).showImageOnFail(R.drawable.banner02).cacheInMemory(true).cacheOnDisc(true).build();
                                        ImageLoader.getInstance().displayImage(noticeinfo.getImageurl(), ivBa, options);
                                        // The row index is the tag, and the listener parses it
                                        // back to an int to find the notice in noticeswf.
                                        addView.setTag(i);
                                        addView.setOnClickListener(new OnClickListener() {
                                            @Override public void onClick(View v) {
                                                Object tag = v.getTag();
                                                if(tag!=null){
                                                    WfNotice notice = noticeswf.get(Integer.parseInt(tag.toString()));
                                                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                                                    intent.putExtra("Tital", "资讯详情");
                                                    try {
                                                        // The detail path is URL-encoded so its own ? and =
                                                        // stay inside the path parameter: notice 15 becomes
                                                        // %2Fpages%2Fproperty%2Fnotice%2Fdetail%3FnoticeId%3D15.
                                                        // Java platforms must support UTF-8, so the rethrow
                                                        // is not expected to run.
                                                        intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode("/pages/property/notice/detail?noticeId=" + String.valueOf(notice.getId()), "utf-8"));
                                                    } catch (UnsupportedEncodingException e) {
                                                        throw new RuntimeException(e);
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        ly_SQHD.addView(addView);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                // A failed request only dismisses the dialog; the screen keeps its previous
                // content.
                HomePageNewActivity.this.runOnUiThread(()->{
                    stopProgressDialog();
                });
            }
        });
    }


    //社区互动信息
    private void GetNeighborPosts() {
        // Requests page 1 of the home neighbour posts with type 0; the client code is added as a
        // number only when bound, otherwise the request goes out without it.
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            if (!TextUtils.isEmpty(StaticBean.ClientCodeID) && !StaticBean.ClientCodeID.equals("0")) {
                params.put("clientcodeid", Integer.parseInt(StaticBean.ClientCodeID));
            }
            params.put("type", 0);
            params.put("page_index",1);
            params.put("is_home",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL + "Neighbor/GetNeighborPosts";
        HttpClient.getInstance(HomePageNewActivity.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                // Parsing and the adapter swap both run on the UI thread; a JSON error is rethrown
                // as a RuntimeException rather than logged.
                HomePageNewActivity.this.runOnUiThread(()->{
                    if (result.getCode() == 0) {
                        System.out.println("拼接结果: " + result.getData());
                        if (!TextUtils.isEmpty(result.getData())) {
                            String jobj = result.getData();
                            try {
                                JSONArray jsonobject = new JSONArray(jobj);
                                // The list is cleared and refilled in place, then a new adapter is
                                // built over it on every successful load.
                                HomePageNewActivity.this.HomeLLHDList.clear();
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject jsonInfo = jsonobject.getJSONObject(i);
                                    HomeLLHDBean HomeLLHDBean = new HomeLLHDBean();
                                    HomeLLHDBean.setHtitle(jsonInfo.optString("post_title"));
                                    // A missing post_id gives 0, which the grid click treats as
                                    // not openable.
                                    HomeLLHDBean.setContentID(jsonInfo.optInt("post_id"));
                                    HomeLLHDBean.setHname(jsonInfo.optString("poster"));
                                    HomeLLHDBean.setHzanCount(jsonInfo.optString("likecount"));
                                    HomeLLHDBean.setHimg(jsonInfo.optString("imageurl"));
                                    // Infourl receives the same image URL as Himg.
                                    HomeLLHDBean.setInfourl(jsonInfo.optString("imageurl"));
                                    HomeLLHDList.add(HomeLLHDBean);
                                }
                                LLHDAdapter = new HomeLLHDAdapter(DisplayUtil.DisplayWidth, HomePageNewActivity.this, HomeLLHDList);
                                mGridViewLLHD.setAdapter(LLHDAdapter);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    System.out.println("拼接结果: " + error.getMessage());
                });
            }
        });
    }

    /**
     * 根据类型和小区编号获取APP轮播图
     */
    private void GetBannerPictures() {
        // Used on the logged-out paths with fixed type 1 and community 0; the response data is a
        // bare JSON array of banners, applied and shown on the UI thread.
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            params.put("type", 1);
            params.put("communityid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL + "UserService/GetBannerPictures";
        HttpClient.getInstance(HomePageNewActivity.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    if (result.getCode() == 0) {
                        System.out.println("拼接结果: " + result.getData());
                        if (!TextUtils.isEmpty(result.getData())) {
                            String jobj = result.getData();
                            try {
                                JSONArray jsonobject = new JSONArray(jobj);
                                // adInfos is emptied only after the array has parsed, so a
                                // malformed response keeps the old banners on screen.
                                adInfos.clear();
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject jsonInfo = jsonobject.getJSONObject(i);
                                    ADInfo info = new ADInfo();
                                    info.setUrl(jsonInfo.optString("img_url"));
                                    info.setContent(jsonInfo.optString("news_id"));
                                    info.setLinkUrl(jsonInfo.optString("redirect_url"));
                                    info.setOldlinkUrl(jsonInfo.optString("url"));
                                    info.setAPPID("");
                                    info.setWxAppLink(false);
                                    adInfos.add(info);
                                }
                                setCycleImage();
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                // Errors are only printed; banners stay as they were.
                HomePageNewActivity.this.runOnUiThread(()->{
                    System.out.println("拼接结果: " + error.getMessage());
                });
            }
        });
    }

    /**
     * 获取应用功能清单
     */
    private void GetAppFuncList() {
        // Logged-out counterpart of the function-list part of getHomePageData, for community 0. It
        // skips codes 20 and 43 the same way but stores neither the door path nor the 01/02
        // payment paths, so the payment tiles get no target from this call.
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            params.put("communityid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL + "UserService/GetAppFuncList";
        HttpClient.getInstance(HomePageNewActivity.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    if (result.getCode() == 0) {
                        System.out.println("拼接结果: " + result.getData());
                        if (!TextUtils.isEmpty(result.getData())) {
                            String jobj = result.getData();
                            try {
                                JSONArray jsonobject = new JSONArray(jobj);
                                if (StaticBean.AppFuncList != null) {
                                    StaticBean.AppFuncList.clear();
                                } else {
                                    StaticBean.AppFuncList = new ArrayList<>();
                                }
                                for (int i = 0; i < jsonobject.length(); i++) {
                                    JSONObject jsonInfo = jsonobject.getJSONObject(i);
                                    WfItemBean wfItemBean = new WfItemBean();
                                    wfItemBean.setText(jsonInfo.optString("name"));
                                    if (jsonInfo.optString("code").equals("20")) {
                                        sendBroadcast(new Intent("tab_haveOpenDoor").setPackage(getPackageName()));
                                    } else if (jsonInfo.optString("code").equals("43")) {
                                        StaticBean.Mall_URL = jsonInfo.optString("url");
                                        sendBroadcast(new Intent("tab_haveShangCheng").setPackage(getPackageName()));
                                    } else {
                                        if (jsonInfo.optString("code").equals("21")) {
                                            laypath21 = jsonInfo.optString("uni_path");
                                        }
                                        if (jsonInfo.optString("code").equals("61")) {
                                            laypath61 = jsonInfo.optString("uni_path");
                                        }
                                        wfItemBean.setCode(jsonInfo.optString("code"));
                                        wfItemBean.setGrouptype(jsonInfo.optInt("grouptype"));
                                        wfItemBean.setGroupname(jsonInfo.optString("groupname"));
                                        wfItemBean.setLInkurl(jsonInfo.optString("url"));
                                        wfItemBean.setImUrl(jsonInfo.optString("icon_url"));
                                        wfItemBean.setUni_path(jsonInfo.optString("uni_path"));
                                        wfItemBean.setRequireauth(jsonInfo.optInt("require_auth"));
                                        StaticBean.AppFuncList.add(wfItemBean);
                                    }
                                }
                                // Triggers the quick-access rebuild in MyBroadCast, the same as
                                // after getHomePageData.
                                sendBroadcast(new Intent("service_type_changed").setPackage(getPackageName()));
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    System.out.println("拼接结果: " + error.getMessage());
                });
            }
        });
    }

    //获取欠费数据
    private void getBillsDto() {
        // Fetches unpaid bills for the bound client code with houseid 0 and only_show 1, then
        // splits the total between the whole-part and fraction views of the arrears tile.
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            params.put("clientcodeid", StaticBean.ClientCodeID);
            params.put("houseid", 0);
            params.put("only_show", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String webURL = StaticBean.WFURL + "TollService/GetUnpaidBills";
        HttpClient.getInstance(HomePageNewActivity.this).post(webURL, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    if (result.getCode() == 0) {
                        System.out.println("拼接结果: " + result.getData());
                        if (!TextUtils.isEmpty(result.getData())) {
                            // JsonParser maps the data string onto MyBillsDtoBean; an empty total
                            // leaves the previous figures on screen.
                            MyBillsDtoBean dtoBean = JsonParser.fromJson(result.getData(),MyBillsDtoBean.class);
                            if (!TextUtils.isEmpty(dtoBean.getTotalamount())) {
                                // The amount string's last two characters are shown as the
                                // fraction. "12345" shows "123." and "45". A string of one or two
                                // characters such as "7" shows "0." and "07".
                                if ((!dtoBean.getTotalamount().isEmpty() && dtoBean.getTotalamount().length() <= 2)) {
                                    tvMoneyNumQ0.setText("0.");
                                    tvMoneyNumQ1.setText(dtoBean.getTotalamount().length() == 1 ? "0" + dtoBean.getTotalamount() : dtoBean.getTotalamount());
                                } else {
                                    // Three characters such as "100" fall here and give "1." and
                                    // "00".
                                    tvMoneyNumQ0.setText(dtoBean.getTotalamount().substring(0, dtoBean.getTotalamount().length() - 2) + ".");
                                    tvMoneyNumQ1.setText(dtoBean.getTotalamount().substring(dtoBean.getTotalamount().length() - 2, dtoBean.getTotalamount().length()));
                                }
                            }
                        }
                    }
                });
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    System.out.println("拼接结果: " + error.getMessage());
                });
            }
        });
    }

    //获取预缴数据
    private void getPreBalance() {
        // Fetches the pre-paid balance and applies the same split as the arrears total: "250"
        // shows "2." and "50", "5" shows "0." and "05", and an empty amount leaves the views
        // unchanged.
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            params.put("clientcodeid", StaticBean.ClientCodeID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL + "TollService/GetPreBalance";
        HttpClient.getInstance(HomePageNewActivity.this).post(url, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    if (result.getCode() == 0) {
                        System.out.println("拼接结果: " + result.getData());
                        if (!TextUtils.isEmpty(result.getData())) {
                            PreBalanceDtoBean dtoBean = JsonParser.fromJson(result.getData(),PreBalanceDtoBean.class);
                            if (!TextUtils.isEmpty(dtoBean.getAmount())) {
                                if ((!dtoBean.getAmount().isEmpty() && dtoBean.getAmount().length() <= 2)) {
                                    tvMoneyNumY0.setText("0.");
                                    tvMoneyNumY1.setText(dtoBean.getAmount().length() == 1 ? "0" + dtoBean.getAmount() : dtoBean.getAmount());
                                } else {
                                    tvMoneyNumY0.setText(dtoBean.getAmount().substring(0, dtoBean.getAmount().length() - 2) + ".");
                                    tvMoneyNumY1.setText(dtoBean.getAmount().substring(dtoBean.getAmount().length() - 2, dtoBean.getAmount().length()));
                                }
                            }
                        }
                    }
                });
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    System.out.println("拼接结果: " + error.getMessage());
                });
            }
        });
    }

    /**
     * Loads one notice by id and opens Home_Info_Show with it. Without a network it only toasts.
     * Otherwise the dialog is dismissed on the success path, or by message 107, which the failure
     * paths post to handler along with the text to show.
     */
    private void getNewsInfoById(final String contentID) {
        if (!CommonUtils.isNetworkAvailable(HomePageNewActivity.this)) {
            ToastUtil.toastShort(HomePageNewActivity.this, "没有连接网络");
            return;
        }
        startProgressDialog("正在努力加载...");
        JSONObject params = ParamSorter.PublicParam(HomePageNewActivity.this);
        try {
            params.put("id", String.valueOf(contentID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String webURL = StaticBean.WFURL + "NewsService/GetNoticeDetail";
        HttpClient.getInstance(HomePageNewActivity.this).post(webURL, params, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
            @Override public void onSuccess(GetClientBean result) { }
            @Override
            public void onSuccessBean(GetClientBean result) {
                HomePageNewActivity.this.runOnUiThread(()->{
                    stopProgressDialog();
                });
                if (result.getCode() == 0) {
                    System.out.println("拼接结果: " + result.getData());
                    if (!TextUtils.isEmpty(result.getData())) {
                        String jobj = result.getData().toString();
                        try {
                            JSONObject jsonInfo = new JSONObject(jobj);
                            HomeBean homeBean = new HomeBean();
                            // contentID is sent as a string but parsed to int for the bean, so it
                            // has to be numeric.
                            homeBean.setContentID(Integer.parseInt(contentID));
                            homeBean.setHtitle(jsonInfo.optString("title"));
                            homeBean.setHinfo(jsonInfo.optString("content"));
                            homeBean.setHdate(jsonInfo.optString("publishtime"));
                            homeBean.setBriefbontent(jsonInfo.optString("briefcontent"));
                            homeBean.setHimg(jsonInfo.optString("imageurl"));
                            homeBean.sethIsActivity(jsonInfo.optBoolean("is_activity"));
                            homeBean.sethSignupStartTime(jsonInfo.optString("activity_begin_time"));
                            homeBean.sethSignupEndTime(jsonInfo.optString("activity_end_time"));
                            homeBean.sethCategoryName(jsonInfo.optString("typename"));
                            Intent intent = new Intent(getApplicationContext(), Home_Info_Show.class);
                            intent.putExtra("HomeBean", homeBean);
                            // If a Home_Info_Show is already in this task, CLEAR_TOP closes the
                            // activities above it rather than stacking another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-zero code goes to handler as message 107 carrying the server's message
                    // text.
                    Message warningMessage = handler.obtainMessage(107, result.getMessage());
                    handler.sendMessage(warningMessage);
                }
            }
            @Override
            public void onError(HttpClient.ApiError error) {
                System.out.println("拼接结果: " + error.getMessage());
                Message warningMessage = handler.obtainMessage(107, error.getMessage());
                handler.sendMessage(warningMessage);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Sets the fixed app name as the title whether or not StaticBean.TITLE is set; only
     * onActivityResult shows a community name.
     */
    private void refreshTitle() {
        if (!TextUtils.isEmpty(StaticBean.TITLE)) {
            tvCommunityChange.setText(R.string.app_name_standard);
        } else {
            tvCommunityChange.setText(R.string.app_name_standard);
        }
    }
    // 显示快捷通道
    private void initQuickAccess() {
        // Rebuilds the grid from StaticBean.AppFuncList, leaving out group type 2; any exception
        // is only logged.
        try {
            this.ServiceItemList.clear();
            if (!StaticBean.AppFuncList.isEmpty()) {
                for (int i = 0; i < StaticBean.AppFuncList.size(); i++) {
                    if (StaticBean.AppFuncList.get(i).getGrouptype() != 2) {
                        ServiceItemList.add(StaticBean.AppFuncList.get(i));
                    }
                }
            }
            // More than eight items: the first seven are kept, a "更多" item fills the eighth cell,
            // and the full services tab is enabled. Twelve items show 7 plus 更多; exactly eight all
            // show and no broadcast is sent.
            if (ServiceItemList.size() > 8) {
                sendBroadcast(new Intent("tab_havefuwu").setPackage(getPackageName()));
                WfItemBean otherItemBean = new WfItemBean();
                otherItemBean.setText("更多");
                List<WfItemBean> ItemAccessList = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    ItemAccessList.add(this.ServiceItemList.get(i));
                }
                ItemAccessList.add(otherItemBean);
                // The field now points at the trimmed list, which the grid click listener relies
                // on to map positions to items.
                this.ServiceItemList = ItemAccessList;
            }
            // An empty list hides the grid instead of showing an empty adapter.
            if (!this.ServiceItemList.isEmpty()) {
                ServiceAdapter = new WFItemAdapter(DisplayUtil.DisplayWidth, HomePageNewActivity.this, this.ServiceItemList);
                mGridView.setAdapter(ServiceAdapter);
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Either known value is simply reset to empty with no navigation; any other value is left
        // in place.
        if (Back_HomePage.equals(backToWhichPage)) {
            backToWhichPage = "";
        } else if (Back_Shopping.equals(backToWhichPage)) {
            backToWhichPage = "";
        }
    }

    /**
     * Looks up the carousel fragment on each call, sets its height, then feeds it pages built from
     * adInfos; it touches views, so callers run it on the UI thread.
     */
    private void setCycleImage(){
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        cycleViewPager.getView().getLayoutParams().height = imageheight;
        views.clear();
        // 将最后一个ImageView添加进来
        if (adInfos.size() > 1) {
            views.add(ImageViewFactory.getImageView(HomePageNewActivity.this, adInfos.get(adInfos.size() - 1).getUrl()));
            for (int i = 0; i < adInfos.size(); i++) {
                views.add(ImageViewFactory.getImageView(HomePageNewActivity.this, adInfos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ImageViewFactory.getImageView(HomePageNewActivity.this, adInfos.get(0).getUrl()));
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
            // 在加载数据前设置是否循环
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
        } else if (adInfos.size() == 1) {
            // A single banner gives a single page with cycling off.
            views.add(ImageViewFactory.getImageView(HomePageNewActivity.this, adInfos.get(0).getUrl()));
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(false);
            // 在加载数据前设置是否循环
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
        } else {
            // No banners: one page with a null image URL, and a blank ADInfo is appended so views
            // and adInfos both hold one entry.
            views.add(ImageViewFactory.getImageView(HomePageNewActivity.this, null));
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(false);
            // 在加载数据前设置是否循环
            adInfos.add(new ADInfo());
            cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
        }
        // Auto-advance runs only with more than one banner, at 2000 ms; after the no-banner case
        // adInfos holds one entry, so it stays off.
        if (adInfos.size() > 1) {
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.setWheel(false);
        }
        cycleViewPager.setTime(2000);
    }
    private final int Ad_Pic_Type_Top = 400;
    /**
     * 图片点击立即跳转
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        // A non-empty news id wins and opens the notice detail page through the jump URL.
        // Otherwise redirect_url is used: text containing "@@" launches a mini program, an http or
        // https link opens in LoadUrl, and any other link is ignored.
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (!TextUtils.isEmpty(info.getContent())) {
                Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                intent.putExtra("Tital", "资讯详情");
                try {
                    intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path="+URLEncoder.encode("pages/property/notice/detail?id=" + info.getContent(), "utf-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                startActivity(intent);
            } else if (!TextUtils.isEmpty(info.getLinkUrl())) {
                // For "abc@@pages/a" the split gives "abc" and "pages/a", so ToWXMini receives
                // path "pages/a" and id "abc".
                if (info.getLinkUrl().contains("@@")) {
                    String[] ttmps = info.getLinkUrl().split("@@");
                    ToWXMini(ttmps[1], ttmps[0]);
                } else if (info.getLinkUrl().startsWith("http")) {
                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("Tital", "资讯详情");
                    intent.putExtra("Url", info.getLinkUrl());
                    startActivity(intent);
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private void ToWXMini(String path, String state) {
        String a_id = TextUtils.isEmpty(state) ? "YOUR_MINI_PROGRAM_ID" : state;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = a_id; // 填小程序原始id
        req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Topview = findViewById(R.id.Topview);
        // Topview is a spacer given the status bar height so content starts below the bar; the
        // cast needs its parent to be a LinearLayout.
        LinearLayout.LayoutParams laypam = (LinearLayout.LayoutParams) Topview.getLayoutParams(); //取控件的布局参数
        laypam.height = BarUtils.getStatusBarHeight(this); //控件的高设为状态栏高度
        Topview.setLayoutParams(laypam); //使设置好的布局参数应用到控件
        ly_MainSQHD = (LinearLayout) findViewById(R.id.ly_MainSQHD);
        // The notices section stays hidden until getHomePageData finds at least one notice.
        ly_MainSQHD.setVisibility(View.GONE);
        ly_MainJZYY = (LinearLayout) findViewById(R.id.ly_MainJZYY);
        ly_SQHD = findViewById(R.id.ly_SQHD);
        ly_JZYY = findViewById(R.id.ly_JZYY);
        tvJZYY = findViewById(R.id.tvJZYY);
        tvSQHD = findViewById(R.id.tvSQHD);
        tvSQHD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check here: the notices page opens for anyone once code 21 has supplied
                // a path, and the tap does nothing before that.
                if(TextUtils.isEmpty(laypath21)){
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                intent.putExtra("Tital", "社区资讯");
                //Url	string	要跳转的小程序页面路径，路径后可跟参数。参数与路径之间使用?分隔，参数键与参数值用=相连，不同参数用&分隔；
                //如：path?key=value&key2=valu;  需用 URLEncoder.encode 编码
                try {
                    // The path is encoded whole, so /pages/a?x=1 becomes %2Fpages%2Fa%3Fx%3D1
                    // inside the jump URL's path parameter.
                    intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(laypath21, "utf-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                startActivity(intent);
            }
        });
        tvLLHD = findViewById(R.id.tvLLHD);
        tvLLHD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard order: not logged in opens the login dialog, no bound client code opens
                // the binding prompt, and a missing code-61 path does nothing.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else {
                    if(TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0")){
                        CommonUtils.showNotBindClientCodeDialog(HomePageNewActivity.this);
                        return;
                    }
                    if(TextUtils.isEmpty(laypath61)){
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("Tital", "邻里互动");
                    try {
                        intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(laypath61, "utf-8"));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    startActivity(intent);
                }
            }
        });
        tvJZYY.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvMoneyNumQ0 = (TextView) findViewById(R.id.tvMoneyNumQ0);
        tvMoneyNumQ1 = (TextView) findViewById(R.id.tvMoneyNumQ1);
        tvMoneyNumY0 = (TextView) findViewById(R.id.tvMoneyNumY0);
        tvMoneyNumY1 = (TextView) findViewById(R.id.tvMoneyNumY1);
        layPaymentQ = findViewById(R.id.layPaymentQ);
        layPaymentQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three guards as the neighbour header, then the arrears page from code 01's
                // path; the tile can also be disabled when displaytype is 1.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else {
                    if(TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0")){
                        CommonUtils.showNotBindClientCodeDialog(HomePageNewActivity.this);
                        return;
                    }
                    if(!TextUtils.isEmpty(layPaymentQpath)){
                        Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                        intent.putExtra("Tital", "欠费缴纳");
                        try {
                            intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(layPaymentQpath, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        layPaymentY = findViewById(R.id.layPaymentY);
        layPaymentY.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guards again, then the pre-pay page from code 02's path.
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    startActivity(intent);
                } else {
                    if(TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0")){
                        CommonUtils.showNotBindClientCodeDialog(HomePageNewActivity.this);
                        return;
                    }
                    if(!TextUtils.isEmpty(layPaymentYpath)){
                        Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                        intent.putExtra("Tital", "预缴");
                        try {
                            intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(layPaymentYpath, "utf-8"));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        tvCommunityChange = (TextView) findViewById(R.id.tvHomeTital);
        tvCommunityChange.setVisibility(View.VISIBLE);
        // Title taps reach onClick, which acts only on the scan button's id, so they have no
        // effect there.
        tvCommunityChange.setOnClickListener(this);
        tvCommunityChange.setText(R.string.app_name_standard);
        tvCommunityChange.setCompoundDrawables(null, null, null, null);
        // The scan button is shown and wired only when the running package matches one of two
        // package names; otherwise btnScan stays null.
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.activity") || CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")) {
            btnScan = (ImageButton) findViewById(R.id.top_img_menu);
            btnScan.setVisibility(View.VISIBLE);
            btnScan.setImageResource(R.drawable.ic_saomiao_default);
            btnScan.setBackgroundResource(R.drawable.btn_back_bg);
            btnScan.setOnClickListener(this);
        }
        mGridViewLLHD = (MyGridView) findViewById(R.id.mGridViewLLHD);
        mGridViewLLHD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap that arrives after the list was emptied or shortened, and posts
                // whose id is 0.
                if (HomePageNewActivity.this.HomeLLHDList == null || HomePageNewActivity.this.HomeLLHDList.size() <= position) {
                    return;
                }
                if(HomePageNewActivity.this.HomeLLHDList.get(position).getContentID()==0){
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                intent.putExtra("Tital", "邻里互动");
                try {
                    // No login guard here: post 42 opens with
                    // %2Fpages%2Fproperty%2FcommunityEvents%2FNoteDetail%3Fid%3D42 as the encoded
                    // path.
                    intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode("/pages/property/communityEvents/NoteDetail?id=" + String.valueOf(HomePageNewActivity.this.HomeLLHDList.get(position).getContentID()), "utf-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                startActivity(intent);
            }
        });
        mGridView = (MyGridView) findViewById(R.id.mGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WfItemBean item = ServiceItemList.get(position);
                // The "更多" cell is recognised by its text and switches to the full services tab by
                // broadcast, with no login check.
                if (item.getText().equals("更多")) {
                    sendBroadcast(new Intent("tab_tofuwu").setPackage(getPackageName()));
                } else {
                    if (!CommonUtils.isLogin()) {
                        intent = new Intent(getApplicationContext(), RegisterDialog.class);
                        startActivity(intent);
                    } else {
                        // Only items flagged require_auth 1 need a bound client code; the rest
                        // open for any logged-in user.
                        if (item.getRequireauth() == 1 && (TextUtils.isEmpty(StaticBean.ClientCodeID) || StaticBean.ClientCodeID.equals("0"))) {
                            CommonUtils.showNotBindClientCodeDialog(HomePageNewActivity.this);
                            return;
                        }
                        // url takes precedence over uni_path: a non-empty url that has no "@@" and
                        // doesn't start with http does nothing, and uni_path is not tried.
                        if (!TextUtils.isEmpty(item.getLInkurl())) {
                            if (item.getLInkurl().contains("@@")) {
                                String[] ttmps = item.getLInkurl().split("@@");
                                ToWXMini(ttmps[1], ttmps[0]);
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
                                // uni_path items go through the same jump page; a failure here is
                                // logged, whereas the header taps rethrow.
                                intent.putExtra("Url", StaticBean.WFH5URL + "pages/public/jump/index?custguid=" + StaticBean.mCustguid + "&source=app&path=" + URLEncoder.encode(item.getUni_path(), "utf-8"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the four in-app actions registered in setUpViewAndData. The home loads send two of
     * them, so one load also triggers the bills, balance and quick-access refreshes; any exception
     * is only logged.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            try {
                if ("service_type_changed".equals(intent.getAction())) {
                    initQuickAccess();
                } else if ("get_user_info".equals(intent.getAction())) {
                    // The bills and balance calls read the client code that getHomePageData has
                    // just stored.
                    getBillsDto();
                    getPreBalance();
                    refreshTitle();
                } else if ("exit_login".equals(intent.getAction())) {
                    // Logout resets both amounts to "0." and "0" and drops the payment paths, so
                    // the tiles do nothing. It also hides the notices and empties the neighbour
                    // grid before reloading.
                    tvMoneyNumQ0.setText("0.");
                    tvMoneyNumQ1.setText("0");
                    tvMoneyNumY0.setText("0.");
                    tvMoneyNumY1.setText("0");
                    layPaymentQpath = "";
                    layPaymentYpath = "";
                    ly_MainSQHD.setVisibility(View.GONE);
                    HomePageNewActivity.this.HomeLLHDList.clear();
                    if (HomePageNewActivity.this.LLHDAdapter != null)
                        HomePageNewActivity.this.LLHDAdapter.notifyDataSetChanged();
                    // Login state is read again here to choose between the full load and the
                    // logged-out load.
                    if(CommonUtils.isLogin()){
                        getHomePageData(getApplicationContext());
                    }else{
                        GetBannerPictures();
                        GetAppFuncList();
                    }
                } else if ("login_success".equals(intent.getAction())) {
                    // The paths are cleared so the previous user's targets can't be opened before
                    // the new load sets them.
                    layPaymentQpath = "";
                    layPaymentYpath = "";
                    if(CommonUtils.isLogin()){
                        getHomePageData(getApplicationContext());
                    }else{
                        GetBannerPictures();
                        GetAppFuncList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setUpViewAndData and runs before super.onDestroy.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the scan button is handled: logged-in users open the scanner for a result with
        // REQUEST_CODE, others get the login dialog.
        int id = v.getId();
        if (id == R.id.top_img_menu) {
            if (CommonUtils.isLogin()) {
                intent = new Intent(HomePageNewActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                startActivity(new Intent(HomePageNewActivity.this, RegisterDialog.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only while logged in and only on request code 1 with result code 1, taking the
        // "community" extra as both StaticBean.TITLE and the title text; other requests, including
        // the scanner's 291, pass through untouched.
        if (CommonUtils.isLogin()) {
            switch (requestCode) {
                case 1:
                    if (resultCode == 1) {
                        StaticBean.TITLE = data.getStringExtra("community");
                        tvCommunityChange.setText(StaticBean.TITLE);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms send the user to the launcher with the activity kept
        // alive; a slower second press only toasts again. Presses at 0 and 1500 ms go home;
        // presses at 0 and 2500 ms toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - preTime > 2000) {
                    ToastUtil.toastShort(this.getApplicationContext(), "再点一次退出");
                    preTime = System.currentTimeMillis();
                } else {
                    // 回到桌面而不结束应用
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                }
                // Each back key down is consumed, so the default back handling never runs for it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setlistener() {
    }

    @Override
    public void onScrollChanged(ViewPagerScrollView scrollView, int x, int y, int oldx, int oldy) {
    }





    /**
     * Every message dismisses the progress dialog first. Message 107 shows its text, and while
     * isLocationInfoUseInMainActivity is false it also broadcasts request_community_info_failed.
     * The handler is built with the activity on the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case 107:
                    ToastUtil.toastShort(HomePageNewActivity.this, msg.obj + "");
                    if(!isLocationInfoUseInMainActivity){
                        HomePageNewActivity.this.sendBroadcast(new Intent("request_community_info_failed"));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * When true, onResume clears it and reloads the page once if all-files access has been
     * granted.
     */
    boolean IsToACCESS_PERMISSION = false;

}
