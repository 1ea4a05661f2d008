/*
 * Lists the members fetched from a web service for the user held in StaticBean, and lets the user
 * open one for editing, add a new one or delete one. Each request runs on a worker thread and
 * reports back through one handler. That handler ends the progress dialog and branches on the
 * message code: a fetched list goes to parseInfo, and a delete reply triggers a reload. onResume
 * reloads every time the screen comes to the front, so changes made in MemberAddActivity show up
 * on return. billList is the list the adapter reads, and row positions index back into it.
 */
package com.mitevia.jzsq.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.park.MemberAdapter;
import com.mitevia.jzsq.bean.Member;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = "MemberListActivity";
	private ImageButton ibBack;
	/**
	 * Backing list shared with the adapter; positions from view tags and item clicks index into
	 * it, so it must hold the rows now displayed.
	 */
	private List<Member> billList = new ArrayList<Member>();
	private String methodName;
	private String nameSpace;
	private ListView lvParkRecord;
	private MemberAdapter memberAdapter;
	private Handler handler;
	private CustomProgressDialog progressDialog;
	private TextView tvTitle,tvAddMember,Invoice;
	private Button btAddMonthCard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_list_member);
		initViewAndSetListener();
		// getInfo passes this handler to its worker thread, so it must exist before the first
		// onResume.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				stopProgressDialog();
				switch (msg.what) {
				case 105:
					String carData = (String) msg.obj;
					parseInfo(carData);
					break;
				case 103:
					ToastUtil.toastShort(MemberListActivity.this, "没有进行住户认证");
					break;
				case 107:
					// Concatenating with "" turns a null obj into the text "null" rather than
					// failing.
					ToastUtil.toastShort(MemberListActivity.this, msg.obj+"");
					break;
				case 100:
					String result=(String) msg.obj;
					try {
						JSONObject json=new JSONObject(result);
						String IsSuccess=json.optString("IsSuccess");
						if (IsSuccess.equals("true")) {
							ToastUtil.toastShort(MemberListActivity.this, "删除成功");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reloads whether or not the delete reported success, so the list matches the
					// server afterwards.
					getInfo();
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one and each return from the add or edit
		// screen.
		getInfo();
		super.onResume();
	}

	private void parseInfo(String carData) {
		List<Member> payaList = new ArrayList<Member>();
		try {
			JSONObject jsonObject = new JSONObject(carData);
			// getJSONArray throws if Members is missing, which leaves the list empty; optInt and
			// optString give 0 or "" for absent keys. If a later element fails to parse, the
			// members read before it are kept.
			JSONArray jsonArray = jsonObject.getJSONArray("Members");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				Member member = new Member();
				member.setID(jsonObject2.optInt("ID"));
				member.setName(jsonObject2.optString("Name"));
				member.setPhone(jsonObject2.optString("Phone"));
				member.setPersonId(jsonObject2.optString("PersonId"));
				payaList.add(member);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When no members are read, the list view is hidden and billList keeps its previous
		// contents.
		if (payaList.size() == 0) {
			lvParkRecord.setVisibility(View.GONE);
			ToastUtil.toastShort(getApplicationContext(), "没有绑定企业成员");
		} else {
			// The old adapter is notified after the clear, then a new adapter over the same
			// billList replaces it.
			billList.clear();
			if (memberAdapter != null) {
				memberAdapter.notifyDataSetChanged();
			}
			billList.addAll(payaList);
			memberAdapter = new MemberAdapter(MemberListActivity.this,
					billList, clickListener);
			lvParkRecord.setAdapter(memberAdapter);
			lvParkRecord.setVisibility(View.VISIBLE);
		}

	}

	  private View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.lyMemberItem:
					// The row view's tag is cast to Integer and used as an index into billList; a
					// tag of another type would throw here.
					final int position1=(Integer) v.getTag();
					Member member=billList.get(position1);
					Intent intent=new Intent(MemberListActivity.this, MemberAddActivity.class);
					intent.putExtra("ID", member.getID());
					intent.putExtra("Name", member.getName());
					intent.putExtra("Phone", member.getPhone());
					intent.putExtra("PersonId", member.getPersonId());
					startActivity(intent);
					break;
				case R.id.layRemove:
					final int position=(Integer) v.getTag();
					// The confirm listener is attached after the dialog is shown, through the
					// static CommonUtils.tvConfirm view, and it captures position; the member is
					// looked up only when confirmation is tapped.
					CommonUtils.showDeleteCarDialog(
							MemberListActivity.this, "您要删除吗");
					CommonUtils.tvConfirm
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CommonUtils.dismissInfoNoticeDialog();
									// Only the member's ID is sent, and the list is refreshed
									// after the reply reaches the handler.
									Remove(billList.get(position).getID());
								}
							});
					break;
				default:
					break;
				}
				
			}
		};
	private void getInfo() {
		if (!CommonUtils.isNetworkAvailable(MemberListActivity.this)) {
			ToastUtil.toastShort(MemberListActivity.this, "没有连接网络");
		} else {
			startProgressDialog();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserId", Integer.parseInt(StaticBean.USERID));
				jsonObject.put("UserToken", StaticBean.UserToken);
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String strEntity = new String(jsonObject.toString());
			nameSpace = "http://tempuri.org/";
			methodName = "GetCompanyMember";
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebServiceUtil.getServiceResponse(nameSpace, methodName,
							strEntity, 202, handler);
				}
			}).start();
		}
	}
	/**
	 * Same request pattern as getInfo, with the member id added and 201 passed alongside; the
	 * reply reaches the same handler.
	 */
	private void Remove(int id) {
		if (!CommonUtils.isNetworkAvailable(MemberListActivity.this)) {
			ToastUtil.toastShort(MemberListActivity.this, "没有连接网络");
		} else {
			startProgressDialog();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserId", Integer.parseInt(StaticBean.USERID));
				jsonObject.put("UserToken", StaticBean.UserToken);
				jsonObject.put("ID", id);
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String strEntity = new String(jsonObject.toString());
			nameSpace = "http://tempuri.org/";
			methodName = "DeleteCompanyMember";
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebServiceUtil.getServiceResponse(nameSpace, methodName,
							strEntity, 201, handler);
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
		btAddMonthCard=(Button) findViewById(R.id.btAddMonthCard);
		btAddMonthCard.setOnClickListener(this);
		tvAddMember=(TextView) findViewById(R.id.tvAddMember);
		Invoice=(TextView) findViewById(R.id.tvFinish);
		Invoice.setText("开票详情");
		Invoice.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("成员管理");
		lvParkRecord = (ListView) findViewById(R.id.mListView);
		// The 15 dp row spacing is converted to pixels for this device.
		lvParkRecord.setDividerHeight(CommonUtils.dip2px(getApplicationContext(), 15));
		lvParkRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Passes the same extras as the row tap in clickListener, so either path opens
				// MemberAddActivity with the member's ID, which selects edit mode unless it is 0.
				Member member=billList.get(position);
				Intent intent=new Intent(MemberListActivity.this, MemberAddActivity.class);
				intent.putExtra("ID", member.getID());
				intent.putExtra("Name", member.getName());
				intent.putExtra("Phone", member.getPhone());
				intent.putExtra("PersonId", member.getPersonId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btAddMonthCard:// 添加成员（ID 0）
			// No extras are passed, so MemberAddActivity reads ID 0 and opens in add mode.
			startActivity(new Intent(this, MemberAddActivity.class));
			break;
		default:
			break;
		}

	}
}
