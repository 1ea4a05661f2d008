package com.mitevia.jzsq.activity.najin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.HomeAdapter;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.HomeUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 纳金版"社区"选项卡：社区资讯列表（GetNewsListByNajin），下拉刷新、上拉加载下一页，点击查看资讯
 */
public class NajinShequ extends BaseActivity {
    private PullToRefreshView pullToRefresh;
    private List<HomeBean> newsList = new ArrayList<HomeBean>();
    private HomeAdapter adapter;
    /** 已显示到的页和正在取的页 */
    private int page;
    private int loadingPage;
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_pull_to_refresh_list_activity);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("社区");
        ListView lvNews = (ListView) findViewById(R.id.lvRealList);
        adapter = new HomeAdapter(this, newsList);
        lvNews.setAdapter(adapter);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NajinShequ.this, Home_Info_Show.class);
                intent.putExtra("HomeBean", newsList.get(position));
                startActivity(intent);
            }
        });
        pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getNews(0);
            }
        });
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getNews(page + 1);
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefresh.onHeaderRefreshComplete();
                pullToRefresh.onFooterRefreshComplete();
                if (msg.what == 105) {
                    showNews((String) msg.obj);
                } else if (msg.what == 107) {
                    ToastUtil.toastShort(NajinShequ.this, msg.obj + "");
                }
            }
        };
        getNews(0);
    }

    private void getNews(int pageNumber) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        loadingPage = pageNumber;
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", TextUtils.isEmpty(StaticBean.USERID) ? 0 : Integer.valueOf(StaticBean.USERID));
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("pageNumber", pageNumber);
            obj.put("communityID", CommonUtils.getClientCodeCommunityId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String param = obj.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetNewsListByNajin", param, 202, handler);
            }
        }).start();
    }

    private void showNews(String json) {
        List<HomeBean> news;
        try {
            news = HomeUtils.getCity(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (loadingPage == 0) {
            newsList.clear();
        }
        if (!news.isEmpty()) {
            page = loadingPage;
        }
        newsList.addAll(news);
        adapter.notifyDataSetChanged();
    }
}
