/*
 * Shows a screen titled for visitor passes, with a back button, and sets up a handler that stops
 * the progress dialog and shows a toast for each reply code. The layout is bound before the
 * handler is created, and the back button closes the screen.
 */
package com.mitevia.jzsq.activity;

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

/**
 * 描述： 我的访客通行
 */
public class MyVisitorPassActivity extends BaseActivity implements
		View.OnClickListener
{
	private static final String tag = "MyVisitorPassActivity";
	/** 标题栏 */
	private ImageButton ibBack;
	private TextView tvTitle;// 标题

	private String nameSpace;
	private String methodName;

	private Handler handler;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData()
	{
		setContentView(R.layout.jz_list_common_activity);
		initViewAndSetListener();

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The dialog is stopped for every message, including codes the switch does not
				// handle.
				stopProgressDialog();

				switch (msg.what)
				{
				case 103:// 没有绑定客户号
					ToastUtil.toastShort(MyVisitorPassActivity.this,
							"没有绑定客户号");
					break;
				case 105:
					// For code 105 the reply text itself is shown as the toast message.
					ToastUtil.toastShort(MyVisitorPassActivity.this,
							(String) msg.obj);
					break;
				case 107:// 未知异常
					// Joining with an empty string turns a null payload into the text "null"
					// instead of throwing.
					ToastUtil.toastShort(MyVisitorPassActivity.this, "" + msg.obj);
					break;
				}

			}
		};
	}

	private void initViewAndSetListener()
	{
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("我的访客通行");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibBack:
			finish();
			break;
		case R.id.layConfirm:
			break;
		}
	}

}
