/*
 * Lets the user bind a monthly parking card in two network steps. canSubmit reads one of three
 * inputs: a standard plate typed into eight key-driven text boxes, a card number, or a free-form
 * special plate. submitInfo then sends a GetAllMonthCard query on a worker thread that posts to
 * the main-thread handler. The handler's 105 branch parses the reply into carList with parseInfo.
 * One card is bound at once through bindMonthCardByCardId, several open a choice dialog, and none
 * gives a not-found toast. The radio buttons and the special-plate label switch which input is
 * visible and whether the custom keyboard shows.
 */
package com.mitevia.jzsq.activity.park;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.KeyboardUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 月卡绑定
 */
public class BindMonthCardActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = "BindMonthCardActivity";
	private Handler handler;
	private ImageButton ibBack;
	private TextView tvTitle;

	private RadioButton rbCarNum;
	private RadioButton rbMonthCardNo;
	private View layCarNum;
	private View layConfirm;
	private EditText etMonthCardNo; // 卡号输入框
	private KeyboardUtil keyboardUtil;
	/**
	 * Set by canSubmit from the active input mode and sent as BindType; it also picks the wording
	 * of the not-found toast when a query returns no cards.
	 */
	private int bindType; // 1--车牌号；2--卡号
	private String carNum;

	private String nameSpace;
	private String methodName;
	private CustomProgressDialog progressDialog;

	private TextView tvSpecialCarNum; // 特殊车牌号绑定

	/**
	 * The eight plate boxes, filled in initViewAndSetListener and handed to KeyboardUtil, which
	 * reads the typed plate back from them in canSubmit.
	 */
	private TextView[] mTextView = new TextView[8];

	/**
	 * Cards from the latest query; parseInfo clears it first, so results never pile up across
	 * repeated queries.
	 */
	private List<CarBean> carList = new ArrayList<CarBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_bind_month_card);
		initViewAndSetListener();
		setOnTouchListener();
		showMyKeyBoard();

		// Created after the views and before any click can start a request; the worker threads
		// post their results here and this code runs them on the main thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only codes 100, 103, 107 and 105 are acted on, each branch closes the progress
				// dialog itself, and any other code does nothing.
				switch (msg.what) {
				case 100:
					stopProgressDialog();
					CommonUtils.isBindSuccess = true;
					ToastUtil.toastShort(BindMonthCardActivity.this, "月卡绑定成功");
					finish();
					break;
				case 103:
					stopProgressDialog();
					ToastUtil.toastShort(BindMonthCardActivity.this,
							"没有进行住户认证");
					break;
				case 107:
					stopProgressDialog();
					// Code 107 carries a message object shown as text; string concatenation turns
					// a null obj into the word null.
					ToastUtil.toastShort(BindMonthCardActivity.this, ""
							+ msg.obj);
					break;
				case 105:
					stopProgressDialog();
					parseInfo((String) msg.obj);
					// Example: a query that returns one card binds its CarId at once, two cards
					// open a dialog listing both, and zero cards end in a toast whose wording
					// follows bindType.
					if (carList.size() == 1) {
						bindMonthCardByCardId(carList.get(0).getCarId());
					} else if (carList.size() > 1) {
						CommonUtils.showDialogSingleChoiceListCardNum(
								BindMonthCardActivity.this, carList);
					} else {
						if (bindType == 1) { // 车牌号
							ToastUtil.toastShort(getApplicationContext(),
									"未查到此车牌信息");
						} else if (bindType == 2) { // 卡号
							ToastUtil.toastShort(getApplicationContext(),
									"未查到此卡信息");
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * 绑定月卡（通过卡号）
	 */
	public void bindMonthCardByCardId(final int cardId) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		}
		startProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			// USERID must hold a decimal integer, because a NumberFormatException from
			// Integer.parseInt is not stopped by the JSONException catch.
			jsonObject.put("UserId",
					Integer.parseInt(StaticBean.USERID));
			jsonObject.put("UserToken",
					StaticBean.UserToken);
			jsonObject.put("CardID", cardId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		nameSpace = "http://tempuri.org/";
		methodName = "BindMonthCardByCardID";

		// The request runs off the main thread; nameSpace and methodName are read from the fields
		// when run executes, and the result reaches the UI only through handler.
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName,
						strEntity, 201, handler);
			}
		}).start();
	}

	/**
	 * 卡号或绑定车牌查询后解析
	 * 
	 * @param result
	 */
	private void parseInfo(String result) {
		carList.clear();
		try {
			// If the utility throws JSONException nothing is added, the list stays empty, and the
			// 105 branch reports the plate or card as not found.
			carList.addAll(SQTUtil.getMonthCardListByCarNumOrCardNo(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOnTouchListener() {
		// Each listener reopens the custom keyboard on touch and returns false, so the touch still
		// reaches the box's own handling.
		mTextView[0].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[1].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[3].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[4].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[5].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[6].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});

		mTextView[7].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showMyKeyBoard();
				return false;
			}
		});
	}

	private void showMyKeyBoard() {
		// Created lazily with mTextView, so initViewAndSetListener must have filled the array
		// first; setUpViewAndData calls this before any click, so keyboardUtil is non-null for
		// onClick and canSubmit.
		if (keyboardUtil == null)
			keyboardUtil = new KeyboardUtil(this, mTextView);
		keyboardUtil.showKeyboard();
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("绑定月卡");

		rbCarNum = (RadioButton) findViewById(R.id.rbCarNum);
		rbCarNum.setOnClickListener(this);
		// Standard plate mode is the starting mode, matching the custom keyboard shown in
		// setUpViewAndData.
		rbCarNum.setChecked(true);

		rbMonthCardNo = (RadioButton) findViewById(R.id.rbMonthCardNo);
		rbMonthCardNo.setOnClickListener(this);

		layCarNum = findViewById(R.id.layCarNum);
		etMonthCardNo = (EditText) findViewById(R.id.etMonthCardNo);

		tvSpecialCarNum = (TextView) findViewById(R.id.tvSpecialCarNum);
		tvSpecialCarNum.setOnClickListener(this);

		layConfirm = findViewById(R.id.layConfirm);
		layConfirm.setOnClickListener(this);

		mTextView[0] = (TextView) findViewById(R.id.edittext1);
		mTextView[1] = (TextView) findViewById(R.id.edittext2);
		mTextView[2] = (TextView) findViewById(R.id.edittext3);
		mTextView[3] = (TextView) findViewById(R.id.edittext4);
		mTextView[4] = (TextView) findViewById(R.id.edittext5);
		mTextView[5] = (TextView) findViewById(R.id.edittext6);
		mTextView[6] = (TextView) findViewById(R.id.edittext7);
		mTextView[7] = (TextView) findViewById(R.id.edittext8);

		// Only the first box gets the polyblue background at start.
		mTextView[0].setBackgroundColor(getResources().getColor(
				R.color.polyblue));
	}

	private boolean canSubmit() {
		// Three modes: standard plate when rbCarNum is checked, card number when rbMonthCardNo is
		// checked, and neither checked, which is the special-plate mode set by the tvSpecialCarNum
		// toggle; that last mode reads the same EditText as card mode but sends bindType 1.
		if (rbCarNum.isChecked()) {
			carNum = keyboardUtil.getInput(mTextView);
			// A standard plate must be exactly 7 characters from the boxes; for example a
			// 6-character input is rejected with the format toast.
			if (TextUtils.isEmpty(carNum) || carNum.length() != 7) {
				ToastUtil.toastShort(getApplicationContext(), "车牌号格式不正确");
				return false;
			}
			bindType = 1;
		} else if (rbMonthCardNo.isChecked()) {
			carNum = etMonthCardNo.getText().toString().trim();
			if (TextUtils.isEmpty(carNum)) {
				ToastUtil.toastShort(getApplicationContext(), "月卡卡号不能为空");
				return false;
			}
			bindType = 2;
		} else {
			carNum = etMonthCardNo.getText().toString().trim();
			if (TextUtils.isEmpty(carNum)) {
				ToastUtil.toastShort(getApplicationContext(), "车牌号不能为空");
				return false;
			}
			bindType = 1;
		}
		return true;
	}

	private void submitInfo() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(this, "没有连接网络");
			return;
		}
		startProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserId",
					Integer.parseInt(StaticBean.USERID));
			jsonObject.put("UserToken",
					StaticBean.UserToken);
			// Num carries either a plate or a card number in carNum, and BindType tells the
			// service which one it is.
			jsonObject.put("Num", carNum);
			jsonObject.put("BindType", bindType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String strEntity = new String(jsonObject.toString());
		nameSpace = "http://tempuri.org/";
		methodName = "GetAllMonthCard";

		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName,
						strEntity, 202, handler);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The label text stores the mode. While it reads 特殊车牌号, a tap enters special-plate entry
		// by unchecking both radio buttons. Otherwise a tap returns to standard plate mode.
		if (id == R.id.tvSpecialCarNum) {
			// 切换特殊车牌号绑定
			if (tvSpecialCarNum.getText().equals("特殊车牌号")) {
				tvSpecialCarNum.setText("标准车牌号");
				rbCarNum.setChecked(false);
				rbMonthCardNo.setChecked(false);
				etMonthCardNo.setVisibility(View.VISIBLE);
				etMonthCardNo.setHint("请输入特殊车牌号");
				layCarNum.setVisibility(View.GONE);
				keyboardUtil.hideKeyboard();
			} else {
				tvSpecialCarNum.setText("特殊车牌号");
				rbCarNum.setChecked(true);
				rbMonthCardNo.setChecked(false);
				CommonUtils.hideInputMethod(this);
				layCarNum.setVisibility(View.VISIBLE);
				etMonthCardNo.setVisibility(View.GONE);
				keyboardUtil.showKeyboard();
			}
		} else if (id == R.id.rbCarNum) {
			rbCarNum.setChecked(true);
			rbMonthCardNo.setChecked(false);
			// The system input method is hidden before the custom keyboard is shown, so the two
			// don't appear together.
			CommonUtils.hideInputMethod(this);
			layCarNum.setVisibility(View.VISIBLE);
			etMonthCardNo.setVisibility(View.GONE);
			keyboardUtil.showKeyboard();
		} else if (id == R.id.rbMonthCardNo) {
			rbMonthCardNo.setChecked(true);
			rbCarNum.setChecked(false);
			etMonthCardNo.setHint("请输入您的月卡卡号");
			etMonthCardNo.setVisibility(View.VISIBLE);
			layCarNum.setVisibility(View.GONE);
			// Card numbers are typed into the EditText with the system keyboard, so the custom one
			// is hidden.
			keyboardUtil.hideKeyboard();
		} else if (id == R.id.ibBack) {
			finish();
		} else if (id == R.id.layConfirm) {
			// submitInfo runs only after canSubmit passes, because canSubmit is what sets the
			// carNum and bindType values it sends.
			if (canSubmit())
				submitInfo();
		}
	}
}
