/*
 * Lets a user invite a visitor by choosing a house, a visit date, the visitor's name and a phone
 * number or ID number, then sends these to a web service as JSON. A click on the submit button
 * goes through a click gate and a menu permission check, then through canSubmit, which copies the
 * form into fields that submitAuthor then reads. The request runs on a new thread, and its reply
 * comes back to the main thread through the handler. A successful reply opens the visitor pass QR
 * screen with values taken from the response and closes this activity. The house choice can come
 * from the house code view or the room spinner, and whichever reports last sets the room.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.HouseListBean;
import com.mitevia.jzsq.bean.RoomBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClientCodeView;
import com.lanvezo.view.CustomerSpinner;
import com.lanvezo.view.HouseCodeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorManagerActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnback, btnlist;
	private TextView txttitle;
	private Button btn;
	private EditText edtauthername, edtautherphone, edtautherid;
	/**
	 * Copy of the form made by canSubmit and read by submitAuthor; they hold nothing useful until
	 * a validation pass has run.
	 */
	private String name, phone, time, clientid, id_2;
	private CustomProgressDialog progressDialog;

	private List<RoomBean> roomList;
	private ArrayList<String> roomNameList;
	/**
	 * Set by the house code view listener and by the spinner listener, so the most recent
	 * selection from either one is what gets submitted.
	 */
	private String roomId;
	private String roomName;
	private CustomerSpinner customSpinRoom;
	private ProgressBar pbRoom;
	private ArrayAdapter<String> arrAdapter;
	private EditText etVisitTime;
	private ClientCodeView clientCodeView;
	private HouseCodeView houseCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.activity_authormanager);
		initView();
	}

	/**
	 * Refreshes the client code when the user returns from another screen, because the bound
	 * client code may have changed there.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		clientCodeView.getCurrentClientCode();
	}

	private void initView() {
		btnback = (ImageButton) findViewById(R.id.top_img_back);
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(this);

		txttitle = (TextView) findViewById(R.id.txtname);
		txttitle.setText("访客邀请");

		btnlist = (ImageButton) findViewById(R.id.top_img_menu);
		btnlist.setImageResource(R.drawable.ic_work_list);
		btnlist.setVisibility(View.VISIBLE);
		btnlist.setBackgroundResource(R.drawable.btn_back_bg);
		btnlist.setOnClickListener(this);

		edtauthername = (EditText) findViewById(R.id.edtauthername);
		edtautherphone = (EditText) findViewById(R.id.edtautherphone);
		edtautherid = (EditText) findViewById(R.id.edtautherid);

		btn = (Button) findViewById(R.id.btn_authermanager);
		btn.setOnClickListener(this);

		pbRoom = (ProgressBar) findViewById(R.id.pbRoom);

		customSpinRoom = (CustomerSpinner) findViewById(R.id.csRoom);
		customSpinRoom
				.setOnItemSelectedListener(new RoomItemSelectedListener());

		etVisitTime = (EditText) findViewById(R.id.etVisitTime);
		etVisitTime.setOnClickListener(this);

		clientCodeView = (ClientCodeView) findViewById(R.id.changeCodeView);
		// A client code change reloads the house list, so the rooms on offer always belong to the
		// current client.
		clientCodeView.setOnClientCodeChangedListener(new ClientCodeView.OnClientCodeChangedListener() {
			@Override
			public void onClientCodeChanged(String clientCode) {
				houseCodeView.getHouseList();
			}

			@Override
			public void onClientCodeNotBind() {
				CommonUtils.showNotBindClientCodeDialog(AuthorManagerActivity.this);
			}
		});

		houseCodeView = (HouseCodeView) findViewById(R.id.house_code_view);
		houseCodeView.setShowAllRoom(false);
		// Only this selection sets roomId; canSubmit blocks submission while roomId is empty.
		houseCodeView.setOnHouseListItemSelectedListener(new HouseCodeView.OnHouseListItemSelectedListener() {
			@Override
			public void onHouseListItemSelected(int id, HouseListBean.HouseBean house) {
				roomId = house.getId() + "";
				roomName = house.getName();
			}
		});
	}

	/**
	 * Dispatches on view id: back hides the keyboard and closes, the menu button opens the pass
	 * history, submit validates and posts, and the visit time field opens the date picker.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.top_img_back) {
			CommonUtils.hideInputMethod(AuthorManagerActivity.this);
			finish();
		} else if (viewId == R.id.top_img_menu) {
			startActivity(new Intent(AuthorManagerActivity.this,
					VisitorPassHistoryPolyActivity.class));
		} else if (viewId == R.id.btn_authermanager) {
			// Returns early when CommonUtils.onClickPre reports false, before any permission check
			// or submission starts.
			if (!CommonUtils.onClickPre()) {
				return;
			}
			// Submission runs only inside the permission-granted callback. A denial builds its
			// message from the current title text.
			CommonUtils.checkMenuPermission(this, "7", "28",
					new CommonUtils.OnCheckPermissionListener() {
						@Override
						public void onPermissionAccess() {
							if (canSubmit()) {
								submitAuthor();
							}
						}

						@Override
						public void onPermissionDeny() {
							ToastUtil.toastLong(getApplicationContext(),
									"抱歉，当前客户号没有"
											+ txttitle.getText().toString()
											+ "功能");
						}
					});
		} else if (viewId == R.id.etVisitTime) {
			showDateTimeDialog(etVisitTime, this);
		}
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first failure: room, then time, then
	 * name, then contact. It refreshes the shared fields on every call, including calls that fail.
	 */
	private boolean canSubmit() {
		name = edtauthername.getText().toString().trim();
		time = etVisitTime.getText().toString().trim();
		// All spaces are removed from the client id, not just the ones at the ends.
		clientid = clientCodeView.getClientId().replaceAll(" ", "");
		phone = edtautherphone.getText().toString().trim();
		id_2 = edtautherid.getText().toString().trim();

		if (TextUtils.isEmpty(roomId)) {
			ToastUtil.toastShort(this, "房间不能为空");
			return false;
		}

		if (TextUtils.isEmpty(time)) {
			ToastUtil.toastShort(this, "到访时间不能为空");
			return false;
		}

		if (TextUtils.isEmpty(name)) {
			ToastUtil.toastShort(this, "被授权人姓名不能为空");
			return false;
		}

		// At least one of phone and ID number must be present; either one alone is enough.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(id_2)) {
			ToastUtil.toastShort(this, "被授权人手机号和身份证不能全为空");
			return false;
		}
		return true;
	}

	/**
	 * Shows the progress dialog before building the request; the handler cases 1, 103 and 107 hide
	 * it again.
	 */
	private void submitAuthor() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		} else {
			startProgressDialog("正在提交...");

			JSONObject jsonObject = new JSONObject();
			try {
				// Integer.parseInt throws on a non-numeric user id, and the outer catch only
				// prints that exception, so no request is sent.
				jsonObject.put("UserId", Integer.parseInt(StaticBean.USERID));
				jsonObject.put("UserToken", StaticBean.UserToken);
				jsonObject.put("ClientCode", clientid);
				jsonObject.put("vName", name);
				jsonObject.put("vTime", time);
				jsonObject.put("vPhone", phone);
				jsonObject.put("vPersonID", id_2);
				jsonObject.put("HouseId", roomId);
				jsonObject.put("HouseName", roomName);

				final String requestBody = new String(jsonObject.toString());
				// The network call runs off the main thread, and WebServiceUtil reports back
				// through the handler below rather than by returning a value.
				new Thread() {
					@Override
					public void run() {
						try {
							WebServiceUtil.getServiceResponse(
									"http://tempuri.org/", "VisitorAuthorize",
									requestBody, 201, handler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on the main thread and branches on msg.what; every message carries a String in obj.
	 * Case 1 shows a message, 100 is the submit reply, 103 means the client code is not bound, 105
	 * is a room list and 107 is an error text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				stopProgressDialog();
				break;

			// A successful reply goes to resolveResult; that path never hides the progress dialog
			// here.
			case 100:
				resolveResult((String) msg.obj);
				break;
			case 103:
				CommonUtils.showNotBindClientCodeDialog(AuthorManagerActivity.this);
				stopProgressDialog();
				break;

			// 房间列表返回
			case 105:
				parseRoomList((String) msg.obj);
				if (roomNameList != null && roomNameList.size() > 0) {
					customSpinRoom.setList(roomNameList);
					arrAdapter = new ArrayAdapter<String>(
							AuthorManagerActivity.this,
							R.layout.jz_dialog_list_item_text_align_left,
							roomNameList);
					customSpinRoom.setVisibility(View.VISIBLE);
					customSpinRoom.setAdapter(arrAdapter);
					clientCodeView.isRoomChangeSuccess = true;
					pbRoom.setVisibility(View.GONE);
				}
				break;

			case 107:
				ToastUtil.toastShort(AuthorManagerActivity.this, msg.obj + "");
				stopProgressDialog();
				break;
			}
		}
	};

	/**
	 * Any missing field or malformed JSON lands in the catch, which only prints the error, so the
	 * pass screen does not open.
	 */
	private void resolveResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean issuccess = jsonObject.optBoolean("IsSuccess");
			if (issuccess) {
				ToastUtil.toastShort(AuthorManagerActivity.this, "提交成功");
				// getString throws when a key is absent, so these calls require every one of these
				// fields to be present before navigation, even though their values are discarded.
				jsonObject.getString("OwnerName");
				String accessime = jsonObject.getString("VisitTime");
				jsonObject.getString("VisitName");
				jsonObject.getString("VisitReason");
				jsonObject.getString("VisitPhone");
				jsonObject.getString("VisitPersonID");
				jsonObject.getString("HouseName");

				String community = jsonObject.getString("CommunityName");
				String code = jsonObject.getString("VisitPwd");

				String passINfo = jsonObject.getString("QRCode");
				Intent intent = new Intent(AuthorManagerActivity.this,
						VisitorPassQRPolyActivity.class);
				intent.putExtra("AreaName", community);
				intent.putExtra("passInfo", passINfo);
				intent.putExtra("password", code);
				intent.putExtra("ValidTime", accessime);

				startActivity(intent);
				finish();

			} else {

				// A failed submit goes back through the handler as a what 1 message, which toasts
				// ErrorMessage and hides the progress dialog.
				Message message = new Message();
				message.what = 1;
				message.obj = jsonObject.getString("ErrorMessage");
				handler.sendMessage(message);

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void getAllRooms() {
		houseCodeView.getHouseList();
	}

	/**
	 * roomNameList is rebuilt only for a non-empty list, so an empty reply keeps the previous
	 * names while roomList is replaced.
	 */
	private void parseRoomList(String json) {
		try {
			roomList = SQTUtil.getRoomList(json);
			if (roomList != null && roomList.size() > 0) {
				// Names are added in roomList order, so spinner position i maps to
				// roomList.get(i).
				roomNameList = new ArrayList<>();
				for (int i = 0; i < roomList.size(); i++) {
					roomNameList.add(roomList.get(i).getRoomname());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 监听Spinner中条目的点击
	private class RoomItemSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Indexes roomList by the spinner position, which relies on the spinner being filled from
		 * names built in that same order.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			roomId = roomList.get(position).getRoomid();
			roomName = roomList.get(position).getRoomname();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Shows a date-only picker that starts at today. It writes the chosen year-month-day into
	 * editText and refuses any date before today.
	 */
	protected AlertDialog showDateTimeDialog(final EditText editText,
			final Context cxt) {
		View view = getLayoutInflater().inflate(
				R.layout.jz_date_time_picker_minute, null);
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datepicker);
		TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.timepicker);
		// The time picker is hidden, so dt[1] is still kept up to date but only dt[0] is ever
		// written to the field.
		timePicker.setVisibility(View.GONE);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

		// A one-element-per-part array gives the anonymous listeners a mutable place to store the
		// date and time picked.
		final String[] dt = new String[2];

		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		dt[0] = year + "-" + DateUtil.addZeroForSingleDigit(month + 1) + "-"
				+ DateUtil.addZeroForSingleDigit(day);
		dt[1] = DateUtil.addZeroForSingleDigit(hour) + ":"
				+ DateUtil.addZeroForSingleDigit(minute);

		// Holds today's date in the same string form as dt[0], so the two can be compared directly
		// as strings.
		final String currentTime = dt[0];

		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				String date = year + "-"
						+ DateUtil.addZeroForSingleDigit(monthOfYear + 1) + "-"
						+ DateUtil.addZeroForSingleDigit(dayOfMonth);
				dt[0] = date;
			}
		});

		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				String time = DateUtil.addZeroForSingleDigit(hourOfDay) + ":"
						+ DateUtil.addZeroForSingleDigit(minute);
				dt[1] = time;
			}
		});

		AlertDialog dialog = new AlertDialog.Builder(cxt).setTitle("选择日期")
				.setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String date = dt[0];
						// Plain string comparison works here because both strings use the same
						// zero-padded year-month-day form. Picking today yields 0, which passes;
						// picking yesterday yields a positive value, which shows the toast and
						// leaves the field unchanged.
						if (currentTime.compareTo(date) > 0) {
							ToastUtil.toastShort(cxt, "到访日期不能比当前日期早");
						} else {
							editText.setText(date);
							editText.setError(null);
						}
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
