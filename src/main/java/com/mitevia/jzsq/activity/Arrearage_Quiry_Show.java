/*
 * Shows a user's payment history for a date range passed in the launching Intent, fetched from a
 * web service. setUpViewAndData binds the views, creates two handlers and then calls getData,
 * which builds a JSON request from StaticBean credentials and the ymd/endymd extras and passes it
 * to getValue on a worker thread. getValue checks IsSuccess, and getComp parses the records into
 * complist on a second thread. Progress and errors reach the UI thread as handlers message codes 0
 * to 4. Code 4 forwards the list in a Bundle to MyHandler, which fills and resizes the ListView;
 * tapping a row opens a detail screen.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Arrearage_Quiry_Show_Adapter;
import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Arrearage_Quiry_Show extends BaseActivity{
	 private TextView txtleft,txttitle,txtsucmail;
	 private ImageButton btnback,btnmenu;
	 private MyHandler handler;
	 private String methodName,nameSpace,room; 
	 /**
	  * result holds the response's ErrorMessage; it is written on a worker thread and shown by
	  * handlers case 2.
	  */
	 private String result=null,ymd=null,endymd=null;
	 /**
	  * complist is rebuilt by getComp, and ClickItem reads it by the clicked row position.
	  */
	 private List<ArrearageBean> complists,complist;
	 private Intent intent;
	 private ArrearageBean arr;
	ListView mGridView;
	 private Handler handlers;
	 Arrearage_Quiry_Show_Adapter adapters;
	 private RelativeLayout relone;
	 private CustomProgressDialog progressDialog = null;

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	protected void setUpViewAndData() {
				setContentView(R.layout.arrearage_quiry_show);
				findViews();
				// Codes: 0 shows the progress dialog, 1 hides it, 2 toasts result, 3 toasts a
				// fixed "no information" text, and 4 hands the parsed list to MyHandler; 2 and 3
				// also hide the result layout.
				handlers = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
				           case 0:
				        	   startProgressDialog(); 
						   break;
						   case 1:
							   stopProgressDialog();
						   break;
						   case 2:
							   // Case 2 is also reached when a successful response parses to an
							   // empty list, so the toast then shows that response's ErrorMessage.
							   Toast.makeText(Arrearage_Quiry_Show.this, "" + result, 3000).show();
							   relone.setVisibility(View.GONE);
							   stopProgressDialog();
						   break;
						   case 3:
							   Toast.makeText(Arrearage_Quiry_Show.this, "没有相关的信息！", 3000).show();
							   relone.setVisibility(View.GONE); //总的布局隐藏
							   stopProgressDialog();
						   break;
						   case 4:
							   // handler must already exist here, which holds because it is
							   // assigned before getData starts any worker thread.
							   Message ms = new Message();
							   Bundle bd = new Bundle();
							   bd.putSerializable("list", (Serializable) complist);
							   ms.setData(bd);
							   handler.sendMessage(ms);
							  break;
					   }
				}
			};
		handler = new MyHandler();
	     getData();
	}
	
	/**
	 * 初始化控件
	 */
	public void findViews () {
		// The new Intent is replaced at once by getIntent(), and ClickItem later reuses this same
		// object for navigation, so the incoming extras travel along.
		intent = new Intent();
		intent = getIntent();
		relone = (RelativeLayout)findViewById(R.id.rayone);
		
		// The returned value is discarded.
		intent.getStringExtra("type");
		ymd=intent.getStringExtra("ymd");
		endymd=intent.getStringExtra("endymd");
		btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(new ClickBack());
		
		
        txttitle = (TextView) findViewById(R.id.txtname);
		txttitle.setText("缴费记录查询"); 
		
		mGridView = (ListView) findViewById(R.id.gridview);
		// A ColorDrawable of 0 is fully transparent, so tapped rows show no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setDivider(null);
		mGridView.setOnItemClickListener(new ClickItem()); //列表点击事件的处理
	 }
	
	 /**
		 * 访问网络异步线程
		 * @param urls 网络地址
		 * @param nameSpaces 命名空间
		 * @param methodNames 方法名
		 * @param paramss 参数
		 */
		public void getValue( final String urls , final String nameSpaces , final String methodNames , final String paramss){
			// The network call runs off the main thread, so every UI change has to go through
			// handlers.
			new Thread(new Runnable() {	
				@Override
				public void run() {
					try {
						valcity = WebServiceUtil.CallWebService(urls, nameSpaces, methodNames, paramss);
						if (valcity != null) {
							JSONObject json;
							try {
								json = new JSONObject(valcity);
								// Only the exact string "true" counts as success; a missing field
								// yields an empty string and leads to message 2.
								String a = json.optString("IsSuccess");
								result = json.optString("ErrorMessage");
								if (a.equals("true")) {
									getComp(valcity);//json解析获取相应对象
								} else{
									handlers.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								System.out.println(e
										+ "-e----------------------------");
								e.printStackTrace();
								handlers.sendEmptyMessage(3);
							}
						} else {
							handlers.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handlers.sendEmptyMessage(3);
					}
				}
			}).start();
		}
		private String valcity = null;
		
		
		
		/**
		 * 缴费记录解析
		 * 
		 * @param json
		 */
		public void getComp(final String json) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The empty list is replaced at once by the list that SQTUtil parses.
						complist=new ArrayList<ArrearageBean>();
						complist = SQTUtil.getComplaint(json);
                        System.out.println(complist+"简洁的=-=-=-="+json);
						// A non-empty list leads to the display path (4); an empty one toasts
						// result (2).
						if (complist.size() > 0 ) {
							handlers.sendEmptyMessage(4);
						} else {
							handlers.sendEmptyMessage(2);
						}
					}catch (JSONException e) {
					e.printStackTrace();
					handlers.sendEmptyMessage(3);
					}
				}
			}).start();

		}
		
		class MyHandler extends Handler {

			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				List<ArrearageBean> listarr = new ArrayList<ArrearageBean>();
				Bundle data = new Bundle();
				data = msg.getData();
				// The list is read back from key "list", the key that handlers case 4 stores it
				// under.
				listarr = (List<ArrearageBean>) data.getSerializable("list");
				 adapters = new Arrearage_Quiry_Show_Adapter(
						Arrearage_Quiry_Show.this, listarr);
				 mGridView.setAdapter(adapters);
				 // The resize has to follow setAdapter, because it measures rows through the
				 // list's adapter.
				 setListViewHeightBasedOnChildren(mGridView);
				 relone.setVisibility(View.VISIBLE);
				 stopProgressDialog();
			}
		}
		
	
		  
		      /**
				 * 列表高度
				 * 
				 * @param list
				 *            要计算高度的列表
				 */
				public void setListViewHeightBasedOnChildren(ListView list) {
					// 获取ListView对应的Adapter
					ListAdapter listAdapter = list.getAdapter();
					if (listAdapter == null) {
						// pre-condition
						return;
					}

					// Example: three rows of 100px with a 2px divider give 300 + 2 × (3 − 1) =
					// 304px.
					int totalHeight = 0;
					int count = listAdapter.getCount();
					for (int i = 0; i < count; i++) {
						View listItem = listAdapter.getView(i, null, list);
						// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row
						// reports its natural height.
						listItem.measure(0, 0); // 计算子项View 的宽高
						totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
					}

					ViewGroup.LayoutParams params = list.getLayoutParams();
					params.height = totalHeight
							+ (list.getDividerHeight() * (listAdapter.getCount() - 1));
					// listView.getDividerHeight()获取子项间分隔符占用的高度
					// params.height最后得到整个ListView 完整显示需要的高度
					list.setLayoutParams(params);
				}
	/**
	 * 查询缴费记录
	 */
	public void getData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the show-dialog message is posted from this thread; the request is built
				// and sent on the calling thread.
				handlers.sendEmptyMessage(0);
			} 
		}).start();	
		nameSpace = "http://tempuri.org/";
		methodName = "GetOnlinePayHistroy";
		   String userid=StaticBean.USERID;
			JSONObject json = new JSONObject();
			try {
				// Request body: userid and UserToken from StaticBean, with the date range from the
				// launching Intent.
				json.put("userid", userid);
				json.put("UserToken",StaticBean.UserToken );
				json.put("BeginTime",ymd );
				json.put("EndTime",endymd );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String allparm1 = new String(json.toString());
			System.out.println(allparm1+"--------"+room+"------------------------");
		getValue(StaticBean.URL, nameSpace, methodName, allparm1);
    }
	
	
	      @Override
	    protected void onDestroy() {
	    	// Dismissing the dialog here keeps it from outliving the activity's window.
	    	stopProgressDialog();
	    	super.onDestroy();
	    }
	    
	    /**
				 * 监听事件
				 */
				class ClickItem implements AdapterView.OnItemClickListener { //列表点击
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						intent.setClass(Arrearage_Quiry_Show.this,
								Pay_History_Info_Show.class);
						
						// Every extra comes from the complist record at the tapped position.
						intent.putExtra("billNo",
								complist.get(position).getNumgber());
						intent.putExtra("payTotal",
								complist.get(position).getPayTotal());
						intent.putExtra("handlingCharges",
								complist.get(position).getHandlingCharges());
						intent.putExtra("baseTotal",
								complist.get(position).getBaseTotal()); 
						intent.putExtra("payTime",
								complist.get(position).getPayTime());
						 intent.putExtra("payMethod",
								complist.get(position).getPayMethod());
						// CLEAR_TOP means that if the detail screen is already in the task, the
						// activities above it are cleared rather than a new one stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				
				class ClickBack implements View.OnClickListener {

					@Override
					public void onClick(View v) { 
						// Closing the screen returns the user to the screen that launched it.
						finish();
						

					}	
						
						

				}
}
