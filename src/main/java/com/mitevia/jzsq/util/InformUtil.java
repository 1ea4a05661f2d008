/*
 * Fetches a notice list from a web service and shows it in a list on the given activity, scrolling
 * it on a timer when it is longer than four rows. The constructor creates a Handler, init_View
 * binds the views and click listeners, and getDatas checks the menu flag and network, builds a
 * JSON request and hands it to a background thread. On a reply whose IsSuccess is "true",
 * parseInfo fills newsList on that thread and posts a message; the handler then sets the adapter
 * and starts or stops the scroll loop. init_View must run before getDatas or any handler message,
 * since both use lvNews and lyNews without null checks.
 */
package com.mitevia.jzsq.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.ScrollNewsAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.CannotScrollListView;
import com.lanvezo.view.CycleViewPager;
import com.lanvezo.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformUtil {
    /**
     * Callers pass this as dic_Code to getDatas so that parseInfo takes the notice branch.
     */
    public static final int DataType_Notice = 10;
    private static final int DataType_Phone = 11;

    private BaseActivity activity;
    private Intent intent;

    private LinearLayout lyNews;
    private CannotScrollListView lvNews;
    private TextView tvToNews;
    private List<HomeBean> newsList;
    /**
     * One-based position of this screen in StaticBean.menuList, read by isShowInform.
     */
    private int indexFrom;

    private MarqueeView mMarqueView;

    private List<ADInfo> middleAdInfos = new ArrayList<>();
    private CycleViewPager middleCycleViewPager;
    private List<ImageView> middleViews = new ArrayList<ImageView>();

    private List<ImageView> views = new ArrayList<ImageView>();

    private View layFragmentPicMiddle;

    private Handler handler;
    private static final int ScrollTime = 5000;
    /**
     * Next list position the scroll loop moves to; start and stop reset it to 0.
     */
    private int index = 0;
    private static final int Msg_Scroll_News_To_Next = 14;
    /**
     * Row count the list is sized to while scrolling; a list with more items than this starts the
     * loop.
     */
    private static final int NewsNu = 4;
    private final int Msg_Get_Picture_Url_Success = 10;
    private final int Msg_Location_Finish = 11;
    private static final int Msg_Get_Ad_Link_Content = 13;
    private static final int Msg_Get_Service_Info = 12;
    private final int Msg_Middle_Ad_Picture_Url_Success = 100;
    private final int Msg_Get_Notice = 101;
    private final int Msg_Get_Phone = 102;


    private final int Ad_Pic_Type_Top = 400;

    private List<ADInfo> adInfos = new ArrayList<ADInfo>();

    private CustomProgressDialog progressDialog;

    private String methodName;
    private String adNewsId;
    private String nameSpace;
    private String propertyPhone;

    private double longitude;
    private double latitude;

    public InformUtil(BaseActivity activity, int indexFrom) {
        // A Handler built without a Looper binds to the constructing thread, so this object must
        // be created on the main thread for its view updates to run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Runs for every message, so any dialog that is showing is dismissed and dropped
                // before the message is handled.
                stopProgressDialog();
                switch (msg.what) {

                    case Msg_Scroll_News_To_Next:
                        if (InformUtil.this.activity.isFinishing()) {
                            break;
                        }
                        // Each tick animates for 500 ms to the next position, and index grows by
                        // one per tick without being wrapped.
                        lvNews.smoothScrollToPositionFromTop(index, 0, 500);
                        index++;
                        // The loop reschedules itself every 5000 ms. It stops when start or stop
                        // removes the pending message, or once the activity is finishing.
                        handler.sendEmptyMessageDelayed(Msg_Scroll_News_To_Next, ScrollTime);
                        break;

                    case Msg_Get_Notice:
                        // An empty or missing list hides both views, so nothing is shown for a
                        // failed parse that still posted this message.
                        if (newsList == null || newsList.size() == 0) {

                            lvNews.setVisibility(View.GONE);
                            lyNews.setVisibility(View.GONE);

                        } else {
                            lvNews.setVisibility(View.VISIBLE);
                            lyNews.setVisibility(View.GONE);

                            ScrollNewsAdapter adapter = new ScrollNewsAdapter(InformUtil.this.activity,
                                    newsList);
                            lvNews.setAdapter(adapter);
                            // For example 6 items start the loop with room for 4 rows, while 3
                            // items stop it and size the list to fit all 3.
                            if (newsList.size() > NewsNu) {
                                startNewsScrollTask();
                            } else {
                                stopNewsScrollTask();
                            }
                        }

                        break;

                }

                super.handleMessage(msg);
            }
        };


        this.activity = activity;
        this.indexFrom = indexFrom;
    }

    /**
     * Must be called after the activity's layout is set, since every view is looked up on the
     * activity by id.
     */
    public void init_View() {
        // 公告／资讯
        lyNews = (LinearLayout) activity.findViewById(R.id.lyNews);

        tvToNews = (TextView) activity.findViewById(R.id.tvToNews);

        tvToNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, Home.class);
                activity.startActivity(intent);
            }
        });

        lvNews = (CannotScrollListView) activity.findViewById(R.id.lvNews);

        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                intent = new Intent(InformUtil.this.activity,
                        Home_Info_Show.class);

                // The modulo maps a list position back into range, for example position 7 with 5
                // items opens item 2.
                intent.putExtra("HomeBean",
                        newsList.get(position % newsList.size()));

                // Clears activities above an existing Home_Info_Show in the task rather than
                // stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                InformUtil.this.activity.startActivity(intent);

            }
        });

        // 轮播图
        layFragmentPicMiddle = activity.findViewById(R.id.layFragmentPicMiddle);

        mMarqueView = (MarqueeView) activity.findViewById(R.id.mMarqueView);

        // When the menu turns news off, the picture area is hidden as well as both news views.
        if (isShowInform(indexFrom)) {
            lvNews.setVisibility(View.VISIBLE);
            lyNews.setVisibility(View.GONE);
        } else {
            lvNews.setVisibility(View.GONE);
            lyNews.setVisibility(View.GONE);
            layFragmentPicMiddle.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否显示该条信息
     */
    private boolean isShowInform(int i) {
        // i is one-based: the size check allows i equal to the size, and the lookup uses i - 1, so
        // i must be at least 1.
        if (StaticBean.menuList != null
                && StaticBean.menuList.size() >= i) {
            // Only a flag of exactly 1 shows the news; any other value hides it.
            int usenews = StaticBean.menuList.get(i - 1).getMenuUseNews();
            if (usenews == 1) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * @Description 开始公告滚动任务
     */
    private void startNewsScrollTask() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lvNews
                .getLayoutParams();
        // Height in dp is 60 per row plus 1 per gap between rows, so 4 rows give 243 dp before
        // CommonUtils.dip2px converts it.
        layoutParams.height = CommonUtils.dip2px(activity, 60 * NewsNu
                + (NewsNu - 1));

        lvNews.setLayoutParams(layoutParams);
        index = 0;
        // Dropping any pending tick first keeps a single chain of scroll messages, so calling this
        // twice does not make the list scroll twice as fast.
        handler.removeMessages(Msg_Scroll_News_To_Next);
        handler.sendEmptyMessage(Msg_Scroll_News_To_Next);
    }

    /**
     * @Description 停止公告滚动任务
     */
    private void stopNewsScrollTask() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lvNews
                .getLayoutParams();
        layoutParams
                .height = CommonUtils.dip2px(activity,
                60 * newsList.size() + (newsList.size() - 1));
        lvNews.setLayoutParams(layoutParams);
        index = 0;
        // Without this removal a chain started by an earlier, longer list would keep scrolling the
        // shorter one.
        handler.removeMessages(Msg_Scroll_News_To_Next);
    }

    /**
     * @Description 显示数据加载中对话框
     */
    private void startProgressDialog(String title) {
        // A new dialog is made whenever stopProgressDialog has dropped the previous one.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity);
        }

        if (title == null) {
            progressDialog.setMessage("数据加载中...");
        } else {
            progressDialog.setMessage(title);
        }

        progressDialog.show();

    }

    /**
     * @Description 停止显示数据加载中对话框
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * dic_Code selects the branch parseInfo takes; both views are hidden first so nothing old
     * stays visible while the request runs or when it is skipped.
     */
    public void getDatas(int dic_Code) {
        lvNews.setVisibility(View.GONE);
        lyNews.setVisibility(View.GONE);

        if (!isShowInform(indexFrom)) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(activity)) {
            ToastUtil.toastShort(activity, "没有连接网络");
            return;
        }

        nameSpace = "http://tempuri.org/";
        methodName = "GetNewsList";//公告

        int userId = 0;

        // An empty user id sends 0, and a non-numeric one makes Integer.valueOf throw out of this
        // method.
        if (!TextUtils.isEmpty(StaticBean.USERID)) {

            userId = Integer.valueOf(StaticBean.USERID);
        }

        JSONObject json = new JSONObject();

        try {
            json.put("UserID", userId);
            json.put("UserToken", StaticBean.UserToken);
            json.put("typeName", 0);
            json.put("pageNumber", 0);
            json.put("communityID", CommonUtils.getClientCodeCommunityId(activity));// 小区ID

        } catch (JSONException e) {

            // A failed put still lets the request go out with only the keys added so far.
            e.printStackTrace();
        }

        String jsonString = new String(json.toString());
        invokeWebService(StaticBean.URL, nameSpace, methodName,
                jsonString, dic_Code);
    }

    private void invokeWebService(final String baseurl, final String nameSpace,
                                  final String methodName, final String json, final int dic_Code) {
        // The network call runs off the main thread, and its result reaches the views only through
        // messages posted to the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = WebServiceUtil.CallWebService(baseurl, nameSpace,
                            methodName, json);

                    if (result != null) {
                        try {
                            JSONObject jo = new JSONObject(result);

                            // optString yields an empty string for a missing key, so a reply
                            // without IsSuccess counts as failure and is dropped without any
                            // message.
                            String issucceed = jo.optString("IsSuccess");

                            if (issucceed.equals("true")) {

                                parseInfo(result, dic_Code);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                } catch (Exception e) {
                    // Catches failures thrown by the web service call itself, so no message is
                    // posted and the views stay hidden.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Runs on the worker thread; newsList is assigned before the message is sent, so the handler
     * sees the new list.
     */
    private void parseInfo(String result, int type) {
        switch (type) {
            case DataType_Notice:
                try {
                    newsList = HomeUtils.getCity(result);

                    // Posted only if parsing did not throw, so a JSONException leaves the views
                    // hidden from getDatas.
                    handler.sendEmptyMessage(Msg_Get_Notice);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case DataType_Phone:
                try {
                    JSONObject jo = new JSONObject(result);
                    propertyPhone = jo.optString("PhoneNum");
                    handler.obtainMessage(Msg_Get_Phone).sendToTarget();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

}
