/*
 * Looks up and pays the fee for a temporary parking stay. The plate is typed into eight
 * single-character boxes through KeyboardUtil. clickQuery reads it and asks for the fee, and
 * onServiceResult routes each reply by method name. A fee reply fills the info panel and stores
 * amount, GetLoginCredit opens the web payment page, and any other reply goes to
 * AliPayUtils.parseOrderInfo. clickPay uses the amount and carNum kept from the last query.
 */
package com.mitevia.jzsq.activity.park;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.alipay.AliPayUtils;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.KeyboardUtil;
import com.lanvezo.activity.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交停车费（临时停车）：用车牌键盘输入车牌，查询这辆车本次停车的费用（GetTempParkingFee），
 * 再像停车缴费（Park）一样用支付宝快捷支付（GetOrderPaymentByAliQuickPay）或网页支付（GetLoginCredit + pay.html）缴费
 */
public class PayParkFeeActivity extends PlainTitleActivity {
	private KeyboardUtil keyboardUtil;
	/**
	 * One view per plate character, filled from the boxes ids in setUpViewAndData.
	 */
	private TextView[] mTextView = new TextView[8];
	private View layFee;
	private TextView tvFeeInfo;
	private RadioButton rbWebPay;
	private String carNum, amount;

	public PayParkFeeActivity() {
		super("交停车费", R.layout.jz_pay_park_fee);
	}

	@Override
	protected void setUpViewAndData() {
		super.setUpViewAndData();
		layFee = findViewById(R.id.layFee);
		tvFeeInfo = (TextView) findViewById(R.id.tvFeeInfo);
		rbWebPay = (RadioButton) findViewById(R.id.rbWebPay);

		int[] boxes = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4,
				R.id.edittext5, R.id.edittext6, R.id.edittext7, R.id.edittext8};
		View.OnTouchListener showKeyboard = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardUtil.showKeyboard();
				// Returning false lets the touch continue to the view's normal handling after the
				// keyboard is shown.
				return false;
			}
		};
		for (int i = 0; i < boxes.length; i++) {
			mTextView[i] = (TextView) findViewById(boxes[i]);
			mTextView[i].setOnTouchListener(showKeyboard);
		}
		// The first box is highlighted as the starting input position.
		mTextView[0].setBackgroundColor(getResources().getColor(R.color.polyblue));
		keyboardUtil = new KeyboardUtil(this, mTextView);
		keyboardUtil.showKeyboard();
	}

	/**
	 * 查询：输入的车牌本次停车的费用
	 */
	public void clickQuery(View v) {
		carNum = keyboardUtil.getInput(mTextView);
		// Hidden before each new query, so the fee for a previous plate isn't shown under a new
		// one.
		layFee.setVisibility(View.GONE);
		callService("GetTempParkingFee", "CarNo", carNum);
	}

	@Override
	protected void onServiceResult(String methodName, String result) {
		if (methodName.equals("GetTempParkingFee")) {
			showFee(result);
		} else if (methodName.equals("GetLoginCredit")) {
			openPayPage(result);
		} else {
			AliPayUtils.parseOrderInfo(this, result);
		}
	}

	private void showFee(String str) {
		try {
			JSONObject json = new JSONObject(str);
			amount = json.optString("Amount");
			int minutes = json.optInt("ParkMinutes");
			// ParkMinutes 135 gives 135/60 = 2 and 135%60 = 15, shown as "2小时15分钟". Missing keys
			// show as empty text, with minutes as "0小时0分钟".
			tvFeeInfo.setText("车牌号：" + carNum + "\n停车场：" + json.optString("ParkName")
					+ "\n入场时间：" + json.optString("InTime") + "\n停车时长：" + minutes / 60 + "小时"
					+ minutes % 60 + "分钟\n应缴金额：￥" + amount);
			layFee.setVisibility(View.VISIBLE);
			// On a JSON error the panel stays hidden and the keyboard stays up.
			keyboardUtil.hideKeyboard();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 立即缴费：支付宝快捷支付下单，或取登录凭证打开网页支付
	 */
	public void clickPay(View v) {
		if (rbWebPay.isChecked()) {
			callService("GetLoginCredit");
			return;
		}
		// Amount arrives as a string and is parsed to a double for Total. The plate travels in
		// Orders.
		callService("GetOrderPaymentByAliQuickPay", "PayMethod", 1, "Total", Double.parseDouble(amount), "Orders", carNum,
				"Subject", "临时停车缴费", "Body", "临时停车缴费", "AppId", "", "AppEnv", "");
	}

	private void openPayPage(String str) {
		try {
			// The returnurl value is URL-encoded, so its own "?" and "&" stay inside one parameter
			// of jump.html instead of splitting the outer query.
			String url = StaticBean.baseurl1 + "jump.html?uid=" + new JSONObject(str).optString("CreditId")
					+ "&returnurl=" + URLEncoder.encode("/pay/pay.html?total=" + amount + "&plate=" + carNum);
			startActivity(new Intent(this, LoadUrl.class).putExtra("Url", url).putExtra("Tital", "交停车费"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
