/*
 * Shows a screen titled for visitor passes with a back button in the title bar. It also prepares a
 * Handler that closes the progress dialog and then turns web-service result codes into short
 * toasts.
 */
package com.mitevia.jzsq.activity.park;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

public class MyVisitorPassActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = "MyVisitorPassActivity";	

	// 标题栏按钮
	private ImageButton ibBack;
	private TextView tvTitle; // 标题

	private String nameSpace,methodName;
	private CustomProgressDialog progressDialog;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_list_common_activity);
		// Views are wired before the handler is created; the handler itself touches no views, only
		// toasts and the dialog.
		initViewAndSetListener();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every message before the code is checked, so even
				// unhandled codes end the spinner.
				stopProgressDialog();
				switch (msg.what) {
				case 103:// 没有进行住户认证
					ToastUtil.toastShort(MyVisitorPassActivity.this, "没有进行住户认证");
					break;
				case 107:// 连接错误
					// Concatenating with an empty string shows "null" when obj is null, rather
					// than failing.
					ToastUtil.toastShort(MyVisitorPassActivity.this, msg.obj + "");
					break;
				case 105:// 查询成功
					// On code 105 the reply is cast to String and shown as-is, so a non-String obj
					// would throw ClassCastException here.
					ToastUtil.toastShort(MyVisitorPassActivity.this, (String) msg.obj);
					break;
				default:
					break;
				}
			};
		};
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("我的访客通行");
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			this.finish();
			break;
		case R.id.layConfirm:
			break;
		}
	}
}
