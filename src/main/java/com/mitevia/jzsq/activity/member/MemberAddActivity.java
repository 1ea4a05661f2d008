/*
 * Shows a form to add or edit one member, prefilled from the launching intent, checks the input
 * and submits it to a web service on a background thread. setUpViewAndData builds the result
 * handler, reads the extras and binds the views. The confirm click checks the name, the phone and
 * the optional ID card in turn before AddMember sends a JSON request. The worker thread posts its
 * outcome to handler, which closes the progress dialog and closes the screen only on a reply whose
 * IsSuccess is "true". ID picks the mode: 0 adds a member and any other value edits that member.
 */
package com.mitevia.jzsq.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberAddActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = "MemberAddActivity";
	private ImageButton ibBack;
	private TextView tvTitle;
	private EditText etName, etPhone, etIdcard;
	private Button layConfirm;
	private Intent intent;
	private String NameStr = "", PhoneStr = "", IdcardStr = "";
	/**
	 * Member id from the intent extra "ID", and 0 when the extra is absent; 0 means a new member,
	 * and the value is sent as MemberId either way.
	 */
	private int ID = 0;
	private Handler handler;
	private CustomProgressDialog progressDialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_memberadd);
		// Created before any request can start, since AddMember hands it to the worker thread; the
		// no-argument Handler binds to the looper of the thread running this method, so
		// handleMessage runs there and not on the worker.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply, whatever its code, ends the progress that AddMember started.
				stopProgressDialog();
				switch (msg.what) {
				case 100:
					String result=(String) msg.obj;
					try {
						JSONObject json=new JSONObject(result);
						String IsSuccess=json.optString("IsSuccess");
						// Only a literal "true" closes the screen; a reply with any other
						// IsSuccess, or a body that fails to parse, leaves the form open with no
						// message.
						if (IsSuccess.equals("true")) {
							ToastUtil.toastShort(MemberAddActivity.this, "提交成功");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 103:
					ToastUtil.toastShort(MemberAddActivity.this, "没有进行住户认证");
					break;
				case 107:
					ToastUtil.toastShort(MemberAddActivity.this, "提交失败");
					break;
				default:
					break;
				}
			};
		};
		intent = new Intent();
		intent = getIntent();
		ID = intent.getIntExtra("ID", 0);
		// getStringExtra returns null for an absent extra, as when adding; the TextUtils.isEmpty
		// checks below and in onClick treat null as empty.
		NameStr = intent.getStringExtra("Name");
		PhoneStr = intent.getStringExtra("Phone");
		IdcardStr = intent.getStringExtra("PersonId");
		initViewAndSetListener();
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etIdcard = (EditText) findViewById(R.id.etIdcard);
		layConfirm = (Button) findViewById(R.id.layConfirm);
		layConfirm.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title follows the mode chosen by ID.
		if (ID == 0) {
			tvTitle.setText("添加成员");
		} else {
			tvTitle.setText("修改成员");
		}
		if (!TextUtils.isEmpty(NameStr)) {
			etName.setText(NameStr);
		}
		if (!TextUtils.isEmpty(PhoneStr)) {
			etPhone.setText(PhoneStr);
		}
		if (!TextUtils.isEmpty(IdcardStr)) {
			etIdcard.setText(IdcardStr);
		}

	}

	/**
	 * 手机号码验证
	 */
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		// String.matches must match the whole input, so this needs exactly 11 digits starting with
		// 1: "13912345678" passes, while "1391234567" (10 digits) and "+8613912345678" fail.
		return mobiles.matches("[1][0123456789]\\d{9}");
	}

	/**
	 * 身份证验证
	 */
	public static boolean isIDCardNO(String idcardnumber) {
		if (TextUtils.isEmpty(idcardnumber))
			return false;
		// Accepts 15 digits, or 17 digits followed by a digit or an uppercase X;
		// "11010519491231002X" passes, and the same string with a lowercase x fails.
		return idcardnumber.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.layConfirm:
			// The fields are read again at submit time and overwrite the intent values, so
			// AddMember sends what is on screen.
			NameStr = etName.getText().toString();
			PhoneStr = etPhone.getText().toString();
			IdcardStr = etIdcard.getText().toString();
			if (TextUtils.isEmpty(NameStr)) {
				ToastUtil.toastShort(getApplicationContext(),
						"请输入成员姓名");
			} else {
				if (TextUtils.isEmpty(PhoneStr)) {
					ToastUtil.toastShort(getApplicationContext(), "请输入成员手机号");
				} else {
					if (!isMobileNO(PhoneStr)) {
						ToastUtil.toastShort(getApplicationContext(),
								"手机号格式不对");
					} else {
						// ID card number is optional, but must be valid when given
						if(TextUtils.isEmpty(IdcardStr))
						{
							AddMember();
						}
						else
						{
							if(!isIDCardNO(IdcardStr))
							{
								ToastUtil.toastShort(getApplicationContext(),
										"身份证号格式不对");
							}
							else
							{
								AddMember();
								
							}
							
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	private void AddMember() {
		// With no network only a toast is shown and no dialog is started, so nothing waits on the
		// handler.
		if (!CommonUtils.isNetworkAvailable(MemberAddActivity.this)) {
			ToastUtil.toastShort(MemberAddActivity.this, "没有连接网络");
		} else {
			startProgressDialog();
			JSONObject jsonObject = new JSONObject();
			try {
				// The user id is held as a string and sent as an integer.
				jsonObject.put("UserId", Integer.parseInt(StaticBean.USERID));
				jsonObject.put("UserToken", StaticBean.UserToken);
				jsonObject.put("MemberId", ID);
				jsonObject.put("Name", NameStr);
				jsonObject.put("Phone", PhoneStr);
				// Sent as an empty string when the optional ID card field was left blank.
				jsonObject.put("PersonID", IdcardStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String strEntity = new String(jsonObject.toString());
			nameSpace = "http://tempuri.org/";
			methodName = "AddCompanyMember";
			// The blocking web-service call runs off the UI thread, and its outcome comes back
			// only through handler, with 201 passed alongside.
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebServiceUtil.getServiceResponse(nameSpace, methodName,
							strEntity, 201, handler);
				}
			}).start();
		}
	}
	private String nameSpace, methodName;
}
