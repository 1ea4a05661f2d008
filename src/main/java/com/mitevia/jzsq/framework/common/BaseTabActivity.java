/*
 * Base screen for the tabbed home pages: it builds a header with a community title and menu
 * button, an ad carousel, a grid of feature icons and, on some builds, a grid of web shop links.
 * The icon grid is built from a comma-separated menu code list saved per activity name. Each code
 * maps to a drawable ID, and a tapped item is routed by that ID to a target screen. Ad and shop
 * data come from web-service calls on worker threads or the request manager, and results return to
 * the main thread through the handler or callbacks. Subclasses supply initData and
 * getActivityName, and receive refreshes on onStart and on the "tabCode_change" broadcast.
 */
package com.mitevia.jzsq.framework.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.AuthorManagerActivity;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.GroupBuy;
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
import com.mitevia.jzsq.activity.SatisfactionResearchActivityOne;
import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.mitevia.jzsq.activity.YJClientCodeList;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.houserentandsell.HouseRentAndSellActivity1;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.activity.park.LockUnlockCarActivity;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.adapter.LifewebAdapter;
import com.mitevia.jzsq.adapter.PolyItemAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.EShopItem;
import com.mitevia.jzsq.bean.EShopItems;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.InformUtil;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.CycleViewPager;
import com.lanvezo.view.ImageViewFactory;
import com.lanvezo.view.MyGridView;
import com.lanvezo.view.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses are told apart by simple class name in a few places: FirstActivity triggers the
 * version check and may get an extra icon, and SecondActivity may load the web shop grid.
 */
public abstract class BaseTabActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout rl_title;
	private TextView tvCommunityChange;
	private ImageButton bt_selfinfo;
	private CycleViewPager cycleViewPager;
	private MyGridView mGridView;
	private MyGridView mWebGridView;
	/**
	 * Left null here and only polled in onResume when a subclass has assigned it.
	 */
	protected InformUtil informUtil;

    private PolyItemAdapter polyAdapter;

	private Intent intent;

	/**
	 * Drawable resource IDs shown in the feature grid, in menu-code order. getImageViewList
	 * rebuilds it, and the same IDs come back as the click key in onImageViewClick.
	 */
	public List<Integer> imgsShow = new ArrayList<Integer>();
	// 物业电话
	private String propertyPhone;
	private CustomProgressDialog progressDialog;
	private final int Msg_Get_Phone = 102;
	private String MenuCodes = "";// 菜单编号列表

	protected static final int Msg_Get_Picture_Url_Success = 10;
	private static final int DataType_Phone = 11;
	private static final int Msg_Get_Ad_Link_Content = 13;

	/**
	 * Carousel pages built by setCycleImage; with more than one ad it holds two extra wrap-around
	 * pages.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Ad entries parsed by parseUrl. setCycleImage may append one empty placeholder, so its size
	 * can differ from the server count.
	 */
	private List<ADInfo> adInfos = new ArrayList<ADInfo>();
	/**
	 * Content ID of the last tapped ad, kept so parseHomeInfo can tag the loaded article with it
	 * after the asynchronous fetch returns.
	 */
	private String adNewsId;
	//生活服务列表
	private List<EShopItem> EShopList;
	//禁止访问的网址
	private List<String> forbidUrls;
	@Override
	protected void setUpViewAndData() {

		// Marks this screen for the base class's back-key handling; the flag's meaning lives in
		// BaseActivity.
		isKeyBack = true;
		// The layout must be inflated before initView, because every findViewById there reads from
		// it.
		setContentView(R.layout.jz_activity_homepage);
		// 初始化视图
		initView();
		// Subclass data setup runs after the views exist, so it can fill the carousel or set
		// informUtil.
		initData();
		// 初始化广播接收器
		initBroadcastReceiver();

		if (this instanceof FirstActivity) {
			// The version check runs only on the first tab, so it happens once, not once per tab.
			hasNewVersion();
		}
		
	}

	/* 刷新自定义菜单列表 */
	private void refreshMenu() {
		// The stored code list is keyed by getActivityName(), so each tab subclass keeps its own
		// menu. An empty value leaves the grid exactly as it was.
		String menuCodes = SharedUtil.getTabMenuCode(this, getActivityName(),
				"");
		if (!TextUtils.isEmpty(menuCodes)) {
			// Example: stored "1,6,43" gives imgsShow = [feiyongchajiao, kaimen, wode], so the
			// grid shows three icons in that order.
			getImageViewList(menuCodes);

			if (imgsShow.size() > 0) {
				// A fresh adapter is built on every refresh, so the grid always reflects the
				// current imgsShow.
				polyAdapter = new PolyItemAdapter(DisplayUtil.DisplayWidth,
						this, imgsShow);
				mGridView.setAdapter(polyAdapter);
				mGridView.setVisibility(View.VISIBLE);
			} else {
				mGridView.setVisibility(View.GONE);
			}
		}
	}

	private View layTopMenu;

	private void initView() {

		// 初始化菜单
		layTopMenu = findViewById(R.id.layTopMenu);
		// The cast requires the top menu's parent to be a LinearLayout. The top margin is set to
		// the status bar height, which pushes the menu down by exactly that amount.
		LinearLayout.LayoutParams params_rl = (LinearLayout.LayoutParams) layTopMenu
				.getLayoutParams();
		params_rl.setMargins(0, BarUtils.getStatusBarHeight(this), 0, 0);
		layTopMenu.setLayoutParams(params_rl);

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setBackgroundColor(getResources().getColor(
				R.color.app_theme_color));

		// The title text view also acts as the community switch button; clicks go to this class's
		// onClick under R.id.tvTitle.
		tvCommunityChange = (TextView) findViewById(R.id.tvTitle);
		tvCommunityChange.setVisibility(View.VISIBLE);
		tvCommunityChange.setOnClickListener(this);

		//设置标题左右图标
		Drawable drawableLeft = getResources().getDrawable(
				R.drawable.top_location);
		// setCompoundDrawables draws nothing unless bounds are set, so each drawable gets bounds
		// of its intrinsic minimum size first.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		Drawable drawableRight = getResources().getDrawable(R.drawable.jz_xiala_home_page_selector);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
		tvCommunityChange.setCompoundDrawables(drawableLeft, null,
				drawableRight, null);

		bt_selfinfo = (ImageButton) findViewById(R.id.top_img_menu);
		bt_selfinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu button delegates to selfInfoBtnClick from the base activity, passing
				// this screen as the context.
				selfInfoBtnClick(BaseTabActivity.this);
			}
		});

		// The carousel is a fragment in the layout, so it is looked up through the fragment
		// manager, not findViewById.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

		mGridView = (MyGridView)findViewById(R.id.mGridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item view's tag holds the drawable resource ID as text. It is parsed back to
				// an int and dispatched the same way as onImageViewClick. Items without a tag are
				// ignored.
				Object obj = v.getTag();
				if (obj != null) {
					int resId = Integer.valueOf(obj.toString());
					onImageViewClick(BaseTabActivity.this, resId);
				}
			}
		});

		mWebGridView = (MyGridView)findViewById(R.id.mWebGridView);
		mWebGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position maps directly into EShopList, the same list parseData gave to
				// LifewebAdapter.
				EShopItem item=EShopList.get(position);
				String ShopName=item.getEShopName();
				String UrlData=item.getEShopHomeUrl();
				int IsAllowOtherPay=item.getIsAllowOtherPay();

				// Only a non-empty home URL opens the shop page. The shop name, other-payment flag
				// and forbidden URL list travel with it as extras.
				if(!TextUtils.isEmpty(UrlData)){
					Intent intent=new Intent(BaseTabActivity.this, GroupBuy.class);
					intent.putExtra("loadType","eshop_h5");
					intent.putExtra("UrlData", UrlData);
					intent.putExtra("ShopName", ShopName);
					intent.putExtra("IsAllowOtherPay", IsAllowOtherPay);
					intent.putExtra("ForbidUrls", (ArrayList<String>) forbidUrls);
					BaseTabActivity.this.startActivity(intent);

				}else {
					ToastUtil.toastShort(BaseTabActivity.this,"网址有误");
				}
			}
		});

	}

	/**
	 * 获取生活服务列表
	 */
	private void initLiveService(){
		// Without a network the request is not sent at all, and the shop grid keeps its previous
		// visibility.
		if(!CommonUtils.isNetworkAvailable(BaseTabActivity.this)){
			ToastUtil.toastShort(BaseTabActivity.this,"没有连接网络");
			return;
		}

		JSONObject json = new JSONObject();
		try {
			// The request carries the community from the bound client code and the fixed module ID
			// 11.
			json.put("CommunityId", CommonUtils.getClientCodeCommunityId(BaseTabActivity.this));
			json.put("FuncModuleId", 11);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WebServiceRequest request = new WebServiceRequest(StaticBean.URL,
				"http://tempuri.org/", "GetEShopHomeUrl", json.toString());

		// Callbacks run through the request manager. A successful response is handed on as text,
		// and any error hides the shop grid.
		request.setCallback(new WebServiceStringCallback() {
			@Override
			public void onResponse(Object response) {
				parseData(response.toString());
			}
			@Override
			public void onError(RequestException e) {
				//隐藏菜单
				mWebGridView.setVisibility(View.GONE);
				ToastUtil.toastShort(BaseTabActivity.this,"网络异常，请稍后再试");
			}
		});

		RequestManager.getInstance().performRequest(request);
	}

	private void parseData(String response) {
		// A null body returns early and leaves the grid's visibility unchanged.
		if(response==null){
			return;
		}
		try {
			Gson  gson=new Gson();
			Log.e("gpj",response);
			// Gson maps the whole body onto EShopItems. The grid is shown only when the success
			// flag is true and the list has at least one item; otherwise it is hidden.
			EShopItems eShopList= gson.fromJson(response, EShopItems.class);
			if(eShopList.getSuccess()){
				this.EShopList=eShopList.getList();
				this.forbidUrls=eShopList.getForbidUrls();
				if(EShopList!=null && EShopList.size()>0){
					// This local adapter hides the polyAdapter field of the same name; the field
					// keeps the feature-grid adapter.
					LifewebAdapter polyAdapter = new LifewebAdapter(DisplayUtil.DisplayWidth,
							this, EShopList);
					mWebGridView.setAdapter(polyAdapter);
					mWebGridView.setVisibility(View.VISIBLE);
				}else{
					//隐藏
					mWebGridView.setVisibility(View.GONE);
				}

			}else{
				//隐藏
				mWebGridView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Parse failures are only logged, so the grid stays in whatever state it had before.
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		// 设置标题风格
		setTitleStyle();
		refreshTitle();
		// 刷新菜单
		refreshMenu();
		// The shop grid is loaded only on SecondActivity and only when one of two package-name
		// checks passes; in every other case it is never requested.
		if (getClass().getSimpleName().equals("SecondActivity")) {
			if (CommonUtils.pageNameBl(BaseTabActivity.this,"com.lanvezo.ZYactivity") || CommonUtils.pageNameBl(BaseTabActivity.this,"com.lanvezo.GHactivity")) {
				initLiveService();
			}
		}
		// The base onStart runs after this class's refreshes.
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// informUtil is polled with 10 on each resume, but only if a subclass has created it.
		if (informUtil != null) {
			informUtil.getDatas(10);
		}
	}

	/**
	 * 设置选项卡标题风格
	 */
	protected void setTitleStyle() {
		// The menu button shows, with its icon and background, only when StaticBean.CenterLocation
		// equals 6; otherwise it is hidden.
		if (StaticBean.CenterLocation == 6) {
			bt_selfinfo.setVisibility(View.VISIBLE);
			bt_selfinfo.setImageResource(R.drawable.ic_mine);
			bt_selfinfo.setBackgroundResource(R.drawable.btn_back_bg);
		} else {
			bt_selfinfo.setVisibility(View.GONE);
		}
	}

    private void refreshTitle(){
        // Title precedence: the fixed app title when IsShowCommunityName is 0 and one is set;
        // otherwise the default community's name; then StaticBean.TITLE; and last one of two
        // app-name strings, chosen by the common-version flag, which defaults to true.
        if(StaticBean.IsShowCommunityName==0 && !TextUtils.isEmpty(StaticBean.AppTitle)) {
            tvCommunityChange.setText(StaticBean.AppTitle);
        }else {
        	IdNameBean defaultC=CommonUtils.getDefaultCommunity(this);
        	if(defaultC!=null && !defaultC.getName().equals("")){
				tvCommunityChange.setText(defaultC.getName());
			}else{
				if(!TextUtils.isEmpty(StaticBean.TITLE)){
					tvCommunityChange.setText(StaticBean.TITLE);	
				}else{
					if (SharedUtil.getIsCommonVersion(this,true)) {
						tvCommunityChange.setText(R.string.app_name);
					} else {
						tvCommunityChange.setText(R.string.app_name_standard);
					}
				}
			}
        }
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both recognised return targets just reset backToWhichPage to empty, so the flag acts
		// only once.
		if ("home_page".equals(backToWhichPage)) {
			backToWhichPage = "";
		} else if ("shopping".equals(backToWhichPage)) {
			backToWhichPage = "";
		}
	}

	protected abstract void initData();

	protected abstract String getActivityName();

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The marquee view opens the Home screen. It reaches this switch only if a subclass
			// sets this activity as its click listener.
			case R.id.mMarqueView:
				intent = new Intent(getApplicationContext(), Home.class);
				startActivity(intent);
				break;
			case R.id.tvTitle:
				//切换小区流程
				if (CommonUtils.isLogin()) {
					// SwitchMode 0 clears the cached communityInfo before opening the base class's
					// community picker. Any other mode opens the client-code list for a result
					// with request code 1.
					if (StaticBean.SwitchMode == 0) {
						communityInfo = null;
						turnToSelectCommunity();
					} else {
						startActivityForResult(new Intent(this,
								YJClientCodeList.class), 1);
					}
				} else {
					startActivity(new Intent(getApplicationContext(),
							RegisterDialog.class));
				}
			break;
		}
	}

	// 实例化BroadCast
	private MyBroadCast mReceiver;

	/**
	 * 初始化广播接收器
	 */
	protected void initBroadcastReceiver() {
		// 注册广播做对应变化
		mReceiver = new MyBroadCast();

		// The filter lists many actions, but MyBroadCast only reacts to "tabCode_change"; the
		// others are received and ignored here.
		IntentFilter intentFilter = new IntentFilter("finishbind");
		intentFilter.addAction("finishchange");
		intentFilter.addAction("change_default_community");
		intentFilter.addAction("exit_login");
		// 物业公司变化
		intentFilter.addAction("property_company_id_changed");
		// 登录成功
		intentFilter.addAction("login_success");
		// 切换服务小区
		intentFilter.addAction("service_type_changed");

		intentFilter.addAction("hujiaowuye");
		intentFilter.addAction("receiver_not_bind_client_code");
		// 更新菜单权限了
		intentFilter.addAction("tabCode_change");

		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// This assumes setUpViewAndData ran and registered mReceiver, since unregistering a
		// receiver that was never registered throws.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 定义广播接收器，菜单权限更新时刷新界面
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A menu permission change redoes the same three refreshes as onStart, so the screen
			// updates without leaving it.
			if ("tabCode_change".equals(intent.getAction())) {
				refreshTitle();
				// 刷新菜单
				refreshMenu();
				// 设置标题
				setTitleStyle();
			}
		}
	}

	/**
	 * 取url中封面图片地址列表
	 * 
	 */
	protected void parseUrl(String response) {
		// Expects a JSON object with a "List" array. Each entry gives the picture URL, link
		// content ID and link URL, and optString turns missing keys into empty strings.
		if (response != null) {
			try {
				JSONObject jb = new JSONObject(response);
				JSONArray jsonDatas = jb.getJSONArray("List");
				// The old ads are cleared before parsing. If an entry fails midway, the entries
				// read before it stay in adInfos.
				adInfos.clear();
				for (int i = 0; i < jsonDatas.length(); i++) {
					JSONObject jsonObject = jsonDatas.getJSONObject(i);
					ADInfo entity = new ADInfo();
					entity.setUrl(jsonObject.optString("PicUrl"));
					entity.setContent(jsonObject.optString("LinkContentID"));
					entity.setLinkUrl(jsonObject.optString("LinkUrl"));
					adInfos.add(entity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Screen width in pixels, recorded by setCycleImage and used for the carousel height.
	 */
	private int width;

	protected void setCycleImage(CycleViewPager cycleViewPager) {
		/** 设置循环图片 **/
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		View view = cycleViewPager.getView();
		// Height is 9/16 of the width with integer division: a width of 1080 gives 9720 / 16 = 607
		// pixels.
		view.getLayoutParams().height = 9 * width / 16;

		views.clear();

		// With several ads the page list gets wrap-around copies: ads A, B, C give views [C, A, B,
		// C, A]. That is five pages for three ads, so swiping past either end lands on a matching
		// image.
		if (adInfos.size() > 1) {
			// 将最后一个ImageView添加进来
			views.add(ImageViewFactory.getImageView(this, adInfos.get(adInfos
					.size() - 1).getUrl()));
			for (int i = 0; i < adInfos.size(); i++) {
				views.add(ImageViewFactory.getImageView(this, adInfos.get(i)
						.getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ImageViewFactory.getImageView(this, adInfos.get(0)
					.getUrl()));

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
		} else if (adInfos.size() == 1) {
			views.add(ImageViewFactory.getImageView(this, adInfos.get(0)
					.getUrl()));
			cycleViewPager.setCycle(false);
			cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
		} else {
			// With no ads, one placeholder image (null URL) and one empty ADInfo are added so the
			// views and data lists both hold one entry.
			views.add(ImageViewFactory.getImageView(this, null));
			cycleViewPager.setCycle(false);
			adInfos.add(new ADInfo());
			cycleViewPager.setData(views, adInfos, mAdCycleViewListener);
		}

		// 设置轮播
		if (adInfos.size() > 1) {
			cycleViewPager.setWheel(true);
		} else {
			cycleViewPager.setWheel(false);
		}
		// 设置轮播时间
		cycleViewPager.setTime(2000);
	}

	/**
	 * 轮播监听
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// The content ID is saved before any branch, because parseHomeInfo reads it later when
			// the news response arrives.
			adNewsId = info.getContent();
			// Content ID "0" means a direct link, opened in LoadUrl only when it starts with
			// "http". Any other value is a news ID fetched from the server.
			if ("0".equals(info.getContent())) {
				if (! TextUtils.isEmpty(info.getLinkUrl()) && info.getLinkUrl().startsWith("http")) {
					Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
					intent.putExtra("loadType","");
					intent.putExtra("Tital", "详情");
					intent.putExtra("Url", info.getLinkUrl());
					startActivity(intent);
				}else{
					// The "no ad link" toast is skipped when one package-name check passes.
					if (!CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.NJactivity")) {
						ToastUtil.toastShort(getApplicationContext(),"抱歉，没有广告链接");
					}
				}
			} else {
				getNewsInfoById(info.getContent());
			}
		}
	};
	
	/**
	 * Created with the default constructor while the activity is built, so messages are handled on
	 * the main thread, where views may be touched. Every message first closes the progress dialog,
	 * even one that no dialog was opened for.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			// Picture list result: the ads are parsed, then the carousel is rebuilt; parseUrl must
			// come first because setCycleImage reads adInfos.
			case Msg_Get_Picture_Url_Success:
				String result = (String) msg.obj;
				parseUrl(result);
				setCycleImage(cycleViewPager);
				break;
			case Msg_Get_Ad_Link_Content:
				parseHomeInfo(msg.obj.toString());
				break;
			// Code 107 is the failure message from getValue; its text is shown as a toast.
			case 107:
				ToastUtil.toastShort(BaseTabActivity.this, ""
						+ msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 跟据ID取广告内容
	 * 
	 * @param id
	 */
	private void getNewsInfoById(final String id) {
		// Without a network it stops before the progress dialog opens, so no dialog is left
		// showing.
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		}
		startProgressDialog("正在努力加载...");
		JSONObject json = new JSONObject();
		try {
			// The user ID defaults to 0 when StaticBean.USERID is empty.
			int UserId = 0;
			if (!TextUtils.isEmpty(StaticBean.USERID)) {
				UserId = Integer.parseInt(StaticBean.USERID);
			}
			json.put("UserId", UserId);
			json.put("UserToken", StaticBean.UserToken);
			json.put("NewsId", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(json.toString());
		// The web call runs on a new thread. WebServiceUtil receives the handler and
		// Msg_Get_Ad_Link_Content, and the reply is handled as that message on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebServiceUtil.getServiceResponse("http://tempuri.org/",
						"GetNewsInfo", strEntity, Msg_Get_Ad_Link_Content,
						handler);
			}
		}).start();
	}

	/**
	 * 解析主页公告内容
	 * 
	 * @param response
	 */
	private void parseHomeInfo(String response) {
		// An empty response does nothing. Otherwise the article fields are copied into a HomeBean
		// with the saved adNewsId as its content ID, and the detail screen is opened.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jb = new JSONObject(response);
				HomeBean bean = new HomeBean();
				// If adNewsId is not a number, the NumberFormatException is caught below and no
				// screen opens.
				bean.setContentID(Integer.parseInt(adNewsId));
				bean.setHtitle(jb.optString("Title"));
				bean.setHinfo(jb.optString("Content"));
				bean.setHdate(jb.optString("Date"));
				bean.sethIsActivity(jb.optBoolean("IsActivity"));
				bean.sethSignupStartTime(jb.optString("ActivityBeginTime"));
				bean.sethSignupEndTime(jb.optString("ActivityEndTime"));
				bean.sethCategoryName(jb.optString("CategoryName"));

				Intent subintent = new Intent(getApplicationContext(),
						Home_Info_Show.class);
				subintent.putExtra("HomeBean", bean);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing Home_Info_Show
				// instance instead of stacking more on top.
				subintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(subintent);
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the carousel pictures for a type. The request carries the user ID (0 when empty),
	 * token, default community and type ID. With num 1 a successful reply comes back as
	 * Msg_Get_Picture_Url_Success, and the handler then rebuilds the carousel.
	 */
	protected void getUrlData(Activity context, int typeID) {
		int userid = 0;
		if (!TextUtils.isEmpty(StaticBean.USERID)) {
			userid = Integer.valueOf(StaticBean.USERID);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("UserToken", StaticBean.UserToken);
			json.put("communityID", CommonUtils.getDefaultCommunityId(context));
			json.put("TypeID", typeID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String strEntity = new String(json.toString());
		getValue(StaticBean.URL, "http://tempuri.org/", "GetNewsPicsByTypeID",
				strEntity, 1, handler);
	}

	/**
	 * 获取图片路径
	 * 
	 * @param urls
	 * @param nameSpaces
	 * @param methodNames
	 * @param paramss
	 * @param num
	 * @param handler
	 */
	private void getValue(final String urls, final String nameSpaces,
			final String methodNames, final String paramss, final int num,
			final Handler handler) {
		// Runs the web call on a new thread and reports to the handler. A reply with IsSuccess
		// "true" sends the raw JSON only when num is 1. Any other IsSuccess value sends code 107
		// with a failure text. An empty or null reply, or any exception, sends nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = WebServiceUtil.CallWebService(urls,
							nameSpaces, methodNames, paramss);
					if (json != null && !json.equals("")) {
						try {
							JSONObject jb = new JSONObject(json);
							String isSuccess = jb.optString("IsSuccess");
							jb.optString("ErrorMessage");
							if (isSuccess.equals("true")) {
								if (num == 1) {
									Message msg = handler.obtainMessage();
									msg.what = Msg_Get_Picture_Url_Success;
									msg.obj = json;
									msg.sendToTarget();
								}
							} else {
								Message msg = handler.obtainMessage();
								msg.what = 107;
								msg.obj = "获取信息失败";
								msg.sendToTarget();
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
	 * 获取图片列表
	 * 
	 * @param menuCodes
	 */
	protected void getImageViewList(String menuCodes) {
		// The list is cleared first, so each call fully replaces the grid contents, even when
		// menuCodes is empty.
		imgsShow.clear();
		if (!TextUtils.isEmpty(menuCodes)) {
			// Codes are matched as exact strings after splitting on commas. Codes without a
			// mapping add nothing, so "1, 2" with a space maps only "1".
			String[] nums = menuCodes.split(",");
			for (int i = 0; i < nums.length; i++) {
				String img = nums[i];
				if ("1".equals(img)) {
					imgsShow.add(R.drawable.feiyongchajiao);
				} else if ("2".equals(img)) {
					imgsShow.add(R.drawable.yujiaowuyefei);
				} else if ("3".equals(img)) {
					imgsShow.add(R.drawable.jiaotingchefei);
				} else if ("4".equals(img)) {
					imgsShow.add(R.drawable.yuekaxufei);
				} else if ("5".equals(img)) {
					imgsShow.add(R.drawable.suoche);
				} else if ("6".equals(img)) {
					imgsShow.add(R.drawable.kaimen);
				} else if ("7".equals(img)) {
					imgsShow.add(R.drawable.shouquanguanli);
				} else if ("9".equals(img)) {
					imgsShow.add(R.drawable.zaixianbaoxiu);
				} else if ("10".equals(img)) {
					imgsShow.add(R.drawable.tousu);
				} else if ("11".equals(img)) {
					imgsShow.add(R.drawable.biaoyang);
				} else if ("12".equals(img)) {
					imgsShow.add(R.drawable.bianmindianhua);
				} else if ("13".equals(img)) {
					imgsShow.add(R.drawable.fangketongxing);
				} else if ("14".equals(img)) {
					imgsShow.add(R.drawable.manyidudiaocha);
				} else if ("15".equals(img)) {
					imgsShow.add(R.drawable.kuaidichaxun);
				} else if ("16".equals(img)) {
					imgsShow.add(R.drawable.tiaozaoshichang);
				} else if ("18".equals(img)) {
					imgsShow.add(R.drawable.fangwuzushou);
				} else if ("19".equals(img)) {

				} else if ("20".equals(img)) {
					imgsShow.add(R.drawable.xinwenredian);
				} else if ("21".equals(img)) {
					imgsShow.add(R.drawable.tongzhigonggao);
				} else if ("22".equals(img)) {
					imgsShow.add(R.drawable.shequhuodong);
				} else if ("23".equals(img)) {
					imgsShow.add(R.drawable.wenxintishi);
				} else if ("24".equals(img)) {
					imgsShow.add(R.drawable.shangcheng);
				} else if ("25".equals(img)) {
				} else if ("26".equals(img)) {
					imgsShow.add(R.drawable.zhenfushiwu);
				} else if ("27".equals(img)) {
					imgsShow.add(R.drawable.guanjiagoutong);
				} else if ("28".equals(img)) {
					imgsShow.add(R.drawable.jiaofeidingdan);
				} else if ("30".equals(img)) {
					imgsShow.add(R.drawable.fuwudingdan);
				} else if ("34".equals(img)) {
					imgsShow.add(R.drawable.wodeyueka);
				} else if ("35".equals(img)) {
					imgsShow.add(R.drawable.wodecheliang);
				} else if ("42".equals(img)) {
					imgsShow.add(R.drawable.wuyedianhua);
				} else if ("43".equals(img)) {
					imgsShow.add(R.drawable.wode);
				}
			}
		}
		// After the mapped codes, FirstActivity may append one extra icon when a package-name
		// check passes.
		if (getClass().getSimpleName().equals("FirstActivity")) {
			if (CommonUtils.pageNameBl(BaseTabActivity.this,"com.lanvezo.XFHactivity")) {
				imgsShow.add(R.drawable.yanglaofuwu);
			} else if (CommonUtils.pageNameBl(BaseTabActivity.this,"com.lanvezo.ZYactivity")) {
			}
		}
	}

	/**
	 * 功能点击处理
	 * 
	 * @param image
	 */
	protected void onImageViewClick(final Activity context, int image) {
		// Company-member accounts are blocked from every ID in MemberCant; the toast ends the
		// click.
		if (StaticBean.IsCompanyMember) {// 判断账号是否受限
			for (int i = 0; i < MemberCant.length; i++) {
				if (MemberCant[i] == image) {
					ToastUtil.toastShort(context, "本账号不能使用该功能");
					return;
				}
			}
		}
		// Under one package-name check, a non-zero CustomerTempInfoStatus blocks the listed
		// features behind a verification dialog.
		if (CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.YanMeiactivity")) {
			if (StaticBean.CustomerTempInfoStatus != 0) {// 住户认证时限制访问
				if (image == R.drawable.zaixianbaoxiu
						|| image == R.drawable.tousu
						|| image == R.drawable.feiyongchajiao
						|| image == R.drawable.yujiaowuyefei
						|| image == R.drawable.jiaotingchefei
						|| image == R.drawable.yuekaxufei
						|| image == R.drawable.suoche
						|| image == R.drawable.shouquanguanli
						|| image == R.drawable.bianmindianhua
						|| image == R.drawable.fangketongxing
						|| image == R.drawable.manyidudiaocha
						|| image == R.drawable.tiaozaoshichang
						|| image == R.drawable.guanjiagoutong
						|| image == R.drawable.jiaofeidingdan
						|| image == R.drawable.fuwudingdan
						|| image == R.drawable.wodeyueka
						|| image == R.drawable.wodecheliang
						|| image == R.drawable.biaoyang) {
					// The dialog has three buttons: the second opens client-code binding, "yes"
					// depends on the status, and "no" only closes the dialog.
					final YesNoDialog warnDialog = new YesNoDialog(this);
					OnClickListener onSureListener = new OnClickListener() {
						@Override
						public void onClick(View view) {
							warnDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),BindClientCode.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					};
					OnClickListener onClickListenerYes = new OnClickListener() {
						@Override
						public void onClick(View view) {
							warnDialog.dismiss();
							Intent intent = new Intent();
							// Status 1 sends "yes" to a complete-info web page; the other blocking
							// statuses send it to client-code binding.
							if (StaticBean.CustomerTempInfoStatus == 1) {
								intent.setClass(getApplicationContext(),LoadUrl.class);
								intent.putExtra("loadType","");
								intent.putExtra("Tital", "完善信息");
								intent.putExtra("Url", "jump_81.html?uid=");
							} else {
								intent.setClass(getApplicationContext(),BindClientCode.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							}
							startActivity(intent);
						}
					};
					OnClickListener onClickListenerNo = new OnClickListener() {
						@Override
						public void onClick(View view) {
							warnDialog.dismiss();
						}
					};
					warnDialog.setOnSecenBtnClickListener(onSureListener);
					warnDialog.setOnYesBtnClickListener(onClickListenerYes);
					warnDialog.setOnNoBtnClickListener(onClickListenerNo);
					// Only statuses 1, 3 and 5 show the dialog and stop the click. Status 1 also
					// shows the second button; 3 and 5 do not set it. Any other non-zero status
					// falls through to normal navigation.
					if (StaticBean.CustomerTempInfoStatus == 1) {// 认证未完成
						warnDialog.setInfo("请先完善信息", "");
						warnDialog.setBtnLabel("去完善", "取消");
						warnDialog.setSecenRes("去认证");
						warnDialog.show();
						return;
					} else if (StaticBean.CustomerTempInfoStatus == 3) {// 审核中
						warnDialog.setInfo("信息审核中，审核通过后可使用该功能，请耐心等待", "");
						warnDialog.setBtnLabel("去认证", "取消");
						warnDialog.show();
						return;
					} else if (StaticBean.CustomerTempInfoStatus == 5) {// 未认证
						warnDialog.setInfo("请在个人中心-住户认证进行认证后使用该功能", "");
						warnDialog.setBtnLabel("去认证", "取消");
						warnDialog.show();
						return;
					}
				}
			}
		}
		// Routing by drawable ID: most features open their screen only for logged-in users and
		// send everyone else to the register dialog.
		if (image == R.drawable.huafeichongzhi) {
			Intent intentHFCZ = new Intent(getApplicationContext(),LoadUrl.class);
			intentHFCZ.putExtra("Tital", "话费充值");
			intentHFCZ.putExtra("Url", "http://recharge.example:8082/?id=2");
			startActivity(intentHFCZ);
		} else if (image == R.drawable.goudianyingpiao) {
			Intent intentGDYP = new Intent(getApplicationContext(), LoadUrl.class);
			intentGDYP.putExtra("Tital", "购电影票");
			intentGDYP.putExtra("Url", "http://recharge.example:8082?id=3");
			startActivity(intentGDYP);
		} else if (image == R.drawable.yanglaofuwu) {
			CommonUtils.showNotOpenDoorDialog(this, "功能开发中，敬请期待!");
		} else if (image == R.drawable.feiyongchajiao) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), Arrearage_Quiry.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.yujiaowuyefei) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), PrepayPropertyFeeActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.jiaotingchefei) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), PayParkFeeActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.yuekaxufei) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), Park.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.suoche) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), LockUnlockCarActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.kaimen) {// 开门代码
			// Opening the door also needs a network, checked before the login check.
			if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.toastShort(getApplicationContext(), "没有连接网络");
				return;
			}
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), OpenDoorActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.shouquanguanli) {// 授权管理
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				// The StaticBean.IsHaikangVisitor flag decides whether authorisation opens the
				// visitor pass screen or the authorisation manager.
				if (StaticBean.IsHaikangVisitor) {
					appIntent = new Intent(getApplicationContext(),VisitorPassActivity.class);

				}else {
					appIntent = new Intent(getApplicationContext(),AuthorManagerActivity.class);
				}
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.zaixianbaoxiu) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),Repairs.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.tousu) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),Complaint.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.biaoyang) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),PraiseActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.bianmindianhua) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),ConvenientPhoneActivity.class);
				appIntent.putExtra("FormWhichAcivity", "ConvenientPhone");
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.fangketongxing) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),VisitorPassActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.manyidudiaocha) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),SatisfactionResearchActivityOne.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.kuaidichaxun) {
			startActivity(new Intent(getApplicationContext(),DeliverListActivity.class));
		} else if (image == R.drawable.kuaidichaxun1) {
			startActivity(new Intent(getApplicationContext(),DeliverListActivity.class));
		} else if (image == R.drawable.tiaozaoshichang) {
			// These two static flags are reset before the login check, so they change even when
			// the user is sent to register.
			StaticBean.ACTNUM = 0;
			StaticBean.RETURNS = false;
			if(CommonUtils.isLogin()){
				startActivity(new Intent(getApplicationContext(), FleaMarketActivity.class));
			}else {
				startActivity(new Intent(getApplicationContext(),RegisterDialog.class));
			}
		} else if (image == R.drawable.fangwuzushou) {
			startActivity(new Intent(getApplicationContext(),HouseRentAndSellActivity1.class));
		} else if (image == R.drawable.zhoubian) {
			startActivity(new Intent(getApplicationContext(),HouseRentAndSellActivity1.class));
		} else if (image == R.drawable.zhenfushiwu) {
			// The Home screen serves several news categories, and the "type" extra picks which
			// one.
			startActivity(new Intent(getApplicationContext(), Home.class).putExtra("type", "zfsw"));
		} else if (image == R.drawable.guanjiagoutong) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(),LoadUrl.class);
				appIntent.putExtra("Tital", "管家沟通");
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.xinwenredian) {
			startActivity(new Intent(getApplicationContext(), Home.class).putExtra("type", "xwrd"));
		} else if (image == R.drawable.tongzhigonggao) {
			startActivity(new Intent(getApplicationContext(), Home.class).putExtra("type", "tzgg"));
		} else if (image == R.drawable.shequhuodong) {
			startActivity(new Intent(getApplicationContext(), Home.class).putExtra("type", "sqhd"));
		} else if (image == R.drawable.wenxintishi) {
			startActivity(new Intent(getApplicationContext(), Home.class).putExtra("type", "wxts"));
		} else if (image == R.drawable.shangcheng) {
			Intent appIntent = new Intent(getApplicationContext(),GroupBuy.class);
			appIntent.putExtra("loadType","goods_category");
			startActivity(appIntent);
		} else if (image == R.drawable.zhoubianshangjia) {
			Intent appIntent = new Intent(getApplicationContext(),GroupBuy.class);
			appIntent.putExtra("loadType","around_seller");
			startActivity(appIntent);
		} else if (image == R.drawable.jiaofeidingdan) {
			Intent intentInfo;
			if(CommonUtils.isLogin()){
				intentInfo = new Intent(getApplicationContext(),PaymentBillActivity.class);
			}else {
				intentInfo = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(intentInfo);
		} else if (image == R.drawable.fuwudingdan) {
			Intent intent ;
			if(CommonUtils.isLogin()){
				intent = new Intent(getApplicationContext(),Apply_Complaint.class);
				intent.putExtra("type", "服务申请单");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else {
				intent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(intent);
		} else if (image == R.drawable.wodeyueka) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), MyMonthCardActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.wodecheliang) {
			Intent appIntent = new Intent();
			if(CommonUtils.isLogin()){
				appIntent = new Intent(getApplicationContext(), MyCarManageActivity.class);
			}else {
				appIntent = new Intent(getApplicationContext(),RegisterDialog.class);
			}
			startActivity(appIntent);
		} else if (image == R.drawable.wuyedianhua) {
			if(CommonUtils.isLogin()){
				// A logged-in tap broadcasts "hujiaowuye"; this class registers that action but
				// does not act on it, so handling is left to other receivers.
				sendBroadcast(new Intent("hujiaowuye"));
			}else {
				startActivity(new Intent(getApplicationContext(),RegisterDialog.class));
			}

		} else if (image == R.drawable.wode) {
			// Sends "tab_wode" for other receivers to handle; this class does not register that
			// action.
			sendBroadcast(new Intent("tab_wode"));
		}
	}

	/**
	 * Drawable IDs that company-member accounts may not open; onImageViewClick checks it before
	 * any routing.
	 */
	private static int[] MemberCant = { R.drawable.feiyongchajiao,
			R.drawable.yujiaowuyefei, R.drawable.jiaotingchefei,
			R.drawable.yuekaxufei, R.drawable.zaixianbaoxiu,

			R.drawable.tousu, R.drawable.biaoyang, R.drawable.shangcheng };
}
