/*
 * Runs a password-reset screen in which the user enters a phone number, asks for an SMS code, and
 * then submits the code with a new password typed twice. Click handlers check the input, and the
 * HTTP callbacks and a countdown thread post numbered messages to one Handler, which shows toasts
 * and the progress dialog, updates the code button and finishes the activity. The fields i,
 * requesting, result and destroyed are shared between the UI thread, the countdown thread and the
 * request callbacks.
 */
package com.mitevia.jzsq.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Retrieve_Pwd extends BaseActivity {
	    /**
	     * Android release string, compared with "2.2" before StrictMode is touched.
	     */
	    public static final String VERSION_2 = Build.VERSION.RELEASE;
   
	    private ImageButton btnback, btnmenu;
	    private TextView txttitle, txtsucmail, txtleft;
	    private EditText edt1, edt2, edt3,edt4;
	    // 手机号码 验证码 新密码 确认密码
	    private Button btnyzm;
	    private CustomProgressDialog progressDialog;
	    private CheckUtil checkMail;
	    private Handler handler;
	    /**
	     * Seconds left in the SMS countdown: the countdown thread lowers it, messages 2 and 9 read
	     * it, and message 10 resets it to 60.
	     */
	    private int i = 60;
	    /**
	     * True while an SMS request is in flight or its countdown runs; the code button refuses
	     * new requests while it is set.
	     */
	    private volatile boolean requesting = false;
	    /**
	     * Set in onDestroy so the countdown thread stops and skips its final message.
	     */
	    private volatile boolean destroyed = false;
	    private String valcity = null;
		/**
		 * Server or error text that a callback stores just before sending message 8.
		 */
		private String result=null;
        private String methodName;
        private String nameSpace;
        private TextView tv_NJhint;
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    }

	    @Override
	    protected void setUpViewAndData() {
	    	
	    	// StrictMode first appeared in Android 2.3, so it is skipped on 2.2; elsewhere
	    	// permitAll lets blocking work, including network I/O, run on the main thread.
	    	if (!VERSION_2.equals("2.2"))
	        {
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }


	        // The layout must be set before findViews, which looks up its view ids.
	        setContentView(R.layout.retrieve_pwd1);
	        findViews();

		// 设置消息返回处理机制
		handler = new Handler() {
		    public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://提交中。。。
			    Retrieve_Pwd.this.startProgressDialog("正在提交...");
			    break;
			case 2://获取验证码的success  读秒
				btnyzm.setText(i + "秒");
				break;
			case 3://资料不完整
			    Toast.makeText(Retrieve_Pwd.this, "资料不完整", 3000).show();
				break;
			case 4://你输入的手机号码不正确。
			    Toast.makeText(Retrieve_Pwd.this, "您输入的手机号码不正确", 3000).show();
				break;
			case 5://重置成功
			    Toast.makeText(Retrieve_Pwd.this, "密码重置成功！", 3000).show();
				stopProgressDialog();
				finish();
			    break;
			case 6:
				getShowTime();//验证码发送成功，开始倒计时
			    break;
			case 7://密码不能为空
			    Toast.makeText(Retrieve_Pwd.this, "请输入密码", 3000).show();
			    break;
			case 8://msg
				// Concatenating with "" turns a null result into the text "null" instead of
				// failing.
				Toast.makeText(Retrieve_Pwd.this, ""+result, 3000).show();
				stopProgressDialog();
			    break;
			case 9://msg
				// Sent when the button label is not the idle text or a request is pending, e.g. i
				// = 45 gives "45秒后再重试".
				Toast.makeText(Retrieve_Pwd.this, ""+i + "秒后再重试", 3000).show();

			    break;
			// Ends the countdown by restoring the idle label and colour, resetting i to 60 and
			// clearing requesting, so a new code can be requested.
			case 10:
				btnyzm.setBackgroundColor(getResources().getColor(
					R.color.polyorange));
				btnyzm.setText("获取验证码");
				i = 60;
				requesting = false;
				break;
			case 11:
				Toast.makeText(Retrieve_Pwd.this, "您输入的密码长度不规范", 2000)
					.show();
				break;
			case 12:
				Toast.makeText(Retrieve_Pwd.this, "您输入的密码不规范", 2000).show();
				break;
			case 13:
				Toast.makeText(Retrieve_Pwd.this, "两次密码不一致", 2000).show();
				break;
			case 14:
				Toast.makeText(Retrieve_Pwd.this, "请输入手机号码", 2000).show();
				break;
			}
		    }
		};

	    }

	    public void findViews() {
		btnback = (ImageButton) findViewById(R.id.top_img_back);
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(0);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(new ClickBack());

		txttitle = (TextView) findViewById(R.id.txtname);
		txttitle.setText(R.string.retrieve_pwd);

		edt1 = (EditText) findViewById(R.id.edt1);
		edt2 = (EditText) findViewById(R.id.edt2);
		edt3 = (EditText) findViewById(R.id.edt3);
                edt4 = (EditText) findViewById(R.id.edt4);
		btnyzm = (Button) findViewById(R.id.btnyzm);
		btnyzm.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
			// During the countdown the label reads like "37秒", so both this check and requesting
			// must pass before a new code is requested.
			if (btnyzm.getText().equals("获取验证码") && !requesting) {
			    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			    // 得到InputMethodManager的实例
			    imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);

			    checkMail = new CheckUtil();
			    String str = edt1.getText().toString().trim();
			    if (str.equals("")) {// 为空
				handler.sendEmptyMessage(14);
			    } else {
				if (checkMail.isMobileNum(str)) {
				    btnyzm.setBackgroundColor(getResources().getColor(
					    R.color.polyorangeselect));
			        	// The recoloured button stays that way until message 10 restores it.
			        	sendPsdVerCode(edt1.getText().toString().trim());
				} else {
				    handler.sendEmptyMessage(4);
				}
			    }
			} else {
			    handler.sendEmptyMessage(9);

			}
		    }

		});
		//对确认密码框设置回车事件监听
		edt4.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			    // Acting only on ACTION_DOWN keeps one Enter press from submitting twice, once on
			    // press and again on release.
			    if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {   
			          clickRetriPwd(v);   
			            return true;
			    }   				
				return false;
			}
			
		});
		txtsucmail = (TextView) findViewById(R.id.txt_retrieve_pwd);
		
	    tv_NJhint=(TextView)findViewById(R.id.tv_NJhint);
	    tv_NJhint.setVisibility(View.VISIBLE);
	    CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity");
	}

	    class ClickBack implements View.OnClickListener {

		public void onClick(View v) {
		    finish(); // 返回键
		}
	    }

	public void clickYzm(View view) {

	}

	/**
	 * Background countdown: each pass sends message 2, sleeps a second and then decrements, so
	 * from 60 the button shows 60 down to 1 before message 10 resets it. An interrupted sleep
	 * skips the decrement and repeats that tick. If the activity is destroyed the loop stops and
	 * message 10 is not sent.
	 */
	public void getShowTime() {
	    new Thread() {
			public void run() {
			    while (i > 0 && !destroyed) {
				handler.sendEmptyMessage(2);
				try {
				    Thread.sleep(1000);
				    i--;
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
			    }
			    if (!destroyed) {
				handler.sendEmptyMessage(10);
			    }
			}
	    }.start();
	}

	/**
	 * Checks in order: all four fields filled (else 3), valid phone (else 4), length (else 11),
	 * checkName (else 12), matching confirmation (else 13). Only then does it show the dialog
	 * through message 1 and post the reset request.
	 */
	public void clickRetriPwd(View view) {
	    checkMail = new CheckUtil();
	    String mobilePhone = edt1.getText().toString().trim();
	    String yzm= edt2.getText().toString().trim();
	    String psd = edt3.getText().toString().trim();
	    String psdAgain = edt4.getText().toString().trim();
				if (!mobilePhone.equals("") && !yzm.equals("") && !psd.equals("") && !psdAgain.equals("")) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	   
			    // 得到InputMethodManager的实例
			    imm.hideSoftInputFromWindow(edt1.getWindowToken(), 0);
			if(checkMail.checkMobileNO(mobilePhone)){//如果是手机号码
			// Accepts 6 to 16 characters: length 5 fails, 6 and 16 pass, 17 fails.
			if ((psd.length() > 5) && (psd.length() < 17)) {// 密码长度为6到16位
			    if (checkMail.checkName(psd)) {
			    if (psdAgain.equals(psd)) {
						handler.sendEmptyMessage(1);
						JSONObject js = ParamSorter.PublicParam(Retrieve_Pwd.this);
						try {
							// The password is RSA-encrypted by ParamSorter while the phone and
							// code go as plain fields; if a put throws, the request is still
							// posted with whatever fields were already added.
							js.put("user_pwd", ParamSorter.RSAencrypt(psd));
							js.put("user_phone", mobilePhone);
							js.put("smscode", yzm);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						String urls = StaticBean.WFURL+ "UserService/ResetPassword";
						HttpClient httpClient = HttpClient.getInstance(this);
						httpClient.post(urls, js, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
							@Override
							public void onSuccessBean(GetClientBean getClient) {
								// Code 0 leads to message 5, which closes the dialog and finishes
								// the screen; any other code shows the server message through
								// message 8.
								if (getClient.getCode() == 0) {
									handler.sendEmptyMessage(5);
								} else {
									result=getClient.getMessage();
									handler.sendEmptyMessage(8);
								}
							}
							@Override
							public void onError(HttpClient.ApiError error) {
								result=error.getMessage();
								handler.sendEmptyMessage(8);
								System.out.println("拼接结果: "+error.getMessage());
							}
							// Left empty here; the reset outcome is handled in onSuccessBean and
							// onError.
							@Override
							public void onSuccess(GetClientBean data) {
								
							}
						});
					
				
			    } else {
				// 两次密码不一样，请再次确认密码
				handler.sendEmptyMessage(13);
			    }
			} else // 密码不符合规范
			{
			    handler.sendEmptyMessage(12);
			}
			} else // 密码长度不规范
			{
			    handler.sendEmptyMessage(11);

			}
			} else // 手机号码
			{
			   
				handler.sendEmptyMessage(4);
				
			} 
		
	    } else {
		// 请填写相应资料
		handler.sendEmptyMessage(3);
			}

	}
	

	/**
	 * Without a network it only shows a toast and leaves requesting false, so the button can be
	 * tapped again.
	 */
	public void sendPsdVerCode(final String mobNum) {
		if(!CommonUtils.isNetworkAvailable(Retrieve_Pwd.this)){//wifi没有打开或则手机网络没有打开
		ToastUtil.toastShort(Retrieve_Pwd.this,"没有连接网络");
		}else{
			JSONObject js = ParamSorter.PublicParam(Retrieve_Pwd.this);
			try {
				js.put("phone", mobNum);
				js.put("biztype", 4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String urls = StaticBean.WFURL+ "UserService/SendSmsCode";
			// Set before posting so taps made while the request is in flight get message 9 rather
			// than a second request.
			requesting = true;
			HttpClient httpClient = HttpClient.getInstance(this);
			httpClient.post(urls, js, GetClientBean.class, new HttpClient.ApiCallback<GetClientBean>() {
				@Override
				public void onSuccessBean(GetClientBean getClient) {
					if (getClient.getCode() == 0) {
						// requesting stays true on success and is cleared only when the countdown
						// ends with message 10.
						handler.sendEmptyMessage(6);
						
					    }else{
					    	requesting = false;
					    	result=getClient.getMessage();
					    	handler.sendEmptyMessage(8);
					    
					    }
				}
				@Override
				public void onError(HttpClient.ApiError error) {
					requesting = false;
					result=error.getMessage();
			    	handler.sendEmptyMessage(8);
					System.out.println("拼接结果: "+error.getMessage());
				}
				@Override
				public void onSuccess(GetClientBean data) {
					// Unlike onSuccessBean, this callback clears requesting directly.
					requesting = false;
				}
			});
		return;
		}

	}
	
	/**
	*
    * @param urls 接口地址
	 * @param nameSpace 接口命名空间
	 * @param methodName 方法名
	 * @param json 参数
	 * @param type1 处理结果类型
	 */
	    
	    public void getValue(final String urls, final String nameSpace,final String methodName,  final String json,final int type1) {

		// Calls WebServiceUtil on a new thread and reads IsSuccess and ErrorMessage from the JSON
		// reply; ErrorMessage goes into result for message 8, and a null reply sends message 3.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
				try {
					valcity = WebServiceUtil.CallWebService(urls, nameSpace,methodName, json);
					if (valcity !=null) {							
						try{
							JSONObject js = new JSONObject(valcity);
							String issuc=js.optString("IsSuccess");
							result=js.optString("ErrorMessage");
							// type1 above 1 treats success as a finished reset (message 5), e.g.
							// 2; otherwise, e.g. 1, success starts the code countdown (message 6).
							if(type1>1){
								if(issuc.equals("true")){
									handler.sendEmptyMessage(5);
								}else{
									handler.sendEmptyMessage(8);
								}
							}else{
								if(issuc.equals("true")){
									handler.sendEmptyMessage(6);
								}else{
									handler.sendEmptyMessage(8);
								}
							}

						}catch(Exception ee){
							// A reply that cannot be parsed is only logged, so no message reaches
							// the handler.
							System.out.println(ee+"-e----------------------------");
							ee.printStackTrace();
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

	public void getResult(final String json,final int type1) {
	Thread testThread = new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	

		    }
		});
		testThread.start();
	    	}
        @Override
        protected void onDestroy() {
            // The flag is set before super.onDestroy so a running countdown thread sees it and
            // stops; the progress dialog is dismissed along with the screen.
            destroyed = true;
            stopProgressDialog();
            super.onDestroy();
        }

    }
