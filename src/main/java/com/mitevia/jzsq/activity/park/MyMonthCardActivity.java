/*
 * Lists the signed-in user's month cards. getInfo sends the user id and token to the
 * GetMyMonthCards web service on a worker thread, and WebServiceUtil reports back through the
 * Handler built in setUpViewAndData. That handler runs on the main thread, closes the progress
 * dialog, and either toasts an error or parses the reply into carList for the ListView. The add
 * button opens BindMonthCardActivity, and onRestart fetches again only when
 * CommonUtils.isBindSuccess is set. deleteMonthCard builds a delete request for one card id and
 * sends it the same way.
 */
package com.mitevia.jzsq.activity.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.MonthCardAdapter;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMonthCardActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = "MyMonthCardActivity";	
	// 标题栏按钮
	private ImageButton ibBack;
	private TextView tvTitle; // 标题
	private CustomProgressDialog progressDialog;	
	private Intent intent;
	
	private Button btAddMonthCard;
	private ImageView ivAddMonthCard;
	private ListView lvCar;
	private View layAddCar;
	/**
	 * Filled only by parseInfo and handed to each new MonthCardAdapter, so it holds the cards from
	 * the latest parsed reply.
	 */
	private List<CarBean> carList=new ArrayList<CarBean>();	
	private MonthCardAdapter monthCardAdapter;
	
	private String nameSpace,methodName;
	private Handler handler;
	/**
	 * Written by parseInfo for each reply and read right after by the 105 branch, to tell a
	 * malformed reply from a valid but empty card list.
	 */
	private boolean parseFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		// Views are looked up before the handler is made and before getInfo runs, because the 105
		// branch writes to lvCar and the request thread posts to handler.
		setContentView(R.layout.jz_list_car_manage);
		initViewAndSetListener();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each message closes the dialog first, including codes not handled below, so the
				// spinner started by getInfo ends once any reply arrives.
				stopProgressDialog();
				switch (msg.what) {
				case 103:// 没有进行住户认证
					ToastUtil.toastShort(MyMonthCardActivity.this, "没有进行住户认证");
					break;
				case 107:// 连接错误
					// String concatenation turns a null obj into the text "null" rather than
					// throwing.
					ToastUtil.toastShort(MyMonthCardActivity.this, msg.obj + "");
					break;
				case 105:// 查询成功
					parseInfo((String) msg.obj);
					if (parseFailed) {
						lvCar.setVisibility(View.GONE);
						ToastUtil.toastShort(getApplicationContext(), "获取月卡信息失败");
					} else if (carList.size() > 0) {
						monthCardAdapter = new MonthCardAdapter(MyMonthCardActivity.this,carList);
						lvCar.setAdapter(monthCardAdapter);
						lvCar.setVisibility(View.VISIBLE);
					}else {
						lvCar.setVisibility(View.GONE);
						ToastUtil.toastShort(getApplicationContext(), "您还没有绑定月卡");
					}
					break;
				default:
					break;
				}
			};
		};
		// 获取月卡信息
		getInfo();
	}

	public void deleteMonthCard(int carId) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
		} else {
			JSONObject json = new JSONObject();
			try {
				// The request body is {ID, UserId, UserToken}, with UserId sent as a number, so
				// StaticBean.USERID must be a decimal string or parseInt throws
				// NumberFormatException, which this catch does not cover.
				json.put("ID", carId);
				json.put("UserId", Integer.parseInt(StaticBean.USERID));
				json.put("UserToken", StaticBean.UserToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			final String strEntity = new String(json.toString());
			nameSpace = "http://tempuri.org/";
			methodName = "DeleteMonthCard";
			// The call runs off the main thread and its result returns only through handler, so
			// handler must already exist; that holds once setUpViewAndData has run.
			new Thread(new Runnable() {
				public void run() {
					WebServiceUtil.getServiceResponse(nameSpace,methodName,strEntity,201,handler);
				}
			}).start();
		}
	}

	private void parseInfo(String str) {
		// Cleared before parsing, so if parsing throws, the list stays empty and the handler
		// reports that the card list could not be loaded.
		carList.clear();
		// Reset on every call so a failure on an earlier reply cannot hide a later good one.
		parseFailed = false;
		try {
			carList.addAll(SQTUtil.getMonthCardList(str));
		} catch (JSONException e) {
			e.printStackTrace();
			parseFailed = true;
		}
		
	}

	private void getInfo() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
		} else {
			// The dialog opens only when a request is actually sent; the offline branch just
			// toasts, so there is nothing to close.
			startProgressDialog();

			JSONObject json = new JSONObject();
			try {
				json.put("UserId", Integer.parseInt(StaticBean.USERID));
				json.put("UserToken", StaticBean.UserToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			final String strEntity= new String(json.toString());
			nameSpace = "http://tempuri.org/";
			methodName = "GetMyMonthCards";
			new Thread(new Runnable() {
				public void run() {
					WebServiceUtil.getServiceResponse(nameSpace,methodName,strEntity,202,handler);
				}
			}).start();
		}
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("我的月卡");
		btAddMonthCard=(Button) findViewById(R.id.btAddMonthCard);
		btAddMonthCard.setText("新增月卡");
		btAddMonthCard.setOnClickListener(this);
		layAddCar=findViewById(R.id.layAddCar);
		ivAddMonthCard=(ImageView) findViewById(R.id.ivAddMonthCard);
		ivAddMonthCard.setImageResource(R.drawable.ic_xinzengyueka);
		lvCar=(ListView) findViewById(R.id.mListView);
	};
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before refetching, so one successful bind triggers a single reload
		// rather than one on every later restart.
		if (CommonUtils.isBindSuccess) {
			CommonUtils.isBindSuccess=false;
			getInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			this.finish();
			break;
		case R.id.btAddMonthCard:
			intent = new Intent(MyMonthCardActivity.this, BindMonthCardActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
