/*
 * Turns the server's order JSON into an Alipay order string, runs the payment with the SDK's
 * PayTask on a background thread and reports the outcome on the main thread. parseOrderInfo reads
 * the fields, and getNewOrderInfo builds the quoted key="value" pairs joined by "&". The encoded
 * sign and getSignType are then appended. If the JSON cannot be parsed, a failure toast is shown
 * and the method returns before any thread starts. showPayResult parses the SDK's reply with
 * PayResult and maps its status to a toast. It broadcasts IConstant.Receiver_Pay_Success only on
 * "9000", and it finishes the host activity when that activity is an AliQuickPayActivity, whatever
 * the outcome.
 */
package com.mitevia.jzsq.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mitevia.jzsq.activity.AliQuickPayActivity;
import com.mitevia.jzsq.util.IConstant;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝快捷支付：由服务端返回的订单信息拼出订单串，调起支付宝并处理支付结果
 */
public class AliPayUtils {
    private static final String tag = "AliPayUtils";

    /**
     * 解析下单返回的订单信息并调起支付宝
     *
     * @param activity 当前界面
     * @param str      下单接口的返回（Sign, Partner, PaymentNumber, Subject, Body, PayTotal, NotifyUrl,
     *                 Service, CharSet, PaymentType, SellerId）
     */
    public static void parseOrderInfo(final Activity activity, String str) {
        // The order string is final so the anonymous thread can capture it. It is assigned only
        // inside the try block, and the return in the catch block keeps it definitely assigned
        // afterwards.
        final String order;
        try {
            JSONObject json = new JSONObject(str);
            // optString returns an empty string for a missing key, so absent fields become empty
            // values rather than errors; only malformed JSON reaches the catch block. A missing
            // PayTotal makes optDouble return NaN, which is appended as text.
            String sign = json.optString("Sign");
            // The result has the shape
            // partner="…"&out_trade_no="…"&…&it_b_pay="1m"&sign="<url-encoded
            // sign>"&sign_type="RSA". Within it, only the sign, notify_url and return_url are
            // URL-encoded.
            order = getNewOrderInfo(
                    json.optString("Partner"),
                    json.optString("PaymentNumber"),
                    json.optString("Subject"),
                    json.optString("Body"),
                    json.optDouble("PayTotal"),
                    json.optString("NotifyUrl"),
                    json.optString("CharSet"),
                    json.optString("PaymentType"),
                    json.optString("SellerId"))
                    + "&sign=" + "\"" + URLEncoder.encode(sign) + "\"&"
                    + getSignType();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler is bound to the main looper because showPayResult shows toasts and may
        // finish the activity, which must happen on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread rather
        // than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                final String result = alipay.pay(order, true);
                Log.i(tag, "result = " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPayResult(activity, result);
                    }
                });
            }
        }.start();
    }

    /**
     * 接受支付宝sdk回调信息
     */
    private static void showPayResult(Activity activity, String result) {
        // PayResult leaves the status null for an empty result, and a null status matches none of
        // the codes, so it falls through to the failure toast.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为"9000"则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            // Only the "9000" branch sends this broadcast; the pending, cancel and failure
            // branches just show a toast.
            activity.sendBroadcast(new Intent(IConstant.Receiver_Pay_Success));
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // "8000"代表支付结果还在等待确认，最终以服务端异步通知为准
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
        // 单独的支付界面在支付结束后关闭
        if (activity instanceof AliQuickPayActivity) {
            // This runs after whichever toast was shown, including on cancel and failure.
            activity.finish();
        }
    }

    /**
     * create the order info. 创建订单信息
     */
    private static String getNewOrderInfo(String partner, String outTradeNo,
                                          String subject, String body, Double totalFee, String notifyUrl,
                                          String charset, String paymentType, String sellerId) {
        // Each value is wrapped in double quotes and the pairs are joined with "&". The service
        // name, return_url and it_b_pay values are fixed here, not taken from the server.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"");//合作者身份ID
        orderInfo.append(partner);
        orderInfo.append("\"&out_trade_no=\"");//商户网站唯一订单号
        orderInfo.append(outTradeNo);
        orderInfo.append("\"&subject=\"");//商品名称
        orderInfo.append(subject);
        orderInfo.append("\"&body=\"");//商品详情
        orderInfo.append(body);
        orderInfo.append("\"&total_fee=\"");//总金额
        // totalFee is appended through Double's text form, so 12.5 becomes "12.5" and 100 becomes
        // "100.0".
        orderInfo.append(totalFee);
        orderInfo.append("\"&notify_url=\"");//服务器异步通知页面路径
        orderInfo.append(URLEncoder.encode(notifyUrl));// 需要encode一下
        orderInfo.append("\"&service=\"mobile.securitypay.pay\"");// 服务接口名称，固定值
        orderInfo.append("&_input_charset=\"");//参数编码字符集
        orderInfo.append(charset);
        orderInfo.append("\"&return_url=\"");//页面跳转同步通知页面路径
        orderInfo.append(URLEncoder.encode("http://m.alipay.com"));
        orderInfo.append("\"&payment_type=\"");// 支付类型
        orderInfo.append(paymentType);
        orderInfo.append("\"&seller_id=\"");//卖家支付宝账号
        orderInfo.append(sellerId);
        orderInfo.append("\"&it_b_pay=\"1m\"");// 未付款交易的超时时间
        return new String(orderInfo);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private static String getSignType() {
        // This pair is appended after the sign pair, so it is always the last part of the order
        // string.
        return "sign_type=\"RSA\"";
    }
}
