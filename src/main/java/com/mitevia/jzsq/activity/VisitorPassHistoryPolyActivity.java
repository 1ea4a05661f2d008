/*
 * Shows a paged list of the user's visitor pass records fetched from a web service, and opens the
 * pass detail screen when a row is tapped. setUpViewAndData binds the views, creates a main-thread
 * Handler and requests page 0. getSomeVisitorPassHistory builds the request from StaticBean.USERID
 * and pageIndex, and getValue calls the service on a worker thread and posts a success or error
 * message back to the handler. On success parseVisitorPassInfo turns the "Items" array into beans,
 * then either builds the adapter (page 0) or appends to it. Pull-down resets to page 0, pull-up
 * advances pageIndex, and finishFailedRefresh undoes that advance when a request cannot finish.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.AuthorManagerHistoryAdapter;
import com.mitevia.jzsq.bean.AuthorManagerBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客邀请管理页面
 */
public class VisitorPassHistoryPolyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used for every log call in this class.
     */
    private static final String tag = "AuthorManagerHistoryActivity";
    /**
     * Backing list shared with the adapter. Rows pile up across pages and are cleared only by a
     * pull-down refresh, so a clicked row's position indexes straight into this list.
     */
    private List<AuthorManagerBean> authorManagerList = new ArrayList<AuthorManagerBean>();
    private PullToRefreshView pullToRefresh;
    private ListView listview;
    private ImageButton ibBack;
    private TextView tvTitle;
    private View view_line;
    private ImageView ivNoData;
    /**
     * Assigned in setUpViewAndData before the first request, because getValue's worker thread
     * posts every outcome to it.
     */
    private Handler handler;
    private String nameSpace;// 命名空间
    private String methodName;// 方法名称
    private String valcity;// 返回的json值
    private AuthorManagerHistoryAdapter adapter;
    private AuthorManagerBean    visitorPass;
    private CustomProgressDialog progressDialog;
    /**
     * Zero-based page number sent to the server. When it is 0, parseVisitorPassInfo builds a new
     * adapter; when it is higher, the new rows are appended to the list.
     */
    private int     pageIndex       = 0;
    /**
     * Set only while a pull-down refresh is running, so that the header indicator, and not the
     * footer one, is completed.
     */
    private boolean isHeaderRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.activity_authormanager_history);
        // Views must exist before the handler can update them and before the first request below
        // is sent.
        initViewAndSetListener();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message means the request has ended, so the progress dialog is closed
                // before the message type is handled.
                stopProgressDialog();
                switch (msg.what) {
                    case VisitorPassHistoryPolyActivity.GET_LIST_EMPTY:
                        ToastUtil.toastShort(VisitorPassHistoryPolyActivity.this, "没有进行住户认证");
                        break;
                    // The text is either the server's ErrorMessage or the fixed failure text from
                    // getValue. finishFailedRefresh then closes the pull indicator and undoes a
                    // footer page step.
                    case VisitorPassHistoryPolyActivity.GET_LIST_ERROR:
                        ToastUtil.toastShort(VisitorPassHistoryPolyActivity.this, msg.obj + "");
                        finishFailedRefresh();
                        break;
                    // The whole raw response string travels in msg.obj; parseVisitorPassInfo reads
                    // its Items array.
                    case VisitorPassHistoryPolyActivity.GET_LIST_SUCCESS:
                        String json = (String) msg.obj;
                        parseVisitorPassInfo(json);
                        break;
                }
            }
        };
        // The first load runs with pageIndex 0 and isHeaderRefresh false, so no pull indicator is
        // completed for it.
        getSomeVisitorPassHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViewAndSetListener() {
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("访客邀请记录");

        listview = (ListView) findViewById(R.id.lvRealList);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        view_line = (View) findViewById(R.id.view_line);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys here match the ones VisitorPassQRPolyActivity.initData reads;
                // each value comes from the tapped bean.
                Intent intent = new Intent(VisitorPassHistoryPolyActivity.this, VisitorPassQRPolyActivity.class);
                intent.putExtra("AreaName", authorManagerList.get(position).getCommunityName().toString());
                intent.putExtra("passInfo", authorManagerList.get(position).getQRCode().toString());
                intent.putExtra("password", authorManagerList.get(position).getVisitPwd().toString());
                intent.putExtra("time", authorManagerList.get(position).getVisitTime().toString());
                intent.putExtra("ValidTime", authorManagerList.get(position).getValidTime().toString());
                startActivity(intent);
            }
        });
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Restarts at page 0. The list is cleared and the adapter notified before the
                // request, so old rows disappear while new ones load.
                pageIndex = 0;
                isHeaderRefresh = true;
                authorManagerList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getSomeVisitorPassHistory();
            }
        });
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Asks for the next page. If the request fails, finishFailedRefresh lowers
                // pageIndex again; for example, a failed page 2 returns it to 1, so the next
                // pull-up asks for page 2 again.
                pageIndex++;
                getSomeVisitorPassHistory();
            }
        });

    }


    /**
     * Missing fields become 0 or "" through optInt and optString. If the JSON is malformed or has
     * no Items array, the exception is only printed, and any beans parsed before the failure stay
     * in visitorPassList.
     */
    private void parseVisitorPassInfo(String json) {
        List<AuthorManagerBean> visitorPassList = new ArrayList<AuthorManagerBean>();
        if (json != null) {
            try {
                JSONObject paramsObj = new JSONObject(json);
                JSONArray items = paramsObj.getJSONArray("Items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject visitobject = items.getJSONObject(i);
                    AuthorManagerBean visitorPass = new AuthorManagerBean();
                    visitorPass.setID(visitobject.optInt("ID"));
                    visitorPass.setVisitTime(visitobject.optString("VisitTime"));
                    visitorPass.setValidTime(visitobject.optString("ValidTime"));
                    visitorPass.setOwnerName(visitobject.optString("OwnerName"));
                    visitorPass.setHouseName(visitobject.optString("HouseName"));
                    visitorPass.setVisitName(visitobject.optString("VisitName"));
                    visitorPass.setVisitPhone(visitobject.optString("VisitPhone"));
                    visitorPass.setVisitPersonID(visitobject.optString("VisitPersonID"));
                    visitorPass.setCommunityName(visitobject.optString("CommunityName"));
                    visitorPass.setVisitPwd(visitobject.optString("VisitPwd"));
                    visitorPass.setVisitReason(visitobject.optString("VisitReason"));
                    visitorPass.setQRCode(visitobject.optString("QRCode"));
                    visitorPassList.add(visitorPass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(VisitorPassHistoryPolyActivity.tag, "visitorPassList=" + authorManagerList.toString());
        // On page 0 a new adapter is built over the shared list. An empty first page hides the
        // pull view and the divider line and shows the no-data image instead.
        if (pageIndex == 0) {
            if (visitorPassList.size() != 0) {
                authorManagerList.addAll(visitorPassList);
                adapter = new AuthorManagerHistoryAdapter(VisitorPassHistoryPolyActivity.this, authorManagerList);
                listview.setAdapter(adapter);
            } else {
                pullToRefresh.setVisibility(View.GONE);
                ivNoData.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);
                ivNoData.setImageResource(R.drawable.jz_no_visitor_pass);
            }
            // Completes the pull-down only when one started this load; the first load skips this.
            if (isHeaderRefresh) {
                pullToRefresh.onHeaderRefreshComplete();
                isHeaderRefresh = false;
            }
        } else {
            // Later pages append to the shared list and notify the adapter made on page 0. An
            // empty page only shows an "all loaded" toast, and pageIndex keeps its increased
            // value.
            if (visitorPassList.size() != 0) {
                authorManagerList.addAll(visitorPassList);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.toastShort(VisitorPassHistoryPolyActivity.this, "所有数据已加载完毕");
            }
            // A later page always came from a pull-up, so the footer indicator is completed
            // whether or not rows arrived.
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    /**
     * Without a network, no request is sent; finishFailedRefresh closes any running indicator and
     * rolls back a footer page step. With a network, the progress dialog opens here and the
     * handler closes it.
     */
    private void getSomeVisitorPassHistory() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            finishFailedRefresh();
        } else {
            startProgressDialog();
            nameSpace = "http://tempuri.org/";// 命名空间
            methodName = "GetVisitorAuthorizeListHaikang"; // 方法名称
            // 组装数据
            JSONObject jsonObject = new JSONObject();
            try {
                // The body looks like {"UserId":…,"pageIndex":2}. A JSONException is only printed,
                // and the request is still sent with whatever keys were already set.
                jsonObject.put("UserId", StaticBean.USERID);
                jsonObject.put("pageIndex", pageIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = new String(jsonObject.toString());
            System.out.println(param.concat("-----------------------------"));
            // Returns at once; the result reaches the UI later through the handler.
            getValue(StaticBean.URL, nameSpace, methodName, param);
        }

    }

    /**
     * A pull-down has priority and leaves pageIndex at 0. Otherwise pageIndex above 0 means a
     * pull-up was running, and the decrement undoes the step taken in onFooterRefresh. The first
     * load (page 0, no pull-down) has nothing to complete.
     */
    private void finishFailedRefresh() {
        if (isHeaderRefresh) {
            pullToRefresh.onHeaderRefreshComplete();
            isHeaderRefresh = false;
        } else if (pageIndex > 0) {
            pageIndex--;
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    /**
     * The network call runs on a new thread so it stays off the main thread, and its outcome
     * reaches the UI only through handler. A null or unparsable response posts an error message.
     */
    private void getValue(final String url, final String nameSpace, final String methodName, final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call, so it runs on this worker thread.
                    String valcity = WebServiceUtil.CallWebService(url, nameSpace, methodName, param);
                    // the response carries door passwords and QR codes, so only its size is logged
                    Log.e(tag, "valcity length=" + (valcity == null ? 0 : valcity.length()));
                    if (valcity != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(valcity);
                            // Success means IsSuccess is exactly the string "true". Anything else,
                            // including a missing key (optString gives ""), is treated as an error
                            // and shows ErrorMessage, which may be empty.
                            String isSuccess = jsonObject.optString("IsSuccess");
                            String message = jsonObject.optString("ErrorMessage");
                            String Total = jsonObject.optString("Total");
                            Log.e(tag, "Total=" + Total);
                            if (isSuccess.equals("true")) {
                                // The raw response goes to the handler, so it is parsed twice:
                                // here only for its status fields, and again for Items in
                                // parseVisitorPassInfo.
                                Message msg = handler.obtainMessage(VisitorPassHistoryPolyActivity.GET_LIST_SUCCESS, valcity);
                                msg.sendToTarget();
                            } else {
                                Message msg = handler.obtainMessage(VisitorPassHistoryPolyActivity.GET_LIST_ERROR, message);
                                msg.sendToTarget();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            handler.obtainMessage(VisitorPassHistoryPolyActivity.GET_LIST_ERROR, "获取数据失败").sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(VisitorPassHistoryPolyActivity.GET_LIST_ERROR, "获取数据失败").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(VisitorPassHistoryPolyActivity.GET_LIST_ERROR, "获取数据失败").sendToTarget();
                }
            }
        }).start();
    }

    /**
     * These values only tell message types apart in handleMessage.
     */
    private static final int GET_LIST_SUCCESS = 105;
    private static final int GET_LIST_EMPTY   = 103;
    private static final int GET_LIST_ERROR   = 107;

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener in this class.
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
        }
    }
}
