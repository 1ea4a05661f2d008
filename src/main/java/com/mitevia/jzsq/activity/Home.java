/*
 * Shows a paged list of news or notice items fetched from a web service, opened either for one
 * item type passed as the "type" intent extra or as a general list. setUpViewAndData reads the
 * type and builds the views, then creates the main-thread Handler handle and calls getDatas.
 * getDatas builds a JSON parameter object, getValue calls WebServiceUtil on a background thread,
 * and getUrl parses the reply on another thread. Both worker threads report back through message
 * codes to handle, which adds to listshows and the adapter. Pull-to-refresh resets or advances
 * page. Read items are remembered in shared preferences under the current title, and some builds
 * also get a time, topic and keyword filter bar.
 */
package com.mitevia.jzsq.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.houserentandsell.HouseRentOneAdapter;
import com.mitevia.jzsq.adapter.HomeAdapter;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.HouseRentBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.update.UpdateManager;
import com.mitevia.jzsq.util.ApplicationManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.HomeUtils;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClearEditText;
import com.lanvezo.view.NoScrollGridView;
import com.lanvezo.view.PullToRefreshView;
import com.lanvezo.view.PullToRefreshView.OnFooterRefreshListener;
import com.lanvezo.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends BaseActivity implements OnClickListener {

    private static final String TAG = "Home";
    /** 政府事务 */
    public final static String ZHENFU_SHIWU = "zfsw";
    /** 新闻热点 */
    public final static String XINWEN_REDIAN = "xwrd";
    /** 通知公告 */
    public final static String TONGZHI_GONGGAO = "tzgg";
    /** 在售楼盘 */
    public final static String ZAISHOU_LOUPAN = "sk_zslp";
    /** 社区活动 */
    public final static String SHEQU_HUODONG = "sqhd";
    /** 温馨提示 */
    public final static String WENXIN_TISHI = "wxts";
    /**
     * Codes 20 and 21 sit apart from the literal codes 0–8 in handleMessage. 20 is sent when a
     * later page comes back empty, and 21 when a page parsed with at least one row.
     */
    private final static int Msg_No_More_Data = 20;
    private final static int Msg_Refresh_Page_Show = 21;

    public static boolean up = false;
    /**
     * Runs on the UI thread. The worker threads in getValue and getUrl post codes to it, so
     * toasts, the progress dialog, refresh indicators and adapter changes all happen on the UI
     * thread.
     */
    public Handler handle;

    private MyHandler handler;
    private UpdateManager mUpdateManager;
    private NotificationManager nm;
    /**
     * Null when the extra is missing; both null and empty select the general list with its
     * optional filter bar.
     */
    private String type;
    /** 在售项目 */
    public final static String ZAISHOU_XIANGMU = "zsxm";
    /** 园区活动 */
    public final static String NaJin_SHEQU_HUODONG="bl_sqhd";

    private TextView txttop1;
    private TextView txtright;
    private TextView txtname;
    private ImageButton btnback;
    private EditText edtmail, edtpwd;
    private CheckBox cboremacc;
    private String nameSpace;
    private String methodName;
    private String valcity = null;
    /**
     * Written by the worker thread before it sends code 2, then shown by case 2 as the failure
     * toast.
     */
    private String result = null;
    private List<String> list;
    private List<String> urllist;
    /**
     * Holds only the latest page parsed by getUrl, while listshows collects every page currently
     * shown.
     */
    private List<HomeBean> lists;
    private List<HomeBean> listshows = new ArrayList<HomeBean>();
    private HomeAdapter adapter;
    private CustomProgressDialog progressDialog;
    private ListView mListview;
    /**
     * Zero-based page sent as pageNumber. At 0 the shown rows are replaced, and above 0 the new
     * rows are appended.
     */
    private int page;
    /**
     * Also used as the shared-preferences key for read IDs, so each list title keeps its own read
     * set.
     */
    private String title;
    private HomeBean home;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        // getIntents must run before findViews, which picks the title and filter bar from type.
        // handle must exist before getDatas, because the request thread sends code 3 at once.
        setContentView(R.layout.home);
        getIntents();
        findViews();
        handle = new Handler() {
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                case 0:
                    Toast.makeText(Home.this, "账号和密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                // Failure path: the server did not report IsSuccess "true", the reply was null, or
                // parsing threw. Both refresh indicators are ended because either pull could be in
                // progress.
                case 2:
                    Toast.makeText(Home.this, "" + result, Toast.LENGTH_SHORT).show();
                    stopProgressDialog();
                    pullToRefreshView.onHeaderRefreshComplete();
                    pullToRefreshView.onFooterRefreshComplete();
                    break;
                // Sent by getValue at the start of every request.
                case 3:

                    startProgressDialog();
                    break;
                case 5:
                    finish();
                    break;
                // First page came back empty, so earlier rows are cleared rather than left on
                // screen.
                case 6:
                    listshows.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(Home.this, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    stopProgressDialog();
                    pullToRefreshView.onHeaderRefreshComplete();
                    break;
                // Header pull restarts from page 0.
                case 7:
                    page = 0;
                    getDatas();
                    break;
                // Footer pull asks for the next page. getDatas steps page back if there is no
                // network.
                case 8:
                    page++;
                    getDatas();
                    break;
                case Msg_No_More_Data:
                    stopProgressDialog();
                    ToastUtil.toastShort(Home.this, "所有数据已加载完毕");
                    pullToRefreshView.onFooterRefreshComplete();
                    break;
                // refreshRead marks read rows before they are added. On page 0 a new adapter wraps
                // listshows. Later pages append to that same list and only notify. Example: page 0
                // returns 10 rows, giving 10 shown; a footer pull loads page 1 with 10 more,
                // giving 20.
                case Msg_Refresh_Page_Show:
                    stopProgressDialog();
                    LogUtil.e("-----handleMessage-------Msg_Refresh_Page_Show----lists:  " + lists);
                    if (page == 0) {
                        listshows.clear();
                        refreshRead(lists);
                        listshows.addAll(lists);
                        adapter = new HomeAdapter(Home.this, listshows);
                        mListview.setAdapter(adapter);
                        pullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        refreshRead(lists);
                        listshows.addAll(lists);
                        if (adapter == null) {
                            adapter = new HomeAdapter(Home.this, listshows);
                            mListview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                    break;
                default:
                    break;
                }
            }
        };

        getDatas();
        ApplicationManager.pushActivity(this);
    }

    /**
     * ClickItem saves an item's ID before opening the detail screen, so re-marking here shows that
     * item as read on return.
     */
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            refreshRead( adapter.getList());
            adapter.notifyDataSetChanged();
        }
    };

    private void getIntents() {
        type = getIntent().getStringExtra("type");
    }

    // 标题栏查找控件
    public void findViews() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);
        mListview = (ListView) findViewById(R.id.zixun_listview);
        mListview.setOnItemClickListener(new ClickItem());
        intent = new Intent();
        txtname = (TextView) findViewById(R.id.txtname);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);

        // Without a type this is the general list. The filter bar is only wired when
        // CommonUtils.pageNameBl matches the fixed package name, so its views stay null otherwise.
        if (TextUtils.isEmpty(type)) {
            title = "社区资讯";
            if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {// 按包名判断是否为该版本
                title = "通知资讯";
                rl_NJ = (LinearLayout) findViewById(R.id.rl_NJ);// 筛选栏
                rl_NJ.setVisibility(View.VISIBLE);
                lyXuan = (LinearLayout) findViewById(R.id.lyXuan);
                lyOwn = (LinearLayout) findViewById(R.id.lyOwn);
                tvTimeSelect = (TextView) findViewById(R.id.tvTimeSelect);
                tvTimeSelect.setOnClickListener(this);
                tvTitalSelect = (TextView) findViewById(R.id.tvTitalSelect);
                tvTitalSelect.setOnClickListener(this);
                tvDismiss = (TextView) findViewById(R.id.tvDismiss);
                tvDismiss.setOnClickListener(this);
                bt_Ture = (Button) findViewById(R.id.bt_Ture);
                bt_Ture.setOnClickListener(this);
                MixTime = (TextView) findViewById(R.id.tv_MixTime);
                MixTime.setOnClickListener(this);
                MaxTime = (TextView) findViewById(R.id.tv_MaxTime);
                MaxTime.setOnClickListener(this);

                gvOther = (NoScrollGridView) findViewById(R.id.gvOther);
                gvOther.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        goneview();
                        page = 0;
                        // ChonType is set to 0 by tvTimeSelect and to 1 by tvTitalSelect, so it
                        // tells which grid is showing.
                        switch (ChonType) {
                        case 0:
                            // 前四项为预设时间段，清空自定义日期
                            if (position < 4) {
                                MixTime.setText("");
                                MaxTime.setText("");
                            }
                            // ListTime ids equal their positions 0–3, so getTimePs becomes the
                            // preset index sent as TimeType.
                            getTimePs = ListTime.get(position).getId();
                            tvTimeSelect.setText(ListTime.get(position).getName());
                            tvTimeSelect.setTextColor(getResources().getColor(R.color.blue));
                            getDatas();
                            break;
                        case 1:
                            // Topic ids come from the server's CategoryList, apart from the
                            // leading "全部" entry, whose id is 0.
                            getTitalPs = ListTital.get(position).getId();
                            tvTitalSelect.setText(ListTital.get(position).getName());
                            tvTitalSelect.setTextColor(getResources().getColor(R.color.blue));
                            getDatas();
                            break;

                        }

                    }
                });
                // findViews runs once, so these four presets are added once. Their indices 0–3 are
                // the TimeType values, and bt_Ture uses 4 for a custom range.
                TimeListSt.add("全部");
                TimeListSt.add("近一周");
                TimeListSt.add("近一个月");
                TimeListSt.add("近半年");

                clearEditText = (ClearEditText) findViewById(R.id.edt_search);
                clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView txtview, int actionID, KeyEvent keyEvent) {
                        // 仅处理软键盘的搜索动作
                        if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 获取软键盘管理方法
                            View view = getCurrentFocus();

                            if (null != view) { // 有焦点时隐藏软键盘
                                imm.hideSoftInputFromWindow(clearEditText.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            // Empty search text shakes the box instead of querying. Non-empty text
                            // starts again from page 0, and the keyword is read back in getDatas.
                            if (!TextUtils.isEmpty(txtview.getText())) {
                                page = 0;
                                getDatas();
                            } else {
                                clearEditText.setShakeAnimation();
                            }
                        }
                        // Returning true consumes every editor action, including ones other than
                        // search.
                        return true;
                    }
                });

            }
        } else {
            // Each constant is compared in turn. An unmatched type leaves title null, and saveRead
            // then stores nothing.
            if (type.equals(ZHENFU_SHIWU)) {
                title = "政府事务";
            }
            if (type.equals(XINWEN_REDIAN)) {
                title = "新闻热点";
            }
            if (type.equals(TONGZHI_GONGGAO)) {
                title = "通知公告";
                if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
                    title = "资讯公告";
                }
            }
            if (type.equals(ZAISHOU_LOUPAN)) {
                title = "在售楼盘";
            }
            if (type.equals(SHEQU_HUODONG)) {
                title = "社区活动";
            }
            if (type.equals(WENXIN_TISHI)) {
                title = "温馨提示";

            }
            if (type.equals(ZAISHOU_XIANGMU)) {
                title = "在售项目";
            }
            if(type.equals(NaJin_SHEQU_HUODONG)){
                title = "园区活动";
            }
        }
        txtname.setText(title);
        txttop1 = (TextView) findViewById(R.id.top_1);
        btnback.setOnClickListener(this);
        try {
            Log.i("packagename", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listeners only post codes 7 and 8, so the page change and the new request start from
        // handle's thread.
        pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                handle.sendEmptyMessage(7);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                handle.sendEmptyMessage(8);
            }
        });
    }

    /**
     * With no network the footer increment is undone, so the next pull asks for the same page.
     * Example: page is 2, a footer pull makes it 3, and offline it drops back to 2.
     */
    public void getDatas() {
        boolean isnetwork = CommonUtils.isNetworkAvailable(Home.this);
        if (!isnetwork) {
            ToastUtil.toastShort(Home.this, "没有连接网络");
            if (page > 0) {
                page--;
            }
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
            return;
        }
        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsList";
        // The filtered service method is used only by the package build that shows the filter bar,
        // and only without a type.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            if (TextUtils.isEmpty(type))
                methodName = "GetNewsListByNajin";
        }

        int id;
        // An empty USERID is sent as 0; otherwise it must be numeric text for Integer.valueOf.
        if (TextUtils.isEmpty(StaticBean.USERID)) {
            id = 0;
        } else {
            id = Integer.valueOf(StaticBean.USERID);
        }

        JSONObject obj = new JSONObject();

        try {
            obj.put("UserID", id);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("typeName",this.type);
            obj.put("pageNumber", page);
            obj.put("communityID", CommonUtils.getClientCodeCommunityId(this));
            if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
                // CategoryID and TimeType are always sent here. Key is added only for non-empty
                // search text. StartTime and EndTime are added only when both dates are filled.
                if (TextUtils.isEmpty(type)) {// 附加筛选条件
                    obj.put("CategoryID", getTitalPs);// 主题
                    obj.put("TimeType", getTimePs);// 时间
                    if (!TextUtils.isEmpty(clearEditText.getText().toString())) {// 输入描述不为空
                        obj.put("Key", clearEditText.getText().toString());
                    }
                    if (!TextUtils.isEmpty(MixTime.getText().toString()) && !TextUtils.isEmpty(MaxTime.getText().toString())) {// 年月日非空
                        obj.put("StartTime", MixTime.getText().toString());
                        obj.put("EndTime", MaxTime.getText().toString());
                    }

                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String paramss = new String(obj.toString());
        // Tag 2 routes the reply to the list-parsing branch of getUrl.
        getValue(StaticBean.URL, nameSpace, methodName, paramss, 2);
    }

    /**
     * Requests the picture list; tag 1 routes the reply to getUrl's picture branch.
     */
    private void getUrlData() {
        boolean isnetwork = CommonUtils.isNetworkAvailable(Home.this);
        if (!isnetwork) {
            ToastUtil.toastShort(Home.this, "没有连接网络");
            return;
        }
        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsPics";
        String userid = StaticBean.USERID;
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", userid);
            obj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String paramss = new String(obj.toString());
        System.out.println(paramss + "-----------------------------");
        getValue(StaticBean.URL, nameSpace, methodName, paramss, 1);

    }

    /**
     * Runs the call on a new thread, sending code 3 first to show the progress dialog.
     * ErrorMessage is stored in result before the IsSuccess string check, so a server failure
     * toasts the server's text. A null reply or any exception replaces it with a generic
     * load-failure text.
     */
    private void getValue(final String urls, final String nameSpaces, final String methodNames, final String paramss, final int num) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                handle.sendEmptyMessage(3);
                try {
                    String valcity = WebServiceUtil.CallWebService(urls, nameSpaces, methodNames, paramss);
                    if (valcity != null) {
                        try {

                            JSONObject ob = new JSONObject(valcity);
                            String success = ob.optString("IsSuccess");
                            result = ob.optString("ErrorMessage");
                            if (success.equals("true")) {
                                // Passes the raw reply string on; getUrl parses it again on its
                                // own thread.
                                getUrl(valcity, num);
                            } else {
                                handle.sendEmptyMessage(2);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            result = "加载失败！";
                            handle.sendEmptyMessage(2);
                        }
                    } else {
                        result = "加载失败！";
                        handle.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "加载失败！";
                    handle.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Parses on a worker thread and only posts messages and runnables to handle.
     */
    public void getUrl(final String json, final int num) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tag 1 fills list and urllist in parallel, so a picture's PicUrl and LinkUrl
                // share one index. Code 4 is sent only when at least one entry arrived.
                if (num == 1) {
                    if (json != null) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            JSONArray array = obj.getJSONArray("List");
                            list = new ArrayList<String>();
                            urllist = new ArrayList<String>();
                            for (int a = 0; a < array.length(); a++) {
                                JSONObject obj1 = array.getJSONObject(a);
                                String url = obj1.optString("PicUrl");
                                String urlwww = obj1.optString("LinkUrl");
                                list.add(url);
                                urllist.add(urlwww);
                            }
                            if (list.size() > 0) {

                                handle.sendEmptyMessage(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (num == 2) {
                    // Dispatch on rows: any rows send 21. An empty later page sends 20, and an
                    // empty first page sends 6. Topic parsing follows, after the list message is
                    // sent, so a missing CategoryList only throws into the catch and leaves the
                    // list display alone.
                    try {
                        lists = HomeUtils.getCity(json);// 列表数据
                        if (lists != null && lists.size() > 0) {
                            handle.sendEmptyMessage(Msg_Refresh_Page_Show);
                        } else if (page != 0) {
                            handle.sendEmptyMessage(Msg_No_More_Data);
                        } else {
                            handle.sendEmptyMessage(6);
                        }

                        JSONObject objJson = new JSONObject(json);
                        JSONArray jsonArr = objJson.getJSONArray("CategoryList");
                        final List<HouseRentBean> titals = new ArrayList<HouseRentBean>();
                        // "全部" with id 0 is put first only when the server sends at least one
                        // category. Example: categories A with ID 5 and B with ID 7 give 全部/0,
                        // A/5, B/7.
                        if (jsonArr.length() > 0) {
                            HouseRentBean hBean = new HouseRentBean();
                            hBean.setName("全部");
                            hBean.setId(0);
                            titals.add(hBean);
                        }
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject obj = jsonArr.getJSONObject(j);
                            HouseRentBean hBean = new HouseRentBean();
                            hBean.setName(obj.optString("Name"));
                            hBean.setId(obj.optInt("ID", 0));
                            titals.add(hBean);
                        }
                        if (titals.size() > 0) {
                            // ListTital is swapped on handle's thread because the topic grid's
                            // adapter is built over that same list.
                            handle.post(new Runnable() {
                                @Override
                                public void run() {
                                    ListTital.clear();
                                    ListTital.addAll(titals);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and posted runnables so none of them touch views after
        // destruction.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 按钮点击事件
    public void onClick(View v) {

        // 筛选下拉箭头图标
        Drawable xialaup = getResources().getDrawable(R.drawable.xiala2);
        // setCompoundDrawables draws with the bounds already set, so both arrows get explicit
        // bounds. xialaup is shown while a grid is open, and goneview puts xialaown back.
        Drawable xialaown = getResources().getDrawable(R.drawable.xiala1);
        int xup = xialaup.getMinimumWidth();
        int yup = xialaup.getMinimumHeight();
        xialaup.setBounds(0, 0, xup, yup);
        yup = xialaown.getMinimumHeight();
        xup = xialaown.getMinimumWidth();
        xialaown.setBounds(0, 0, xup, yup);
        switch (v.getId()) {
        // In the filtered build, back first closes an open filter panel and only finishes the
        // screen when none is open.
        case R.id.top_img_back:
            if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {// 按包名判断是否为该版本
                    // 是否显示筛选布局
                if (lyXuan != null && lyXuan.getVisibility() == View.VISIBLE) {
                    goneview();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            break;
            
        case R.id.tvDismiss:
            goneview();
            break;
        // A custom range needs both dates. TimeType 4 marks it as custom, beyond the preset
        // indices 0–3, and the list restarts at page 0.
        case R.id.bt_Ture:
            if (TextUtils.isEmpty(MixTime.getText()) || TextUtils.isEmpty(MaxTime.getText())) {
                Toast.makeText(this, "自定义开始日期和结束日期不能为空", Toast.LENGTH_SHORT).show();
            } else {
                goneview();
                getTimePs = 4;
                page = 0;
                tvTimeSelect.setText("自定义");
                tvTimeSelect.setTextColor(getResources().getColor(R.color.blue));
                getDatas();
            }
            break;
        case R.id.tv_MixTime:
            CommonUtils.showIntervalDateTimeDialog(MixTime, this, "");
            break;
        case R.id.tv_MaxTime:
            // The end-date dialog receives the start date's text as its third argument.
            CommonUtils.showIntervalDateTimeDialog(MaxTime, this, MixTime.getText().toString());
            break;
        case R.id.tvTimeSelect:
            // Tapping toggles the panel. Opening shows the time grid with the date row lyOwn.
            // ListTime is rebuilt each time with ids equal to indices, and the adapter receives
            // the current getTimePs.
            if (lyXuan.getVisibility() != View.VISIBLE) {
                tvTimeSelect.setCompoundDrawables(null, null, xialaup, null);
                tvTimeSelect.setTextColor(getResources().getColor(R.color.blue));
                lyXuan.setVisibility(View.VISIBLE);
                lyOwn.setVisibility(View.VISIBLE);
                ChonType = 0;
                ListTime.clear();
                for (int i = 0; i < TimeListSt.size(); i++) {
                    HouseRentBean hBean = new HouseRentBean();
                    hBean.setName(TimeListSt.get(i));
                    hBean.setId(i);
                    ListTime.add(hBean);
                }
                HouseRentOneAdapter adapterType = new HouseRentOneAdapter(this, ListTime, getTimePs);
                gvOther.setAdapter(adapterType);
                adapterType.notifyDataSetChanged();
            } else {
                goneview();
            }

            break;
        case R.id.tvTitalSelect:
            if (lyXuan.getVisibility() != View.VISIBLE) {
                // Topics exist only after a list reply has filled ListTital. The date row is
                // hidden here because dates belong to the time filter.
                if (ListTital.size() == 0) {
                    Toast.makeText(this, "暂未获取到新闻主题", Toast.LENGTH_SHORT).show();
                    return;
                }
                tvTitalSelect.setCompoundDrawables(null, null, xialaup, null);
                tvTitalSelect.setTextColor(getResources().getColor(R.color.blue));
                lyXuan.setVisibility(View.VISIBLE);
                lyOwn.setVisibility(View.GONE);
                ChonType = 1;
                HouseRentOneAdapter adapterTital = new HouseRentOneAdapter(this, ListTital, getTitalPs);
                gvOther.setAdapter(adapterTital);
                adapterTital.notifyDataSetChanged();
            } else {
                goneview();
            }
            break;
        }
    }
    // 筛选相关控件与数据
    private LinearLayout rl_NJ;
    private LinearLayout lyOwn;
    private LinearLayout lyXuan;
    private TextView tvTimeSelect;
    private TextView tvTitalSelect;
    private TextView tvDismiss;//取消
    private Button bt_Ture;// 完成
    private TextView MixTime;//开始时间
    private TextView MaxTime;// 结束时间
    private PullToRefreshView pullToRefreshView;
    private NoScrollGridView gvOther;
    private int getTimePs = 0;// 选中的时间筛选项
    private int getTitalPs = 0;// 选中的主题筛选项
    /**
     * Stays -1 until a grid is first opened.
     */
    private int ChonType = -1;//0代表是时间。1是主题...
    List<String> TimeListSt = new ArrayList<String>();
    List<String> TitalListSt = new ArrayList<String>();
    private List<HouseRentBean> ListTime = new ArrayList<HouseRentBean>();
    private List<HouseRentBean> ListTital = new ArrayList<HouseRentBean>();
    private ClearEditText clearEditText;//查询筛选框

    /**
     * Closes the filter panel and restores the closed arrow. A label stays grey only while its
     * selection is 0 and its text lacks "全部". Picking "全部" (id 0) from the grid sets that text, so
     * the label turns blue.
     */
    private void goneview() {
        Drawable xialaup = getResources().getDrawable(R.drawable.xiala2);
        Drawable xialaown = getResources().getDrawable(R.drawable.xiala1);
        int xup = xialaup.getMinimumWidth();
        int yup = xialaup.getMinimumHeight();
        xialaup.setBounds(0, 0, xup, yup);
        yup = xialaown.getMinimumHeight();
        xup = xialaown.getMinimumWidth();
        xialaown.setBounds(0, 0, xup, yup);
        lyXuan.setVisibility(View.GONE);
        lyOwn.setVisibility(View.GONE);

        if (getTimePs == 0 && !tvTimeSelect.getText().toString().contains("全部")) {
            tvTimeSelect.setTextColor(getResources().getColor(R.color.color666));
        } else {
            tvTimeSelect.setTextColor(getResources().getColor(R.color.blue));
        }
        tvTimeSelect.setCompoundDrawables(null, null, xialaown, null);

        if (getTitalPs == 0 && !tvTitalSelect.getText().toString().contains("全部")) {
            tvTitalSelect.setTextColor(getResources().getColor(R.color.color666));
        } else {
            tvTitalSelect.setTextColor(getResources().getColor(R.color.blue));
        }
        tvTitalSelect.setCompoundDrawables(null, null, xialaown, null);
    }

    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Back-key press closes an open filter panel first, otherwise finishes. Returning true
        // keeps the default back handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (lyXuan != null && lyXuan.getVisibility() == View.VISIBLE) {
                goneview();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // listView的点击事件
    class ClickItem implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // The adapter built in case 21 wraps listshows, so a list position indexes listshows
            // directly. The single intent created in findViews is reused, and its HomeBean extra
            // is overwritten on each click.
            HomeBean homeBean = listshows.get(position);
            saveRead(homeBean);
            intent.setClass(Home.this, Home_Info_Show.class);
            intent.putExtra("HomeBean", homeBean);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    class MyHandler extends Handler {
        /**
         * Takes a serializable "list" from the message data and replaces the adapter with one over
         * that list. An empty or missing list toasts a load failure, and the dialog and both
         * refresh indicators are ended either way.
         */
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Bundle b = new Bundle();

            @SuppressWarnings("unchecked")
            List<HomeBean> lists = (List<HomeBean>) msg.getData().getSerializable("list");
            if (lists != null && lists.size() > 0) {
                refreshRead( lists);
                adapter = new HomeAdapter(Home.this, lists);
                mListview.setAdapter(adapter);
            } else {
                Toast.makeText(Home.this, "加载失败！", Toast.LENGTH_SHORT).show();
            }
            stopProgressDialog();
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Read IDs are stored as "*id1*id2". Appending "*" and searching for "*id*" matches whole IDs
     * only. Example: stored "*12*5" becomes "*12*5*"; ID 1 looks for "*1*" and misses, while ID 5
     * finds "*5*". Flags are only set to true, never cleared.
     */
    private void refreshRead(List<HomeBean>  lists) {
        if (lists == null) {
            return;
        }
        String read = SharedUtil.getSharedPreferences(this, title, "");

        for (int i = 0; i < lists.size(); i++) {
            HomeBean b = lists.get(i);
            if ((read + "*").contains("*" + b.getContentID() + "*")) {
                b.setRead(true);
            }
        }
    }

    /**
     * Appends the ID without a duplicate check, so opening item 5 twice stores "*5*5", which
     * refreshRead still matches. An empty title or a null bean saves nothing.
     */
    private void saveRead(HomeBean h) {
        if (TextUtils.isEmpty(title) || h == null) {
            return;
        }
        String read = SharedUtil.getSharedPreferences(this, title, "");
         read = read + "*" + h.getContentID();
        SharedUtil.saveSharedPreferences(this, title, read);
    }
}
