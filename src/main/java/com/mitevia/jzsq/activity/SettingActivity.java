/*
 * Runs the settings screen: it picks a layout by installed package name, then wires rows for
 * logout, cache cleanup, user and privacy agreements, a notice switch kept in shared preferences,
 * and a server version check. Results from click handlers, HTTP callbacks and the worker thread in
 * getValue all go to one Handler as message codes. Code 0 shows progress, 1 starts UpdateManager,
 * 2 logs out, 3, 4, 5, 8 and 9 report version-check outcomes, and 10 reports cache cleanup.
 * Screens that need a login store a pending target in StaticBean.ACTNUM, and onResume reads it to
 * forward the user there.
 */
package com.mitevia.jzsq.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.update.UpdateManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.HomeUtils;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.HttpClient.ApiCallback;
import com.mitevia.jzsq.webservice.HttpClient.ApiError;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SlipButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
@SuppressLint("SimpleDateFormat")
public class SettingActivity extends BaseActivity {
	private TextView txtname,txttop1;
	private TextView tv_userYS,tv_YS,tv_signNum;
	/**
	 * isFirstIn is read from preference file "one" and isFirstIns from file "two"; together they
	 * decide the switch's first state in findViews.
	 */
	private Boolean isFirstIn = false;
	private Boolean isFirstIns = false;
	/**
	 * pref and pre back the notice switch; sharedPref ("longinvalue") holds the remembered login
	 * that logout clears.
	 */
	private SharedPreferences pref,pre,sharedPref;
	private String enddate = "";
	private LinearLayout ly_YS;
	private String endtime = "";
	/**
	 * Formats the current time for the LastNewsTime request field in getMsgsssssss.
	 */
	private static SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Static loop counter in notityMe, also used as each notification's id.
	 */
	static int i = 0;
	/**
	 * One Intent shared by the navigation methods; each retargets it with setClass just before
	 * startActivity.
	 */
	private Intent intent = new Intent();
	private String nameSpace;
	private String methodName;
	private String valcity = null;
	private String result = null;
	private ImageButton btnback;
	private List<HomeBean> listshow;
	private UpdateManager mUpdateManager;
	private SlipButton slipswitch_MSL;
	private TextView tv_msg;
	private View ly_about,layLogOut,laySoftSuggestion, layShare,layCleanCache;
	private TextView tvVersion;
	/**
	 * ver holds the server's latest version, ve the installed versionName, path the download URL;
	 * being static, they are shared by every instance.
	 */
	private static String ver = null;
	private static String ve = null;
	private static String path = null;
	/**
	 * Android release string of the device, compared with "2.2" before the StrictMode change.
	 */
	public static final String VERSION_2 = Build.VERSION.RELEASE;
	private Handler handler;
	private final int Msg_Clean_Cache = 10;
	String PackageName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpViewAndData() {
		// On any release string other than exactly "2.2" (so "2.2.1" counts as different),
		// permitAll lifts StrictMode thread checks, such as network access on the main thread.
		if (!VERSION_2.equals("2.2")) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The setwf layout is used when pageNameBl is true for either name; otherwise set is used.
		if (CommonUtils.pageNameBl(getApplicationContext(),
				"com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(),
						"com.lanvezo.WFEactivity")) {
			setContentView(R.layout.setwf);
		}else{
			setContentView(R.layout.set);
		}
		
		// findViews must run first: getView writes to txtname and setlistener uses btnback and
		// laySoftSuggestion, and findViews assigns all three.
		findViews();
		getView();
		setlistener();
		sharedPref = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
		// A no-argument Handler binds to the Looper of the thread running this method, so
		// handleMessage runs there even when getValue's worker thread or the HTTP callbacks send
		// the message.
		handler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0:
					startProgressDialog();
					break;
				case 1:
					// A mandatory upgrade passes mode 1 to UpdateManager and an optional one
					// passes 11; path comes from the last version response.
					if (StaticBean.NeedUpgrade) {
						if(StaticBean.IsMandatory){
							mUpdateManager = new UpdateManager(SettingActivity.this,path,1);
							mUpdateManager.checkUpdateInfo();
						}else{
							mUpdateManager = new UpdateManager(SettingActivity.this,path,11);
							mUpdateManager.checkUpdateInfo();
						}
					}
					break;
					/**
					 * 退出登录
					 */
				case 2:
					// Logout first resets in-memory and stored session state, then sends an
					// "exit_login" broadcast limited to this app's own package by setPackage.
					CommonUtils.cleanDeviceInfoWhenLogOff(getApplicationContext());
					StaticBean.UserToken = "";
					StaticBean.UserStatus = 0;//未登录
					StaticBean.LOGINBOO = false;
					SharedUtil.setSharedCurrentPropertyCompanyId(getApplicationContext(),0);
					CommonUtils.setDefaultCommunityInfo(getApplicationContext(), new IdNameBean());
					CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), new IdNameBean());
					//蓝牙MAC地址
					CommonUtils.setBleMACNAString(SettingActivity.this, "");
					Intent backIntent = new Intent("exit_login");
					sendBroadcast(backIntent.setPackage(getPackageName()));
					// Clears the login phone number and the WeChat UnionID and OpenId in the
					// "Poly" preferences; commit writes them at once.
					SharedPreferences preferences = getSharedPreferences("Poly", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					//清空登录手机号
					editor.putString("SYLoginMobilePhone", "");
					//清理微信 UnionID 和 OpenId
					editor.putString("WXUnionID", "");
					editor.putString("WXOpenId", "");
					editor.commit();
					
					LoginActivity.login = 1;
					LoginActivity.logins++;
					intent.setClass(SettingActivity.this,TabMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Under SharedPreferences rules, putString with null removes the key, so the
					// saved password and customer number are dropped, and isrmb turns auto-fill
					// off.
					sharedPref.edit().putBoolean("isrmb", false).putString("pass", null).
							putString("customenum", null).commit();
					
					// CookieSyncManager.createInstance is called before CookieManager is used,
					// which older WebView versions need, and then every WebView cookie is removed.
					CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager.getInstance().removeAllCookie();
					
					finish();
					break;
				case 3:
					Toast.makeText(SettingActivity.this, "此版本为最新版本",
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					break;
				case 4:
					getUpdateManager();
					stopProgressDialog();
					break;
				case 5:
					Toast.makeText(SettingActivity.this, "检测出错！",
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					break;
				case 8:
					Toast.makeText(SettingActivity.this, "检测出错！",
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					break;
				case 9:
					Toast.makeText(SettingActivity.this, "检测出错！",
							Toast.LENGTH_SHORT).show();
					stopProgressDialog();
					break;
				// Success is judged only by whether savePath still exists after the delete: if the
				// directory survived, failure is shown.
				case Msg_Clean_Cache:
					File fb = new File(CommonUtils.savePath);
					if(fb.exists()){
						ToastUtil.toastShort(SettingActivity.this, "清理缓存失败");
					}else{
						ToastUtil.toastShort(SettingActivity.this, "清理缓存成功");
					}
					break;
				}
			}
		};
	}
	private void setlistener(){
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		laySoftSuggestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SettingActivity.this,SoftSuggestionActivity.class));
			}
		});
	}
	/**
	 * Reads the package's versionName into ve for the version check and packageName for the
	 * share-row test; if the lookup throws, both keep their earlier values.
	 */
	public void findViews() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			ve = info.versionName;
			PackageName = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		intent = new Intent();
		txtname = (TextView) findViewById(R.id.txtname);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		// The version shown on screen comes from CommonUtils.getCurrentVersion, not from ve.
		tvVersion.setText("V"+CommonUtils.getCurrentVersion(this));
		ly_about = (View)findViewById(R.id.ly_about);
		CommonUtils.pageNameBl(getApplicationContext(),
				"com.mitevia.polypass");
		layLogOut = (View)findViewById(R.id.layLogOut);
		layLogOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,LogOut.class));
			}
		});
		
		btnback = (ImageButton) findViewById(R.id.top_img_back);
		btnback.setVisibility(View.VISIBLE);
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		
		slipswitch_MSL = (SlipButton) findViewById(R.id.main_myslipswitch);
		tv_msg = (TextView)findViewById(R.id.tv_msg);
		
		layLogOut = (View)findViewById(R.id.layLogOut);
		layLogOut.setVisibility(View.VISIBLE);
		layLogOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SettingActivity.this,LogOut.class));
			}
		});
		
		laySoftSuggestion = (View)findViewById(R.id.laySoftSuggestion);
		laySoftSuggestion.setVisibility(View.GONE);
		
		pref = getSharedPreferences("one", MODE_PRIVATE);
		pre = getSharedPreferences("two", MODE_PRIVATE);
		// On a fresh install both files are empty, so isFirstIn is false and isFirstIns is true:
		// the switch starts checked and true is written back to "two".
		isFirstIn = pref.getBoolean("isFirstIn", false);
		isFirstIns = pre.getBoolean("isFirstIns", true);
		
		// If "one" holds true, the switch starts unchecked and the flag is reset to false, so the
		// next visit falls through to the stored state in "two".
		if (isFirstIn) {
			slipswitch_MSL.setChecked(false);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
		} else {
			if (isFirstIns) {
				slipswitch_MSL.setChecked(true);
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("isFirstIns", true);
				editor.commit();
			} else {
				slipswitch_MSL.setChecked(false);
			}
		}
		
		// Each toggle is saved to isFirstIns in "two", so the switch keeps its state on the next
		// visit.
		slipswitch_MSL.SetOnChangedListener("", new SlipButton.OnChangedListener(){
			@Override
			public void OnChanged(String strName, boolean checkState) {
				if (checkState) {
					SharedPreferences.Editor editor = pre.edit();
					editor.putBoolean("isFirstIns", true);
					editor.commit();
				} else {
					SharedPreferences.Editor editor = pre.edit();
					editor.putBoolean("isFirstIns", false);
					editor.commit();
				}
			}
		});
		
		layShare = (View)findViewById(R.id.layShare);
		// The share row is shown only for the exact package "com.lanvezo.activity". Its click handler
		// does nothing.
		if(PackageName.equals("com.lanvezo.activity")){
			layShare.setVisibility(View.VISIBLE);
		}
		layShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		layCleanCache = (View)findViewById(R.id.layCleanCache);
		layCleanCache.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The confirm dialog is shown first, and only then is its static tvConfirm view
				// given a listener; that listener deletes savePath recursively and then posts code
				// 10.
				CommonUtils.showInfoNoticeDialog(SettingActivity.this,
						"您确定要清理缓存吗？");
				CommonUtils.tvConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtils.dismissInfoNoticeDialog();
						File fb = new File(CommonUtils.savePath);
						CommonUtils.deleteFileOrDirectory(fb);
						handler.sendEmptyMessage(Msg_Clean_Cache);
					}
				});
			}
		});
		
		// Sets the title again; getView has no other effect, so calling it twice is harmless.
		getView();
		ly_YS = (LinearLayout)findViewById(R.id.ly_NJYS);
		tv_userYS = (TextView)findViewById(R.id.tv_NJuserYS);
		tv_userYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_signNum = (TextView)findViewById(R.id.tv_signNum);
		tv_YS = (TextView)findViewById(R.id.tv_NJYS);
		tv_YS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_userYS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the first name matches, both agreement links open LoadUrl with the same
				// YSurl page and different titles; otherwise Agreement2 opens with Type 1 for the
				// user agreement and 2 for privacy.
				if(CommonUtils.pageNameBl(getApplicationContext(),
	  					"com.lanvezo.WFactivity")){
	  				Intent intent = new Intent(getApplicationContext(),
	  	 					LoadUrl.class);
	  	 			intent.putExtra("Tital", "用户协议");
	  	 			intent.putExtra("Url", getString(R.string.YSurl));
	  	 			startActivity(intent);
	  			}else{
	  				Intent intent = new Intent(getApplicationContext(),
			 					Agreement2.class);
			 			intent.putExtra("Type", 1);
			 			startActivity(intent);
	  			}
			}
		});
		tv_YS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.pageNameBl(getApplicationContext(),
	  					"com.lanvezo.WFactivity")){
	  				Intent intent = new Intent(getApplicationContext(),
	  	 					LoadUrl.class);
	  	 			intent.putExtra("Tital", "隐私协议");
	  	 			intent.putExtra("Url", getString(R.string.YSurl));
	  	 			startActivity(intent);
	  			}else{
	  				Intent intent = new Intent(getApplicationContext(),
			 					Agreement2.class);
			 			intent.putExtra("Type", 2);
			 			startActivity(intent);
	  			}
			}
		});
		// Only these package matches show the agreement row and the filing number; the first
		// branch keeps the layout's own text for tv_signNum.
		if(CommonUtils.pageNameBl(getApplicationContext(),
					"com.lanvezo.activity")){
			ly_YS.setVisibility(View.VISIBLE);
			tv_signNum.setVisibility(View.VISIBLE);
		}else if(CommonUtils.pageNameBl(getApplicationContext(),
				"com.mitevia.polypass")){
			ly_YS.setVisibility(View.VISIBLE);
			tv_signNum.setVisibility(View.VISIBLE);
			tv_signNum.setText("备案号：沪ICP备09097591号-2A");
		}else if(CommonUtils.pageNameBl(getApplicationContext(),
				"com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(),
						"com.lanvezo.WFEactivity")){
			ly_YS.setVisibility(View.VISIBLE);
			tv_signNum.setVisibility(View.VISIBLE);
			tv_signNum.setText("备案号：苏ICP备2025185787号-3A");
		}
		
	}
	/**
	 * 通知消息
	 */
	private void notityMe(){
		//1.得到一个由系统服务创建的管理器,用于发送通知
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//2.实例化一个建造者,再有这个建造者,构建Notification对象
		Builder builder = new Notification.Builder(SettingActivity.this);
		//3.设置显示在状态栏的小图标
		builder.setSmallIcon(R.drawable.logos);
		//4.设置显示在状态栏的标题
		builder.setContentTitle("通知订阅");
		//5.设置显示通知的时间
		builder.setWhen(System.currentTimeMillis());
		//6.设置通知的默认效果
		builder.setDefaults(Notification.DEFAULT_ALL);
		//7.设置用户点击后通知自动消失
		builder.setAutoCancel(true);
		//获取通知对象,组装一个notification;
		Notification notification = builder.build();
		//执行发送一个通知
		for(i=0;i<5;i++){
			// Sends one notification for each of the first five listshow items, with ids 0 to 4,
			// so listshow must hold at least five entries.
			Intent intent = new Intent();
			intent.setClass(SettingActivity.this,Home_Info_Show.class);
			intent.putExtra("title", listshow.get(i).getHtitle());
			intent.putExtra("date", listshow.get(i).getHdate());
			intent.putExtra("img", listshow.get(i).getHimg());
			intent.putExtra("info",listshow.get(i).getHinfo());
			/*context,请求码,意图对象,标志位*/		
			PendingIntent pi = PendingIntent.getActivity(SettingActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The same builder is reused, so each loop pass only swaps the content intent before
			// building a new Notification.
			builder.setContentIntent(pi);
			nm.notify(i, builder.build());//指定通知的id
		}
		
	}
	public void getView() {
		txtname.setText(R.string.set);
	}
	@Override
	protected void onResume() {
		// RETURNS and ACTNUM are reset before startActivity, so a later resume does not forward
		// again. ACTNUM 1, 2 and 3 lead to Personal2, Revise_Pwd and BindClientCode, or back to
		// RegisterDialog if the user is still not logged in.
		if (StaticBean.RETURNS == true) {
			switch (StaticBean.ACTNUM) {
			case 1:
				if (!StaticBean.USERID.equals("") && StaticBean.LOGINBOO) {
					//登录进入用户资料
					intent.setClass(this, Personal2.class);
				}else{
					//先登录
					intent.setClass(this, RegisterDialog.class);
				}
				StaticBean.RETURNS = false;
				StaticBean.ACTNUM = 0;
				startActivity(intent);
				break;
			case 2:
				if (!StaticBean.USERID.equals("") && StaticBean.LOGINBOO) {
					//登录修改密码
					intent.setClass(this, Revise_Pwd.class);
				}else{
					//先登录
					intent.setClass(this, RegisterDialog.class);
				}
				StaticBean.RETURNS = false;
				StaticBean.ACTNUM = 0;
				startActivity(intent);
				break;
			case 3:
				if (!StaticBean.USERID.equals("") && StaticBean.LOGINBOO) {
					//登录绑定客户编码
					intent.setClass(this, BindClientCode.class);
				}else{
					//先登录
					intent.setClass(this, RegisterDialog.class);
				}
				StaticBean.RETURNS = false;
				StaticBean.ACTNUM = 0;
				startActivity(intent);
				break;
			}
		}
		super.onResume();
	}
	
	/**
	 * 绑定客户编码
	 * 
	 * @param view
	 */
	public void ClientCode(View view) {
		// Only a non-empty USERID together with LOGINBOO counts as logged in; otherwise ACTNUM 3
		// is stored so onResume reaches BindClientCode after login.
		if (!StaticBean.USERID.equals("") && StaticBean.LOGINBOO) {
			//登录绑定客户编码
			intent.setClass(this, BindClientCode.class);
		}else{
			//先登录
			StaticBean.ACTNUM = 3;
			intent.setClass(this, RegisterDialog.class);
		}
		startActivity(intent);
	}
	public void getPersonal(View view) {//详细资料
		// Same login gate as ClientCode, with ACTNUM 1 pointing onResume at Personal2.
		if (!StaticBean.USERID.equals("") && StaticBean.LOGINBOO) {
			//登录进入用户资料
			intent.setClass(this, Personal2.class);
		}else{
			//先登录
			StaticBean.ACTNUM = 1;
			intent.setClass(this, RegisterDialog.class);
		}
		startActivity(intent);
	}
	/**
	 * Logout runs only after the dialog's confirm button is tapped, as message 2 on the handler.
	 */
	public void clickExit(View view) {
		CommonUtils.showInfoNoticeDialog(SettingActivity.this, "您确定要退出登录吗？");
		CommonUtils.tvConfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				CommonUtils.dismissInfoNoticeDialog();
				handler.sendEmptyMessage(2);
			}
		});
	}
	public void clickUpdate(View view) {
				//检测版本更新
		getUpdate();
	}
	/**
	 * 修改密码
	 * @param view 
	 */
	public void clickRevisePwd(View view) {
		// This gate uses CommonUtils.isLogin rather than the USERID and LOGINBOO test; ACTNUM 2
		// maps to Revise_Pwd in onResume.
		if (CommonUtils.isLogin()) {
			intent.setClass(this, Revise_Pwd.class);
		} else {
			StaticBean.ACTNUM = 2;
			intent.setClass(this, RegisterDialog.class);
		}
		startActivity(intent);
	}
	public void clickAbout(View view){
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}
	public void clickMsg(View view){
	}
	/** 
	 * 获取检测版本是否需要更新
	 * 
	 */
	public void getUpdate() {
		// Message 0 shows progress; each result path below later sends 3, 4 or 5, and each of
		// those stops it.
		handler.sendEmptyMessage(0);
		JSONObject jsonpost = ParamSorter.PublicParam(this);
		try {
			jsonpost.put("version", ve);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request posts the shared public parameters plus the installed version ve to the
		// CheckAppVersion service.
		String url= StaticBean.WFURL+"UserService/CheckAppVersion";
		HttpClient.getInstance(this).post(url, jsonpost, GetClientBean.class, new ApiCallback<GetClientBean>() {
			@Override
			public void onSuccess(GetClientBean tBean) {

			}

			@Override
			public void onSuccessBean(GetClientBean tBean) {
				// Only code 0 is parsed, and data is a JSON string inside the bean. Example: flag
				// 2 sets NeedUpgrade and IsMandatory true; a non-empty ver then sends 4,
				// getUpdateManager sends 1 if path is not empty, and UpdateManager starts in mode
				// 1.
				if(tBean.getCode() == 0){//接口成功
					try {
						JSONObject json = new JSONObject(tBean.getData());
						ver = json.optString("latest_version");
						path = json.optString("app_url");//更新地址
						int flag = json.optInt("flag");//0:不需要更新；1:需要更新并非强制;2:需要更新并强制
						// Flag 0 or any other value leaves both StaticBean flags as they were
						// before this call.
						if(flag == 1){
							StaticBean.NeedUpgrade = true;
							StaticBean.IsMandatory = false;
						}else if(flag == 2){
							StaticBean.NeedUpgrade = true;
							StaticBean.IsMandatory = true;
						}
						if (!ver.equals("") && !ve.equals("")) {
							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(5);
						}
					} catch (Exception e) {
						// A parse error is reported through code 3, the same "already the latest
						// version" toast used when the server code is non-zero.
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}else{//接口失败
					handler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onError(ApiError error) {
				// Network or API errors send code 5, whose toast reports a check error.
				handler.sendEmptyMessage(5);
				System.out.println("拼接结果: "+error.getMessage());
			}
		});
	}
	
	

	// 获取消息推送
	private void getMsgsssssss(){
		// Builds a message request stamped with the current time and sends it through getValue
		// with num 3, which selects the message-list path.
		nameSpace = "http://tempuri.org/";
		methodName = "GetNewsAnnList";// 获取消息
		String userids = StaticBean.USERID;
		JSONObject jsonpost = new JSONObject();
		try {
			jsonpost.put("userid", userids);
			jsonpost.put("UserToken",StaticBean.UserToken);
			jsonpost.put("LastNewsTime",  "" + format2.format(new Date()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String txt = jsonpost.toString();
		String params = new String(txt);
		getValue(StaticBean.URL, nameSpace, methodName, params, 3);
	}

	/**
	 * 获取数据
	 * 
	 * @param urls
	 * @param nameSpaces
	 * @param methodNames
	 * @param paramss
	 * @param num
	 */
	public void getValue(final String urls, final String nameSpaces,
                         final String methodNames, final String paramss,
                         final int num) {
		// The SOAP call runs on a new thread. Results go back only through handler messages, and
		// the shared fields valcity, result, enddate, ver and path are written from this thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					valcity = WebServiceUtil.CallWebService(urls, nameSpaces,
							methodNames, paramss);
					if (valcity != null) {
						try {
							JSONObject jsonObject = new JSONObject(valcity);
						 
							String results = jsonObject.optString("IsSuccess");
							result = jsonObject.optString("ErrorMessage");
							// Only the exact string "true" in IsSuccess counts as success;
							// anything else, like a null response, sends 3.
							if (results.equals("true")) {
								// num above 2 takes the message-list path; num 1 takes the older
								// version-check path, which reads Ver, NeedUpgrade, IsMandatory
								// and Path straight from the response.
								if (num > 2) {
									JSONObject jsonObject2 = new JSONObject(
											valcity);
									enddate = jsonObject2.optString("LastNewsTime");
									if (!enddate.equals("")) {
										handler.sendEmptyMessage(90);
									}
									handler.sendEmptyMessage(80);
									msgData(valcity);
								} else if (num == 1) {
									 ver = jsonObject.optString("Ver");
									 StaticBean.NeedUpgrade = jsonObject.optBoolean("NeedUpgrade");
									 StaticBean.IsMandatory = jsonObject.optBoolean("IsMandatory");
									 path = jsonObject.optString("Path");
									 if (!ver.equals("") && !ve.equals("")) {
										handler.sendEmptyMessage(4);
									 } else {
										handler.sendEmptyMessage(5);
									}
								}
							} else {
								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 解析消息列表
	public void msgData(String vals) {
		try {
			// HomeUtils.getCity replaces the empty list just made; a non-empty result sends 7 and
			// an empty one sends 8, whose toast reports a check error.
			listshow = new ArrayList<HomeBean>();
			listshow = HomeUtils.getCity(vals);
			if (listshow.size() > 0) {
				handler.sendEmptyMessage(7);
			} else {
				handler.sendEmptyMessage(8);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 更新
	public void getUpdateManager() {
		// When an upgrade is flagged but path is empty, no message is sent; case 4 has already
		// stopped the progress dialog.
		if (StaticBean.NeedUpgrade) {
			if (!path.equals("")) {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is stopped before the activity is destroyed, in case a version check
		// is still running.
		stopProgressDialog();
		super.onDestroy();
	}

}
