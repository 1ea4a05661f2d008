/*
 * Shows a paged list of the user's own published goods, with pull-down refresh, pull-up load-more,
 * and actions that cancel or complete a deal. Each request runs on its own thread through
 * WebServiceUtil.getServiceResponse, and every reply comes back to the shared handler. Code 105
 * goes through parseGoodsInfo to showGoodsInfo, which uses pageIndex to decide whether to rebuild
 * the list or append to it. Code 100 updates the deal status of the row the adapter holds in
 * position, using optionWay. Failure codes call endRefreshOnFailure, which stops any running
 * refresh spinner and undoes a load-more page step. The static isEditDeal flag makes onResume
 * reload the list from page 0.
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

/**
 * @Title MyPublishInfoActivity.java
 * @Package com.mitevia.jzsq.activity
 * @Description 我的发布类
 */
public class MyPublishInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = "MyPublishInfoActivity";
	/**标题栏*/
	private ImageButton ibBack;
	private TextView tvTitle;//标题
	private ImageView ivNoData;//无数据时显示图片
	
	/**
	 * Public and static, so it is shared by every instance; onResume reads it, clears it and then
	 * reloads.
	 */
	public static boolean isEditDeal;//编辑成功/交易成功在onResume中刷新列表
	
	private PullToRefreshView pullToRefresh;
	public ListView lvGoodsInfo;
	private GoodsAdapter goodsAdapter;
	/**
	 * The zero-based page number sent as PageIndex. Load-more raises it before the request, and a
	 * failed load-more lowers it back.
	 */
	private int pageIndex = 0;
	private boolean isHeaderRefresh = false;//是否下拉刷新
	private boolean isFooterRefresh = false;//是否上拉加载
	/**
	 * The same list object is handed to GoodsAdapter, so clearing or adding items followed by
	 * notifyDataSetChanged updates the rows shown.
	 */
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();//已加载的商品列表
	
	private String nameSpace;
	private String methodName;//具体相应的方法
	
	/**
	 * Set by submitEditDeal before the request goes out and read when code 100 comes back. With
	 * the initial -1, neither branch runs.
	 */
	private int optionWay=-1;//交易操作行为：1--删除；2---确认交易完成；
	private Handler handler;
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpViewAndData() 
	{
		setContentView(R.layout.jz_pull_to_refresh_list_activity);
		initViewAndSetListener();
		
		handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				stopProgressDialog();
				
				switch(msg.what)
				{
					case 105://返回发布列表数据
						parseGoodsInfo((String)msg.obj);
						break;
					case 100://交易操作成功
						if(optionWay==1)//删除操作
						{
							// The adapter's position field is used as an index into goodsList,
							// which is valid because the adapter wraps that same list.
							goodsList.get(goodsAdapter.position).setDealStatus(2);//修改交易状态为已取消
							goodsAdapter.notifyDataSetChanged();
							ToastUtil.toastShort(MyPublishInfoActivity.this, "取消交易成功");
						}else if(optionWay==2)//完成交易操作
						{
							goodsList.get(goodsAdapter.position).setDealStatus(1);//修改交易状态为已交易
							goodsAdapter.notifyDataSetChanged();
							ToastUtil.toastShort(MyPublishInfoActivity.this, "交易完成");
						}
						break;
					case 103://未进行住户认证
						ToastUtil.toastShort(MyPublishInfoActivity.this, "没有进行住户认证");
						endRefreshOnFailure();
						break;
					case 107://未知异常
						ToastUtil.toastShort(MyPublishInfoActivity.this, ""+msg.obj);
						endRefreshOnFailure();
						break;
				}
			};
		};
		getMyPublishInfo();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(isEditDeal==true)
		{
			// The flag is cleared before reloading, so a later resume does not reload again unless
			// the flag is set once more.
			isEditDeal=false;
			refreshPublishInfo();
		}
	}

	private void refreshPublishInfo() 
	{
		// Refresh always restarts at page 0, which is the only branch of showGoodsInfo that
		// completes a header refresh.
		this.pageIndex=0;
		isHeaderRefresh=true;
		goodsList.clear();
		// The adapter shares goodsList, so it is told about the clear at once instead of keeping
		// stale rows until the reply arrives.
		if(goodsAdapter!=null)
			goodsAdapter.notifyDataSetChanged();
		getMyPublishInfo();
	}
	
	/**
	 * @Title submitEditDeal
	 * @Description 确认交易行为
	 * @param optionWay	进行的操作：1--删除；2---确认交易完成；
	 * @return void 
	 */
	public void submitEditDeal(int getBuyID,int optionWay)
	{
		if (!CommonUtils.isNetworkAvailable(this))
			ToastUtil.toastShort(MyPublishInfoActivity.this, "没有连接网络");
		else{
			// Stored before the request so that the code-100 reply knows which status to apply.
			this.optionWay=optionWay;
			startProgressDialog();
			nameSpace="http://tempuri.org/";
			if(optionWay==1)//删除操作
				methodName="DeleteFleaMarket";
			else if(optionWay==2)//完成交易操作
				methodName="FinishFleaMarket";
			
			final JSONObject temp=new JSONObject();
			try {
				temp.put("ID", getBuyID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String strEntity=new String(temp.toString());
			
			Log.e(tag,"param="+strEntity.toString());
			// The thread uses these final copies, so a later call that changes nameSpace or
			// methodName cannot alter a request that is already queued.
			final String requestNameSpace=nameSpace;
			final String requestMethodName=methodName;
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebServiceUtil.getServiceResponse(requestNameSpace, requestMethodName, strEntity, 201, handler);
				}
			}).start();
		}
	}
	
	/**
	 * 
	 * @Title parseGoodsInfo
	 * @Description android界面更新相关
	 * @param data
	 * @return void 
	 */
	private void parseGoodsInfo(String data)
	{
		try {
			// A JSONException lands in the catch block, which shows a toast and rolls back the
			// refresh state as any other failure would.
			List<GoodsBean> getList=SQTUtil.getGoodsList(data);
			showGoodsInfo(getList);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.toastShort(MyPublishInfoActivity.this, "数据解析失败");
			endRefreshOnFailure();
		}
	}
	
	/**
	 * Example: a load-more raises pageIndex from 2 to 3 and the request then fails. pageIndex
	 * returns to 2, so the next pull-up asks for page 3 again.
	 */
	private void endRefreshOnFailure()
	{
		if (isHeaderRefresh) {
			pullToRefresh.onHeaderRefreshComplete();
			isHeaderRefresh = false;
		}
		if (isFooterRefresh) {
			pageIndex--;
			pullToRefresh.onFooterRefreshComplete();
			isFooterRefresh = false;
		}
	}
	
	/**
	 * 
	 * @Title showGoodsInfo
	 * @Description 展示交易的商品列表
	 * @param getList
	 * @return void 
	 */
	private void showGoodsInfo(List<GoodsBean> getList)
	{
		// Page 0 clears and rebuilds the list with a new adapter. Later pages append and notify
		// the adapter, creating it if none exists.
		if(this.pageIndex==0)
		{
			// Page 0 always starts from an empty list, whether the reply has rows or not.
			goodsList.clear();
			if(getList == null || getList.size() == 0)//无发布信息
			{
				// An empty first page hides the pull-to-refresh view and shows the no-data image.
				// A later page-0 reply with rows shows the view again.
				pullToRefresh.setVisibility(View.GONE);
				ivNoData.setVisibility(View.VISIBLE);
				ivNoData.setImageResource(R.drawable.jz_no_publish_info);
			}else{
				pullToRefresh.setVisibility(View.VISIBLE);
				ivNoData.setVisibility(View.GONE);
				goodsList.addAll(getList);
				// A new adapter is bound on every non-empty page 0, so its position field starts
				// over.
				goodsAdapter = new GoodsAdapter(this,goodsList);
				lvGoodsInfo.setAdapter(goodsAdapter);
			}
			
			// Only page 0 can finish a header refresh, because refreshPublishInfo always resets
			// pageIndex to 0.
			if (isHeaderRefresh) {//刷新操作
				pullToRefresh.onHeaderRefreshComplete();
				this.isHeaderRefresh = false;
			}
		}else{
			if (getList != null && getList.size() != 0) {
				goodsList.addAll(getList);
				// An adapter may not exist yet if page 0 came back empty, so a later page with
				// rows creates one.
				if (goodsAdapter == null) {
					goodsAdapter = new GoodsAdapter(this,goodsList);
					lvGoodsInfo.setAdapter(goodsAdapter);
				} else
					goodsAdapter.notifyDataSetChanged();
			}else{
				ToastUtil.toastShort(MyPublishInfoActivity.this, "所有数据已加载完毕");
			}
			
			// Any reply for a later page, even an empty one, stops the footer spinner.
			pullToRefresh.onFooterRefreshComplete();
			isFooterRefresh = false;
		}
	}
	
	/**
	 * 
	 * @Title getMyPublishInfo
	 * @Description 访问网络相关
	 * @return void 
	 */
	private void getMyPublishInfo() 
	{
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(MyPublishInfoActivity.this, "没有连接网络");
			// The offline path also calls endRefreshOnFailure, so a pull gesture does not keep its
			// spinner running and a load-more step is undone.
			endRefreshOnFailure();
		} else {
			startProgressDialog();
			
			nameSpace="http://tempuri.org/";
			methodName="GetFleaMarketListByUserId";
			JSONObject temp=new JSONObject();
			try {
				temp.put("UserId", StaticBean.USERID);
				temp.put("UserToken", StaticBean.UserToken);
				temp.put("PageIndex", pageIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String strEntity=new String(temp.toString());
			final String requestNameSpace=nameSpace;
			final String requestMethodName=methodName;
			
			new Thread(new Runnable() {
				@Override
				public void run() 
				{
					WebServiceUtil.getServiceResponse(requestNameSpace, requestMethodName, strEntity, 202, handler);
				}
			}).start();
			
		}
	}

	private void initViewAndSetListener() 
	{
		ibBack=(ImageButton)findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("我的发布");

		ivNoData=(ImageView)findViewById(R.id.ivNoData);
		
		lvGoodsInfo=(ListView)findViewById(R.id.lvRealList);
		lvGoodsInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) 
			{
				// The tapped row's thumbnail view supplies its adList, which is passed on as a
				// Serializable extra.
				SeveralThumbnailView severalThumbnailView=(SeveralThumbnailView)view.findViewById(R.id.severalThumbnailView);
				Intent intent=new Intent(MyPublishInfoActivity.this,GoodsDetailActivity.class);
				// pos indexes goodsList, the same list the adapter shows.
				intent.putExtra("goodsId", goodsList.get(pos).getGoodsId());
				intent.putExtra("adList", (Serializable)severalThumbnailView.adList);
				startActivity(intent);
			}
		});
		
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);

		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshPublishInfo();
			}
		});
		pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before the request. endRefreshOnFailure moves it back if
				// the request fails or is never sent.
				pageIndex++;
				isFooterRefresh = true;
				getMyPublishInfo();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.layConfirm:
			break;
		}
	}

	
}
