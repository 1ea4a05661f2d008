/*
 * Lists flea-market goods page by page from the GetFleaMarketList web service inside a
 * pull-to-refresh list. getSomePublishInfo sends a JSON request on a background thread with the
 * current pageIndex and filters. The handler passes code 105 replies to parseGoodsInfo and
 * showGoodsInfo, which replace the list on page 0 or append to it, while error codes call
 * finishRefresh. Header pulls reset pageIndex to 0 and footer pulls advance it, with
 * isHeaderRefresh marking which pull is pending; the search screen returns both a ready goods
 * payload and the filters that later requests reuse.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.GoodsAdapter;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SeveralThumbnailView;
import com.lanvezo.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FleaMarketActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = FleaMarketActivity.class.getSimpleName();
	/** 标题栏属性 */
	private ImageButton ibBack;
	private TextView tvTitle;
	private ImageButton ibPublish;
	private ImageButton ibSearch;
	private View layTitle;
	/** 列表数据加载 */
	private String nameSpace;
	private String methodName;
	private Handler handler;
	/** 进度条属性 */
	private CustomProgressDialog progressDialog;
	/** 列表属性 */
	private PullToRefreshView pullToRefresh;
	private ListView lvGoodsInfo;
	private ImageView ivNoData;
	private View view_line;
	private GoodsAdapter goodsAdapter;
	private List<GoodsBean> goodsList;
	/**
	 * Zero-based page sent as PageIndex; at 0 the list is rebuilt instead of extended.
	 */
	private int pageIndex = 0;
	private boolean isHeaderRefresh = false;
	/** 商品搜索属性 */
	private String searchResult;
	private int selectedCategoryId;
	private boolean isCurrentCommunity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	protected void setUpViewAndData() {
		setContentView(R.layout.jz_pull_to_refresh_list_activity);
		goodsList = new ArrayList<GoodsBean>();
		initViewAndSetListener();
		// Built before getSomePublishInfo runs, since the request thread posts its reply here;
		// each reply first closes the progress dialog. Codes 103 and 107 end the pending pull
		// without changing the list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				stopProgressDialog();
				switch (msg.what) {
				case 105:
					parseGoodsInfo((String) msg.obj);
					break;
				case 103:
					ToastUtil.toastShort(FleaMarketActivity.this, "没有进行住户认证");
					finishRefresh();
					break;
				case 107:
					ToastUtil.toastShort(FleaMarketActivity.this, msg.obj + "");
					finishRefresh();
					break;
				}
			}
		};
		getSomePublishInfo();
	}

	/**
	 * Ends a pending pull when no goods arrive, and steps a footer pull back to its page.
	 */
	private void finishRefresh() {
		// Example: if loading page 2 fails, pageIndex drops back to 1, so the next footer pull
		// asks for page 2 again. On the first load no pull is pending and pageIndex is 0, so
		// nothing changes.
		if (isHeaderRefresh) {
			pullToRefresh.onHeaderRefreshComplete();
			isHeaderRefresh = false;
		} else if (pageIndex > 0) {
			pageIndex--;
			pullToRefresh.onFooterRefreshComplete();
		}
	}

	/**
	 * 解析商品信息
	 */
	private void parseGoodsInfo(String goodsStr) {
		List<GoodsBean> list;
		try {
			list = SQTUtil.getGoodsList(goodsStr);
			showGoodsInfo(list);
		} catch (JSONException e) {
			e.printStackTrace();
			finishRefresh();
		}
	}

	/**
	 * 商品信息展示
	 */
	private void showGoodsInfo(List<GoodsBean> moreGoodsList) {
		// The first load, a header pull and a new search all arrive with pageIndex 0 and replace
		// the whole list; an empty reply hides the list and shows the empty-market image.
		if (pageIndex == 0) {
			goodsList.clear();
			if (moreGoodsList == null || moreGoodsList.size() == 0) {
				pullToRefresh.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
				ivNoData.setVisibility(View.VISIBLE);
				ivNoData.setImageResource(R.drawable.jz_no_flea_market_info);
			} else {
				pullToRefresh.setVisibility(View.VISIBLE);
				view_line.setVisibility(View.VISIBLE);
				ivNoData.setVisibility(View.GONE);
				goodsList.addAll(moreGoodsList);
				// A new adapter is bound for each page-0 result; later pages append to goodsList
				// and reuse it through notifyDataSetChanged.
				goodsAdapter = new GoodsAdapter(FleaMarketActivity.this,goodsList);
				lvGoodsInfo.setAdapter(goodsAdapter);
			}
			if (isHeaderRefresh) {
				pullToRefresh.onHeaderRefreshComplete();
				isHeaderRefresh = false;
			}
		} else {
			// An empty later page only shows a toast; pageIndex stays advanced.
			if (moreGoodsList == null || moreGoodsList.size() == 0) {
				ToastUtil.toastShort(FleaMarketActivity.this, "所有数据已加载完毕");
			} else {
				goodsList.addAll(moreGoodsList);
				goodsAdapter.notifyDataSetChanged();
			}
			pullToRefresh.onFooterRefreshComplete();
		}
	}

	/**
	 * 获得一些发布信息数据
	 */

	private void getSomePublishInfo() {
		// Offline, a pending pull is still closed so that its spinner stops.
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			finishRefresh();
			return;
		}
		startProgressDialog();
		nameSpace = "http://tempuri.org/";
		methodName = "GetFleaMarketList";
		JSONObject js = new JSONObject();
		try {
			js.put("UserId", StaticBean.USERID);
			js.put("UserToken", StaticBean.UserToken);
			js.put("PageIndex", pageIndex);
			// Without a search, the request defaults to IsCurrent true and CategoryID 0.
			if (TextUtils.isEmpty(searchResult)) {
				js.put("IsCurrent", true);
				js.put("CategoryID", 0);
			} else {
				js.put("IsCurrent", isCurrentCommunity);
				js.put("CategoryID", selectedCategoryId);
			}
			js.put("MarketType", 0);
			// The community id is read from the saved default community for every request.
			js.put("communityID", CommonUtils.getDefaultCommunity(this).getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The body is built on the caller's thread; only the web-service call runs on the new
		// thread, and its result comes back through handler.
		final String strEntity = new String(js.toString());
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202, handler);
			};
		}).start();
	}

	/**
	 * 初始化视图和设置监听
	 */
	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		ibPublish = (ImageButton) findViewById(R.id.ibMenu);
		ibPublish.setVisibility(View.VISIBLE);
		ibPublish.setImageResource(R.drawable.jz_tianjia_selector);
		ibPublish.setBackgroundResource(R.drawable.btn_back_bg);
		ibPublish.setOnClickListener(this);
		ibSearch = (ImageButton) findViewById(R.id.ibSearch);
		ibSearch.setVisibility(View.VISIBLE);
		ibSearch.setImageResource(R.drawable.jz_sousuo_selector);
		ibSearch.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("跳蚤市场");
		ivNoData = (ImageView) findViewById(R.id.ivNoData);
		view_line = findViewById(R.id.view_line);
		layTitle = findViewById(R.id.layTitle);

		lvGoodsInfo = (ListView) findViewById(R.id.lvRealList);
		lvGoodsInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				SeveralThumbnailView itemFourThumbnailView = (SeveralThumbnailView) view
						.findViewById(R.id.severalThumbnailView);
				Intent intent = new Intent(FleaMarketActivity.this, GoodsDetailActivity.class);
				// Positions map directly onto goodsList, which holds the items the adapter shows.
				intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
				// Passes along the thumbnail list already held by the tapped row's
				// SeveralThumbnailView.
				intent.putExtra("adList", (Serializable) itemFourThumbnailView.adList);
				startActivity(intent);
			}
		});
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				// Restarting at page 0 makes showGoodsInfo replace the list and close the header
				// spinner.
				pageIndex = 0;
				isHeaderRefresh = true;
				getSomePublishInfo();
			}
		});
		pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				// Advanced before the request is sent; finishRefresh steps it back if the request
				// fails.
				pageIndex++;
				getSomePublishInfo();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.ibMenu:
			CommonUtils.showPublishInfoDialog(this, ibPublish);
			break;
		case R.id.ibSearch:
			Intent intent = new Intent(FleaMarketActivity.this, GoodsSearchActivity.class);
			startActivityForResult(intent, 302);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 302:
			// The search screen returns goods data ready to parse, so the list is redrawn without
			// a new request, and its filters are kept for later refreshes and paging. Missing
			// extras default to the current community and category -1.
			if (resultCode == RESULT_OK) {
				pageIndex = 0;
				isCurrentCommunity = data.getBooleanExtra("isCurrentCommunity", true);
				selectedCategoryId = data.getIntExtra("selectedCategoryId", -1);
				searchResult = data.getStringExtra("searchResult");
				parseGoodsInfo(searchResult);
			}
			break;
		}
	}
}
