package com.mitevia.jzsq.activity.park;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.alipay.AliPayUtils;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.KeyboardUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交停车费（临时停车）：用车牌键盘输入车牌，查询这辆车本次停车的费用（GetTempParkingFee），
 * 再像停车缴费（Park）一样用支付宝快捷支付（GetOrderPaymentByAliQuickPay）或网页支付（GetLoginCredit + pay.html）缴费
 */
public class PayParkFeeActivity extends BaseActivity {
	private static final String nameSpace = "http://tempuri.org/";
	private static final int Msg_Fee = 1, Msg_AliPay = 2, Msg_Credit = 3;
	private KeyboardUtil keyboardUtil;
	private TextView[] mTextView = new TextView[8];
	private View layFee;
	private TextView tvFeeInfo;
	private RadioButton rbWebPay;
	private String carNum, amount;
	private Handler handler;

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.jz_pay_park_fee);
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvTitle)).setText("交停车费");
		layFee = findViewById(R.id.layFee);
		tvFeeInfo = (TextView) findViewById(R.id.tvFeeInfo);
		rbWebPay = (RadioButton) findViewById(R.id.rbWebPay);

		int[] boxes = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4,
				R.id.edittext5, R.id.edittext6, R.id.edittext7, R.id.edittext8};
		View.OnTouchListener showKeyboard = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardUtil.showKeyboard();
				return false;
			}
		};
		for (int i = 0; i < boxes.length; i++) {
			mTextView[i] = (TextView) findViewById(boxes[i]);
			mTextView[i].setOnTouchListener(showKeyboard);
		}
		mTextView[0].setBackgroundColor(getResources().getColor(R.color.polyblue));
		keyboardUtil = new KeyboardUtil(this, mTextView);
		keyboardUtil.showKeyboard();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopProgressDialog();
				switch (msg.what) {
				case Msg_Fee:
					showFee(msg.obj.toString());
					break;
				case Msg_AliPay:
					AliPayUtils.parseOrderInfo(PayParkFeeActivity.this, msg.obj.toString());
					break;
				case Msg_Credit:
					openPayPage(msg.obj.toString());
					break;
				case 107:
					ToastUtil.toastShort(PayParkFeeActivity.this, "" + msg.obj);
					break;
				}
			}
		};
	}

	/**
	 * 查询：输入的车牌本次停车的费用
	 */
	public void clickQuery(View v) {
		carNum = keyboardUtil.getInput(mTextView);
		layFee.setVisibility(View.GONE);
		JSONObject json = new JSONObject();
		try {
			json.put("CarNo", carNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request("GetTempParkingFee", json, Msg_Fee);
	}

	private void showFee(String str) {
		try {
			JSONObject json = new JSONObject(str);
			amount = json.optString("Amount");
			int minutes = json.optInt("ParkMinutes");
			tvFeeInfo.setText("车牌号：" + carNum + "\n停车场：" + json.optString("ParkName")
					+ "\n入场时间：" + json.optString("InTime") + "\n停车时长：" + minutes / 60 + "小时"
					+ minutes % 60 + "分钟\n应缴金额：￥" + amount);
			layFee.setVisibility(View.VISIBLE);
			keyboardUtil.hideKeyboard();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 立即缴费：支付宝快捷支付下单，或取登录凭证打开网页支付
	 */
	public void clickPay(View v) {
		JSONObject json = new JSONObject();
		if (rbWebPay.isChecked()) {
			request("GetLoginCredit", json, Msg_Credit);
			return;
		}
		try {
			json.put("PayMethod", 1);
			json.put("Total", Double.parseDouble(amount));
			json.put("Orders", carNum);
			json.put("Subject", "临时停车缴费");
			json.put("Body", "临时停车缴费");
			json.put("AppId", "");
			json.put("AppEnv", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request("GetOrderPaymentByAliQuickPay", json, Msg_AliPay);
	}

	private void openPayPage(String str) {
		try {
			String url = StaticBean.baseurl1 + "jump.html?uid=" + new JSONObject(str).optString("CreditId")
					+ "&returnurl=" + URLEncoder.encode("/pay/pay.html?total=" + amount + "&plate=" + carNum);
			startActivity(new Intent(this, LoadUrl.class).putExtra("Url", url).putExtra("Tital", "交停车费"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 带上用户后在子线程里调用，结果由handler按what处理
	 */
	private void request(final String methodName, JSONObject json, final int what) {
		try {
			json.put("UserId", Integer.parseInt(StaticBean.USERID));
			json.put("UserToken", StaticBean.UserToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startProgressDialog();
		final String strEntity = json.toString();
		new Thread(new Runnable() {
			public void run() {
				WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, what, handler);
			}
		}).start();
	}
}
