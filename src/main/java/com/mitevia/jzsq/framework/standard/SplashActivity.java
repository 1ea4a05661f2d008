/*
 * Runs the launch screen: it decides between a first-run screen, an offline dialog, or an
 * automatic login, then starts the next activity and finishes itself. setUpViewAndData builds a
 * Handler whose numeric message codes act as a small state machine, and posts code 40 after 500
 * ms. Code 40 runs getUpdateManager, which logs in by phone, by remembered credentials or as a
 * guest. Login results come back from worker threads or HTTP callbacks as handler messages, and
 * those messages pick the target screen. The activity's fields and StaticBean carry state across
 * these steps.
 */
package com.mitevia.jzsq.framework.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.Agreement2;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.Home_Info_Show1;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.PolyApplication;
import com.mitevia.jzsq.activity.PrepayPropertyFeeActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.UpdateInfoBean;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.service.CountService;
import com.mitevia.jzsq.update.UpdateManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.bean.ReqStaticBean;
import com.mitevia.requestmanger.callback.webservice.WebServiceJsonCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity{
	/**
	 * Shared routing intent, created in findViews; handler cases 2, 4, 5, 50 and 100 and the guest
	 * path in getUpdateManager set its target class before starting it.
	 */
	private Intent intent;
	private int id_2 = 0;
	private String values = null;
	private String valcity = null;
	private String result = null;
	private String nameSpace;
	private String methodName;
	private SharedPreferences pref;
	public SharedPreferences pre;
	private CustomProgressDialog progressDialog;
	private UpdateManager mUpdateManager;
	/**
	 * Version string returned by the CheckNewVer call; an empty value makes the update paths send
	 * message 50 instead of 40.
	 */
	private static String ver;
	/**
	 * Installed versionName, filled by findViews from PackageManager and sent as CurrVer by both
	 * update-check methods.
	 */
	private static String ve;
	private String suc = null;
	String name = null;
	String pwd = null;
	/**
	 * Stored login mode read from "longinvalue"; getLogin and getValue act only on the values 2
	 * (name and password) and 3 (client code).
	 */
	private int logintype;
	private ImageView BeginAnimation;
	private Boolean isFirstIn = false;
	/**
	 * Client code used when logintype is 3; getLogin treats an empty string as "no stored login"
	 * and sends message 2.
	 */
	private String customenum = null;
	private static final String tag = SplashActivity.class.getSimpleName();
	/**
	 * Created in setUpViewAndData and bound to that thread's looper, so worker threads use it to
	 * hand results back for UI work.
	 */
	private Handler handler;
	/**
	 * Error text from the last failed login, shown in the toast that message 5 displays.
	 */
	private String value = null;
	/**
	 * Phone number stored in the "Poly" preferences; when it is non-empty, getUpdateManager calls
	 * performLogin directly and skips the remembered-credential check.
	 */
	String SYLoginMobilePhone = "";
	String PackageName = "";
	/**
	 * OS release string, compared with "2.2" in setUpViewAndData to decide whether to relax the
	 * thread policy.
	 */
	public static final String VERSION_2 = Build.VERSION.RELEASE;
	private static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// App status is recorded before super.onCreate, so it is already set whatever the base
		// class does during creation.
		AppStatusManager.getInstance().setAppStatus(2);
		SharedUtil.setIsCommonVersion(this,false);
		super.onCreate(savedInstanceState);
		// When the launch intent only brings an existing task to the front, the splash finishes at
		// once instead of running its login flow a second time.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

			finish();
			return;
		}
		// A VmPolicy from an empty builder enables no detections, so this replaces any earlier VM
		// policy with one that reports nothing.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

	}

	@Override
	protected void setUpViewAndData() {
		// Both server addresses come from string resources and are copied into StaticBean before
		// any request below reads StaticBean.URL.
		StaticBean.URL=this.getApplicationContext().getResources().getString(R.string.URL);
		StaticBean.baseurl1=this.getApplicationContext().getResources().getString(R.string.baseurl);
		SharedPreferences sp = getSharedPreferences("Poly", Context.MODE_PRIVATE);
		SYLoginMobilePhone =sp.getString("SYLoginMobilePhone", "");
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// permitAll removes main-thread disk and network checks for every release except "2.2".
		if (!"2.2".equals(VERSION_2)) {
			StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy1);
		}
		setContentView(R.layout.tween_standard);
		String mVersionName = CommonUtils.getCurrentVersion(this);
		String sharedCurrentVersion = SharedUtil.getSharedCurrentVersion(this,mVersionName);
		// The stored version defaults to the current one, so on a fresh install the two match.
		// After an upgrade they differ, the first-in flag is cleared, and the new version is then
		// saved.
		if (!sharedCurrentVersion.equals(mVersionName)){
			SharedUtil.setSharedIsFirstIn(this,false);
		}
		SharedUtil.setSharedCurrentVersion(this,mVersionName);
		// Three checks in turn can send the user to FirstInActivity. Each one clears the first-in
		// flag first, so the first-run screen appears at most once per saved flag value.
		if (SharedUtil.getSharedIsFirstIn(this,false)&& CommonUtils.pageNameBl(SplashActivity.this, "com.mitevia.polypass")){
			SharedUtil.setSharedIsFirstIn(this,false);
			Intent intent = new Intent(SplashActivity.this,FirstInActivity.class);
			startActivity(intent);
			finish();

		}else {

			if (SharedUtil.getSharedIsFirstIn(this,true)&& CommonUtils.pageNameBl(SplashActivity.this, "com.mitevia.shangkun")){
				SharedUtil.setSharedIsFirstIn(this,false);
				Intent intent = new Intent(SplashActivity.this,FirstInActivity.class);
				startActivity(intent);
				finish();
			}else {
				if (SharedUtil.getSharedIsFirstIn(this,false)){
					SharedUtil.setSharedIsFirstIn(this,false);
					Intent intent = new Intent(SplashActivity.this,FirstInActivity.class);
					startActivity(intent);
					finish();
				}else {
					boolean gushuiVersion = CommonUtils.pageNameBl(SplashActivity.this, "com.mitevia.polypass");
					// For one package name the network check is skipped and the normal flow always
					// runs. Otherwise, with no connected network, the offline dialog in the else
					// branch is shown.
					if ( gushuiVersion ||isNetworkAvailable(this)) {
						findViews();
						pre = getSharedPreferences("longinvalue",
								Context.MODE_PRIVATE);
						// Message codes: 0 and 1 forward to 7; 2, 5, 50 and 100 open the login
						// screen; 4 opens the logged-in target; 3 and 30 show toasts; 40 starts
						// login; 107 and 108 show error dialogs; 6 does nothing.
						handler = new Handler() {
							@Override
							public void handleMessage(final Message msg) {
								switch (msg.what) {
									// Cases 0 and 1 only start the 15-second watchdog set up in
									// case 7.
									case 0:
										handler.sendEmptyMessage(7);
										break;
									case 1:
										handler.sendEmptyMessage(7);
										break;
									// No usable stored credentials; the login screen replaces the
									// splash and any progress dialog is closed.
									case 2:
										intent.setClass(SplashActivity.this,
												LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										stopProgressDialog();
										finish();
										break;
									case 3:
										Toast.makeText(SplashActivity.this, "登录失败", Toast.LENGTH_LONG).show();
										break;
									// NUM is set to 1 here so the case 7 watchdog sees a finished
									// login. The target is chosen in order: a pending push URL
									// first, then the ToApp code, then the main tab screen.
									case 4:
										StaticBean.NUM=1;
										if(StaticBean.PushUrl!=""){
											intent.setClass(SplashActivity.this, Home_Info_Show1.class);
										}else if (StaticBean.ToApp=="wyf"){
											intent.setClass(SplashActivity.this, Arrearage_Quiry.class);
										}else if(StaticBean.ToApp=="tck"){
											intent.setClass(SplashActivity.this, Park.class);
										}else if(StaticBean.ToApp=="yj"){
											intent.setClass(SplashActivity.this, PrepayPropertyFeeActivity.class);
										} else {
											intent.setClass(SplashActivity.this,
													TabMainActivity.class);
										}
										// When CommonUtils.IsPowerOn reports true for the video
										// activity name, the splash just finishes without starting
										// the routed screen.
										if (CommonUtils.IsPowerOn(SplashActivity.this, "com.mitevia.jzsq.activity.VideoActivity")) {
											finish();
											break;
										}
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();

										break;
									// The failure text stored in value is shown before the user is
									// sent to the login screen; both performLogin and getRegistr
									// set value before sending this code.
									case 5:
										Toast.makeText(SplashActivity.this,
												""+value, Toast.LENGTH_LONG).show();
										intent.setClass(SplashActivity.this,
												LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										stopProgressDialog();
										finish();
										break;
									case 6:
										break;
									// Watchdog: after 15 s it sends 6 only if NUM is still below
									// 1. Cases 4, 100 and getRegistr raise NUM to 1, 100 and 10,
									// so a completed login stops it. Case 6 is empty, so firing
									// has no visible effect.
									case 7:
										//15秒后若仍未登录，发送消息6
										new Handler().postDelayed(new Runnable(){
											@Override
											public void run() {
												if(StaticBean.NUM<1){
													handler.sendEmptyMessage(6);
												}}
										}, 15000);
										break;
									case 30:
										Toast.makeText(SplashActivity.this, "此版本为最新版本", Toast.LENGTH_LONG).show();
										stopProgressDialog();
										break;
									// Entry point of the login flow, reached 500 ms after setup
									// and also from the update-check methods.
									case 40:
										getUpdateManager();
										break;

									// Sent when either version string is empty; it opens the login
									// screen unless the video check asks the splash to just
									// finish.
									case 50:
										if (CommonUtils.IsPowerOn(SplashActivity.this, "com.mitevia.jzsq.activity.VideoActivity")) {
											finish();
											break;
										}
										intent.setClass(SplashActivity.this,
												LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										break;
									// UPDATE and NUM are set before leaving, so the login screen
									// can read them from StaticBean.
									case 100:
										StaticBean.UPDATE=1;
										StaticBean.NUM=100;
										intent.setClass(SplashActivity.this,
												LoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										stopProgressDialog();
										finish();
										break;
									// msg.obj carries the error text. The second button, which
									// opens OpenDoorActivity in offline mode, is labelled only
									// when remembered credentials exist and CommonUtils.getBlLis
									// returns true.
									case 107:
										if(getPWD()&&CommonUtils.getBlLis(getApplicationContext())){
											CommonUtils.showConfirmInfoNoticeDialog(SplashActivity.this, msg.obj.toString(),"退出","手机开门");
										}else {
											CommonUtils.showConfirmInfoNoticeDialog(SplashActivity.this, msg.obj.toString(),"退出","");
										}
										CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
										CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												intent=new Intent();
												intent.setClass(SplashActivity.this,OpenDoorActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												StaticBean.NotNetLogin=true;
												startActivity(intent);
												finish();
											}
										});
										break;
									// Same dialog as 107, with a fixed timeout message; getValue
									// sends this code when the web-service call throws
									// SocketTimeoutException.
									case 108:
										if(getPWD()&&CommonUtils.getBlLis(getApplicationContext())){
											CommonUtils.showConfirmInfoNoticeDialog(SplashActivity.this, "网络连接超时，请稍后再试","退出","手机开门");
										}else {
											CommonUtils.showConfirmInfoNoticeDialog(SplashActivity.this, "网络连接超时，请稍后再试","退出","");
										}
										CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												finish();
											}
										});
										CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												intent=new Intent();
												intent.setClass(SplashActivity.this,OpenDoorActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												StaticBean.NotNetLogin=true;
												startActivity(intent);
												finish();
											}
										});
										break;

									default:
										break;
								}
							}
						};

						// Login starts 500 ms after the handler exists, so the fade-in started by
						// findViews has begun before any screen switch.
						new Handler().postDelayed(new Runnable(){
							public void run() {
								handler.sendEmptyMessage(40);
							}
						}, 500);

					}else {
						// Offline path: the cancel button retries through LoginActivity, and the
						// confirm button opens the door screen with NotNetLogin set.
						if(getPWD()&&CommonUtils.getBlLis(getApplicationContext())){
							CommonUtils.showConfirmInfoNoticeDialog(this, "网络异常,请稍后再试","重新登录","手机开门");
						}else {
							CommonUtils.showConfirmInfoNoticeDialog(this, "网络异常,请稍后再试","重新登录","");
						}

						CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								intent=new Intent();
								intent.setClass(SplashActivity.this,LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						});
						CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								intent=new Intent();
								intent.setClass(SplashActivity.this,OpenDoorActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								StaticBean.NotNetLogin=true;
								startActivity(intent);
								finish();
							}
						});

					}

				}

			}

		}



	}

	/**
	 * Dispatches on logintype, which getUpdateManager reads just before calling this. Any other
	 * value sends nothing, and the splash stays up.
	 */
	public void getLogin() {


		if (logintype == 2) {
			// A stored phone number counts as a credential, so empty name and password alone do
			// not force the login screen.
			if (name.equals("") && pwd.equals("")&&TextUtils.isEmpty(SYLoginMobilePhone)) {
				handler.sendEmptyMessage(2);
			} else {
				//用户名密码登录
				performLogin();
			}

		} else if (logintype == 3) {
			if (customenum.equals("")) {
				handler.sendEmptyMessage(2);
			} else {
				//客户号登录 自动登录
				getValue();
			}
		}

	}

	/**
	 * Logs in over HTTP with the remembered name and password. The password is RSA-encrypted by
	 * ParamSorter before it is put into the request. If building the parameters throws, the
	 * exception is only printed and the request is still sent.
	 */
	private void performLogin() {
		JSONObject param = ParamSorter.PublicParam(this);
		try {
			//密码使用RSA公钥加密
			param.put("user_pwd", ParamSorter.RSAencrypt(pwd));
			param.put("user_name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = StaticBean.WFURL + "UserService/Login";
		HttpClient.getInstance(this).post(url, param, GetClientBean.class,
				new HttpClient.ApiCallback<GetClientBean>() {
					@Override
					public void onSuccess(GetClientBean httpBean) {

					}

					@Override
					public void onSuccessBean(GetClientBean bean) {
						// Code 0 means success. The JSON string in data supplies token, status and
						// custguid, and the token is copied into both StaticBean and ReqStaticBean
						// so that both request layers send it.
						if (bean.getCode() == 0) {
							try {
								// Message 7 starts the watchdog before parsing; message 4 is sent
								// only if parsing of data succeeds, otherwise the exception is
								// printed and no route is taken.
								handler.sendEmptyMessage(7);
								JSONObject jsonobj = new JSONObject(
										bean.getData());
								StaticBean.UserToken = jsonobj
										.optString("token");
								ReqStaticBean.UserToken = StaticBean.UserToken;
								StaticBean.UserStatus = jsonobj
										.optInt("status");
								StaticBean.mCustguid = jsonobj.optString("custguid");
								StaticBean.LOGINBOO = true;
								handler.sendEmptyMessage(4);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// A non-zero code or a transport error keeps the message in value for
							// the toast in case 5.
							value = bean.getMessage();
							handler.sendEmptyMessage(5);
						}
					}

					@Override
					public void onError(HttpClient.ApiError e) {
						System.out.println("拼接结果: " + e.getMessage());
						value = e.getMessage();
						handler.sendEmptyMessage(5);
					}
				});
	}
	/**
	 * Calls the UserLogin web service on a new thread, because WebServiceUtil.CallWebService
	 * blocks. All outcomes go back through the handler, and getRegistr runs on this worker thread.
	 */
	public void getValue() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					nameSpace = "http://tempuri.org/";
					methodName = "UserLogin";
					// Mode 3 sends the client code; mode 2 sends name and password. Both modes add
					// the push registration id and DeviceType 3.
					if (logintype == 3) {
						JSONObject param = new JSONObject();
						param.put("LoginType", 3);
						param.put("ClientCode", customenum);
						param.put("UMRegistrationId", CommonUtils.getUMChannelId(getApplicationContext()));
						param.put("DeviceType", 3);
						Log.i("JeezApplication", "UMRegistrationId: "+StaticBean.UMChannelId);
						String params = new String(param.toString());
						values = WebServiceUtil.CallWebService(StaticBean.URL,
								nameSpace, methodName, params);
						if (values != null) {
							getRegistr(values);
						} else {
							handler.sendEmptyMessage(3);
						}
					}else if (logintype == 2){
						JSONObject param = new JSONObject();
						param.put("LoginType",2);
						param.put("PhoneNumber", "");
						param.put("UserName", name);
						param.put("Password", pwd);
						param.put("UMRegistrationId", CommonUtils.getUMChannelId(getApplicationContext()));
						param.put("DeviceType", 3);
						//用户名密码登录，针对特定包名的APP传对应的AppName
						if (CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.TFactivity")){
							param.put("AppName","shenye");
						}if (CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.FXactivity")){
							param.put("AppName","fuxing");
						}
						Log.i("JeezApplication", "UMRegistrationId: "+StaticBean.UMChannelId);
						String params = new String(param.toString());
						values = WebServiceUtil.CallWebService(StaticBean.URL,
								nameSpace, methodName, params);
						if (values != null) {
							getRegistr(values);
						} else {
							handler.sendEmptyMessage(3);
						}
					}

				}catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(108);
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(107, "网络通信异常，请稍后再试").sendToTarget();
				}
			}

		}).start();
	}

	/**
	 * Parses a UserLogin response and, on success, fills the session state in StaticBean and
	 * shared preferences, then sends 4; on failure it sends 5. Parse errors are only printed, so
	 * no message is sent.
	 */
	public void getRegistr(final String result) {
		if (result != null) {
			try {
				JSONObject o = new JSONObject(result);
				suc = o.optString("IsSuccess");
				value = o.optString("ErrorMessage");
				// IsSuccess is compared as text, so only the exact string "true" counts; a missing
				// field gives "" from optString and counts as failure.
				if (suc.equals("true")) {
					StaticBean.USERID= o.optString("UserId");
					// A raw substring test: if "UserToken" does not appear in the response text,
					// both token holders are cleared instead of keeping an earlier token.
					if(result.contains("UserToken")){
						StaticBean.UserToken= o.optString("UserToken");
						ReqStaticBean.UserToken = o.optString("UserToken");
					}else{
						StaticBean.UserToken="";
						ReqStaticBean.UserToken = "";
					}
					StaticBean.LOGINBOO= true;
					StaticBean.NUM= 10;
					CountService.USERID=o.optString("UserId");
					StaticBean.TITLE= o.optString("Title");
					StaticBean.NAME= o.optString("CustomerName");
					StaticBean.PHONE= o.optString("PhoneNum");
					StaticBean.HeadPortrait= o.optString("HeadPortrait");
					StaticBean.USERNECHEN=name;
					StaticBean.ClientCode=o.optString("ClientCode");
					// 客户号所在小区：未绑定客户号时为空（用默认小区）
					CommonUtils.setClientCodeCommunityInfo(SplashActivity.this, TextUtils.isEmpty(StaticBean.ClientCode) ? new IdNameBean()
							: new IdNameBean(o.optInt("CommunityID"), o.optString("Title")));
					StaticBean.PEOPLE_TYPE = o.optString("PeopleType");
					// Key format is "-b&-" + PeopleType + "-" + PeopleID + "-"; for PeopleType "1"
					// and PeopleID "25" this gives "-b&-1-25-", which is then saved through
					// CommonUtils.
					StaticBean.EKey="-b&-"+StaticBean.PEOPLE_TYPE+"-"+o.optString("PeopleID")+"-";
					CommonUtils.setBleEKeyString(getApplicationContext(),StaticBean.EKey);
					StaticBean.SignalingServer=""+o.optString("SignalingServer");
					StaticBean.SignalingIce=""+o.optString("SignalingIce");
					StaticBean.SignalingUserName=""+o.optString("SignalingUserName");
					StaticBean.SignalingPassword=""+o.optString("SignalingPassword");

					StaticBean.IsCompanyMember = o.optBoolean("IsCompanyMember", false);
					CommonUtils.setDefaultCommunityId(SplashActivity.this, o.optInt("CommunityID"));

					// The stored id defaults to -1, so the first login always saves the id and
					// sends the broadcast. Later logins broadcast only when the company actually
					// changes.
					int temp = o.optInt("PropertyCompanyID");
					if (temp != SharedUtil.getSharedCurrentPropertyCompanyId(getApplicationContext(),-1)) {
						SharedUtil.setSharedCurrentPropertyCompanyId(getApplicationContext(), o.optInt("PropertyCompanyID"));
						sendBroadcast(new Intent("property_company_id_changed"));
					}
					CommonUtils.setUserDeviceInfo(getApplicationContext());
					CommonUtils.getBluetoothAddress(getApplicationContext());

					// Message 4 is sent only after all session fields are set, so the routed
					// screen sees a complete StaticBean.
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				System.out.println(e + "-e----------------------------");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends message 1, which starts the watchdog, then runs the CheckNewVer call on a worker
	 * thread through getValueV with num 1.
	 */
	public void getUpdate() {
		handler.sendEmptyMessage(1);
		nameSpace = "http://tempuri.org/";
		methodName = "CheckNewVer";
		JSONObject param = new JSONObject();
		try {
			param.put("CurrVer", ve);

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		String params = new String(param.toString());
		System.out.println(params + "-----------------------------");
		getValueV(StaticBean.URL, nameSpace, methodName, params, 1);
	}

	/**
	 * Runs a blocking web-service call on a new thread and parses an update reply. A null response
	 * or IsSuccess other than "true" sends 40, so login continues. A thrown call error sends 107.
	 */
	public void getValueV(final String urls, final String nameSpaces,
						  final String methodNames, final String paramss, final int num) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					valcity = WebServiceUtil.CallWebService(urls, nameSpaces,
							methodNames, paramss);
					if (valcity != null) {
						Log.e("SplashUpdate", valcity);
						try {
							JSONObject o = new JSONObject(valcity);
							String suc = o.optString("IsSuccess");
							result = o.optString("ErrorMessage");
							if (suc.equals("true")) {
								// Version fields are stored only when num is at most 2; with a
								// larger num, a successful reply sends no message at all.
								if (num <= 2) {
									ver = o.optString("Ver");
									StaticBean.NeedUpgrade = o.optBoolean("NeedUpgrade");
									StaticBean.IsMandatory = o.optBoolean("IsMandatory");
									StaticBean.UPDATEURL = o.optString("Path");
									// An empty version on either side skips login and goes to
									// message 50; otherwise message 40 continues to login.
									if (ver.equals("") || ve.equals("")) {
										handler.sendEmptyMessage(50);
									} else {
										handler.sendEmptyMessage(40);
									}
								}
							}else {
								handler.sendEmptyMessage(40);
							}
						} catch (Exception e) {
							System.out.println(e + "-e----------------------------");
							e.printStackTrace();
						}
					}else {
						handler.sendEmptyMessage(40);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(107, "网络通信异常，请稍后再试").sendToTarget();
				}

			}

		}).start();

	}
	/**
	 * Same update check as getUpdate, but run through RequestManager with a typed callback, and
	 * with AppName added for two package names read by findViews.
	 */
	public void getUpdateInfo() {
		handler.sendEmptyMessage(1);
		nameSpace = "http://tempuri.org/";
		methodName = "CheckNewVer";
		JSONObject param = new JSONObject();
		try {
			param.put("CurrVer", ve);
			//各个版本的接口参数AppName——版本升级接口
			if (PackageName.equals("com.lanvezo.TFactivity")){
				param.put("AppName","shenye");
			}if (PackageName.equals("com.lanvezo.FXactivity")){
				param.put("AppName","fuxing");
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		String params = new String(param.toString());
		WebServiceRequest request = new WebServiceRequest(StaticBean.URL,nameSpace, methodName, params);
		// The callback follows getValueV: success with both versions present sends 40, an empty
		// version sends 50, an unsuccessful reply sends 40, and a request error sends 107.
		request.setCallback(new WebServiceJsonCallback<UpdateInfoBean>() {
			@Override
			public void onResponse(UpdateInfoBean updateInfoBean) {

				if (updateInfoBean.isSuccess()){
					ver = updateInfoBean.getVer();
					StaticBean.NeedUpgrade = updateInfoBean.isNeedUpgrade();
					StaticBean.IsMandatory = updateInfoBean.isIsMandatory();
					StaticBean.UPDATEURL = updateInfoBean.getPath();
					if (ver.equals("")||ve.equals("")){
						handler.sendEmptyMessage(50);
					}else {
						handler.sendEmptyMessage(40);
					}
				}else {
					handler.sendEmptyMessage(40);
				}

			}

			@Override
			public void onError(RequestException e) {
				handler.obtainMessage(107, "网络通信异常，请稍后再试").sendToTarget();

			}
		});
		RequestManager.getInstance().performRequest(request);
    }
    /**
     * name and pwd are refreshed only while "isrmb" is true. Otherwise they keep their earlier
     * values, so the result can reflect credentials loaded before.
     */
    public boolean getPWD() {// 读取记住的账号密码，判断是否都不为空
        pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        if (pre.getBoolean("isrmb", false)) {// 判断是否是记住密码的状态
            name = pre.getString("name", null);
            pwd = pre.getString("pass", null);
        }
        return !TextUtils.isEmpty(name) &&
				!TextUtils.isEmpty(pwd);
    }
	/**
	 * Chooses the login path: a stored phone number goes to performLogin, remembered credentials
	 * go to getLogin, and otherwise the user continues as a guest.
	 */
	public void getUpdateManager() {
		pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(SYLoginMobilePhone)){
				performLogin();
		}else {
			// Name, password, mode and client code are loaded here so that getLogin and getValue
			// can read them from fields.
			if (pre.getBoolean("isrmb", false)) {// 判断是否是记住密码的状态
				name = pre.getString("name", null);
				pwd = pre.getString("pass", null);
				logintype = pre.getInt("logintype", 0);
				customenum = pre.getString("customenum", null);
				getLogin();

			} else {// 如果没有记住密码
                // Guest session: USERID "0" and empty tokens, then the same routing order as
                // message 4 (push URL, then ToApp, then tabs).
                StaticBean.USERID="0";
                StaticBean.UserToken = "";
                ReqStaticBean.UserToken = "";
				//游客登录
                if(StaticBean.PushUrl!=""){
                    intent.setClass(SplashActivity.this, Home_Info_Show1.class);
                }else if (StaticBean.ToApp=="wyf"){
                    intent.setClass(SplashActivity.this, Arrearage_Quiry.class);
                }else if(StaticBean.ToApp=="tck"){
                    intent.setClass(SplashActivity.this, Park.class);
                }else if(StaticBean.ToApp=="yj"){
                    intent.setClass(SplashActivity.this, PrepayPropertyFeeActivity.class);
                } else {
                    intent.setClass(SplashActivity.this,TabMainActivity.class);
                }
				// Returns instead of breaking, because no later step should start the routed
				// intent.
				if (CommonUtils.IsPowerOn(SplashActivity.this, "com.mitevia.jzsq.activity.VideoActivity")) {
					finish();
					return;
				}
				//指定包名的版本，如果尚未同意协议，要先阅读协议
				if ((CommonUtils.pageNameBl(SplashActivity.this,"com.mitevia.polypass")||CommonUtils.pageNameBl(SplashActivity.this,"com.lanvezo.WFactivity")
						||CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFEactivity")||CommonUtils.pageNameBl(SplashActivity.this,"com.lanvezo.activity")
				)&&"0".equals(SharedUtil.getAgreementVersion(SplashActivity.this,"0"))){
					// Reached only when the package matches one of four names and the stored
					// agreement version is still "0". Any existing notice dialog is dismissed
					// before the privacy dialog is shown.
					try {
						CommonUtils.dismissInfoNoticeDialog();
						CommonUtils.showYSXYDialog(SplashActivity.this,getString(R.string.app_name));
						CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Two package names open the agreement as a web page through
								// LoadUrl; the others open Agreement2 with Type 1 for the user
								// agreement or 2 for the privacy policy.
								if (CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFactivity")
										||CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFEactivity")){

									Intent intent = new Intent(getApplicationContext(),LoadUrl.class);
									intent.putExtra("Tital","用户协议");
									intent.putExtra("Url",getString(R.string.YSurl));
									startActivity(intent);

								}else {
									Intent intent = new Intent(SplashActivity.this,Agreement2.class);
									intent.putExtra("Type",1);
									startActivity(intent);
								}

							}
						});
						CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFactivity")
										||CommonUtils.pageNameBl(getApplicationContext(),"com.lanvezo.WFEactivity")){
									Intent intent = new Intent(getApplicationContext(),LoadUrl.class);
									intent.putExtra("Tital","隐私政策");
									intent.putExtra("Url",getString(R.string.YSurl));
									startActivity(intent);

								}else {

									Intent intent = new Intent(SplashActivity.this,Agreement2.class);
									intent.putExtra("Type",2);
									startActivity(intent);
								}

							}
						});
						CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The checkbox must be ticked. Platform init then runs on its own
								// thread, the agreement version becomes "1" so the dialog is
								// skipped next time, and the routed intent or the first-run screen
								// starts.
								if (CommonUtils.cb_DioNJ.isChecked()){
									Runnable runnable = new Runnable(){
										@Override
										public void run() {
											// 平台初始化
											PolyApplication.init();
										}
									};
									new Thread(runnable).start();
									SharedUtil.setAgreementVersion(SplashActivity.this,"1");
									CommonUtils.dismissInfoNoticeDialog();
									// For this package, accepting the agreement leads to
									// FirstInActivity instead of the routed screen, and the
									// first-in flag is cleared first.
									if (CommonUtils.pageNameBl(SplashActivity.this,"com.mitevia.polypass")){
										SharedUtil.setSharedIsFirstIn(SplashActivity.this,false);
										Intent intent = new Intent(SplashActivity.this,FirstInActivity.class);
										startActivity(intent);
										finish();
									}else {
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}


								}else {
									ToastUtil.toastShort(getApplicationContext(),"请阅读隐私政策并勾选已阅读");
								}

							}
						});
						// Declining closes the dialog and the splash; the agreement version stays
						// "0", so the dialog shows again on the next launch.
						CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CommonUtils.dismissInfoNoticeDialog();
								finish();
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}

				}else {
					// Packages outside the list, or an agreement already accepted, go straight to
					// the routed screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

			}
		}
	}
	/**
	 * Must run before the handler acts, because it creates the shared intent and fills ve and
	 * PackageName. If the package lookup fails, only the stack trace is printed and both keep
	 * their earlier values.
	 */
	public void findViews() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			ve = packageInfo.versionName;
			PackageName=packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A fresh Intent is created each time, so routing from an earlier run leaves no extras or
		// flags behind.
		intent = new Intent();
		BeginAnimation = (ImageView) findViewById(R.id.beginAnimation);
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fesein);// 动画效果
		BeginAnimation.startAnimation(mAnimation); // 启动"淡入"动画
		// setFillAfter(true) keeps the image at the animation's final state once the fade-in ends.
		mAnimation.setFillBefore(false);
		mAnimation.setFillAfter(true);

	}

	/**
	 * On animation end, reads isFirstIn from "myActivityName" and clears it on the first call.
	 * Both branches open LoginActivity and finish the splash.
	 */
	class textAnmiListener implements Animation.AnimationListener {// 动画监听
		@Override
		public void onAnimationEnd(Animation arg0) {
			pref = getSharedPreferences("myActivityName", Context.MODE_PRIVATE);
			isFirstIn = pref.getBoolean("isFirstIn", true);
			Intent intent = new Intent();
			if (isFirstIn) {

				intent.setClass(SplashActivity.this, LoginActivity.class);

				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();

			} else {
				intent.setClass(SplashActivity.this, LoginActivity.class);
			}
			startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		}
		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
		@Override
		public void onAnimationStart(Animation arg0) {
		}
	}	
	
	/**
	 * Returns true if any network reported by getAllNetworkInfo is CONNECTED. A null manager, a
	 * null array or an empty array all give false.
	 */
	public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // One connected network is enough; the loop returns at the first match.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * No extra cleanup; the handler and its delayed runnables are left as they are.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
