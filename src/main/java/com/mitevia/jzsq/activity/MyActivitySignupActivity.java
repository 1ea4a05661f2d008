/*
 * Shows the current user's activity sign-ups as a list and opens the detail screen for a tapped
 * row. setUpViewAndData first binds the views, then creates the Handler, then calls
 * getAllSignupActivities. That order matters because the worker thread started there passes the
 * handler field to WebServiceUtil.getServiceResponse. Every reply stops the progress dialog, and
 * the reply code picks the next step. Code 105 carries the reply text to parseActivitySignupInfo,
 * which fills homeList and either binds the adapter or shows the no-data image. The row click
 * listener reads the same homeList, so row positions line up with the adapter's items.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.MyActivitySignupAdapter;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 我的活动报名
 */
public class MyActivitySignupActivity extends BaseActivity implements
		View.OnClickListener{
	private static final String tag = "MyActivitySignupActivity";
	/**标题栏*/
	private ImageButton ibBack;
	private TextView tvTitle;//标题
	
	private ListView lvSignupActivity;
	private MyActivitySignupAdapter signupActivityAdapter;
	private List<HomeBean> homeList;
	
	private String nameSpace;
	private String methodName;
	
	private Handler handler;
	private ImageView ivNoData;
	
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpViewAndData() 
	{
		setContentView(R.layout.jz_list_common_activity);
		initViewAndSetListener();
		
		// A Handler built with no arguments binds to the looper of the calling thread, so
		// handleMessage runs there and not on the worker thread.
		handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The dialog is stopped before the switch, so a reply with a code not listed below
				// still closes it.
				stopProgressDialog();
				
				switch(msg.what)
				{
					case 10:
						ToastUtil.toastShort(MyActivitySignupActivity.this, "收到10的消息");
						break;
					case 105://返回报名活动数据
						parseActivitySignupInfo((String)msg.obj);
						break;
					case 103://未进行住户认证
						ToastUtil.toastShort(MyActivitySignupActivity.this, "没有进行住户认证");
						break;
					case 107://未知异常
						ToastUtil.toastShort(MyActivitySignupActivity.this, ""+msg.obj);
						break;
				}
				
			}
		};
		getAllSignupActivities();
	}
	
	/**
	 * @Title parseActivitySignupInfo
	 * @Description android界面更新相关
	 * @param data	传递字符串
	 * @return void 
	 */
	private void parseActivitySignupInfo(String data)
	{
		try {
			// If parsing throws, homeList keeps whatever it held before, which is null on the
			// first load, and the check below then shows the no-data image.
			homeList=SQTUtil.getHomeList(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null list and an empty list are treated the same way: the list is hidden and the
		// no-data image is shown.
		if(homeList==null||homeList.size()==0)
		{
			lvSignupActivity.setVisibility(View.GONE);
			ivNoData.setVisibility(View.VISIBLE);
			ivNoData.setImageResource(R.drawable.jz_no_activity_signup);
			return;
		}
		
		// The adapter is built over homeList itself, so a position from the click listener indexes
		// directly into this list.
		signupActivityAdapter=new MyActivitySignupAdapter(this, homeList);
		lvSignupActivity.setAdapter(signupActivityAdapter);
		
	}
	
	/**
	 * 
	 * @Title getAllSignupActivities
	 * @Description 访问网络相关
	 * @return void 
	 */
	private void getAllSignupActivities() 
	{
		// When offline, only a toast appears and no dialog is started, so there is nothing for the
		// handler to stop.
		if (!CommonUtils.isNetworkAvailable(this))
			ToastUtil.toastShort(MyActivitySignupActivity.this, "没有连接网络");
		else {
			startProgressDialog();
			
			nameSpace="http://tempuri.org/";
			methodName="GetActivityRegiters";
			JSONObject temp=new JSONObject();
			try {
				// If a put throws, the exception is only printed and the request is still sent
				// with whatever fields were added.
				temp.put("UserId", StaticBean.USERID);
				temp.put("UserToken", StaticBean.UserToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The runnable captures this final string, but it reads nameSpace, methodName and
			// handler from the fields when it runs.
			final String strEntity=new String(temp.toString());
			new Thread(new Runnable() {
				@Override
				public void run() 
				{
					WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202, handler);
				}
			}).start();
			
		}
	}

	private void initViewAndSetListener() 
	{
		ibBack=(ImageButton)findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("我的活动报名");

		ivNoData=(ImageView)findViewById(R.id.ivNoData);
		
		// The list comes from the shared layout jz_list_common_activity under the id
		// lvVistorPassHistory.
		lvSignupActivity=(ListView)findViewById(R.id.lvVistorPassHistory);
		lvSignupActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) 
			{
					Intent intent = new Intent(MyActivitySignupActivity.this,
							Home_Info_Show.class);
					// pos indexes homeList directly, which matches the adapter because both use
					// the same list.
					intent.putExtra("HomeBean", homeList.get(pos));
					intent.putExtra("isFromMySignupActivity", true);
					startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The layConfirm case is matched but does nothing, so only the back button has an effect.
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.layConfirm:
			break;
		}
	}
}
