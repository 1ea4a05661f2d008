/*
 * Shows a paged list of houses for rent or for sale and lets the user narrow it with four filters:
 * location, price, room type and area. Requests go to a web service through WebServiceUtil on a
 * new thread. Replies come back to the UI thread through one of two Handlers: handler carries the
 * house lists and handlerShai carries the city, district and community lists. The filter choices
 * are stored in shared fields (commID, minRent, roomType and others), and getHouseRentInfo or
 * getHouseSellInfo reads them each time it builds a JSON request. Pulling down reloads page 0 and
 * pulling up appends the next page; switching between rent and sale in the title dialog resets
 * every filter through initDatas before reloading.
 */
package com.mitevia.jzsq.activity.houserentandsell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.HouseRentDetailActivity;
import com.mitevia.jzsq.activity.HouseSellDetailActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.HouseAdapter;
import com.mitevia.jzsq.bean.HouseBean;
import com.mitevia.jzsq.bean.HouseRentBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.NoScrollGridView;
import com.lanvezo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房买房
 */
public class HouseRentAndSellActivity1 extends BaseActivity implements View.OnClickListener {
	private static final String tag = HouseRentAndSellActivity1.class.getSimpleName();
	private ImageButton ibBack;
	
	private View laySelectCondition;
	private TextView tvHouseTypeSelect;// 房型筛选
	private TextView tvAreaSelect;// 面积筛选
	private TextView tvPriceSelect;// 价格筛选
	private TextView tvCitySelect;// 区域筛选
	private ListView lvHouse;
	private TextView tvNoData;// 没有筛选到数据的情况
	private Button bt_Ture;// 确定按钮

	private LinearLayout lyquyu;
	
	private TextView tvTitle;
	private TextView tvCity;
	private TextView tvDistrict;
	private TextView tvDismiss;
	private TextView tvDingTitel;
	private EditText etMin;
	private EditText etMax;
	private PullToRefreshView pullToRefresh;
	private ListView lvLeft;
	private ListView lvRight;

	private LinearLayout lyQuYu;
	private LinearLayout lyOther;
	private LinearLayout lyOwn;

	private LinearLayout lyXuan;

	private NoScrollGridView gvOther;

	/**
	 * True while the filter panel lyXuan is open; while it is true, tapping any filter tab closes
	 * the panel through goneview instead of switching to another tab.
	 */
	private boolean isShowXuan = false; // 是否展开筛选
	
	/**
	 * 是否是租房
	 * true表示房屋出租，false表示房屋出售
	 */
	private boolean isHouseRentInfo = true; 
	
	/**
	 * The city, district and community lists are refilled from server replies in showQuYuInfo; the
	 * last four lists are built once from fixed labels in initViewAndSetListener.
	 */
	private List<HouseRentBean> ListCity = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListDistrict = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListPlot = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListHouseType = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListSellPrice = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListRentPrice = new ArrayList<HouseRentBean>();
	private List<HouseRentBean> ListArea = new ArrayList<HouseRentBean>();
	
	/**
	 * The rent and sale results are kept apart; the list adapter wraps the one that matches
	 * isHouseRentInfo, and item clicks index into that same list.
	 */
	private List<HouseBean> houseListRent = new ArrayList<HouseBean>();
	private List<HouseBean> houseListSell = new ArrayList<HouseBean>();
	
	/**
	 * Zero-based page numbers sent as pageIndex. A footer pull increments the page before
	 * requesting and every failure path decrements it again, so the next pull retries the same
	 * page.
	 */
	private int pageIndexRent = 0;// 第一次加载
	private int pageIndexSell = 0;// 第一次加载
	
	private HouseAdapter houseAdapter; // 房屋列表适配器
	
	/**
	 * Decides how a tap on the gvOther grid and the confirm button are interpreted; it is set when
	 * a filter tab opens the panel.
	 */
	private int ChonType = -1; // 初始值为空，类型如下：== 0筛选区域；== 1筛选房型；== 2筛选租金；== 3筛选售价；== 4筛选面积
	/**
	 * Set by getCityInfo, getDistrictInfo and getPlotInfo just before they start a request, and
	 * read when handlerShai delivers a reply, so that the reply is parsed and shown as the right
	 * level.
	 */
	private int GetQuYuType = -1; // 初始为空，区域筛选类型：== 0筛选城市；== 1筛选区域；== 2筛选小区
	
	/**
	 * Selected row indexes. getCityPs == 0 together with getDistrictPs == -1 is the default
	 * location state, which is drawn grey in the header.
	 */
	private int getCityPs = 0;
	private int getDistrictPs = -1;
	private int getPlotPs = -1;
	
	/**
	 * Grid positions of the chosen preset for each filter; -1 means either no preset was chosen or
	 * the range was typed by hand, because bt_Ture resets these to -1.
	 */
	private int getHouseTypePs = -1;
	private int getRentPs = -1; // 租金
	private int getSellPs = -1; // 售价
	private int getAreaPs = -1;
	
	/**
	 * Set only by the pull-down listener, so that the reply or error path knows to end the header
	 * animation and then clear the flag.
	 */
	private boolean isHeaderRefresh = false;
	/**
	 * True while the left column shows cities and the right column shows districts; false after a
	 * district is tapped, when the left column shows districts and the right column shows
	 * communities.
	 */
	private  boolean isDistrictInfo = true;
	
	
	
	/**
	 * -1 means no filter. commID is sent as 0 when it is unset, and the other bounds are left out
	 * of the request entirely while they are -1.
	 */
	private int commID = -1; // 小区编号
	private int minRent = -1; // 最小租金，初始值为空
	private int maxRent = -1; // 最大租金，初始值为空
	private int minArea = -1; // 最小面积，初始值为空
	private int maxArea = -1; // 最大面积，初始值为空
	private int roomType = -1; // 房型
	private double minTotalPrice = -1; // 最小总售价
	private double maxTotalPrice = -1;	// 最大总售价
	
	/**
	 * Text typed into the min and max boxes, kept separately for each filter kind so that
	 * reopening a tab restores it; a non-empty pair keeps the price or area header highlighted.
	 */
	private String etMinRent = "";
	private String etMaxRent = "";
	private String etMinSell = "";
	private String etMaxSell = "";
	private String etMinArea = "";
	private String etMaxArea = "";
	
	/**
	 * Written just before each request is started and then used by the background thread that
	 * performs it.
	 */
	private String nameSpace;
	private String methodName;
	private CustomProgressDialog progressDialog;
	/**
	 * Both Handlers are created on the UI thread in setUpViewAndData, so their handleMessage code
	 * runs on the UI thread and can touch views.
	 */
	private Handler handler;
	private Handler handlerShai;

	/**
	 * All setup is done in setUpViewAndData, an override of BaseActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpViewAndData() {
		// The content view must be set first, because initViewAndSetListener looks up views in it;
		// the first load runs last, once both Handlers exist.
		setContentView(R.layout.jz_rent_sell_list_activity);
		initViewAndSetListener();
	    this.handler = new Handler(){
	     public void handleMessage(Message msg){
	      super.handleMessage(msg);
	      //取消进度条
	      stopProgressDialog();
	      switch(msg.what){
	       // 105 carries the raw reply string, which is parsed and shown for the current mode.
	       case 105://获取房屋信息成功
	    	   parseHouseInfo((String)msg.obj);
	        break;
	       case 107://网络连接错误
	        ToastUtil.toastShort(HouseRentAndSellActivity1.this, msg.obj + "");
	        // Rolls back the page that failed so that the next footer pull requests it again; for
	        // example, a failed page 3 leaves pageIndexRent at 2. A failure on page 0 only ends
	        // the header animation, and only if a pull-down started it.
	        if (isHouseRentInfo && pageIndexRent > 0) {
	        	pageIndexRent--;
	        	pullToRefresh.onFooterRefreshComplete();
	        } else if (!isHouseRentInfo && pageIndexSell > 0) {
	        	pageIndexSell--;
	        	pullToRefresh.onFooterRefreshComplete();
	        } else if (isHeaderRefresh) {
	        	pullToRefresh.onHeaderRefreshComplete();
	        	isHeaderRefresh = false;
	        }
	        break;
	       // 103 only shows a toast saying that resident verification has not been done; the list
	       // is left as it is.
	       case 103:
	    	   ToastUtil.toastShort(HouseRentAndSellActivity1.this, "没有进行住户认证");
	    	   break;
	      }
	     }
	    };
	    
	    // This Handler leaves the progress dialog alone, since the location requests never start
	    // it; errors are only logged.
	    this.handlerShai = new Handler(){
		     public void handleMessage(Message msg){
		      super.handleMessage(msg);
		      switch(msg.what){
			       case 105://获取筛选信息成功
			    	   parseQuYuInfo((String)msg.obj);
			        break;
			       case 107://网络连接错误
			    	   Log.e("筛选信息错误：      ", msg.obj + "");
			        break;
			      }
		     }
		    };
		    
		    // First load: rent mode, page 0 and no filters.
		    getHouseInfo();
	}
	
	/**
	 * A JSON error is printed and the reply is dropped, so the location columns keep what they
	 * showed before.
	 */
	private void parseQuYuInfo(String response){
		List<HouseRentBean> mQuYuList = null;
		try {
			mQuYuList = SQTUtil.getQuYuList(response, GetQuYuType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mQuYuList == null) {
			return;
		}
		showQuYuInfo(mQuYuList);
	}
	
	private void showQuYuInfo(List<HouseRentBean> quYuList){
		
		// GetQuYuType is still the value set by the request, so case 0 replaces the city list and
		// case 1 the district list, while case 2 fills the right column with communities.
		switch (GetQuYuType) {
		case 0:// 城市
			ListCity.clear(); 
			ListCity.addAll(quYuList);
			// Only in the default location state are the header labels reset, to the first city's
			// name (or "城市" when the list is empty) and "区域".
			if (getCityPs==0&&getDistrictPs==-1) {
				if (quYuList == null|| quYuList.size() == 0)
					tvCity.setText("城市");
				else
					tvCity.setText(quYuList.get(0).getName());
				tvDistrict.setText("区域");
			}
			// Rebuilds the left column with getCityPs highlighted. If that index exists, it goes
			// straight on to request that city's districts, so a single getCityInfo call fills
			// both columns.
			CityAdapter = new HouseRentTwoAdapter(HouseRentAndSellActivity1.this,ListCity, getCityPs);
			lvLeft.setAdapter(CityAdapter);
			lvLeft.setSelection(getCityPs);
			if (ListCity.size() > getCityPs) {
				getDistrictInfo(ListCity.get(getCityPs).getId());
			}
			break;
		case 1:// 区域
			ListDistrict.clear();
			ListDistrict.addAll(quYuList);
			// A new adapter on the right column, highlighting the district at getDistrictPs (-1
			// means none).
			DistrictAdapter = new HouseRentOneAdapter(HouseRentAndSellActivity1.this,ListDistrict, getDistrictPs);
			lvRight.setAdapter(DistrictAdapter);
			break;
		case 2:// 小区
			ListPlot.clear();
			ListPlot.addAll(quYuList);
			// Reuses the adapter created by the district reply and clears its highlight, because
			// no community has been picked yet.
			DistrictAdapter.refrehList(ListPlot);
			DistrictAdapter.refrehPosition(-1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * On a parse error houseList stays null and is still handed on, so that showHouseInfo can
	 * finish the pending refresh animation.
	 */
	private void parseHouseInfo(String response) {
		List<HouseBean> houseList = null;
		try {
			houseList = SQTUtil.getHouseList(response ,isHouseRentInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showHouseInfo(houseList);
	}
	
	/**
	 * On page 0 the backing list is replaced and a new adapter is set; on later pages rows are
	 * appended to the existing adapter. Any page above 0 ends the footer animation, whether or not
	 * rows arrived.
	 */
	private void showHouseInfo(List<HouseBean> houseList) {
		// 房屋出租
		if (isHouseRentInfo) {
			if (pageIndexRent == 0) {
				houseListRent.clear();
				if (!CommonUtils.isEmpty(houseList)) {
					houseListRent.addAll(houseList);
				}else {
					ToastUtil.toastShort(this, "暂无房屋出租信息");
				}
				// A fresh adapter is set here because, after switching between rent and sale,
				// lvHouse has to wrap the other backing list.
				houseAdapter = new HouseAdapter(this, houseListRent);
				lvHouse.setAdapter(houseAdapter);
				if (isHeaderRefresh) {
					pullToRefresh.onHeaderRefreshComplete();
					isHeaderRefresh = false;
				}
			} else {
				// An empty later page means there is nothing more to load; the page index is not
				// rolled back, so a further pull asks for the page after it.
				if (!CommonUtils.isEmpty(houseList)) {
					houseListRent.addAll(houseList);
					houseAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.toastShort(this, "所有数据已加载完毕");
				}
				pullToRefresh.onFooterRefreshComplete();
			}
		} else {
			if (pageIndexSell == 0) {
				houseListSell.clear();
				if (!CommonUtils.isEmpty(houseList)) {
					houseListSell.addAll(houseList);
				}else {
					ToastUtil.toastShort(this, "暂无房屋出售信息");
				}
				houseAdapter = new HouseAdapter(this, houseListSell);
				lvHouse.setAdapter(houseAdapter);
				if (isHeaderRefresh) {
					pullToRefresh.onHeaderRefreshComplete();
					isHeaderRefresh = false;
				}
			} else {
				if (!CommonUtils.isEmpty(houseList)) {
					houseListSell.addAll(houseList);
					houseAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.toastShort(this, "所有数据已加载完毕");
				}
				pullToRefresh.onFooterRefreshComplete();
			}
		}
	}
	
	/**
	 * 根据条件获取房屋出租或者出售信息
	 */
	private void getHouseInfo() {
		// 房屋出租
		if (isHouseRentInfo) { 
			// Starting from page 0 makes showHouseInfo replace the list instead of appending to
			// it; every filter change reloads through this method.
			pageIndexRent = 0;
			getHouseRentInfo();
		} else {
			pageIndexSell = 0;
			getHouseSellInfo();
		}
	}
	
	/**
	 * 获取房屋出租信息
	 */
	private void getHouseRentInfo(){
		// Without a network no message will reach the handler, so this path rolls back the page
		// and ends the refresh animation itself before returning.
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			if (pageIndexRent > 0) {
				pageIndexRent--;
				pullToRefresh.onFooterRefreshComplete();
			} else if (isHeaderRefresh) {
				pullToRefresh.onHeaderRefreshComplete();
				isHeaderRefresh = false;
			}
			return;
		}
		startProgressDialog();
		nameSpace = "http://tempuri.org/";
		methodName = "GetRentalHouseList";
		JSONObject jsonObject = new JSONObject();
		try {
			// Example: the rent preset "5000元以上" sets minRent 5000 and maxRent -1, so the request
			// carries minRent 5000 and no maxRent.
			jsonObject.put("pageIndex", pageIndexRent);
			if (commID == -1) { // 未选择小区
				jsonObject.put("commID", 0);
			}else {
				jsonObject.put("commID", commID);
			}
			if(minRent != -1){
				jsonObject.put("minRent", minRent); // 最小租金
			}
			if(maxRent != -1){
				jsonObject.put("maxRent", maxRent); // 最大租金
			}
			if(minArea != -1){
				jsonObject.put("minArea", minArea); // 最小面积
			}
			if(maxArea != -1){
				jsonObject.put("maxArea", maxArea); // 最大面积
			}
			if(roomType != -1){
				jsonObject.put("roomType", roomType); // 房型
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request text is built on the UI thread; the background thread only sends it, and the
		// reply arrives through handler.
		final String strEntity = new String(jsonObject.toString());
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202, handler);
			}
		}).start();
	}
	
	/**
	 * 获取房屋出售信息
	 */
	private void getHouseSellInfo() {
		// Works like getHouseRentInfo, but with total price bounds, which the labels give in units
		// of 10,000 yuan, and pageIndexSell.
		startProgressDialog();
		nameSpace = "http://tempuri.org/";
		methodName = "GetSellHouseList";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageIndex", pageIndexSell);
			if (commID == -1) { // 未选择小区
				jsonObject.put("commID", 0);
			}else {
				jsonObject.put("commID", commID);
			}
			if(minTotalPrice != -1){
				jsonObject.put("minTotalPrice", minTotalPrice); // 最小总售价
			}
			if(maxTotalPrice != -1){
				jsonObject.put("maxTotalPrice", maxTotalPrice); // 最大总售价
			}
			if(minArea != -1){
				jsonObject.put("minArea", minArea); // 最小面积
			}
			if(maxArea != -1){
				jsonObject.put("maxArea", maxArea); // 最大面积
			}
			if(roomType != -1){
				jsonObject.put("roomType", roomType); // 房型
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		// Prints the sale request body to standard output.
		System.out.println(strEntity+"-----------------------------");
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202,handler);
			}
		}).start();
	}
	
	/**
	 * Setting GetQuYuType to 0 makes the reply be treated as cities; the request body is an empty
	 * JSON object.
	 */
	private void getCityInfo() {
		GetQuYuType = 0;
		nameSpace = "http://tempuri.org/";
		methodName = "GetCityList";
		JSONObject jsonObject = new JSONObject();
		final String strEntity = new String(jsonObject.toString());
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity,202, handlerShai);
			}
		}).start();
	}

	/**
	 * The district list is asked for by the id of the city; the reply is handled as type 1.
	 */
	private void getDistrictInfo(int cityId) {
		GetQuYuType = 1;
		nameSpace = "http://tempuri.org/";
		methodName = "GetAreaList";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CityId", cityId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		new Thread(new Runnable() {

			@Override
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName,strEntity, 202, handlerShai);
			}
		}).start();
	}
	
	/**
	 * The community list is asked for by the id of the district; the reply is handled as type 2.
	 */
	private void getPlotInfo(int areaId) {
		GetQuYuType = 2;
		nameSpace = "http://tempuri.org/";
		methodName = "GetCommunityList";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AreaId", areaId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		new Thread(new Runnable() {

			@Override
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName,strEntity, 202, handlerShai);
			}
		}).start();
	}
	
	
	/**
	 * 隐藏view的方法
	 */
	private void goneview() {
		// Closes the panel and resets isDistrictInfo, so the next time the location tab opens it
		// starts at the city level.
		isDistrictInfo = true;
		isShowXuan = false;
		GetQuYuType = -1;
		lyXuan.setVisibility(View.GONE);
		lyQuYu.setVisibility(View.GONE);
		lyOther.setVisibility(View.GONE);
		lyOwn.setVisibility(View.GONE);
		Drawable img_up = getResources().getDrawable(R.drawable.xiala2);
		Drawable img_down = getResources().getDrawable(R.drawable.xiala1);
		// 这一步必须要做,否则不会显示.
		img_up.setBounds(0, 0, img_up.getMinimumWidth(),
				img_up.getMinimumHeight());
		// The down arrow is given the up arrow's minimum size, so both arrows are drawn at the
		// same size.
		img_down.setBounds(0, 0, img_up.getMinimumWidth(),
				img_up.getMinimumHeight());

		// Every header gets the down arrow back; its text turns grey only when that filter is at
		// its default, and otherwise keeps its current colour.
		if (getCityPs==0&&getDistrictPs==-1) {
			tvCitySelect.setCompoundDrawables(null, null, img_down, null);
			tvCitySelect.setTextColor(getResources().getColor(R.color.color666));
		} else {
			tvCitySelect.setCompoundDrawables(null, null, img_down, null);
		}
		// The price is treated as unset only when neither preset is chosen; setPriceTextColor then
		// also checks the typed range.
		if(getRentPs == -1 && getSellPs== -1){
			setPriceTextColor(img_down);
		}else{
			tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
		}
		if (getHouseTypePs==-1) {
			tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
			tvHouseTypeSelect.setTextColor(getResources().getColor(R.color.color666));
		} else {
			tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
		}
		if (getAreaPs == -1) {
			setAreaTextColor(img_down);
		}else {
			tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
		}
	}

	/**
	 * Finds the views and wires up all the listeners, then builds the fixed option lists for the
	 * room type, price and area grids.
	 */
	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		
		tvDingTitel = (TextView) findViewById(R.id.tvDingTitel);
		bt_Ture = (Button) findViewById(R.id.bt_Ture);
		bt_Ture.setOnClickListener(this);
		etMax = (EditText) findViewById(R.id.etMax);
		etMin = (EditText) findViewById(R.id.etMix);
		gvOther = (NoScrollGridView) findViewById(R.id.gvOther);

		lvLeft = (ListView) findViewById(R.id.lvLeft);
		lvRight = (ListView) findViewById(R.id.lvRight);

		lyOwn = (LinearLayout) findViewById(R.id.lyOwn);
		lyOther = (LinearLayout) findViewById(R.id.lyOther);
		lyQuYu = (LinearLayout) findViewById(R.id.lyQuYu);
		lyXuan = (LinearLayout) findViewById(R.id.lyXuan);
		
		lyquyu = (LinearLayout) findViewById(R.id.lyquyu);
		lyquyu.setOnClickListener(this);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvCity.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title starts as "房屋出租" to match isHouseRentInfo = true; the mode dialog compares
		// this text to decide whether the mode actually changes.
		tvTitle.setText("房屋出租");
		Drawable img_down = getResources().getDrawable(R.drawable.jz_jiantou_xia_bai_selector);
		img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, null, img_down, null);
		tvTitle.setCompoundDrawablePadding(16);
		tvTitle.setOnClickListener(this);
		
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		tvDismiss = (TextView) findViewById(R.id.tvDismiss);
		tvDismiss.setOnClickListener(this);
		tvCitySelect = (TextView) findViewById(R.id.tvCitySelect);
		tvCitySelect.setOnClickListener(this);
		tvPriceSelect = (TextView) findViewById(R.id.tvPriceSelect);
		tvPriceSelect.setOnClickListener(this);
		tvAreaSelect = (TextView) findViewById(R.id.tvAreaSelect);
		tvAreaSelect.setOnClickListener(this);
		tvHouseTypeSelect = (TextView) findViewById(R.id.tvHouseTypeSelect);
		tvHouseTypeSelect.setOnClickListener(this);
		lvHouse = (ListView) findViewById(R.id.lvRealList);
		lvHouse.setDividerHeight(CommonUtils.dip2px(this, 1.0F));
		// position indexes the backing list for the current mode, which is the list the adapter
		// shows.
		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// 房屋出租
				if (isHouseRentInfo) { 
					intent = new Intent(HouseRentAndSellActivity1.this, HouseRentDetailActivity.class);
					intent.putExtra("houseId", houseListRent.get(position).getHouseId());
				} else {
					intent = new Intent(HouseRentAndSellActivity1.this, HouseSellDetailActivity.class);
					intent.putExtra("houseId", houseListSell.get(position).getHouseId());
				}
				startActivity(intent);
			}
		});
		// At the city level, tapping a city clears the district choice and fetches that city's
		// districts. At the district level, the left column holds districts (see lvRight), so
		// tapping one fetches its communities.
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isDistrictInfo) {
					if (ListCity.size() > position) {
						getCityPs = position;
						getDistrictPs = -1;
						CityAdapter.refrehPosition(position);
						tvCity.setText(ListCity.get(position).getName());
						tvDistrict.setText("区域");
						getDistrictInfo(ListCity.get(position).getId());
					}
				} else {
					if (ListDistrict.size() > position) {
						CityAdapter.refrehPosition(position);
						getDistrictPs = position;
						tvDistrict.setText(ListDistrict.get(position).getName());
						getPlotInfo(ListDistrict.get(position).getId());
					}
				}

			}
		});
		// At the city level, tapping a district moves the district list into the left column and
		// fetches its communities. At the community level, tapping a community sets commID, closes
		// the panel and reloads page 0.
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isDistrictInfo) {
					if(ListDistrict.size() > position){
						getPlotInfo(ListDistrict.get(position).getId());
						isDistrictInfo = false;
						getDistrictPs = position;
						tvDistrict.setText(ListDistrict.get(position).getName());
						// CityAdapter now holds the district list, which is why the left column
						// listener reads ListDistrict when isDistrictInfo is false.
						CityAdapter.refrehList(ListDistrict);
						CityAdapter.refrehPosition(getDistrictPs);
					}
				} else {
					if(ListPlot.size() > position){
						commID = ListPlot.get(position).getId();
						goneview();
						getHouseInfo();
					}
				}

			}
		});

		// A grid position maps to a filter value according to ChonType. Each branch stores the
		// position, closes the panel and reloads page 0.
		gvOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (ChonType) {
				case 1:
					// The position becomes roomType directly, 0 to 6, matching the seven labels in
					// mListHouseType.
					switch (position) {
					case 0:
						roomType = 0;
						break;
					case 1:
						roomType = 1;
						break;
					case 2:
						roomType = 2;
						break;
					case 3:
						roomType = 3;
						break;
					case 4:
						roomType = 4;
						break;
					case 5:
						roomType = 5;
						break;
					case 6:
						roomType = 6;
						break;
					default:
						break;
					}
					
					getHouseTypePs = position;
					goneview();
					getHouseInfo();
					break;
				// The rent bounds follow the order of RentPriceStrings: position 2, "500-1000元",
				// gives minRent 500 and maxRent 1000. Position 0 sets both bounds to 0, and
				// position 5 leaves the upper bound at -1, so it is not sent.
				case 2:// 选择价格(租房)
					switch (position) {
					case 0:
						minRent = 0;
						maxRent = 0;
						break;
					case 1:
						minRent = 0;
						maxRent = 500;
						break;
					case 2:
						minRent = 500;
						maxRent = 1000;
						break;
					case 3:
						minRent = 1000;
						maxRent = 2000;
						break;
					case 4:
						minRent = 2000;
						maxRent = 5000;
						break;
					case 5:
						minRent = 5000;
						maxRent = -1;
						break;
					}
					// Clearing the typed text means setPriceTextColor judges the header by the
					// preset alone.
					etMinRent = "";
					etMaxRent = "";
					getRentPs = position;
					goneview();
					getHouseInfo();
					break;
				// The sale bounds follow SellPriceStrings in units of 10,000 yuan: position 3
				// gives 100 to 200.
				case 3:// 选择价格(买房)
					switch (position) {
					case 0:
						minTotalPrice = 0;
						maxTotalPrice = 0;
						break;
					case 1:
						minTotalPrice = 0;
						maxTotalPrice = 50;
						break;
					case 2:
						minTotalPrice = 50;
						maxTotalPrice = 100;
						break;
					case 3:
						minTotalPrice = 100;
						maxTotalPrice = 200;
						break;
					case 4:
						minTotalPrice = 200;
						maxTotalPrice = 500;
						break;
					case 5:
						minTotalPrice = 500;
						maxTotalPrice = -1;
						break;
					}
					etMinSell = "";
					etMaxSell = "";
					getSellPs = position;
					goneview();
					getHouseInfo();
					break;
				// The area bounds follow areaStrings in ㎡: position 4 gives 90 to 110, and
				// position 5 leaves maxArea at -1.
				case 4:
					switch (position) {
					case 0:
						minArea = 0;
						maxArea = 0;
						break;
					case 1:
						minArea = 0;
						maxArea = 50;
						break;
					case 2:
						minArea = 50;
						maxArea = 70;
						break;
					case 3:
						minArea = 70;
						maxArea = 90;
						break;
					case 4:
						minArea = 90;
						maxArea = 110;
						break;
					case 5:
						minArea = 110;
						maxArea = -1;
						break;
					}
					etMinArea = "";
					etMaxArea = "";
					getAreaPs = position;
					goneview();
					getHouseInfo();
					break;
				default:
					break;
				}

			}
		});
		
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		// Clearing the list and notifying the adapter removes the old rows at once; the reply then
		// rebuilds page 0 and ends the header animation.
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (isHouseRentInfo) {
					pageIndexRent = 0;
					isHeaderRefresh = true;
					houseListRent.clear();
					if (houseAdapter != null) {
						houseAdapter.notifyDataSetChanged();
					}
					getHouseRentInfo();
				} else {
					pageIndexSell = 0;
					isHeaderRefresh = true;
					houseListSell.clear();
					if (houseAdapter != null) {
						houseAdapter.notifyDataSetChanged();
					}
					getHouseSellInfo();
				}
			}
		});
		
		// The page is incremented before the request; the error and offline paths decrement it
		// again.
		pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (isHouseRentInfo) {
					pageIndexRent++;
					getHouseRentInfo();
				} else {
					pageIndexSell++;
					getHouseSellInfo();
				}
			}
		});
		
		// The order of these labels is the grid order that the position switches in gvOther depend
		// on, so adding a label or moving one needs a matching case change.
		List<String> mListHouseType = new ArrayList<String>();
		List<String> SellPriceStrings = new ArrayList<String>();
		List<String> RentPriceStrings = new ArrayList<String>();
		List<String> areaStrings = new ArrayList<String>();
		mListHouseType.add("全部");
		mListHouseType.add("1居");
		mListHouseType.add("2居");
		mListHouseType.add("3居");
		mListHouseType.add("4居");
		mListHouseType.add("5居");
		mListHouseType.add("5居以上");
		SellPriceStrings.add("全部");
		SellPriceStrings.add("50万元以下");
		SellPriceStrings.add("50-100万元");
		SellPriceStrings.add("100-200万元");
		SellPriceStrings.add("200-500万元");
		SellPriceStrings.add("500万元以上");
		RentPriceStrings.add("全部");
		RentPriceStrings.add("500元以下");
		RentPriceStrings.add("500-1000元");
		RentPriceStrings.add("1000-2000元");
		RentPriceStrings.add("2000-5000元");
		RentPriceStrings.add("5000元以上");
		areaStrings.add("全部");
		areaStrings.add("50㎡以下");
		areaStrings.add("50-70㎡");
		areaStrings.add("70-90㎡");
		areaStrings.add("90-110㎡");
		areaStrings.add("110㎡以上");
		// The id is filled with 0 here, because these entries are only shown by name.
		for (int i = 0; i < mListHouseType.size(); i++) {
			HouseRentBean houseBarBean = new HouseRentBean();
			houseBarBean.setName(mListHouseType.get(i));
			houseBarBean.setId(0);
			ListHouseType.add(houseBarBean);
		}
		for (int i = 0; i < SellPriceStrings.size(); i++) {
			HouseRentBean houseBarBean = new HouseRentBean();
			houseBarBean.setName(SellPriceStrings.get(i));
			houseBarBean.setId(0);
			ListSellPrice.add(houseBarBean);
		}
		for (int i = 0; i < RentPriceStrings.size(); i++) {
			HouseRentBean houseBarBean = new HouseRentBean();
			houseBarBean.setName(RentPriceStrings.get(i));
			houseBarBean.setId(0);
			ListRentPrice.add(houseBarBean);
		}
		for (int i = 0; i < areaStrings.size(); i++) {
			HouseRentBean houseBarBean = new HouseRentBean();
			houseBarBean.setName(areaStrings.get(i));
			houseBarBean.setId(0);
			ListArea.add(houseBarBean);
		}
	}

	/**
	 * Created by showQuYuInfo, one from the city reply and one from the district reply; the
	 * location list listeners use them to change the highlight and the contents.
	 */
	HouseRentTwoAdapter CityAdapter;
	HouseRentOneAdapter DistrictAdapter;
	
	/**
	 * Both arrow drawables are built and sized on every click, so that the headers can be redrawn
	 * below.
	 */
	@Override
	public void onClick(View v) {
		Drawable img_up = getResources().getDrawable(R.drawable.xiala2);
		Drawable img_down = getResources().getDrawable(R.drawable.xiala1);
		// 这一步必须要做,否则不会显示.
		img_up.setBounds(0, 0, img_up.getMinimumWidth(),
				img_up.getMinimumHeight());
		img_down.setBounds(0, 0, img_up.getMinimumWidth(),
				img_up.getMinimumHeight());
		switch (v.getId()) {
		// Tapping this layout does nothing.
		case R.id.lyquyu:

			break;
		// Fetches the cities again and returns to the city level; the district list follows
		// automatically after the city reply.
		case R.id.tvCity:// 重新获取城市
			isDistrictInfo = true;
			getCityInfo();
			break;
		case R.id.ibBack:// 返回
			finish();
			break;
		case R.id.tvTitle:// 选择租房买房
			showHouseRentOrSellDialog();
			break;
		case R.id.tvCitySelect:// 筛选城市
			// Hides the soft keyboard, if a view has focus, before the panel opens or closes.
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				View BuZhou1 = HouseRentAndSellActivity1.this.getCurrentFocus();
				if (BuZhou1 != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(BuZhou1.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			if (isShowXuan) {
				goneview();
			} else {
				// Each time the location tab opens it fetches the city list again, then marks
				// itself as the active tab.
				getCityInfo();
				isShowXuan = true;
				ChonType = 0;
				tvCitySelect.setCompoundDrawables(null, null, img_up, null);
				tvCitySelect.setTextColor(getResources().getColor(R.color.blue));
				
				// The other three headers get the down arrow, and they are greyed only if their
				// filter is unset.
				if(getRentPs == -1 && getSellPs== -1){
					setPriceTextColor(img_down);
				}else{
					tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
				}
				
				if (getHouseTypePs==-1) {//筛选
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
					tvHouseTypeSelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
				}
				if (getAreaPs == -1) {
					setAreaTextColor(img_down);
				}else {
					tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
				}
				lyXuan.setVisibility(View.VISIBLE);
				lyQuYu.setVisibility(View.VISIBLE);
				lyOther.setVisibility(View.GONE);
				
			}
			break;
		case R.id.tvPriceSelect:// 筛选总价或租金
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				View BuZhou1 = HouseRentAndSellActivity1.this
						.getCurrentFocus();
				if (BuZhou1 != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(BuZhou1.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			if (isShowXuan) {
				goneview();
			} else {
				isShowXuan = true;
				tvPriceSelect.setCompoundDrawables(null, null, img_up, null);
				tvPriceSelect.setTextColor(getResources().getColor(R.color.blue));
				if (getCityPs==0&&getDistrictPs==-1) {//筛选
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
					tvCitySelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
				}
				if (getHouseTypePs==-1) {
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
					tvHouseTypeSelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
				}
				if (getAreaPs == -1) {
					setAreaTextColor(img_down);
				}else {
					tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
				}
				lyXuan.setVisibility(View.VISIBLE);
				lyQuYu.setVisibility(View.GONE);
				lyOther.setVisibility(View.VISIBLE);
				lyOwn.setVisibility(View.VISIBLE);
				// The price grid and the typed range depend on the mode: ChonType 2 with rent
				// presets in yuan, or 3 with sale presets in 10,000 yuan; the typed text saved for
				// that mode is restored.
				if (isHouseRentInfo) {
					ChonType = 2;
					tvDingTitel.setText("请输入您的价格区间（元）");
					etMin.setText(etMinRent);
					etMax.setText(etMaxRent);
					HouseRentOneAdapter HolidayAdapter = new HouseRentOneAdapter(this, ListRentPrice, getRentPs);
					gvOther.setAdapter(HolidayAdapter);
					HolidayAdapter.notifyDataSetChanged();
				} else {
					ChonType = 3;
					tvDingTitel.setText("请输入您的价格区间（万元）");
					etMin.setText(etMinSell);
					etMax.setText(etMaxSell);
					HouseRentOneAdapter HolidayAdapter = new HouseRentOneAdapter(this, ListSellPrice, getSellPs);
					gvOther.setAdapter(HolidayAdapter);
					HolidayAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.tvAreaSelect:// 筛选面积
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				View BuZhou1 = HouseRentAndSellActivity1.this
						.getCurrentFocus();
				if (BuZhou1 != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(BuZhou1.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			if (isShowXuan) {
				goneview();
			} else {
				isShowXuan = true;
				// The area tab shows both the preset grid and the typed-range boxes, with the
				// saved area text restored.
				ChonType = 4;
				tvDingTitel.setText("请输入期望值区间(㎡)");
				tvAreaSelect.setCompoundDrawables(null, null, img_up, null);
				tvAreaSelect.setTextColor(getResources().getColor(
						R.color.blue));
				if (getCityPs==0&&getDistrictPs==-1) {//筛选
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
					tvCitySelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
				}
				if(getRentPs == -1 && getSellPs== -1){
					setPriceTextColor(img_down);
				}else{
					tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
				}
				if (getHouseTypePs==-1) {
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
					tvHouseTypeSelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvHouseTypeSelect.setCompoundDrawables(null, null, img_down, null);
				}
				lyXuan.setVisibility(View.VISIBLE);
				lyQuYu.setVisibility(View.GONE);
				lyOther.setVisibility(View.VISIBLE);
				lyOwn.setVisibility(View.VISIBLE);
				etMin.setText(etMinArea);
				etMax.setText(etMaxArea);
				HouseRentOneAdapter HolidayAdapter = new HouseRentOneAdapter(this, ListArea, getAreaPs);
				gvOther.setAdapter(HolidayAdapter);
				HolidayAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tvHouseTypeSelect:// 筛选房型
			if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.isActive()) {
				View BuZhou1 = HouseRentAndSellActivity1.this
						.getCurrentFocus();
				if (BuZhou1 != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(BuZhou1.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			if (isShowXuan) {
				goneview();
			} else {
				isShowXuan = true;
				// The room type tab shows only the grid, so the typed-range block lyOwn is hidden.
				ChonType = 1;
				tvHouseTypeSelect.setCompoundDrawables(null, null, img_up, null);
				tvHouseTypeSelect.setTextColor(getResources().getColor(R.color.blue));
				
				if (getCityPs==0&&getDistrictPs==-1) {//筛选
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
					tvCitySelect.setTextColor(getResources().getColor(R.color.color666));
				} else {
					tvCitySelect.setCompoundDrawables(null, null, img_down, null);
				}
				if(getRentPs == -1 && getSellPs== -1){
					setPriceTextColor(img_down);
				}else{
					tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
				}
				if (getAreaPs == -1) {
					setAreaTextColor(img_down);
				}else {
					tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
				}
				lyXuan.setVisibility(View.VISIBLE);
				lyQuYu.setVisibility(View.GONE);
				lyOther.setVisibility(View.VISIBLE);
				lyOwn.setVisibility(View.GONE);
				HouseRentOneAdapter HolidayAdapter = new HouseRentOneAdapter(this, ListHouseType, getHouseTypePs);
				gvOther.setAdapter(HolidayAdapter);
				HolidayAdapter.notifyDataSetChanged();
			}
			break;
		// Tapping outside the panel closes it without changing any filter.
		case R.id.tvDismiss:// 点击筛选区域外部时收起
			goneview();
			break;
		case R.id.bt_Ture:// 通过输入的值进行筛选操作

			// Both boxes must be filled in, and max must not be below min: min 800 with max 500 is
			// rejected, while equal values are accepted.
			if (etMin.getText().toString().equals("")
					|| etMax.getText().toString().equals("")) {
				ToastUtil.toastShort(getApplicationContext(), "数值不能为空");
			} else {
				if (Integer.parseInt(etMax.getText().toString()) < Integer
						.parseInt(etMin.getText().toString())) {
					ToastUtil.toastShort(getApplicationContext(), "请输入正确数值区间");
				} else {
					// The typed range replaces any preset for the open tab, so its grid position
					// is set to -1. With ChonType 1 or -1 no value changes, but the list is still
					// reloaded.
					switch (ChonType) {
					case 2:
						etMinRent = etMin.getText().toString();
						etMaxRent = etMax.getText().toString();
						minRent = Integer.parseInt(etMinRent);
						maxRent = Integer.parseInt(etMaxRent);
						getRentPs = -1;
						break;
					case 3:
						etMinSell = etMin.getText().toString();
						etMaxSell = etMax.getText().toString();
						// The sale totals are parsed as whole numbers, so a typed sale range is
						// always a whole number of 10,000 yuan.
						minTotalPrice = Integer.parseInt(etMinSell);
						maxTotalPrice = Integer.parseInt(etMaxSell);
						getSellPs = -1;
						break;
					case 4:
						etMinArea = etMin.getText().toString();
						etMaxArea = etMax.getText().toString();
						minArea = Integer.parseInt(etMinArea);
						maxArea = Integer.parseInt(etMaxArea);
						getAreaPs = -1;
						break;
					default:
						break;
					}
					getHouseInfo();
					goneview();
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * A top-anchored dialog with two choices. Choosing the current mode only dismisses it;
	 * choosing the other mode switches isHouseRentInfo, resets every filter, closes the panel and
	 * reloads page 0.
	 */
	private void showHouseRentOrSellDialog(){
		View mView = LayoutInflater.from(this).inflate(R.layout.jz_dialog_house_rent_or_sell, null);
		TextView tv_one = (TextView) mView.findViewById(R.id.tvHouseRent);
		TextView tv_two = (TextView) mView.findViewById(R.id.tvHouseSell);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.addContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		tv_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whether the mode changes is judged from the title text, which is why the title
				// and isHouseRentInfo must always be set together.
				if (!"房屋出租".equals(tvTitle.getText().toString().trim())) {
					isHouseRentInfo = true;
					tvTitle.setText("房屋出租");
					initDatas();
					goneview();
					getHouseInfo();
				}
				dialog.dismiss();
			}
		});
		
		tv_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"房屋出售".equals(tvTitle.getText().toString().trim())) {
					tvTitle.setText("房屋出售");
					isHouseRentInfo = false;
					initDatas();
					goneview();
					getHouseInfo();
				}
				dialog.dismiss();
			}
		});
		
		Window window = dialog.getWindow();
		// Places the dialog at the top, 35dp down, just below the title bar.
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = CommonUtils.dip2px(this, 35.0F);
		window.setAttributes(params);
		dialog.show();
	}
	
	/**
	 * Returns every filter value, selection index and typed string to its default. The loaded rows
	 * are left as they are; getHouseInfo, called after this, resets the page index.
	 */
	private void initDatas() {
		commID = -1;
		minRent = -1;
		maxRent = -1;
		minArea = -1;
		maxArea = -1;
		roomType = -1;
		minTotalPrice = -1; 
		maxTotalPrice = -1;
		
		ChonType = -1;
		GetQuYuType = -1; 

		getCityPs = 0;
		getDistrictPs = -1;
		getPlotPs = -1;
		
		getHouseTypePs = -1;
		getRentPs = -1;
		getSellPs = -1;
		getAreaPs = -1;
		
		etMinRent = "";
		etMaxRent = "";
		etMinSell = "";
		etMaxSell = "";
		etMinArea = "";
		etMaxArea = "";
	}
	
	/**
	 * Called only when no price preset is set. The header turns grey only when the typed range for
	 * the current mode is incomplete; otherwise only the arrow is reset and the highlight stays.
	 */
	private void setPriceTextColor(Drawable img_down){
		if (isHouseRentInfo) {
			if ("".equals(etMinRent) || "".equals(etMaxRent)) {
				tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
				tvPriceSelect.setTextColor(getResources().getColor(R.color.color666));
			}else{
				tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
			}
		}else{
			if ("".equals(etMinSell) || "".equals(etMaxSell)) {
				tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
				tvPriceSelect.setTextColor(getResources().getColor(R.color.color666));
			}else{
				tvPriceSelect.setCompoundDrawables(null, null, img_down, null);
			}
		}
		
	}
	
	/**
	 * Like setPriceTextColor but for area: grey only when either typed area bound is empty.
	 */
	private void setAreaTextColor(Drawable img_down){
		if ("".equals(etMinArea) || "".equals(etMaxArea)) {
			tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
			tvAreaSelect.setTextColor(getResources().getColor(R.color.color666));
		}else{
			tvAreaSelect.setCompoundDrawables(null, null, img_down, null);
		}
	}
}
