/*
 * Binds a special plate typed freely into one text field. A tap on the confirm area runs
 * canSubmit, which rejects a blank entry. submitInfo then sends a BindCar request with the user
 * id, token and trimmed plate on a worker thread that reports to the main-thread handler. The
 * handler closes the progress dialog; for code 100 it also sets the shared bind flag and finishes,
 * while 103 and 107 show a toast and keep the screen open.
 */
package com.mitevia.jzsq.activity.park;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

/**
 * @Description 绑定特殊车牌
 */
public class BindSpecialCarNumActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = "BindSpecialCarNumActivity";

	private Handler handler;

	private ImageButton ibBack;
	private TextView tvTitle;
	private EditText etCarNum;
	private View layConfirm;

	private String nameSpace;
	private String methodName;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_bind_special_car_num);
		initViewAndSetListener();

		// Built in setUpViewAndData before any click, so it is ready when a request thread posts
		// to it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every message before the switch, including codes not
				// listed below.
				stopProgressDialog();

				switch (msg.what) {
				case 100:
					CommonUtils.isBindSuccess = true;
					ToastUtil.toastShort(BindSpecialCarNumActivity.this,
							"车牌绑定成功");
					finish();
					break;
				case 103:
					ToastUtil.toastShort(BindSpecialCarNumActivity.this,
							"没有进行住户认证");
					break;
				case 107:
					ToastUtil.toastShort(BindSpecialCarNumActivity.this, ""
							+ msg.obj);
					break;
				}
			}
		};
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("特殊车牌绑定");

		etCarNum = (EditText) findViewById(R.id.etCarNum);
		layConfirm = findViewById(R.id.layConfirm);
		layConfirm.setOnClickListener(this);
	}

	private boolean canSubmit() {
		// The text is trimmed the same way as the value sent in submitInfo, so a spaces-only entry
		// is rejected rather than sent empty.
		if (TextUtils.isEmpty(etCarNum.getText().toString().trim())) {
			ToastUtil.toastShort(getApplicationContext(), "车牌号不能为空");
			return false;
		}
		return true;
	}

	private void submitInfo() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		}
		startProgressDialog("正在提交...");
		JSONObject jsonObject = new JSONObject();
		try {
			// USERID must parse as a decimal integer; a NumberFormatException from parseInt is not
			// caught by the JSONException handler.
			jsonObject.put("UserId",
					Integer.parseInt(StaticBean.USERID));
			jsonObject.put("UserToken",
					StaticBean.UserToken);
			jsonObject.put("CarNo", etCarNum.getText()
					.toString().trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		nameSpace = "http://tempuri.org/";
		methodName = "BindCar";

		// The thread reads nameSpace and methodName from the fields when it runs, and posts its
		// result to handler.
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName,
						strEntity, 201, handler);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ibBack) {
			finish();
		} else if (id == R.id.layConfirm) {
			if (canSubmit())
				submitInfo();
		}
	}
}
