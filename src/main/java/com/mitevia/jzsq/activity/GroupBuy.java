/*
 * Hosts the mall's H5 pages in a WebView and connects them to native login, profile, password,
 * client-code, community-selection and Alipay payment screens. setUpViewAndData reads the intent
 * extras, builds the views and calls getdata. getdata either loads a public URL through load() or,
 * for a logged-in user, fetches a credit id through getguid and getValue and then loads a
 * Jump.html URL carrying that id in getloginwap. Each path installs its own WebViewClient, which
 * catches custom-scheme URLs, keeps return paths in fields and opens native activities by request
 * code. Results from the JavaScript bridge, worker threads and the Alipay SDK reach the UI through
 * the shared handler, whose what codes pick the action.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.alipay.PayResult;
import com.mitevia.jzsq.bean.OrderBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城H5页面<br>
 * 
 */

public class GroupBuy extends BaseActivity implements View.OnClickListener{
    private static final String tag = "GroupBuy";
	private static final int Msg_Stop_Loading_Dialog = 10;
    private String result = null;
    private String valcity = null;
    private String guid;
	private String nameSpace;
	private String methodName;
	private String userid;
	/**
	 * Return paths for later loads. The first three are cut from the bracketed part of
	 * custom-scheme URLs, and refreshurl and ccodeurl come from PayOrder and BindClientCode JSON.
	 * loadPageContent appends them when the matching StaticBean flag is set.
	 */
	private String codeurl,selfurl,reuturnurl,refreshurl,ccodeurl;
	private String currentLoadURL;
	/**
	 * Set by page JavaScript through SetBackUrl. It is cleared on every intercepted navigation and
	 * after backToConfirmPage uses it, so it only applies to the page that set it.
	 */
	public String backUrl;
	public WebView buyinfo ;
	private ImageButton ibBack, ibMenu, ibHomePage,ibBackToOrder;
	public TextView tvTitle;
	private TextView txtname;
	private PullToRefreshView pullToRefresh;
    /**
     * True only between a pull-down refresh and the next onPageFinished, so the refresh header is
     * closed only for loads that the pull started.
     */
    private boolean isReload=false;
    /**
     * Set false when a page starts and true when it finishes. The delayed close message checks it,
     * so a page that starts within the delay keeps the dialog open.
     */
    private boolean isStopLoadingDialog=false;
	private CustomProgressDialog progressDialog;
	private MyBroadcastReceiver mReceiver;
	private String loadType;
	/** 外链页面（loadType为空）、自定义电商（eshop_h5）、商品详情（goods_pro）的参数 */
	private String webTitle, webUrl, urlData, shopName;
	private int productId;
	/**
	 * 0 blocks every PayOrder payment other than PayOrderWithAliQuickPay. When the caller passes
	 * no extra it defaults to 1, so other payment is allowed.
	 */
	private int isAllowOtherPay;
	/**
	 * URL prefixes that the WebView clients refuse to open. A null list means no prefix is
	 * blocked.
	 */
	private ArrayList<String> forbidUrls;

	/**
	 *	支付宝支付
	 */
	private static final int SDK_PAY_FLAG = 11;
	/**
	 * Has the value 1, the same as handler case 1, so titles sent from JavaScript through SetTitle
	 * are shown by that case.
	 */
	private static final int RQF_PAY = 1;
	private OrderBean order;
	private String paymethod;
	private String billno;
	private String TN;
	/**
	 * Pages loaded after the Alipay SDK reports success, failure or cancel. They are filled from
	 * the PayOrderWithAliQuickPay arguments before aliQuickPay runs.
	 */
	private String PaySuccessUrl;
	private String PayFailUrl;
	private String PayCancelUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		
		setContentView(R.layout.activity_group_buy);
		// Extras are read before findViews because findViews chooses the title and visible buttons
		// from loadType, shopName and webTitle.
		loadType = getIntent().getStringExtra("loadType");
		CharSequence tital = getIntent().getCharSequenceExtra("Tital");// 调用处可能传TextView的文字
		webTitle = tital == null ? null : tital.toString();
		webUrl = getIntent().getStringExtra("Url");
		urlData = getIntent().getStringExtra("UrlData");
		shopName = getIntent().getStringExtra("ShopName");
		// 0 when the extra is absent, which gives /product/0.html for goods_pro.
		productId = getIntent().getIntExtra("ProductID", 0);
		isAllowOtherPay = getIntent().getIntExtra("IsAllowOtherPay", 1);
		forbidUrls = (ArrayList<String>) getIntent().getSerializableExtra("ForbidUrls");
		findViews();
		
		// Added before getdata starts any load, so even the first page can call SetTitle and
		// SetBackUrl on the jzAndroid object.
		buyinfo.addJavascriptInterface(new JZJavaScriptInterface(), "jzAndroid");

		//注册广播，用于H5请求小区信息
		mReceiver = new MyBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter("request_community_info");
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mReceiver, mFilter);

		getdata();

	}
	
	/**
	 * 支付宝快捷支付
	 */
	private void aliPay() {
		// With OrderSpec a="1" and Sign S, payInfo becomes a="1"&sign="S"&sign_type="RSA".
		String info = order.getOrderSpec() + "&sign=\"" + order.getSign()
				+ "\"&" + getSignType();
		Log.e(tag,"payInfo="+info);

		final String payInfo = info;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(GroupBuy.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The raw SDK result is posted as SDK_PAY_FLAG, so parsing it and loading the
				// result page happen on the handler's thread and not on this worker.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * 返回上一个功能页面
	 */
	public	void backToConfirmPage(){

		// Checked in this order. An empty value falls back to WebView history, an http value is
		// loaded in place, and the three jeezcn values leave for a main tab or close this screen.
		if(TextUtils.isEmpty(backUrl)){
			pressBackButton();
		}
		else if(backUrl.startsWith("http")){
			buyinfo.loadUrl(backUrl);
		}
		else if("jeezcn://index".equals(backUrl)){
			turnToMainPage("home_page");
		}
		else if("jeezcn://shopping".equals(backUrl)){
			turnToMainPage("shopping");
		}
		else if("jeezcn://center".equals(backUrl)){

			turnToPersonalCenter();
		}
		// Cleared after every branch, including values that match no branch and do nothing. The
		// next back press then uses WebView history.
		backUrl="";
	}

	/**
	 * 返回个人中心
	 */
	public void turnToPersonalCenter() {
		finish();
	}

	private void setUrlInfo(){
		// Guest-path URL choice used by load(). The first matching loadType wins. If none matches
		// and webUrl is empty, nothing is loaded.
		if("goods_order".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/center/orders.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
		}else if("goods_category".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/category/-1.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
			Log.e("Url",StaticBean.baseurl1+"/category/-1.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
			Log.e("Url","");
		}else if("discount".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/center/coupons.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
		}
		else if("around_seller".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/union/list_"+ CommonUtils.getDefaultCommunity(this).getId()+".html");
		}
		else if("responsible_artical".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/Disclaimer.html");
		}
		else if("service_protocol".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/ServiceProtocol.html");
		}
		else if("home_index".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1);
		}
		else if("goods_pro".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/product/"+productId+".html");
		}
		else if("eshop_h5".equals(loadType)){
			buyinfo.loadUrl(urlData);
		}
		else if(!TextUtils.isEmpty(webUrl)){
			buyinfo.loadUrl(getWebUrl());
		}
	}

	/**
	 * 外链地址，相对地址拼在商城地址后
	 */
	private String getWebUrl(){
		return webUrl.startsWith("http") ? webUrl : StaticBean.baseurl1 + webUrl;
	}

	/**
	 * 自定义电商禁止打开的地址
	 */
	private boolean isForbidUrl(String url){
		if(forbidUrls != null){
			for(String forbidUrl : forbidUrls){
				// Empty entries are skipped because startsWith("") is true for every URL and would
				// block everything.
				if(!TextUtils.isEmpty(forbidUrl) && url.startsWith(forbidUrl)){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 	检查是否为选择小区的请求（目前不做处理）
	 * @param url H5页面传递的url
	 */
	private void chooseCommunity(String url) {

		"jeezcn://choosecommunity".equals(url);
	}
	protected void load() {

		// Guest path. Plain mall URLs load, and custom-scheme links are used only to send LoginNow
		// to login.
		buyinfo.getSettings().setJavaScriptEnabled(true);
		buyinfo.getSettings().setSupportZoom(true);
		
		setUrlInfo();
		
		buyinfo.setWebChromeClient(new WebChromeClient() {});
		
		buyinfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				chooseCommunity(url);
				// Returning true consumes the navigation, so the WebView stays on the current
				// page.
				if (isForbidUrl(url)) {
					return true;
				}
				currentLoadURL	= url;
				backUrl = "";
				// Any URL containing jeezcn is treated as an app command and never loaded. All
				// other URLs are loaded in this WebView instead of being handed to another app.
				if (url.contains("jeezcn")) {
					if (url.contains("LoginNow")) {
						
						int x = url.lastIndexOf("[");
						if (x > -1) {
							reuturnurl = url.substring(url.lastIndexOf("[") + 1,
									url.length() - 1);
							Log.i("returnurl", reuturnurl);
						}
						
						// A logged-in user goes straight to the credit-id request, whose success
						// switches to the logged-in client through getloginwap. Anyone else gets
						// LoginActivity with request code 1.
						if (!StaticBean.USERID.equals("")
								&& StaticBean.LOGINBOO == true) {
							userid = StaticBean.USERID;
							Log.i("userid", userid);
							getguid();
						}else{
							LoginActivity.logins++;
							StaticBean.FINISH = true;
							StaticBean.LOGINUP = true;
							
							Intent intent = new Intent(GroupBuy.this,
									LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("param", 1);
							startActivityForResult(intent, 1);
						}
					}else if(url.contains("payorder")){
						Log.i("purl", url);
						
					}else if(url.contains("backHome")){
						
					}
				} else {
					view.loadUrl(url);
				}

				// Every URL returns true, so this method performs or refuses each load itself.
				return true;
			}
			

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				isStopLoadingDialog	= false;
				startProgressDialog("正在加载...");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				isStopLoadingDialog	= true;
				// The close is delayed by 100 ms and guarded by isStopLoadingDialog, so a redirect
				// that starts a new page within the delay keeps the dialog visible.
				handler.sendMessageDelayed(handler.obtainMessage(Msg_Stop_Loading_Dialog),100);
				reLoadWebViewPage();
				
				Log.e(tag,"backUrl="+backUrl);
				Log.e(url,"url="+url);

				super.onPageFinished(view, url);
			}

			
		});
	}

	/**
	 * 重载页面
	 */
	private void reLoadWebViewPage() {
		// Only a load started by the pull-down header ends the header's refreshing state. Ordinary
		// page loads leave it untouched.
		if(isReload){
			isReload	= false;
			pullToRefresh.onHeaderRefreshComplete();
		}
		
	}
	/**
	 * 获取guid
	 */
	public void getguid() {
		// userid must parse as an integer. The reply is handled as flag 1 in getValue, and the
		// call runs synchronously on the calling thread.
		nameSpace = "http://tempuri.org/";
		methodName = "GetLoginCredit";
		JSONObject json = new JSONObject();
		try {

			json.put("userid", Integer.valueOf(userid));
			json.put("UserToken", StaticBean.UserToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("userid", userid);
		String params = new String(json.toString());

		getValue(StaticBean.URL, nameSpace, methodName, params, 1);

	}

	/**
	 * Calls the web service on the caller's thread and branches on i. With 1, CreditId is stored
	 * as guid and getloginwap follows. With 2, TN is stored and the dialog closes. With 3, the
	 * Alipay order fields are read. If IsSuccess is not the string "true", message 5 is posted. A
	 * null reply posts message 3, and any exception is only printed.
	 */
	public void getValue(final String url, final String nameSpace,
			final String methodName, final String load, final int i) {
		try {
			String str = WebServiceUtil.CallWebService(url, nameSpace,
					methodName, load);
			valcity = str;
			if (valcity != null	) {
				Log.i("cyx", valcity);
				try {
					JSONObject json = new JSONObject(valcity);

					String issuccess = json.optString("IsSuccess");
					if (issuccess.equals("true")) {

						if (i == 1) {
							guid = json.optString("CreditId");
							Log.i("guid", guid);
							if (guid != null) {
								getloginwap();
							}
						} else if (i == 2) {
							TN = json.optString("TN");
							stopProgressDialog();
						}else if (i == 3) {
							String partner,out_trade_no,subject,body,notify_url,service,_input_charset,payment_type,seller_id,sign;
							Double total_fee;
							partner = json.optString("Partner");
							out_trade_no = json.optString("PaymentNumber");
							subject	= json.optString("Subject");
							body = json.optString("Body");
							total_fee = json.optDouble("PayTotal");
							notify_url = json.optString("NotifyUrl");
							service = json.optString("Service");
							_input_charset = json.optString("CharSet");
							payment_type = json.optString("PaymentType");
							seller_id = json.optString("SellerId");
							sign = json.optString("Sign");

							getNewOrderInfo(partner,out_trade_no,subject,body,total_fee,notify_url,service,_input_charset,payment_type,seller_id);
							URLEncoder.encode(sign);
							getSignType();
						}

					} else {
						handler.sendEmptyMessage(5);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		} catch (Exception e1) {
			e1.printStackTrace();

		}
	}
	/**
	 *  构造支付订单参数列表
	 * @param partner
	 * @param out_trade_no
	 * @param subject
	 * @param body
	 * @param total_fee
	 * @param notify_url
	 * @param service
	 * @param _input_charset
	 * @param payment_type
	 * @param seller_id
	 * @return 拼好的url
     */
	private String getNewOrderInfo(String partner,String out_trade_no,String subject,String body,Double total_fee,String notify_url,String service,String _input_charset,String payment_type,String seller_id) {
		// Each value is wrapped in double quotes and pairs are joined by &, for example
		// partner="P"&out_trade_no="N"&.... notify_url and return_url are URL-encoded, while
		// service and it_b_pay are fixed literals.
		String orderInfo = "partner=\"" + partner + "\"&out_trade_no=\"" + out_trade_no
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + total_fee
				+ "\"&notify_url=\""+ URLEncoder.encode(notify_url)+"\""+ "&service=\"mobile.securitypay.pay\""
				+ "&_input_charset=\"" + _input_charset + "\"&return_url=\""+ URLEncoder.encode("http://m.alipay.com")+"\"" + "&payment_type=\""
				+ payment_type + "\"&seller_id=\"" + seller_id + 
				"\"&it_b_pay=\"1m\"";

		return orderInfo;
	}
	
	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		// Appended after the sign in aliPay. The signature type is always RSA.
		return "sign_type=\"RSA\"";
	}
	/**
	 * 加载webview界面的内容
	 */
	private void loadPageContent() {
		// Logged-in counterpart of setUrlInfo. Most pages go through Jump.html with the credit id
		// as uid and the target path as returnurl. For example, guid g with discount gives
		// baseurl1 + "Jump.html?uid=g&returnurl=/center/coupons.html?ccid=...".
		if("goods_order".equals(loadType)){
			
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/center/orders.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
		}else if("goods_category".equals(loadType)){
			
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/category/-1.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
		}else if("discount".equals(loadType)){
			
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/center/coupons.html?ccid="+ CommonUtils.getDefaultCommunityId(this));
		}
		else if("around_seller".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/union/list_"+ CommonUtils.getDefaultCommunity(this).getId()+".html");
		}
		else if("responsible_artical".equals(loadType)){
			// The disclaimer and protocol pages load directly, without the credit id.
			buyinfo.loadUrl(StaticBean.baseurl1+"/Disclaimer.html");
		}
		else if("service_protocol".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1+"/ServiceProtocol.html");
		}
		else if("home_index".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/");
		}
		else if("goods_pro".equals(loadType)){
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/product/"+productId+".html");
		}
		else if("eshop_h5".equals(loadType)){
			buyinfo.loadUrl(urlData);
		}
		else if(!TextUtils.isEmpty(webUrl)){
			buyinfo.loadUrl(getWebUrl());
		}
		else if (StaticBean.BUYLOGIN == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ reuturnurl);
			StaticBean.BUYLOGIN = false;
		} else if (StaticBean.SELFCHANGE == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ selfurl);
			StaticBean.SELFCHANGE = false;
		} else if (StaticBean.CODECHANGE == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ codeurl);
			StaticBean.CODECHANGE = false;
		}else if (StaticBean.ZfbPay == true) {
			buyinfo.loadUrl(refreshurl);
			StaticBean.ZfbPay = false;
		}
		else if (StaticBean.BindCcode == true) {
			Log.i("burl", "" +StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ ccodeurl);
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ ccodeurl);
			StaticBean.BindCcode = false;
		}
		else if (StaticBean.Classify == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "category/-1.html");
			StaticBean.Classify = false;
		}else if (StaticBean.Cart == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "cart.html");
			StaticBean.Cart = false;
		}else if (StaticBean.SelfCenter == true) {
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/center/index.html");
			StaticBean.SelfCenter = false;
		}
		else if(reuturnurl != null){
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl="+ reuturnurl);	
		} else {  
			buyinfo.loadUrl(StaticBean.baseurl1 + "Jump.html?uid=" + guid + "&returnurl=/");
		}
	}
	protected void getloginwap() {
		// Logged-in path. It loads the page for the fetched guid, then installs a client that also
		// handles payment, profile, password and client-code commands.
		buyinfo.getSettings().setJavaScriptEnabled(true);
		buyinfo.getSettings().setSupportZoom(true);
		
		loadPageContent();
		
		buyinfo.setWebChromeClient(new WebChromeClient() {
		});
		buyinfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				chooseCommunity(url);
				if (isForbidUrl(url)) {
					return true;
				}
				currentLoadURL	= url;
				backUrl = "";
				if (url.startsWith("jeezcn://")) {
					if (url.contains("LoginNow")) {
						
						int x = url.lastIndexOf("[");
						if (x > -1) {
							reuturnurl = url.substring(url.lastIndexOf("[") + 1,
									url.length() - 1);
							Log.i("returnurl", reuturnurl);
						}
					} else if(url.contains("PayOrder")){
						//采用的url封装支付信息
						try {
							//解码传递的uri
							String curl = URLDecoder.decode(url,"utf-8");
							curl = curl.substring(9,curl.length());
							Log.i("curl", curl);
							JSONObject object = null;
							try {
								//转换成Json对象
								object = new JSONObject(curl);

								//解析Json数据(支付宝快捷支付，或者是调用全网易)
								String name = object.optString("Name");
								Log.e(tag, "name="+name);
								//获取下一个Json对象
								JSONObject argument = object.optJSONObject("Arguements");
								//支付宝快捷支付
								if ("PayOrderWithAliQuickPay".equals(name)){
									OrderBean order = new OrderBean();
									order.setPaymentNo(argument.optString("Orders"));
									order.setPayTotal(argument.optDouble("Total"));
									order.setSubject(argument.optString("Subject"));
									PaySuccessUrl = argument.optString("SuccessUrl");//支付成功跳转的URL
									PayFailUrl = argument.optString("FailUrl");//支付失败跳转的URL
									PayCancelUrl = argument.optString("CancelUrl");//取消支付跳转的URL
									aliQuickPay(order);
								}else if (isAllowOtherPay == 0) {
									ToastUtil.toastShort(GroupBuy.this, "该商家不支持其他支付方式");
								}else {
									//其他支付方式，打开支付页面
									String url1 = argument.optString("Url");
									Log.e(tag, "url1="+url1);
									refreshurl = argument.optString("RefreshUrl");
									Log.e(tag, "refreshurl="+refreshurl);
									Intent intent3 = new Intent(GroupBuy.this,LoadUrl.class);
									intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent3.putExtra("Url", url1);
									intent3.putExtra("Tital", "订单支付");
									// 请求订单
									startActivityForResult(intent3, 4);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else if(url.contains("setprofile")){
						Log.i("cyx", url);
						String[] urls = url.split("\\[");
						selfurl = urls[1].substring(0,urls[1].length()-1);
						Intent intent = new Intent(GroupBuy.this,
								Personal2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("param", 1);
						startActivityForResult(intent, 2);
					}else if (url.contains("setpassword")){
						// Same bracket parsing as setprofile, saved as codeurl for the CODECHANGE
						// branch. The password screen opens with request code 3.
						String[] urls = url.split("\\[");
						codeurl = urls[1].substring(0,urls[1].length()-1);
						Intent intent1 = new Intent(GroupBuy.this,
								Revise_Pwd.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent1.putExtra("param", 1);
						startActivityForResult(intent1, 3);
					}else if(url.contains("backHome")){
						

					} else if(url.contains("BindClientCode")){
						try {
							//解码传递的uri
							String curl = URLDecoder.decode(url,"utf-8");
							// Same prefix removal as the PayOrder branch. The JSON's
							// Arguements.Url becomes ccodeurl for the BindCcode branch.
							curl = curl.substring(9,curl.length());
							Log.i("curl", curl);
							JSONObject object = null;
							try {
								//转换成Json对象
								object = new JSONObject(curl);

								//解析Json数据
								Log.i("name", object.optString("Name"));
								JSONObject argument = object.optJSONObject("Arguements");
								ccodeurl = argument.optString("Url");
								Log.i("rereshurl", ccodeurl);

								Intent intent3 = new Intent(GroupBuy.this,BindClientCode.class);
								intent3.putExtra("param", 1);
								intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivityForResult(intent3, 5);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				} else {
					view.loadUrl(url);
				}


				return true;
			}
			

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				isStopLoadingDialog	= false;
				startProgressDialog("正在加载...");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				isStopLoadingDialog	= true;
				// Same delayed, flag-guarded dialog close as the guest client.
				handler.sendMessageDelayed(handler.obtainMessage(Msg_Stop_Loading_Dialog),100 );
				reLoadWebViewPage();
				
				Log.e(tag,"backUrl="+backUrl);
				Log.e(url,"url="+url);

				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 支付宝快捷支付

	 * @param order order实体类
     */
	private void aliQuickPay(OrderBean order){
		// With no network it stops before any request, and the order fields are left unused.
		if(!CommonUtils.isNetworkAvailable(this)){
			ToastUtil.toastShort(this,"没有连接网络");
			return;
		}
		nameSpace	= "http://tempuri.org/";
		methodName	= "GetOrderPaymentByAliQuickPay";

		JSONObject jsonObject	= new JSONObject();
		try {
			// StaticBean.USERID must parse as an integer. A NumberFormatException is not caught by
			// the JSONException handler.
			jsonObject.put("UserId", Integer.parseInt(StaticBean.USERID));
			jsonObject.put("UserToken", StaticBean.UserToken);
			jsonObject.put("PayMethod", 1);
			jsonObject.put("Total", order.getPayTotal());
			jsonObject.put("Orders", order.getPaymentNo());
			jsonObject.put("Subject", order.getSubject());
			jsonObject.put("Body","您正在通过"+getString(R.string.app_name)+"支付订单");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		//在子线程中访问后台
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Runs on a worker thread and is handed the handler. Case 105 builds the signed
				// order from a reply, and case 107 shows a failure text.
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202,handler);
			}
		}).start();

	}

	/**
	 * The request goes through getValue with flag 3. Total and HandlingCharge are sent as 0.0, and
	 * paymethod and userid must parse as integers.
	 */
	protected void getalipay(String orders,String paymethod,String Subject,String Body) {
		nameSpace = "http://tempuri.org/";
		methodName = "GetOrderPaymentByAliQuickPay";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId", Integer.valueOf(userid));
			jsonObject.put("UserToken", StaticBean.UserToken);
			jsonObject.put("PayMethod", Integer.valueOf(paymethod));
			jsonObject.put("Total",0.0);
			jsonObject.put("HandlingCharge", 0.0);
			jsonObject.put("Orders", orders);
			jsonObject.put("Subject", Subject);
			jsonObject.put("Body", Body);
			jsonObject.put("AppId", "");
			jsonObject.put("AppEnv", "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());

		getValue(StaticBean.URL, nameSpace, methodName, strEntity, 3);
	}

	/**
	 * Requests a payment for billno with the GetOrderPayment method. getValue with flag 2 stores
	 * the reply's TN.
	 */
	protected void getTN() {
		nameSpace = "http://tempuri.org/";
		methodName = "GetOrderPayment";
		handler.sendEmptyMessage(1);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Orders", billno);
			jsonObject.put("PayMethod", Integer.valueOf(paymethod));
			jsonObject.put("UserId", Integer.valueOf(userid));
			jsonObject.put("UserToken", StaticBean.UserToken);
			jsonObject.put("Total",0.0);
			jsonObject.put("HandlingCharge", 0.0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		
		getValue(StaticBean.URL, nameSpace, methodName, strEntity, 2);
	}
	/**
	 * Created as a field while the activity is built on the main thread, so every case runs on the
	 * UI thread. Worker threads and the JavaScript bridge post here instead of touching views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Case 6 closes the dialog unconditionally, then falls into the flag check of the next
			// case.
			case 6:
				stopProgressDialog();
				// 继续执行关闭加载框的处理
			case Msg_Stop_Loading_Dialog:
				Log.e(tag,"isStopLoadingDialog="+isStopLoadingDialog);
				if (isStopLoadingDialog) {
					stopProgressDialog();
				}
				break;
			case 1:
				// Reached from SetTitle. An empty title returns early and keeps the current one.
				String drawUrl = msg.obj.toString();
				if(TextUtils.isEmpty(drawUrl)){
					return;
				}
				tvTitle.setText(drawUrl);
				break;
			case 2:
				getguid();
				break;
			case 3:
				Toast.makeText(GroupBuy.this, "没有相关的信息！", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				load();
				break;
			case 5:
				Toast.makeText(GroupBuy.this, "" + result, Toast.LENGTH_SHORT).show();
				break;
			case 105:// 请求订单成功
				try{
					// msg.obj holds the JSON reply. SignType, Sign and OrderSpec go into the order
					// field, which aliPay reads to build the payInfo string.
					JSONObject object = new JSONObject(msg.obj.toString());
					order = new OrderBean();
					order.setSignType(object.optString("SignType"));
					order.setSign(object.optString("Sign"));
					order.setOrderSpec(object.optString("OrderSpec"));
					aliPay();
				}catch (JSONException e){
					e.printStackTrace();
				}
				break;
			case 107:// 请求订单失败
				String failInfo	= msg.obj.toString();
				ToastUtil.toastShort(getApplicationContext(),failInfo);
				break;

			/**
			 * 接受支付宝sdk回调信息
			 */
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				// 9000 loads PaySuccessUrl and 6001 loads PayCancelUrl. 8000 only shows a toast
				// and stays on the current page. Any other status loads PayFailUrl.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(GroupBuy.this, "支付成功", Toast.LENGTH_SHORT).show();
					buyinfo.loadUrl(PaySuccessUrl);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GroupBuy.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {

						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(GroupBuy.this, "支付取消", Toast.LENGTH_SHORT).show();
							buyinfo.loadUrl(PayCancelUrl);
						}else {
							Toast.makeText(GroupBuy.this, "支付失败", Toast.LENGTH_SHORT).show();
							buyinfo.loadUrl(PayFailUrl);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void findViews() {
		pullToRefresh = (PullToRefreshView) findViewById(R.id.pullToRefresh);
		// Only the pull-down header refresh is used. It reloads the current WebView page.
		pullToRefresh.lockPullUpRefresh();
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isReload = true;
				// The flag is set before reload, so the next onPageFinished closes the header.
				buyinfo.reload();
			}
		});
		buyinfo = (WebView) findViewById(R.id.buyinfo);
		WebSettings settings = buyinfo.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);// 首次加载不收缩
		settings.setLoadWithOverviewMode(true);
		// scrollBar 样式
		buyinfo.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条不占位置
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// js可以打开新窗口
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		ibMenu = (ImageButton) findViewById(R.id.ibMenu);
		// The home button uses the ibSearch id. In onClick that id goes to the shopping main page.
		ibHomePage = (ImageButton)findViewById(R.id.ibSearch);
		ibMenu.setImageResource(R.drawable.jz_category_select_selector);
		ibMenu.setOnClickListener(this);
		ibHomePage.setImageResource(R.drawable.jz_homepage_selector);
		ibHomePage.setOnClickListener(this);
		ibBackToOrder = (ImageButton)findViewById(R.id.ibBackToOrder);
		ibBackToOrder.setImageResource(R.drawable.jz_homepage_selector);
		ibBackToOrder.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Title and extra buttons follow loadType. Only goods_category shows the category and home
		// buttons, and only goods_order shows the back-to-order button.
		if("goods_order".equals(loadType)){
			tvTitle.setText("商品订单");
			ibBackToOrder.setVisibility(View.VISIBLE);
		}else if("goods_category".equals(loadType)){
			tvTitle.setText("网上商城");
			ibMenu.setVisibility(View.VISIBLE);
			ibHomePage.setVisibility(View.VISIBLE);
		}else if("discount".equals(loadType)){
			tvTitle.setText("优惠券");
		}else if("around_seller".equals(loadType)){
			tvTitle.setText("周边商家");
		}else if("responsible_artical".equals(loadType)){
			tvTitle.setText("负责条款");
		}else if("service_protocol".equals(loadType)){
			tvTitle.setText("服务协议");
		}else if("home_index".equals(loadType)){
			tvTitle.setText("网上商城");
		}else if("goods_pro".equals(loadType)){
			tvTitle.setText("商品详情");
		}else if("eshop_h5".equals(loadType)){
			tvTitle.setText(shopName);
		}else {
			// Outside links use the passed title, which may be null when the caller sent none.
			tvTitle.setText(webTitle);
		}
	}

	public void getdata() {
		// Without a network nothing loads, and only a toast is shown.
		if(!CommonUtils.isNetworkAvailable(this)){
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		}
		// An empty user id or a false login flag takes the guest path. Otherwise the credit id is
		// fetched first, and the logged-in page loads only if that call succeeds.
		if (StaticBean.USERID.equals("")
				|| StaticBean.LOGINBOO == false) {
			load();
		}else{
			userid = StaticBean.USERID;
			Log.i("userid", userid);
			getguid();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in setUpViewAndData before the activity is torn
		// down.
		stopProgressDialog();
	    unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	/**
	 * Exposed to pages as jzAndroid. WebView calls these methods off the UI thread, so SetTitle
	 * goes through the handler instead of setting tvTitle directly.
	 */
	public class JZJavaScriptInterface {

		public JZJavaScriptInterface() {
		}

		/**
		 * Html调用该方法传递值
		 */
		@JavascriptInterface
		public void SetTitle(String title) {
			handler.obtainMessage(RQF_PAY,title).sendToTarget();
		}

		@JavascriptInterface
		public void SetBackUrl(String url){
			// Read by backToConfirmPage on the next back press and cleared by the next intercepted
			// navigation.
			backUrl = url;
		}

	}
	/**
	 * 	按返回按钮
	 */
	public void pressBackButton() {
		// Goes back one step in the WebView history while there is one, and closes the activity
		// only when the first page is showing.
		if(buyinfo.canGoBack()){
			buyinfo.goBack();
		}
		else{
			finish();
		}
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ibBack:
			backToConfirmPage();
			break;
		case R.id.ibMenu:
			// Switches to the category page and runs the whole load flow again. For a logged-in
			// user this fetches a new credit id.
			loadType	= "goods_category";
			
			getdata();
			break;
		case R.id.ibSearch:
			turnToMainPage("shopping");
			break;
		// Falls through into default, which only breaks.
		case R.id.ibBackToOrder:
			finish();
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backToConfirmPage();
	}

	/**
	 * 返回首页或者商城或个人中心
	 */
	public void turnToMainPage(String backToWhichPage) {
		// The chosen tab is stored in a static field shared through BaseActivity before this
		// screen closes.
		BaseActivity.backToWhichPage	= backToWhichPage;
		finish();

	}

	private class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Other actions are ignored. The receiver is registered only for this action.
			if("request_community_info".equals(intent.getAction())){
				String communityInfo =  intent.getStringExtra("communityInfo");
				showInfoNoticeDialog(context,"您当前未选择默认小区，前往选择",communityInfo);
			}
		}
	}
	private void turnToSelectCommunity(String communityInfo){
		Intent intent  = new Intent(GroupBuy.this,CommunityChangeActivity.class);
		intent.putExtra("communityInfo",communityInfo);
		startActivityForResult(intent,10);
	}

	private void showInfoNoticeDialog(Context context,String messageContent, final String communityInfo) {
		View view = LayoutInflater.from(context).inflate(R.layout.jz_dialog_info_notice,null);
		TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		tvMessage.setText(messageContent);
		TextView  tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		// The cancel button is hidden and the dialog is not cancelable, so confirming is the only
		// way out. Confirming opens community selection.
		tvCancel.setVisibility(View.GONE);
		TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
		final AlertDialog infoNoticeDialog =  new AlertDialog.Builder(context)
				.setView(view)
				.create();
		infoNoticeDialog.setCancelable(false);
		infoNoticeDialog.show();
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToSelectCommunity(communityInfo);
				infoNoticeDialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 is handled here. RESULT_OK (-1) reloads the nearby-sellers page
		// with the newly chosen community, and any other result closes this screen.
		if(requestCode == 10){
			//选择小区成功后刷新页面
			if(resultCode == -1){
				loadType	= "around_seller";
				getdata();
			}
			else{
				finish();
			}
		}
	}

	private class  RunnableStopLoadingDialog implements Runnable{
		@Override
		public void run() {

		}
	}
}
