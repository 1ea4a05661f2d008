/*
 * Builds the list of payment methods for property fees and starts WeChat mini-program payments.
 * parseSupportPayWayInfo rebuilds line_pay from the server's item list as a column of check boxes
 * that behave as a single choice. Each box is tagged with its PayType, and the chosen type is kept
 * in payType for getPayType. The four public pay methods differ only in the web-service method
 * name they pass to wxQuickPay. wxQuickPay checks for WeChat and a network, calls the service on a
 * new thread, and reacts to the handler's reply by opening the mini-program or by showing a dialog
 * or a toast.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业缴费的支付方式：解析GetPropertyAppPaymentItems的返回，在line_pay中列出可选的支付方式，
 * 并发起微信类支付。
 * <p>
 * 支付方式返回：{"IsSuccess":true,"PaymentItems":[{"PayType":1,"PayName":"支付宝"},...]}，PayType：
 * 1 支付宝网页支付，2 银联，3 支付宝快捷支付，4 威富通微信，5 快付通微信，6 工行聚合微信，7 支付宝APP，8 通联微信。
 * <p>
 * 微信类支付先检查微信是否安装；下单返回 {"IsSuccess":true,"WxUserName":..,"PayUrl":..} 后拉起微信小程序支付。
 */
public class PayUtil {
    private static final String tag = "PayUtil";
    private static final String nameSpace = "http://tempuri.org/";

    private Activity activity;
    private LinearLayout line_pay;
    private LinearLayout rl_tmount;
    private TextView tv_hint;
    /**
     * Holds only the boxes of the current list. It is cleared and refilled on each parse, so
     * choosePayWay walks only the options on screen.
     */
    private List<CheckBox> payWayBoxes = new ArrayList<CheckBox>();
    /**
     * Zero means nothing is chosen. It stays zero when the item list is missing or empty.
     */
    private int payType = 0;

    /**
     * The views are looked up in the activity's current layout, so construct this after
     * setContentView; ids the layout lacks leave these fields null.
     */
    public PayUtil(Activity activity) {
        this.activity = activity;
        line_pay = (LinearLayout) activity.findViewById(R.id.line_pay);
        rl_tmount = (LinearLayout) activity.findViewById(R.id.rl_tmount);
        tv_hint = (TextView) activity.findViewById(R.id.tv_hint);
    }

    /**
     * @return 当前选中的支付方式，没有选中时为0
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 解析支持的支付方式并显示
     *
     * @param str    GetPropertyAppPaymentItems的返回
     * @param reason 不能缴费的原因（可为空）
     */
    public void parseSupportPayWayInfo(String str, String reason) {
        // State is reset before parsing, so a failed or empty reply leaves no stale choice from an
        // earlier call.
        payType = 0;
        payWayBoxes.clear();
        line_pay.removeAllViews();
        JSONArray items = null;
        try {
            // Text that cannot be parsed is only logged; items stays null and goes to the
            // no-method branch below.
            items = new JSONObject(str).optJSONArray("PaymentItems");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (items == null || items.length() == 0) {
            // 没有可用的支付方式
            tv_hint.setText(TextUtils.isEmpty(reason) ? "暂无可用的支付方式" : reason);
            tv_hint.setVisibility(View.VISIBLE);
            line_pay.setVisibility(View.GONE);
            rl_tmount.setVisibility(View.VISIBLE);
            return;
        }
        // When methods are available, a given reason is still shown; without one the hint is
        // hidden.
        tv_hint.setText(TextUtils.isEmpty(reason) ? "" : reason);
        tv_hint.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);

        TextView title = new TextView(activity);
        title.setText("支付方式");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF333333);
        int padding = CommonUtils.dip2px(activity, 10);
        title.setPadding(padding, padding, padding, padding);
        line_pay.addView(title);

        View.OnClickListener chooseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay((CheckBox) v);
            }
        };
        // Entries that are not objects are skipped, and a missing PayType tags the box with 0.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            CheckBox box = new CheckBox(activity);
            box.setText(item.optString("PayName"));
            box.setTag(item.optInt("PayType"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            box.setPadding(padding, padding, padding, padding);
            box.setOnClickListener(chooseListener);
            line_pay.addView(box);
            payWayBoxes.add(box);
        }
        // 默认选中第一种支付方式
        if (payWayBoxes.size() > 0) {
            // Selecting the first box right away sets payType without waiting for a tap.
            choosePayWay(payWayBoxes.get(0));
        }
        line_pay.setVisibility(View.VISIBLE);
        rl_tmount.setVisibility(View.VISIBLE);
    }

    /**
     * 单选：只保留当前点击的支付方式
     */
    private void choosePayWay(CheckBox chosen) {
        for (CheckBox box : payWayBoxes) {
            // A tap toggles the box before this runs, so a tap on an already checked box is turned
            // back on here; exactly one box ends up checked.
            box.setChecked(box == chosen);
        }
        // Every box built in the parse loop carries an Integer tag, so this unboxing cast holds
        // for each of them.
        payType = (Integer) chosen.getTag();
    }

    /**
     * 威富通微信支付
     */
    public void wftWXQuickPay(String json) {
        wxQuickPay("GetLateFeePaymentByWFTWXPay", json);
    }

    /**
     * 快付通微信支付
     */
    public void kftWXQuickPay(String json) {
        wxQuickPay("GetLateFeePaymentByKFTWXPay", json);
    }

    /**
     * 工行聚合微信支付
     */
    public void GHZHWXQuickPay(String json) {
        wxQuickPay("GetLateFeePaymentByGHZHWXPay", json);
    }

    /**
     * 通联微信支付
     */
    public void AllinQuiryPay(String json) {
        wxQuickPay("GetLateFeePaymentByAllinPay", json);
    }

    /**
     * 微信下单后拉起微信小程序支付
     */
    private void wxQuickPay(final String methodName, final String json) {
        // A new API object is made on each call with the app key from resources. The installed
        // check and the network check both run before any request is made.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
                activity.getString(R.string.WXsheraAppKey), true);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.toastShort(activity, "未检测到微信客户端，请安装后重试。");
            return;
        }
        if (!CommonUtils.isNetworkAvailable(activity)) {
            ToastUtil.toastShort(activity, IConstant.String_Not_Connect_Network);
            return;
        }
        // The no-argument Handler binds to the calling thread's looper, so wxQuickPay must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For what 100, msg.obj is parsed as the order JSON and the mini-program is
                // opened; 103 shows the not-bound dialog; 107 toasts the text. Any other value is
                // ignored.
                switch (msg.what) {
                    case 100:
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            // The app is registered with the same key before sendReq. If parsing
                            // fails, nothing is launched and no message is shown.
                            wxApi.registerApp(activity.getString(R.string.WXsheraAppKey));
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = obj.optString("WxUserName"); // 小程序原始id
                            req.path = obj.optString("PayUrl"); // 小程序支付页面路径
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            wxApi.sendReq(req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 103:
                        CommonUtils.showNotBindClientCodeDialog(activity);
                        break;
                    case 107:
                        ToastUtil.toastShort(activity, msg.obj + "");
                        break;
                }
            }
        };
        // The web-service call runs on its own thread so the network work stays off the calling
        // thread. The handler and the value 201 are passed along with it.
        new Thread(new Runnable() {
            public void run() {
                LogUtil.e(tag + " " + methodName);
                WebServiceUtil.getServiceResponse(nameSpace, methodName, json, 201, handler);
            }
        }).start();
    }
}
