/*
 * Runs the login screen, which signs a user in by account and password, by a 12-digit client code,
 * by an SMS code, through WeChat authorization or through a one-key login SDK, or sends them on as
 * a guest. Each login path ends in one of two server calls: getValue posts a UserLogin web-service
 * request and hands the reply to getRegistr, while performLogin posts to UserService/Login through
 * HttpClient. Both calls copy the session token and profile into static StaticBean fields. The
 * static handler created in setUpViewAndData ties the paths together: worker threads and callbacks
 * post numbered messages to it to show progress, report errors, run the SMS resend countdown, save
 * remembered credentials in the "longinvalue" preferences and leave for the main tab screen.
 */
package com.mitevia.jzsq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.controller.AppController;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.common.TabMainActivity;
import com.mitevia.jzsq.service.CountService;
import com.mitevia.jzsq.update.UpdateManager;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.bean.ReqStaticBean;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: account, client code, SMS code, WeChat and one-key login
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity {
	/**
	 * The handler message code for one tick of the SMS resend countdown; each tick reposts itself
	 * one second later until VerifyCodeWaitTime reaches zero.
	 */
	private static final int Msg_Send_Verify_Code = 90;
	private String methodName;
	private String nameSpace;
	private String updateMsg = "有最新版本";
	private String values = null;
	private String valcity = null;
	private String result = null;
	private CheckBox cboremacc;
	private String params;
	private EditText edtmail;
	private EditText edtpwd;
	private Button button3;
	private Intent intent;
	private TextView txtname;
	private TextView tv_APPname, tv_YS, tv_NJuserYS, tv_NJYS;
	private TextView tvSendVerifyCode;
	private LinearLayout ly_SY, ll_SY, ll_WX, ly_NJYS;
	private EditText edtmobile, etVerifyCode, et_customnum;
	private String txtmobile;
	String suc = null;
	private RelativeLayout rl_pw, rl_cn, one;
	private LinearLayout ll_ph;
	private ImageView ve_zhe;
	private ImageView imageView;
	/**
	 * Error text from the last failed login reply; message 5 shows it in a toast, so it must be
	 * set before 5 is posted.
	 */
	String value = null;
	/**
	 * Within this screen it serves only as a holder for its pre field, which is pointed at the
	 * "longinvalue" preferences where remembered login data lives.
	 */
	SplashActivity tw = new SplashActivity();
	/**
	 * logins decides start-up behaviour: when it is zero, setUpViewAndData either logs in with
	 * remembered credentials or continues as a guest.
	 */
	public static int login;
	public static int logins;
	private UpdateManager mUpdateManager;
	private TextView txt_change;
	/**
	 * Mode of the current attempt: 2 for account and password, 3 for client code; message 7 uses
	 * it to choose which fields to remember.
	 */
	private int logintype;
	/**
	 * Static so worker threads and callbacks can post to it as LoginActivity.handler; it is
	 * replaced whenever setUpViewAndData runs and handles messages on the thread that created it.
	 */
	public static Handler handler;
	/**
	 * Seconds left before the send-code button works again; it is reset to 60 when the countdown
	 * ends or SetPh_GONE cancels it.
	 */
	private int VerifyCodeWaitTime = 60;// 秒
	private TextView txttop1;
	private ImageButton btnback;
	private RelativeLayout widget32;
	/**
	 * Set only by SYlogin; while false, backing out of the one-key authorization page also closes
	 * this screen, because that page was opened automatically by GetMobilePhoneConfigure rather
	 * than by the user.
	 */
	private boolean Hand_SY = false;
	/**
	 * WeChat identifier filled by MyBroadCast from the stored authorization response; WXlogin and
	 * SYlogin clear it before each attempt.
	 */
	String openid = null;
	String unionid = null;
	String verifyCode = "";
	private MyBroadCast mReceiver;
	/**
	 * Request code for the phone-state permission; onRequestPermissionsResult matches on it to
	 * pre-fetch phone info.
	 */
	private int MY_READ_PHONE_STATE = 0;
	/**
	 * Read from the "param" intent extra; when StaticBean.FINISH is set, message 4 uses it to pick
	 * the follow-up instead of opening the main screen.
	 */
	private int param;
	private Timer timer = new Timer();
	private boolean first = false;
	private IWXAPI api;
	private String IsNewCustomer;
	private CheckBox cb_NJ;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enter animation; the overridden finish plays the matching exit animation.
		overridePendingTransition(R.anim.activty_in, R.anim.activty_silent);
		try {
			checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the two listed package names check the phone-state permission, which the one-key
		// login SDK needs to pre-fetch the number.
		if (CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.activity") || CommonUtils.pageNameBl(LoginActivity.this, "com.mitevia.polypass")) {
			requestPermission(android.Manifest.permission.READ_PHONE_STATE);
		}
	}

	@Override
	protected void setUpViewAndData() {
		// Outside version "2.2" the StrictMode thread policy is relaxed so disk and network access
		// on the main thread is not reported.
		if (!StaticBean.VERSION_2.equals("2.2"))
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		// Two package names use their own login layout; every other build uses the default one.
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity"))
			setContentView(R.layout.loginwf);
		else
			setContentView(R.layout.login);
		// findViews must run first, since getView and the handler read the views it binds.
		findViews();
		// tw.pre must be set before getView, which reads the saved login mode from it.
		tw.pre = getSharedPreferences("longinvalue", 0);
		getView();
		if (CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.activity")
				|| CommonUtils.pageNameBl(LoginActivity.this, "com.mitevia.polypass")
				|| CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.JGactivity")) {
			// Only these builds ask the server which extra login types, one-key and WeChat, to
			// offer.
			GetMobilePhoneConfigure();
		}
		// onDestroy unregisters this receiver. On API 31 and up it is registered as not exported,
		// so broadcasts from other apps do not reach it; this app's own broadcasts carry
		// setPackage and still arrive.
		mReceiver = new MyBroadCast();
		IntentFilter intentFilter = new IntentFilter("finishbind");
		intentFilter.addAction("exit_login");
		intentFilter.addAction("ACCESS_LOCATION");  //请求GPS权限广播
		intentFilter.addAction("ACCESS_CAMERA");  //请求相机权限广播
		if (Build.VERSION.SDK_INT >= 31) {
			registerReceiver(mReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
		// Defaults to 0 without the extra, which matches none of the special cases in message 4.
		param = getIntent().getIntExtra("param", 0);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Messages 0 and 9 are validation toasts posted by clickLogin for an empty account
				// or an empty client code.
				case 0:
					Toast.makeText(LoginActivity.this, "账号、密码不能为空！", Toast.LENGTH_LONG).show();
					break;
				// Messages 1 and 3 open the progress dialog, 3 with a logging-in text; message 2
				// closes it, and the getValue worker always posts 2 when it ends.
				case 1:
					startProgressDialog();
					break;

				case 2:
					stopProgressDialog();
					break;
				case 3:
					startProgressDialog("正在登录...");
					break;
				// Message 4 is posted by getRegistr after a successful UserLogin reply, which sets
				// IsNewCustomer first; a new customer is asked whether to complete the account on
				// ImproveAccount or go straight to the main screen.
				case 4:
					if (IsNewCustomer.equals("true")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
						builder.setTitle("登录成功，建议完善登陆账号，下次用账号也可登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopProgressDialog();
								Intent intent = new Intent(LoginActivity.this, ImproveAccount.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								LoginActivity.this.finish();

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								StaticBean.MSG = "ok";
								go2MainActivity();
								LoginActivity.this.finish();
							}
						}).show();
						break;
					}
					// When StaticBean.FINISH was set before reaching this screen, the flag is
					// consumed and the main screen is not opened; param 1 sets BUYLOGIN, 2 closes
					// at once, 3 sets WhatCode. Otherwise the main screen is opened with MSG "ok".
					if (StaticBean.FINISH) {
						StaticBean.FINISH = false;
						if (param == 1){
							Log.i("cyx", String.valueOf(param));
							StaticBean.BUYLOGIN = true;;
						} else if (param == 2) {
							LoginActivity.this.finish();
						} else if (param == 3) {
							StaticBean.WhatCode = true;
						}
					} else {
						StaticBean.MSG = "ok";
						go2MainActivity();
					}
					// Every path past the new-customer dialog sends both in-app broadcasts and
					// closes this screen.
					sendBroadcast(new Intent("finishbind").setPackage(getPackageName()));
					sendBroadcast(new Intent("login_success").setPackage(getPackageName()));
					LoginActivity.this.finish();
					break;
				// Message 5 shows the text stored in value by the failing reply.
				case 5:
					stopProgressDialog();
					Toast.makeText(LoginActivity.this, value + "", Toast.LENGTH_LONG).show();
					break;
				// Message 7 remembers the login: account mode stores name and password and clears
				// the client code; client-code mode stores the code without spaces and clears name
				// and password. Setting isrmb true makes the next launch log in automatically.
				case 7:

					if (logintype == 2) {
						tw.pre.edit().putBoolean("isrmb", true).putString("name", edtmail.getText().toString())
								.putString("pass", edtpwd.getText().toString()).putString("customenum", null)
								.putInt("logintype", logintype).commit();

					} else if (logintype == 3) {
						tw.pre.edit().putBoolean("isrmb", true)
								.putString("customenum", et_customnum.getText().toString().replace(" ", ""))
								.putString("name", null).putString("pass", null).putInt("logintype", logintype)
								.commit();
					}
					break;
				// Message 8 keeps only the name, so the next launch neither fills in the password
				// nor logs in automatically.
				case 8:
					// 如果没有选取记住密码
					tw.pre.edit().putBoolean("isrmb", false).putString("name", edtmail.getText().toString())
							.putString("pass", null).commit();

					break;
				case 9:
					Toast.makeText(LoginActivity.this, "客户号不能为空", Toast.LENGTH_LONG).show();
					break;
				// Trace: after message 105 sets 60, the first tick shows 59 and each later tick
				// one less. The tick that brings the value to 0 restores the button, so it stays
				// locked for 60 seconds.
				case Msg_Send_Verify_Code:
					VerifyCodeWaitTime--;
					tvSendVerifyCode.setClickable(false);
					tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorangeselect));
					if (VerifyCodeWaitTime <= 0) {
						VerifyCodeWaitTime = 60;
						tvSendVerifyCode.setText("获取验证码");
						tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorange));
						tvSendVerifyCode.setClickable(true);
					}
					else{
						tvSendVerifyCode.setText(VerifyCodeWaitTime + "秒");
						handler.sendEmptyMessageDelayed(Msg_Send_Verify_Code, 1000);
					}
					break;
				// Message 99 removes the cover image and progress dialog after a one-key attempt
				// ends.
				case 99:
					ve_zhe.setVisibility(View.GONE);
					stopProgressDialog();
					break;
				// Message 100 repeats the start-up choice: with a remembered login it fills the
				// fields and calls getValue; without one it continues as a guest with user id "0"
				// and empty tokens.
				case 100:
					tw.pre = getSharedPreferences("longinvalue", 0);
					System.out.println(tw.pre);
					if (tw.pre.getBoolean("isrmb", false)) {
						new Thread(new Runnable() {
							public void run() {
								LoginActivity.handler.sendEmptyMessage(1);
							}
						}).start();
						edtmail.setText(tw.pre.getString("name", null));
						edtpwd.setText(tw.pre.getString("pass", null));
						cboremacc.setChecked(true);
						getValue();
					} else {
						StaticBean.USERID = "0";
						StaticBean.UserToken = "";
						ReqStaticBean.UserToken = "";
						go2MainActivity();
						LoginActivity.this.finish();
					}
					break;
				// Message 105 starts the countdown. Any pending tick is removed first so two
				// countdowns never run at once, and the first tick is scheduled one second later.
				case 105:
					button3.setClickable(true);
					tvSendVerifyCode.setClickable(false);
					etVerifyCode.requestFocus();
					tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorangeselect));
					handler.removeMessages(Msg_Send_Verify_Code);
					VerifyCodeWaitTime = 60;
					handler.sendEmptyMessageDelayed(Msg_Send_Verify_Code, 1000);
					break;
				// Message 107 toasts the text carried in msg.obj; getValue's error path uses it.
				case 107:
					ToastUtil.toastShort(getApplicationContext(), msg.obj.toString());
					break;
				case 111:
					LoginActivity.this.finish();
					break;
				// Message 112 rejects a client code whose length, without spaces, is not 12.
				case 112:
					stopProgressDialog();
					Toast.makeText(LoginActivity.this, "您输入的客户号长度不规范", Toast.LENGTH_LONG).show();
					break;
				// Message 113 announces that the signed-in user has no client code bound;
				// getRegistr posts it.
				case 113: {
					Intent intent = new Intent();
					intent.setAction("login_not_bind_client_code");
					sendBroadcast(intent);
					break;
				}
				}

			}

		};

		// Automatic login runs only when logins is zero. Without a network a dialog is shown and
		// the rest of setup is skipped, so the intent prefill below never runs.
		if (LoginActivity.logins == 0) {
			System.out.println(LoginActivity.this.tw.pre);
			if (!CommonUtils.isNetworkAvailable(this)) {
				CommonUtils.showNotConnectNetworkDialog(this);
				return;
			}
			if (LoginActivity.this.tw.pre.getBoolean("isrmb", false)) //isrem账户.isRember记住密码
			{
				// Message 1 shows progress at once, while the fields are filled and getValue is
				// called after a one-second delay.
				new Thread(new Runnable() {
					public void run() {
						LoginActivity.handler.sendEmptyMessage(1);
					}
				}).start();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						edtmail.setText(LoginActivity.this.tw.pre.getString("name", null));
						edtpwd.setText(LoginActivity.this.tw.pre.getString("pass", null));
						cboremacc.setChecked(true);
						getValue();
					}
				}, 1000);
			} else {
				// Without a remembered login the screen is skipped: the session is reset to a
				// guest, the main screen opens and this one finishes.
				StaticBean.USERID = "0";
				StaticBean.UserToken = "";
				ReqStaticBean.UserToken = "";
				go2MainActivity();
				LoginActivity.this.finish();
			}
		}
		if (!CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.activity")) {
			CommonUtils.pageNameBl(LoginActivity.this, "com.mitevia.polypass");
		}

		tw.pre = getSharedPreferences("longinvalue", 0);
		intent = getIntent();

		// Prefill order: "name" and "pwd" extras come first, then remembered credentials, then the
		// last mode and fields saved by messages 7 or 8.
		if (intent != null) {
			if (intent.getStringExtra("name") != null) {
				edtmail.setText(intent.getStringExtra("name"));
				edtpwd.setText(intent.getStringExtra("pwd"));
			} else {
				if (tw.pre != null) {

					if (tw.pre.getBoolean("isrmb", false)) {
						edtmail.setText(tw.pre.getString("name", null));
						edtpwd.setText(tw.pre.getString("pass", null));
						cboremacc.setChecked(true);
					} else {
						if (tw.pre.getInt("logintype", 0) == 2) {
							one.setVisibility(View.VISIBLE);
							rl_cn.setVisibility(View.GONE);
							txt_change.setText("客户号登录");

						} else if (tw.pre.getInt("logintype", 0) == 3) {
							rl_cn.setVisibility(View.VISIBLE);
							one.setVisibility(View.GONE);
							txt_change.setText("账号登录");
						} else {
							one.setVisibility(View.VISIBLE);
							rl_cn.setVisibility(View.GONE);
							txt_change.setText("客户号登录");
						}
						edtmail.setText(tw.pre.getString("name", null));
						edtpwd.setText(tw.pre.getString("pass", null));
						et_customnum.setText(tw.pre.getString("customenum", null));
						// Resetting logintype to 0 means the saved mode is restored once; the next
						// start falls back to account mode.
						tw.pre.edit().putBoolean("isrmb", false).putInt("logintype", 0).commit();
						cboremacc.setChecked(true);
					}

				}
			}
		}

	}
	private void go2MainActivity() {
		// Chooses between two main tab activities by the common-version flag; CLEAR_TOP drops
		// screens stacked above an existing instance.
		Intent intent = new Intent();
        if (SharedUtil.getIsCommonVersion(this, true))
        	intent.setClass(this, TabMainActivity.class);
        else
			intent.setClass(this, com.mitevia.jzsq.framework.standard.TabMainActivity.class);
        
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public void findViews() {
		// The WeChat API is registered here with the key from resources before WXlogin uses it.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), false);
		api.registerApp(getString(R.string.WXsheraAppKey));

		findViewById(R.id.mTitleDivide).setVisibility(View.GONE);
		// This shared Intent is reused by clickForgetpwd and clickRegister.
		LoginActivity.this.intent = new Intent();
		LoginActivity.this.cboremacc = ((CheckBox) this.findViewById(R.id.cbo_rem_pwd));
		LoginActivity.this.edtmail = ((EditText) this.findViewById(R.id.edtmail));
		LoginActivity.this.edtpwd = ((EditText) this.findViewById(R.id.edtpwd));
		LoginActivity.this.edtpwd.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Enter on the password field submits like the login button; returning true
				// consumes the key so no newline is handled.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					clickLogin(view);
					return true;
				}
				return false;
			}
		});
		LoginActivity.this.ve_zhe = (ImageView) findViewById(R.id.ve_zhe);
		if (CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.activity")
				|| CommonUtils.pageNameBl(LoginActivity.this, "com.mitevia.polypass")) {
			String intent2 = getIntent().getStringExtra("name");
			if (!TextUtils.isEmpty(intent2)) {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("pwd"))) {
				}
			}
		}

		tv_YS = (TextView) findViewById(R.id.tv_YS);
		// The tv_YS link is shown only in one build.
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.GHactivity")){
			tv_YS.setVisibility(View.VISIBLE);
		}
		tv_YS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Agreement2.class);
				startActivity(intent);
			}
		});
		LoginActivity.this.txtname = ((TextView) this.findViewById(R.id.txtname));
		LoginActivity.this.txttop1 = ((TextView) this.findViewById(R.id.top_1));
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
        	btnback = (ImageButton) findViewById(R.id.top_img_backlogin);
        } else {
        	btnback = ((ImageButton)this.findViewById(R.id.top_img_back));
        }
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setVisibility(View.VISIBLE);
        btnback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CommonUtils.hideInputMethod(LoginActivity.this);
				// Same back rule as onKeyDown: an open phone-verification panel is closed first,
				// otherwise the screen finishes.
				if (ll_ph.getVisibility() == View.VISIBLE) {
					SetPh_GONE();
				} else 
					LoginActivity.this.finish();
			}
		});
        widget32 = (RelativeLayout) findViewById(R.id.widget32);
        widget32.setBackgroundResource(R.drawable.bgselector3);
		// Remember is on by default, so a successful login posts message 7 unless the user clears
		// it.
		LoginActivity.this.cboremacc.setChecked(true);
		//手机号登录
		LoginActivity.this.edtmobile = (EditText) this.findViewById(R.id.edtmobile);
		LoginActivity.this.etVerifyCode = (EditText) this.findViewById(R.id.etVerifyCode);
		LoginActivity.this.tvSendVerifyCode = (TextView) this.findViewById(R.id.tvSendVerifyCode);
		tvSendVerifyCode.setText("发送验证码");
		LoginActivity.this.button3 = (Button) this.findViewById(R.id.button3);
		tvSendVerifyCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				txtmobile = edtmobile.getText().toString().trim();
				// The trimmed number is kept in txtmobile, which HPlogin later passes to
				// performLogin as the code argument.
				if (!CheckUtil.isMobileNum(txtmobile)) {
					ToastUtil.toastShort(getApplicationContext(), "手机号码格式不正确");
					return;
				}
				sendYanZhengMa();
			}
		});
		ly_SY = (LinearLayout) findViewById(R.id.ly_SY);
		ll_SY = (LinearLayout) findViewById(R.id.ll_SY);
		ll_WX = (LinearLayout) findViewById(R.id.ll_WX);
		ll_ph = (LinearLayout) findViewById(R.id.ll_ph);
		rl_pw = (RelativeLayout) findViewById(R.id.rl_pw);
		rl_cn = (RelativeLayout) findViewById(R.id.rl_cn);
		et_customnum = (EditText) findViewById(R.id.et_customnum);
		txt_change = (TextView) findViewById(R.id.txt_change);
		one = (RelativeLayout) findViewById(R.id.one);
		ly_NJYS = (LinearLayout) findViewById(R.id.ly_NJYS);
		tv_APPname = (TextView) findViewById(R.id.tv_APPname);
		tv_APPname.setText(getString(R.string.app_name));
		tv_NJuserYS = (TextView) findViewById(R.id.tv_NJuserYS);
		tv_NJuserYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_NJYS = (TextView) findViewById(R.id.tv_NJYS);
		tv_NJYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cb_NJ = (CheckBox) findViewById(R.id.cb_NJ);
		// The agreement box starts unchecked; clickLogin and WXlogin refuse to proceed while it is
		// unchecked and the YSurl string is non-empty.
		cb_NJ.setChecked(false);
		tv_NJuserYS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {		
				// Two builds open the agreement URL in LoadUrl; all others open Agreement2, with
				// Type 1 here and Type 2 for the privacy link below.
				if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
					Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
					intent.putExtra("Tital", "用户协议");
					intent.putExtra("Url", getString(R.string.YSurl));
					startActivity(intent);
					return;
				}
				Intent intent = new Intent(getApplicationContext(), Agreement2.class);
				intent.putExtra("Type", 1);
				startActivity(intent);
			}
		});
		tv_NJYS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
					Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
					intent.putExtra("Tital", "隐私协议");
					intent.putExtra("Url", getString(R.string.YSurl));
					startActivity(intent);
					return;
				}
				Intent intent = new Intent(getApplicationContext(), Agreement2.class);
				intent.putExtra("Type", 2);
				startActivity(intent);
			}
		});
		// The agreement row is hidden by default and shown only for the listed builds.
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.LMactivity")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.FXactivity")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.YueHuaactivity")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.activity")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")) {
			ly_NJYS.setVisibility(View.VISIBLE);
		}
        if (!CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity")) {
        	CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity");
        }
		
		// 客户号输入时每四位自动插入空格
		et_customnum.addTextChangedListener(new TextWatcher() {

			// State kept between callbacks: beforeTextChanged records the old length and space
			// count, and onTextChanged copies the new text into buffer.
			int beforeTextLength = 0;
			int onTextLength = 0;
			private char[] tempChar;
			boolean isChanged = false;

			int location = 0;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				onTextLength = s.length();
				buffer.append(s.toString());

				// Calling setText in afterTextChanged re-enters this watcher while isChanged is
				// still true. The nested onTextChanged lands here, clears the flag and returns, so
				// the nested afterTextChanged does nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			public void afterTextChanged(Editable s) {

				// Regroups only after a real change: all spaces are removed from the copy, then
				// one is inserted before every fourth digit.
				if (isChanged) {
					location = et_customnum.getSelectionEnd();
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumber = 0;
					while (index < buffer.length()) {
						// Trace: "123456789012" becomes "1234 5678 9012". After two inserts the
						// length is 14, so index 14 is never reached and no trailing space is
						// added.
						if (index == 4 || index == 9 || index == 14 || index == 19) {
							buffer.insert(index, ' ');
							konggeNumber++;
						}
						index++;
					}

					// Cursor trace: typing a fifth digit after "1234" leaves the cursor at 5. The
					// old text had no spaces and the new text has one, so the cursor moves to 6,
					// past the space.
					if (konggeNumber > konggeNumberB) {
						location += (konggeNumber - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamp keeps setSelection inside the new text, since the cursor shift can
					// point past its end.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					et_customnum.setText(str);
					Editable etable = et_customnum.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});
	}

	public void getView()

	{
		// Saved mode 3 shows the client-code panel; 2 or no saved mode shows the account panel.
		if (tw.pre.getInt("logintype", 0) == 2) {
			one.setVisibility(View.VISIBLE);
			rl_cn.setVisibility(View.GONE);
			txt_change.setText("客户号登录");
		} else if (tw.pre.getInt("logintype", 0) == 3) {
			rl_cn.setVisibility(View.VISIBLE);
			one.setVisibility(View.GONE);
			txt_change.setText("账号登录");
		} else {
			one.setVisibility(View.VISIBLE);
			rl_cn.setVisibility(View.GONE);
			txt_change.setText("客户号登录");
		}
		imageView = ((ImageView) this.findViewById(R.id.imageview));
		// The logo follows the same common-version flag that go2MainActivity uses.
		if(SharedUtil.getIsCommonVersion(LoginActivity.this, true)) {
			imageView.setImageResource(R.drawable.polylogo);
		} else
			imageView.setImageResource(R.drawable.polylogo_standard);
		imageView.setOnClickListener(new OnClickListener()

		{

			@Override
			public void onClick(View v) {
			}
		});
	}

	protected Dialog onCreateDialog(int id, Bundle bundle) {
		return super.onCreateDialog(id, bundle);
	}

	public void clickForgetpwd(View view) {
		LoginActivity.this.intent.setClass(this, Retrieve_Pwd.class);
		LoginActivity.this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void clickRemAcc(View view) {
		// Toggles the remember box when its label is tapped; clickLogin and getRegistr read it
		// later to choose message 7 or 8.
		if (cboremacc.isChecked()) {
			cboremacc.setChecked(false);
		} else {
			cboremacc.setChecked(true);
		}

	}

	public void clickChange(View view)

	{
		// The visible panel is what clickLogin and getValue use to decide between client-code and
		// account login.
		if (rl_cn.getVisibility() == View.VISIBLE) {
			one.setVisibility(View.VISIBLE);
			rl_cn.setVisibility(View.GONE);
			txt_change.setText("客户号登录");
		} else {
			rl_cn.setVisibility(View.VISIBLE);
			one.setVisibility(View.GONE);
			txt_change.setText("账号登录");
		}
	}

	/**
	 * 网络链接判断
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED, and false with no connectivity
		// service or no connected network.
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean checkhttp(Activity act) {
		// Same result as isNetworkAvailable; clickLogin uses it as its network check.
		if (!isNetworkAvailable(act)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendYanZhengMa() {
		// Checked before anything else so no request starts offline.
		if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
			ToastUtil.toastShort(LoginActivity.this, "没有连接网络");
			return;
		}
		nameSpace = "http://tempuri.org/";
		methodName = "SendSmsPhoneVerCode";
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is only the phone number, as JSON.
			jsonObject.put("PhoneNumber", txtmobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		// The blocking call runs on a new thread; WebServiceUtil is given the handler and 202
		// along with the request.
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202, handler);
			}
		}).start();
	}
	
	private void SetPh_GONE() {
		// Closes the phone panel and cancels any countdown. Removing pending ticks matters,
		// otherwise message 90 would keep relabelling the button after the reset.
		ll_ph.setVisibility(View.GONE);
		VerifyCodeWaitTime = 60;
		tvSendVerifyCode.setText("获取验证码");
		tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorange));
		tvSendVerifyCode.setClickable(true);
		edtmobile.setText("");
		etVerifyCode.setText("");
		verifyCode = "";
		handler.removeMessages(Msg_Send_Verify_Code);
	}
	
	private void GetPhoneByOpenIdAndUnionId() {
		nameSpace = "http://tempuri.org/";
		methodName = "GetPhoneByOpenIdAndUnionId";
		JSONObject jsonObject = new JSONObject();
		try {
			// Both WeChat ids pass through CommonUtils.changeBase64 before sending.
			jsonObject.put("OpenId", CommonUtils.changeBase64(openid));
			jsonObject.put("UnionID", CommonUtils.changeBase64(unionid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WebServiceRequest mWebServiceRequest = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, jsonObject.toString());
		mWebServiceRequest.setCallback(new WebServiceStringCallback() {
			
			@Override
			public void onError(RequestException paramRequestException) {
				// Any failure shows the phone panel so the user can sign in by SMS instead.
				ll_ph.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onResponse(Object paramExtraObject) {
				try {
					JSONObject jb = new JSONObject(paramExtraObject.toString());
					boolean success = jb.optBoolean("Success");
					String msg = jb.optString("ErrorMessage");
					String Code = jb.optString("Code");
					// If the server links these WeChat ids to an account, its Code goes straight
					// to performLogin; otherwise the phone panel opens.
					if (success && !TextUtils.isEmpty(Code)) {
						performLogin("","",Code,unionid,openid);
					} else {
						ll_ph.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ll_ph.setVisibility(View.VISIBLE);
				}
			}
		});
		RequestManager.getInstance().performRequest(mWebServiceRequest);
	}
	
	public void WXlogin(View view) { //微信登录
		// Enforces the agreement check before anything else.
		if (!TextUtils.isEmpty(getString(R.string.YSurl))
				&& !cb_NJ.isChecked()) {
			Toast.makeText(LoginActivity.this, "请阅读并同意相关协议", Toast.LENGTH_LONG).show();
			return;
		}
		edtmail.setText("");
		edtpwd.setText("");
		openid = null;
		unionid = null;
		// Without WeChat installed only a toast is shown. Otherwise an authorization request is
		// sent, and its response is picked up from the "Poly" preferences when MyBroadCast
		// receives "exit_login".
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}
	
	public void HPlogin(View view) { //获取验证码登录
		edtmail.setText("");
		edtpwd.setText("");
		// The code must be exactly 6 characters; an empty or shorter code shows a toast and
		// nothing is sent.
		verifyCode = etVerifyCode.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
			ToastUtil.toastShort(getApplicationContext(), "验证码格式不正确");
		} else {
			performLogin("","",txtmobile,openid,unionid);
		}
	}
	
	public void SYlogin(View view) { //一键登录
		edtmail.setText("");
		edtpwd.setText("");
		openid = null;
		unionid = null;
		// Clears the stored WeChat ids so a one-key login is not tied to an earlier WeChat
		// attempt.
		SharedPreferences preferences = getSharedPreferences("Poly", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("WXUnionID", "");
		editor.putString("WXOpenId", "");
		editor.commit();
		// Marks the authorization page as opened by the user, so backing out of it keeps this
		// screen open.
		Hand_SY = true;
		GetSYLogin();
	}
	
	private void GetSYLogin() {
		// The SDK's auth page is styled by Utils.getDialogUiConfig before it opens.
		OneKeyLoginManager.getInstance().setAuthThemeConfig(
				Utils.getDialogUiConfig(getApplicationContext()));
		OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
			
			@Override
			public void getOpenLoginAuthStatus(int _code, String _result) {
				// 1000 means the authorization page opened; clearing message 99 stops it from
				// hiding the cover while the page is up.
				if (1000 == _code) {
					handler.removeMessages(99);
					Log.e("VVV", "拉起授权页成功： _code==" + _code + "   _result==" + _result);
				} else {
					if (_result.contains("无数据网络") || _result.contains("移动网络未开启") || _result.contains("选择流量通道失败")) {
						Log.e("VVV", "请检查是否已打开移动网络： _code==" + _code + "   _result==" + _result);
						ToastUtil.toastShort(LoginActivity.this, "无法一键登录，请检查是否开启移动网络");
					} else {
						Log.e("VVV", "拉起授权页失败： _code==" + _code + "   _result==" + _result);
						// No SIM toast is shown when the failure text mentions pre-fetching the
						// number.
						if (!_result.contains("预取号"))
							ToastUtil.toastShort(LoginActivity.this, "没有检测到SIM卡或获取本机号码失败");
					}
				}
				// The cover and progress are cleared whatever the outcome of opening the page.
				ve_zhe.setVisibility(View.GONE);
				stopProgressDialog();
				
			}
		}, new OneKeyLoginListener() {
			
			@Override
			public void getOneKeyLoginStatus(int _code, String _result) {
				// 1011 means the user backed out of the page; the screen closes only if the page
				// was opened automatically.
				if (1011 == _code) {
					Log.e("VVV", "用户点击授权页返回： _code==" + _code + "   _result==" + _result);
					if (!Hand_SY)
						finish();
					ve_zhe.setVisibility(View.GONE);
					stopProgressDialog();
				} else if (1000 == _code) {
					Log.e("VVV", "用户点击登录获取token成功： _code==" + _code + "   _result==" + _result);
					try {
						JSONObject object = new JSONObject(_result);
						String token = object.optString("token");
						ve_zhe.setVisibility(View.VISIBLE);
						GetMobilePhoneApi(token);
					} catch (Exception e) {
						ve_zhe.setVisibility(View.GONE);
						stopProgressDialog();
						e.printStackTrace();
					}
				} else {
					Log.e("VVV", "用户点击登录获取token失败： _code==" + _code + "   _result==" + _result);
					ToastUtil.toastShort(LoginActivity.this, "获取授权信息失败");
					ve_zhe.setVisibility(View.GONE);
					stopProgressDialog();
				}
			}
		});
	}
	
	private void GetMobilePhoneConfigure() { //一键登录配置
		nameSpace = "http://tempuri.org/";
		methodName = "GetLoginTypeConfigure";
		// The configuration request has an empty JSON body.
		JSONObject jsonObject = new JSONObject();
		WebServiceRequest mWebServiceRequest = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, jsonObject.toString());
		mWebServiceRequest.setCallback(new WebServiceStringCallback() {
			
			@Override
			public void onError(RequestException paramRequestException) {
				ve_zhe.setVisibility(View.GONE);
				stopProgressDialog();
			}
			
			@Override
			public void onResponse(Object paramExtraObject) {
				try {
					JSONObject jb = new JSONObject(paramExtraObject.toString());
					String success = jb.optString("Success");
					String msg = jb.optString("ErrorMessage");
					boolean FlashTestSuccess = jb.optBoolean("FlashTestSuccess"); //闪验登录类型
					boolean WeChatSuccess = jb.optBoolean("WeChatSuccess"); //微信登录类型
					// Flags in the reply toggle the one-key row, for the two listed packages only,
					// and the WeChat row.
					if (FlashTestSuccess) {
						if (CommonUtils.pageNameBl(LoginActivity.this, "com.lanvezo.activity") || 
								CommonUtils.pageNameBl(LoginActivity.this, "com.mitevia.polypass")) {
							ll_SY.setVisibility(View.VISIBLE);
							// The auth page opens automatically only when the "name" or "pwd"
							// extra is missing; prefilled credentials suppress it.
							if (TextUtils.isEmpty(getIntent().getStringExtra("name")) || TextUtils.isEmpty(getIntent().getStringExtra("pwd"))) {
								GetSYLogin();
							}							
						}
					} else {
						ve_zhe.setVisibility(View.GONE);
						stopProgressDialog();
					}
					if (WeChatSuccess) {
						ll_WX.setVisibility(View.VISIBLE);
					}
					// The container row is shown once any reply parses.
					ly_SY.setVisibility(View.VISIBLE);
					if (success.equals("true")) {
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					ve_zhe.setVisibility(View.GONE);
					stopProgressDialog();
				}
			}
		});
		RequestManager.getInstance().performRequest(mWebServiceRequest);
	}
	
	private void GetMobilePhoneApi(String token) { //用一键登录token换取登录代码
		nameSpace = "http://tempuri.org/";
		methodName = "GetMobilePhoneApi";
		// An empty token ends the attempt with no request.
		if (TextUtils.isEmpty(token)) {
			stopProgressDialog();
			return;
		}
		startProgressDialog("正在登录...");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Token", token);
			// The body sends the token with TerminalType 1.
			jsonObject.put("TerminalType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WebServiceRequest mWebServiceRequest = new WebServiceRequest(StaticBean.URL, nameSpace, methodName, jsonObject.toString());
		mWebServiceRequest.setCallback(new WebServiceStringCallback() {
			
			@Override
			public void onError(RequestException paramRequestException) {
				stopProgressDialog();
				handler.sendEmptyMessage(99);
				ToastUtil.toastShort(LoginActivity.this, "请求服务失败，请稍后再试");
			}
			
			@Override
			public void onResponse(Object paramExtraObject) {
				try {
					JSONObject jb = new JSONObject(paramExtraObject.toString());
					String success = jb.optString("Success");
					String isSuccess = jb.optString("IsSuccess");
					String msg = jb.optString("ErrorMessage");
					// Both "true" and "issuccess" count as success; the returned Code is passed to
					// performLogin. Otherwise the server message is toasted and message 99 removes
					// the cover.
					if (success.equals("true") || success.equals("issuccess")) {
						String Code = jb.optString("Code"); //登录代码
						performLogin("","",Code,"","");
					} else {
						stopProgressDialog();
						handler.sendEmptyMessage(99);
						ToastUtil.toastShort(LoginActivity.this, msg);
					}
				} catch (JSONException e) {
					stopProgressDialog();
					handler.sendEmptyMessage(99);
					e.printStackTrace();
				}
			}
		});
		RequestManager.getInstance().performRequest(mWebServiceRequest);
	}
	
	/**
	 * 请求运营商二次授权
	 *
	 * @param permission
	 */
	private void requestPermission(String permission) {
		// Phone info is pre-fetched only when the permission is already granted; otherwise this
		// method requests nothing.
		int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, permission);
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
			String str1 = android.os.Build.MANUFACTURER;
			if ("OPPO".equals(str1)) {
			}
		} else {
			// 预取号
			OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
				@Override
				public void getPhoneInfoStatus(int code, String result) {
					Log.e("VVV", "预取号： code==" + code + "   result==" + result);
				}
			});
		}
	}

	/**
	 * 开始请求权限
	 *
	 * @param permission
	 */
	private void startRunnable(final String permission) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("将会有一些权限需要被授权");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//弹出对话框。用户点击授权后，会回调下面的方法。
				ActivityCompat.requestPermissions(LoginActivity.this, new String[]{permission}, MY_READ_PHONE_STATE);
			}
		});
		dialog.setCancelable(false);
		final AlertDialog alert = dialog.create();
		alert.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
		alert.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Phone info is pre-fetched after this request whether or not the user granted the
		// permission.
		if (requestCode == MY_READ_PHONE_STATE) {
			// 预取号
			OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
				@Override
				public void getPhoneInfoStatus(int code, String result) {
					Log.e("VVV", "预取号： code==" + code + "   result==" + result);
				}
			});
		} else if(requestCode == 201) {
			if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
						android.Manifest.permission.ACCESS_COARSE_LOCATION}, 200);

			}
			if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
						android.Manifest.permission.ACCESS_COARSE_LOCATION}, 200);

			}
			if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				sendBroadcast(new Intent("PERMISSION_GRANTED"));
			}
		}

	}

	public void clickLogin(View view)

	{
		// The agreement check comes first, as in WXlogin.
		if (!TextUtils.isEmpty(getString(R.string.YSurl))
				&& !cb_NJ.isChecked()) {
			Toast.makeText(LoginActivity.this, "请阅读并同意相关协议", Toast.LENGTH_LONG).show();
			return;
		}
		// The account name "jzkf" opens a dialog to switch service addresses instead of logging
		// in.
		if (edtmail.getText().toString().trim().equals("jzkf")) {
			final AlertDialog build = new AlertDialog.Builder(this).create();
			
			View inflate = getLayoutInflater().inflate(R.layout.dialog_url_chooser, null);
			//去除不必要的边距
			build.setView(inflate, 0, 0, 0, 0);
			build.show();
			
			int with = this.getWindowManager().getDefaultDisplay().getWidth();
			WindowManager.LayoutParams attributes = build.getWindow().getAttributes();
			// Width example: on a 1080-pixel display the dialog is 1080 - 180 = 900 pixels wide.
			attributes.width = with - with / 6;
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			attributes.gravity = Gravity.CENTER;
			build.getWindow().setAttributes(attributes);
			
			final RadioGroup rdg = (RadioGroup) inflate.findViewById(R.id.rdg_wrapper);
			final EditText edtCustomService = (EditText) inflate.findViewById(R.id.edt_custom_service);
			final EditText edtCustomShop = (EditText) inflate.findViewById(R.id.edt_custom_shop);
			
			Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
			Button btnEnter = (Button) inflate.findViewById(R.id.btn_enter);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					build.dismiss();
				}
			});
			btnEnter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					build.dismiss();
					// Two filled fields replace StaticBean.URL and baseurl1. Failing that, any
					// selected radio button restores both from resources; with neither, nothing
					// changes.
					if (!TextUtils.isEmpty(edtCustomService.getText()) && !TextUtils.isEmpty(edtCustomShop.getText())) {
						StaticBean.URL = edtCustomService.getText().toString();
						StaticBean.baseurl1 = edtCustomShop.getText().toString();
					} else if (rdg.getCheckedRadioButtonId() != -1) {
						int checkedRadioButtonId = rdg.getCheckedRadioButtonId();
						StaticBean.URL = getApplicationContext().getResources().getString(R.string.URL);
						StaticBean.baseurl1 = getApplicationContext().getResources().getString(R.string.baseurl);
					}
				}
			});
			
			return;
		}
		if (checkhttp(LoginActivity.this)) {
			// The common menu list is initialised before either login starts.
			AppController.initCommonMenuList(getApplicationContext());
			final String curName = edtmail.getText().toString().trim();
			final String curPass = edtpwd.getText().toString().trim();
			final String latestAdvice = et_customnum.getText().toString().replace(" ", "");

			// The client-code panel being visible selects client-code login, which goes through
			// getValue; the account panel goes through performLogin.
			if (rl_cn.getVisibility() == View.VISIBLE) {

				logintype = 3;
				if (latestAdvice.equals("")) {
					handler.sendEmptyMessage(9);
				} else {
					// Only a 12-digit code, after removing spaces, is sent; other lengths post
					// message 112.
					if (latestAdvice.length() == 12) {
						Log.i("cyx","客户号登录接口将被调用");
						handler.sendEmptyMessage(3); //执行登录时显示效果
						getValue();
					} else {
						handler.sendEmptyMessage(112);
					}

				}
			} else {
				logintype = 2;
				if (curName.equals("") || curPass.equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					Log.i("cyx","账号登录接口将被调用");
					performLogin(curName,curPass,"","","");
				}

			}

		} else {
			CommonUtils.showNotConnectNetworkDialog(this);
		}

	}
	
	/**
	 * 通过 UserService/Login 接口登录，只提交账号和加密后的密码
	 * @param name 账号
	 * @param pass 密码
	 */
	private void performLogin(String name, String pass, String code, String unionId, String openId) {
		// Message 3 shows the logging-in progress before the request.
		handler.sendEmptyMessage(3);
		JSONObject param = ParamSorter.PublicParam(LoginActivity.this);
		try {
			// The password is RSA-encrypted by ParamSorter and added to the shared public
			// parameters with the account name.
			param.put("user_pwd", ParamSorter.RSAencrypt(pass));
			param.put("user_name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = StaticBean.WFURL + "UserService/Login";
		HttpClient.getInstance(LoginActivity.this).post(
				url,
				param,
				GetClientBean.class,
				new HttpClient.ApiCallback<GetClientBean>() {


					@Override
					public void onSuccess(GetClientBean result) {
					}

					@Override
					public void onSuccessBean(GetClientBean data) {
						// UI work in these callbacks is wrapped in runOnUiThread so it runs on the
						// main thread whatever thread calls back.
						runOnUiThread(() -> {
							stopProgressDialog();
						});
						// Code 0 is success; any other code stores the server message in value and
						// posts 5.
						if (data.getCode() == 0){
							try {
								// Posts 7 or 8 first, so credentials are saved or cleared by the
								// handler even though this screen finishes right after.
								handler.sendEmptyMessage(cboremacc.isChecked() ? 7 : 8);
								JSONObject feedback = new JSONObject(data.getData());
								// The data field is itself a JSON string holding token, status and
								// custguid; a parse error is caught, and the screen then stays
								// open.
								String mToken = feedback.optString("token");
								int mUserStatus = feedback.optInt("status");
								String mCustguid = feedback.optString("custguid");
								StaticBean.UserToken = mToken;
								ReqStaticBean.UserToken = mToken;
								StaticBean.UserStatus = mUserStatus;
								StaticBean.mCustguid = mCustguid;
								StaticBean.LOGINBOO = true;
								sendBroadcast(new Intent("login_success").setPackage(getPackageName()));
								// The main screen opens and this one finishes on the UI thread.
								runOnUiThread(() -> {go2MainActivity();
									LoginActivity.this.finish();});
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							value = data.getMessage();
							handler.sendEmptyMessage(5);
						}
					}
					@Override
					public void onError(HttpClient.ApiError error) {
						runOnUiThread(() -> {stopProgressDialog();});
						// Network or HTTP errors reuse message 5 with the error text.
						value = error.getMessage();
						handler.sendEmptyMessage(5);
						System.out.println("拼接结果: " + error.getMessage());
					}
				});
		
	}

	public void getValue() {
		// The whole login runs on a new thread, because CallWebService blocks until the reply
		// arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					nameSpace = "http://tempuri.org/";
					methodName = "UserLogin";

					// The visible panel selects the body: client-code mode sends LoginType 3, the
					// spaceless code, the push id, DeviceType 3 and, for two builds, an AppName.
					if (rl_cn.getVisibility() == View.VISIBLE) {
						Log.i("cyx","登录接口被调用");
						logintype = 3;
						String customnum = et_customnum.getText().toString().replace(" ", "");
						Log.i("customnum",customnum);

						JSONObject obj = new JSONObject();
						obj.put("LoginType", 3);
						obj.put("ClientCode", customnum);
						obj.put("UMRegistrationId", CommonUtils.getUMChannelId(getApplicationContext()));
						obj.put("DeviceType", 3);
						if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.TFactivity")){
							obj.put("AppName", "shenye");
						}
						if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.FXactivity"))
							obj.put("AppName", "fuxing");
						final String strEntity = new String(obj.toString());
						System.out.println(strEntity);
						// A null reply skips getRegistr, so only message 2 follows and no error is
						// shown.
						values = WebServiceUtil.CallWebService(StaticBean.URL, nameSpace, methodName, strEntity);

						if (values != null) {
							getRegistr(values);
						}
						handler.sendEmptyMessage(2);
					} else {
						// Account mode sends LoginType 2 with the trimmed name and password, an
						// empty PhoneNumber, the push id and DeviceType 3.
						logintype = 2;
						final String curName = edtmail.getText().toString().trim();
						final String curPass = edtpwd.getText().toString().trim();

						JSONObject obj = new JSONObject();
						obj.put("LoginType", 2);
						obj.put("PhoneNumber", "");
						obj.put("UserName", curName);
						obj.put("Password", curPass);
						obj.put("UMRegistrationId", CommonUtils.getUMChannelId(getApplicationContext()));
						obj.put("DeviceType", 3);
						final String strEntity = new String(obj.toString());
						values = WebServiceUtil.CallWebService(StaticBean.URL, nameSpace, methodName, strEntity);

						if (values != null) {
							getRegistr(values);
						}
						handler.sendEmptyMessage(2);

					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception closes progress and toasts a network error through message
					// 107.
					handler.sendEmptyMessage(2);
					handler.obtainMessage(107, "网络通信异常，请稍后再试").sendToTarget();
				}
			}
		}).start();
	}

	public void getRegistr(final String result) {
		if (result != null) {
			try {
				JSONObject jb = new JSONObject(result);
				// Only the string "true" in IsSuccess counts as success; anything else posts 5
				// with ErrorMessage.
				suc = jb.optString("IsSuccess");
				value = jb.optString("ErrorMessage");

				if (suc.equals("true")) {
					StaticBean.USERID = "" + jb.optString("UserId");

					// A reply without a UserToken clears both token fields, so no token from an
					// earlier session remains.
					if (result.contains("UserToken")) {
						StaticBean.UserToken = jb.optString("UserToken");
						ReqStaticBean.UserToken = jb.optString("UserToken");
					} else {
						StaticBean.UserToken = "";
						ReqStaticBean.UserToken = "";
					}

					StaticBean.LOGINBOO = true;
					// StaticBean.LOGINUP being set also raises RETURNS and UP.
					if (StaticBean.LOGINUP) {
						StaticBean.RETURNS = true;
						StaticBean.UP = true;
					}
					StaticBean.NAMEMOB = true;
					CountService.USERID = "" + jb.optString("UserId");
					StaticBean.TITLE = "" + jb.optString("Title");
					StaticBean.NAME = "" + jb.optString("CustomerName");
					StaticBean.PHONE = "" + jb.optString("PhoneNum");
					StaticBean.HeadPortrait = jb.optString("HeadPortrait");

					StaticBean.ClientCode = "" + jb.optString("ClientCode");
					// 客户号所在小区：未绑定客户号时为空（用默认小区）
					CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), TextUtils.isEmpty(StaticBean.ClientCode) ? new IdNameBean()
							: new IdNameBean(jb.optInt("CommunityID"), jb.optString("Title")));
					StaticBean.PEOPLE_TYPE = jb.optString("PeopleType");
					// EKey example: PeopleType "1" and PeopleID "25" give "-b&-1-25-"; it is also
					// stored through CommonUtils.setBleEKeyString.
					StaticBean.EKey = "-b&-" + StaticBean.PEOPLE_TYPE + "-" + jb.optString("PeopleID") + "-";
					CommonUtils.setBleEKeyString(getApplicationContext(), StaticBean.EKey);
					StaticBean.SignalingServer = "" + jb.optString("SignalingServer");
					StaticBean.SignalingIce = "" + jb.optString("SignalingIce");
					StaticBean.SignalingUserName = "" + jb.optString("SignalingUserName");
					StaticBean.SignalingPassword = "" + jb.optString("SignalingPassword");
					StaticBean.IsCompanyMember = jb.optBoolean("IsCompanyMember", false);
					IsNewCustomer = "" + jb.optString("IsNewCustomer");
					// Compared with the stored company id (default -1); on a change the new id is
					// saved and "property_company_id_changed" is broadcast.
					if (jb.optInt("PropertyCompanyID") != SharedUtil.getSharedCurrentPropertyCompanyId(getApplicationContext(), -1)) {
						SharedUtil.setSharedCurrentPropertyCompanyId(getApplicationContext(), jb.optInt("PropertyCompanyID"));
						sendBroadcast(new Intent("property_company_id_changed"));
					}
					// One build posts 113 when IsHasCustomerTemp is false; other builds post it
					// when a real user id has an empty ClientCode.
					if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.YanMeiactivity") && jb.optBoolean("IsHasCustomerTemp",true) == false) {
						handler.sendEmptyMessage(113);
					} else {
						if (!StaticBean.USERID.equals("") && !StaticBean.USERID.equals("0") && "".equals(StaticBean.ClientCode))
							handler.sendEmptyMessage(113);//跳客户号
					}
					
					StaticBean.USERNECHEN = edtmail.getText().toString();
					CommonUtils.setUserDeviceInfo(getApplicationContext());
					CommonUtils.getBluetoothAddress(getApplicationContext());
					
					// Message 4 is queued before 7 or 8, so the main screen is opened first; the
					// credential message is still handled afterwards because the handler outlives
					// this finish.
					handler.sendEmptyMessage(4);
					if (cboremacc.isChecked())
						handler.sendEmptyMessage(7);
					else
						handler.sendEmptyMessage(8);
				} else {
					handler.sendEmptyMessage(5);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void clickRegister(View view)

	{
		// Reuses the Intent created in findViews, as clickForgetpwd does.
		LoginActivity.this.intent.setClass(this, RegisterActivity.class);
		LoginActivity.this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// The progress dialog is closed and the receiver registered in setUpViewAndData is
		// unregistered before destruction.
		stopProgressDialog();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Exit animation, played on every finish including those from the handler.
		overridePendingTransition(R.anim.activty_silent, R.anim.activty_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open phone panel first and otherwise finishes; either way the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CommonUtils.hideInputMethod(LoginActivity.this);
			if (ll_ph.getVisibility() == View.VISIBLE) {
				SetPh_GONE();
			} else 
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			first = false;
		}
	}
	
	private class MyBroadCast extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only "exit_login" does work here: it reads the stored WeChat authorization
				// response and, if one exists, continues the WeChat login.
				if ("exit_login".equals(intent.getAction())) {

					SharedPreferences wxbase64 = getSharedPreferences("Poly", MODE_PRIVATE);
					String responseInfo = wxbase64.getString("responseInfo", "");
					Log.e("VVV", "response==" + responseInfo);
					if (!TextUtils.isEmpty(responseInfo)) {
						try {
							JSONObject jb = new JSONObject(responseInfo);
							// getString throws when either id is missing; the catch skips saving
							// them, but the response is still cleared and the lookup still runs.
							openid = jb.getString("openid");
							unionid = jb.getString("unionid");
							SharedPreferences base64 = getSharedPreferences("Poly",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = base64.edit();
							editor.putString("WXUnionID", unionid);
							editor.putString("WXOpenId", openid);
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 用完后删除
						SharedPreferences preferences = getSharedPreferences("Poly", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("responseInfo", "");
						editor.commit();
						// button3 is made unclickable before the server lookup; message 105 makes
						// it clickable again.
						button3.setClickable(false);
						GetPhoneByOpenIdAndUnionId();
					}
				} else if ("ACCESS_LOCATION".equals(intent.getAction())) {
				} else if ("ACCESS_CAMERA".equals(intent.getAction())) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
