/*
 * Drives a parking-card renewal screen in steps: it fetches the user's parking cards, then the
 * renewal periods for the chosen card, then the handling fee for the chosen period, and finally
 * opens a web payment page. Each web-service call runs on a worker thread through getValue, which
 * parses the JSON reply and either passes it to getCar for list or fee parsing or posts an error
 * code. Every UI change is made by handler and is keyed by a message code. Fields such as
 * carNumber, money, monthCount, handlingCharge, result and the two bean lists are shared between
 * those threads and the spinners' listeners. The steps depend on order: a card selection loads the
 * periods, a period selection resets and refetches the fee, and clickPay needs both money and
 * handlingCharge to be set.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.alipay.PayResult;
import com.mitevia.jzsq.bean.ParkBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.MessageUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.Http;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClientCodeView;
import com.lanvezo.view.CustomerSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

// 停车缴费
public class Park extends BaseActivity {
    /**
     * Message code with which the payment thread in getvalue hands the raw pay result to mHandler.
     */
    private static final int RQF_PAY = 1;
    public static int requestcode = 2;
    private ImageButton btnback, btnmenu;
    private Intent intent;// 界面跳转
    /**
     * nameSpace and methodName are overwritten by each request builder just before its call.
     * result holds the last ErrorMessage, which codes 4, 5, 6, 17 and 18 display. valcity is
     * reused by getzfbValue and getvalue. monthCount starts at "0" and is replaced by the selected
     * period's month count.
     */
    private String carNumber = null, nameSpace, methodName, valcity = null, result = null,
            handlingCharge = null, monthCount = "0", parkNumber = "0";
    /**
     * Amount due for the selected period, as a decimal string from ParkBean.getAmount. It stays
     * null until a period is selected, and clickPay treats null or empty as not ready.
     */
    private String money = null;//金额
    private int num = 0;
    private double amount = 0.0;
    public final String TAG = getClass().getName();
    private ArrayList<String> listpay, listquiry;
    private ArrayAdapter<String> adapter, adapterd;
    private CustomerSpinner sppark, spdate;
    private ProgressBar progres, progress;
    private Button bt_pay;
    private TextView txttitle, txtmoney, txtmoney1, txtmoney2, txtleft, txtsucmail,
            tv_hint;
    /**
     * Cards from the last GetParkingCards reply; a position in sppark indexes straight into this
     * list.
     */
    private List<ParkBean> parklist;
    /**
     * Periods for the current card, pruned in handler case 2 so that it stays index-aligned with
     * listquiry and therefore with spdate positions.
     */
    private List<ParkBean> quirylist;
    private LinearLayout laymoney, ll_fourssss;
    private Handler handler;
    private ClientCodeView clientCodeView;

    /**
     * Builds a map holding the screen title as orderDesc and a fixed orderAmt, posts it with
     * command 1001 through Http.post, and returns the parsed reply map, or null when no response
     * arrives.
     */
    private Callable<Map<String, String>> call = new Callable<Map<String, String>>() {
        @Override
        public Map<String, String> call() throws Exception {
            Map map = new HashMap<>();
            map.put("orderDesc", txttitle.getText().toString());
            map.put("orderAmt", "5.88");
            String response = Http.post("http://202.104.148.76/splugin/interface",
                    "command=1001&data=" + MessageUtil.assemblyParams(map));
            Log.d(TAG, "http return: " + response);
            if (response != null) {
                return MessageUtil.resolveParams(response);
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.park);
        findViews();// 控件初始化
        // Bound to the looper of the thread that runs setUpViewAndData, so worker threads change
        // the UI only by posting these codes. 0 and 8 show progress and 9 hides it; 1 and 2 fill
        // the two spinners; 3 reports no data; 4 asks the user to bind a client code; 5, 6 and 17
        // show result; 7 shows the fee breakdown; 18 shows the no-card state.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        startProgressDialog();
                        break;
                    case 1:
                        // Builds the card names in parklist order, so each spinner position maps
                        // to the same index in parklist, which GetPark relies on. Attaching
                        // GetPark makes each card selection start the period lookup.
                        listpay = new ArrayList<>();
                        for (int m = 0; m < parklist.size(); m++) {
                            listpay.add(parklist.get(m).getCardNumber());
                        }
                        if (listpay.size() > 0) {
                            sppark.setList(listpay);
                            adapter = new ArrayAdapter<>(Park.this,
                                    R.layout.myspinner, listpay);
                            progres.setVisibility(View.GONE);
                            sppark.setVisibility(View.VISIBLE);
                            sppark.setAdapter(adapter);
                            sppark.setOnItemSelectedListener(new GetPark());
                        }
                        clientCodeView.setVisibility(View.VISIBLE);
                        stopProgressDialog();
                        break;
                    case 2:
                        // Builds each label from a period's charge. Example: charge "0.0" with 3
                        // months gives "3个月(费用<amount>元)". Charge "1.0" is cut at the dot to "1",
                        // giving "3个月送1个月(费用<totalAmount>元)".
                        listquiry = new ArrayList<>();
                        for (int i = 0; i < quirylist.size(); i++) {
                            if (quirylist.get(i).getCharge().indexOf(".") > 0) {
                                if (quirylist.get(i).getCharge().equals("0.0")) {
                                    listquiry.add(quirylist.get(i).getMonthCount() + "个月(费用" + quirylist.get(i).getAmount() + "元)");
                                } else {
                                    listquiry.add(quirylist.get(i).getMonthCount() + "个月送" + quirylist.get(i).getCharge().substring(0, quirylist.get(i).getCharge().indexOf(".")) + "个月(费用" + quirylist.get(i).getTotalAmount() + "元)");
                                }
                            } else {
                                // A charge with no dot, or with a dot as its first character, is
                                // dropped so quirylist keeps matching listquiry. The i-- keeps the
                                // loop on the element that slides into this index, so that element
                                // is not skipped.
                                quirylist.remove(i--);
                            }
                        }
                        if (listquiry.size() > 0) {
                            spdate.setList(listquiry);
                            adapterd = new ArrayAdapter<>(Park.this,
                                    R.layout.myspinner, listquiry);
                            progress.setVisibility(View.GONE);
                            spdate.setVisibility(View.VISIBLE);
                            spdate.setAdapter(adapterd);
                            spdate.setOnItemSelectedListener(new GetHandlingCharge());
                        }

                        // ParkBean.canpay and reason are static values set outside this class.
                        // When paying is blocked, the reason is shown here, and clickPay checks
                        // the same flag again.
                        if (!ParkBean.canpay) {// 不能支付时显示提示
                            ll_fourssss.setVisibility(View.VISIBLE);
                            tv_hint.setText(ParkBean.reason);//提示不能支付的原因
                        }
                        stopProgressDialog();
                        break;
                    case 3:
                        clientCodeView.setVisibility(View.VISIBLE);
                        Toast.makeText(Park.this, "没有找到相关数据", Toast.LENGTH_LONG).show();
                        stopProgressDialog();
                        break;
                    case 4:
                        // Skips the dialog when the activity is already closing. Confirming opens
                        // BindClientCode with param 1 and CLEAR_TOP; cancelling closes this
                        // screen.
                        if (!Park.this.isFinishing()) {
                            new AlertDialog.Builder(Park.this)
                                    .setTitle("" + result)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            stopProgressDialog();

                                            Intent intent = new Intent(Park.this, BindClientCode.class);
                                            intent.putExtra("param", 1);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Park.this.finish();
                                        }
                                    }).show();
                        }
                        break;
                    case 5:
                        Toast.makeText(Park.this, "" + result, Toast.LENGTH_LONG).show();
                        stopProgressDialog();
                        break;
                    case 6:
                        Toast.makeText(Park.this, "" + result, Toast.LENGTH_LONG).show();
                        stopProgressDialog();
                        break;
                    case 7:
                        // Example: money "100" and handlingCharge "0.60" show ￥100, ￥0.60 and the
                        // sum 100.6 formatted by CommonUtils.getRemainTwoDecimal. Both strings
                        // must parse as doubles.
                        String mon = money;
                        String trycharge = CommonUtils
                                .getRemainTwoDecimal(Double.parseDouble(mon)
                                        + Double.parseDouble(handlingCharge));
                        String str = "应缴￥" + mon + "+手续费￥" + handlingCharge
                                + "=￥" + trycharge;
                        SpannableStringBuilder spannable = new SpannableStringBuilder(str);

                        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF0000);

                        ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFFF0000);

                        ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFF0000);

                        // Span bounds come from the text layout: 2 skips the two characters of
                        // "应缴", idx + 4 skips "+手续费", and idx1 + 1 skips "=". Each span therefore
                        // starts at a ￥ sign and covers one amount.
                        int idx = str.indexOf("+");
                        int idx1 = str.indexOf("=");
                        int i1 = str.length();
                        spannable.setSpan(span, 2, idx,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannable.setSpan(span1, idx + 4, idx1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(span2, idx1 + 1, i1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        laymoney.setVisibility(View.VISIBLE);
                        txtmoney.setText("￥" + mon);
                        txtmoney1.setText("￥" + handlingCharge);
                        txtmoney2.setText("￥" + trycharge);

                        stopProgressDialog();
                        break;
                    case 8:
                        startProgressDialog();
                        break;
                    case 9:
                        stopProgressDialog();
                        break;
                    // Failure of a period or fee lookup hides the fee layout, so an older
                    // breakdown is not left on screen next to the error.
                    case 17:
                        laymoney.setVisibility(View.GONE);
                        Toast.makeText(Park.this, "" + result, Toast.LENGTH_LONG)
                                .show();
                        stopProgressDialog();
                        break;
                    // Card lookup failed for a recognised user. The card spinner shows a single
                    // placeholder and is made unclickable. No listener is attached here because
                    // the placeholder has no matching entry in parklist.
                    case 18:
                        clientCodeView.setVisibility(View.VISIBLE);
                        progres.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(Park.this, "" + result, Toast.LENGTH_LONG).show();
                        listpay = new ArrayList<>();
                        listpay.add("没有停车卡");
                        if (listpay.size() > 0) {
                            sppark.setList(listpay);
                            adapter = new ArrayAdapter<>(Park.this,
                                    R.layout.myspinner, listpay);
                            progres.setVisibility(View.GONE);
                            sppark.setVisibility(View.VISIBLE);
                            sppark.setAdapter(adapter);
                        }
                        sppark.setClickable(false);
                        break;
                }
            }
        };
    }

    /**
     * Returning to this screen re-reads the current client code and reloads the card list, which
     * also resets the period and fee views through getPark.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        clientCodeView.getCurrentClientCode();
        getDataParkNo();
    }

    /******
     * 控件初始化
     */
    public void findViews() {
        ll_fourssss = (LinearLayout) findViewById(R.id.fourssss);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        sppark = (CustomerSpinner) findViewById(R.id.spinnerpark);
        spdate = (CustomerSpinner) findViewById(R.id.spinnerdate);
        progres = (ProgressBar) findViewById(R.id.spinnerparks);
        progress = (ProgressBar) findViewById(R.id.spinnerdates);
        intent = new Intent();
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new ClickBack());
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText(R.string.park);
        txtmoney = (TextView) findViewById(R.id.txt_money);
        txtmoney1 = (TextView) findViewById(R.id.txt_money1);
        txtmoney2 = (TextView) findViewById(R.id.txt_money3);
        laymoney = (LinearLayout) findViewById(R.id.laytwosss);

        clientCodeView = (ClientCodeView) findViewById(R.id.changecode);
        // A change of client code reloads the cards for that code; an unbound code shows the
        // shared bind prompt from CommonUtils instead.
        clientCodeView.setOnClientCodeChangedListener(new ClientCodeView.OnClientCodeChangedListener() {
            @Override
            public void onClientCodeChanged(String clientCode) {
                getDataParkNo();
            }

            @Override
            public void onClientCodeNotBind() {
                CommonUtils.showNotBindClientCodeDialog(Park.this);
            }
        });
    }

    /*****
     * 停车卡号
     */
    public void getDataParkNo() {
        getPark();
    }

    /******
     * 缴费时间
     */
    public void getDataParkTime() {
        getQuiry();
    }

    /*****
     * 停车卡号
     */
    public void getPark() {
        // Hides both spinners and the fee layout and shows both progress bars, so no data from a
        // previous card stays visible while the reload runs.
        sppark.setVisibility(View.GONE);
        spdate.setVisibility(View.GONE);
        laymoney.setVisibility(View.GONE);
        progres.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        nameSpace = "http://tempuri.org/";
        methodName = "GetParkingCards";
        String userid = StaticBean.USERID;
        // 以下是把信息封装到json中
        JSONObject rpsMsg = new JSONObject();
        try {
            rpsMsg.put("userid", userid);
            rpsMsg.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String aa = new String(rpsMsg.toString());

        System.out.println(aa + "-----------------------------");
        // Type 1 sends the reply to getValue's card branch, which also carries the IsRightUser
        // check.
        getValue(StaticBean.URL, nameSpace, methodName, aa, 1);
    }

    /*****
     * 缴费时间
     */
    public void getQuiry() {
        // Code 8 opens the progress dialog on the handler's thread while the toll list loads.
        handler.sendEmptyMessage(8);
        nameSpace = "http://tempuri.org/";
        methodName = "GetParkingCardTollList";
        String userid = StaticBean.USERID;
        // 以下是把信息封装到json中
        JSONObject rpsMsg = new JSONObject();
        try {
            rpsMsg.put("UserId", userid);
            rpsMsg.put("UserToken", StaticBean.UserToken);
            // carNumber must already have been set by GetPark; it names the card whose renewal
            // periods are requested.
            rpsMsg.put("CardNumber", carNumber);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String aa = new String(rpsMsg.toString());
        getValue(StaticBean.URL, nameSpace, methodName, aa, 2);
    }

    /**
     * 在后台线程调用WebService并按类型处理返回结果
     */
    public void getValue(final String url, final String namespace,
                         final String method, final String values, final int type) {
        // The blocking web-service call runs off the handler's thread. Every outcome, including a
        // thrown exception, ends in a posted message or a further getCar thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null reply means nothing came back and maps to code 3, "no data".
                    String valcity = WebServiceUtil.CallWebService(url, namespace, method, values);

                    if (valcity == null) {
                        handler.sendEmptyMessage(3);
                    } else {
                        Log.i("park", valcity);
                        try {
                            JSONObject json = new JSONObject(valcity);
                            String issuccess = json.optString("IsSuccess");
                            // result is stored before branching, so whichever message follows can
                            // show the server's ErrorMessage.
                            result = json.optString("ErrorMessage");
                            // Card requests split failures in two. Example: IsSuccess "false" with
                            // IsRightUser "false" posts 4, the bind dialog; any other failure
                            // posts 18, the no-card state.
                            if (type == 1) {
                                if (issuccess.equals("true")) {
                                    getCar(valcity, type);
                                } else {
                                    if ("false".equals(json.optString("IsRightUser"))) {
                                        handler.sendEmptyMessage(4);
                                    } else {
                                        handler.sendEmptyMessage(18);
                                    }
                                }
                            } else {
                                // Types 2 and 3 share this path: success goes to getCar with the
                                // same type, and failure goes to code 17.
                                if (issuccess.equals("true")) {
                                    getCar(valcity, type);
                                } else {
                                    handler.sendEmptyMessage(17);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println(e + "-e----------------------------");
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Parses a successful reply on another worker thread, choosing the branch by the same type
     * number that getValue received.
     */
    public void getCar(final String str, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        try {
                            parklist = new ArrayList<>();
                            // An empty card list is reported as no data (code 3) rather than shown
                            // as an empty spinner.
                            parklist = SQTUtil.getParkingCards(str);
                            if (parklist.size() > 0) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        quirylist = new ArrayList<>();
                        try {
                            quirylist = SQTUtil.getParkingCardTollList(str);
                            // As with cards, an empty period list becomes code 3, so case 2 only
                            // runs with at least one entry.
                            if (quirylist.size() > 0) {
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                        break;
                    case 3:
                        try {
                            JSONObject json = new JSONObject(str);
                            String issuccess = json.optString("IsSuccess");
                            result = json.optString("ErrorMessage");
                            if (issuccess.equals("true")) {
                                // The fee is stored as a formatted string before code 7 is posted,
                                // because case 7 and clickPay both read handlingCharge. Example:
                                // HandlingCharge 0.6 is passed through getRemainTwoDecimal.
                                handlingCharge = CommonUtils
                                        .getRemainTwoDecimal(Double
                                                .parseDouble(json.optString("HandlingCharge")));
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            System.out.println(e + "-e----------------------------");
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {

                            JSONObject json = new JSONObject(str);
                            String issuccess = json.optString("IsSuccess");
                            result = json.optString("ErrorMessage");
                            if (issuccess.equals("true")) {

                                paymentid = json.optString("PaymentId");
                                paytotal = json.optString("PayTotal");
                                seller = json.optString("Seller");
                                tn = json.optString("TN");

                                stopProgressDialog();

                            } else {

                                handler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }).start();
    }

    /******
     * 支付
     */
    public void clickPay(View v) {
        // Checks run in order. With no period amount, code 6 shows the last result text. If paying
        // is blocked, ParkBean.reason is shown. If the fee has not arrived yet, because
        // GetHandlingCharge clears it, code 6 is shown again. Only then does payment start.
        if (TextUtils.isEmpty(money)) {
            handler.sendEmptyMessage(6);
        } else {
            if (!ParkBean.canpay) {
                Toast.makeText(this,ParkBean.reason,Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(handlingCharge)) {
                handler.sendEmptyMessage(6);
            } else {
                getzfbpay();
            }
        }
    }

    /*****************************
     * 缴费微信 支付宝
     ******************************/
    private String guid;//登录凭证

    /**
     * Payment goes through the web flow: obtaining a login credential comes first, and getzfbValue
     * then opens the pay page.
     */
    private void getzfbpay() {
        getguid();
    }

    /**
     * Opens the progress dialog on the calling thread, then requests GetLoginCredit on a worker
     * thread; code 9 or an error code later closes the dialog.
     */
    protected void getguid() {
        startProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                nameSpace = "http://tempuri.org/";
                methodName = "GetLoginCredit";
                // 以下是把信息封装到json中
                JSONObject rpsMsg = new JSONObject();
                try {
                    // userid is sent as a number here, so StaticBean.USERID must hold an integer
                    // string.
                    rpsMsg.put("userid", Integer.valueOf(StaticBean.USERID));
                    rpsMsg.put("UserToken", StaticBean.UserToken);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.i("userid", StaticBean.USERID);
                String aa = new String(rpsMsg.toString());
                // Type 1 tells getzfbValue to read CreditId. The call stays on the worker thread
                // started above.
                getzfbValue(StaticBean.URL, nameSpace, methodName, aa, 1);
            }
        }).start();
    }

    /**
     * Blocking call that expects to run off the handler's thread. On success it turns the CreditId
     * into a pay-page address and starts LoadUrl. A service failure shows ErrorMessage through
     * code 5, and no reply or an exception gives code 3.
     */
    public void getzfbValue(final String url, final String namespace,
                            final String method, final String values, final int type) {
        try {
            valcity = WebServiceUtil.CallWebService(url, namespace, method, values);
            if (valcity != null) {
                Log.i("cyx", valcity);
                try {
                    JSONObject json = new JSONObject(valcity);
                    String issuccess = json.optString("IsSuccess");
                    if (issuccess.equals("true")) {
                        if (type == 1) {
                            guid = json.optString("CreditId");
                            Log.i("guid", guid);
                            if (guid != null) {

                                // The jump page takes the credential as uid and the pay path as
                                // returnurl. For one particular mall base address a fixed host is
                                // used. Any other base ending in "mall/" has that segment removed,
                                // so the jump page sits at the site root.
                                String url1 = StaticBean.baseurl1 + "jump.html?uid="
                                        + guid;
                                url1 = url1 + "&returnurl=";
                                String url2 = "";
                                if (StaticBean.baseurl1.equals("http://wx.m.jeez.cn/mall/")) {
                                    url1 = "http://app.m.jeez.cn/jump.html?uid=" + guid
                                            + "&returnurl=";
                                } else if (StaticBean.baseurl1.endsWith("mall/")) {
                                    url1 = StaticBean.baseurl1.replace("mall/", "")
                                            + "jump.html?uid=" + guid + "&returnurl=";
                                }

                                // The pay path carries the total, card number, fee type 2, month
                                // count and fee. Example: money "100" and handlingCharge "0.60"
                                // give total as getRemainTwoDecimal(100.6). monthCount is trimmed
                                // before use.
                                url2 = "/pay/pay.html?total=" + CommonUtils.getRemainTwoDecimal(Double.parseDouble(money) + Double.parseDouble(handlingCharge))
                                        + "&card=" + carNumber + "&feetype=2&month="
                                        + monthCount.trim() + "&handling="
                                        + handlingCharge
                                        + "&IsOnlinePay=false&online=true&prepay="
                                        + true + "&fromApp=tck";

                                // Encoding url2 lets the whole pay path, including its own ? and &
                                // separators, travel as the single returnurl value.
                                String payUrl = url1 + (URLEncoder.encode(url2));
                                Log.i("url", payUrl);
                                Intent intent = new Intent(this,
                                        LoadUrl.class);
                                intent.putExtra("Url", payUrl);
                                intent.putExtra("Tital", getString(R.string.park));
                                startActivity(intent);

                                // Code 9 closes the progress dialog opened in getguid.
                                handler.sendEmptyMessage(9);
                            }
                        }
                    } else {
                        result = json.optString("ErrorMessage");
                        handler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
    }

    /******
     * 手续费
     ******/
    private void getHandlingCharges() {
        // Requests the fee for the selected amount. money must already hold a numeric string, and
        // userid must hold an integer string, since both are parsed before sending.
        nameSpace = "http://tempuri.org/";
        methodName = "GetHandlingCharge";
        String userid = StaticBean.USERID;
        // 以下是把信息封装到json中
        JSONObject rpsMsg = new JSONObject();
        try {
            rpsMsg.put("userid", Integer.parseInt(userid));
            rpsMsg.put("UserToken", StaticBean.UserToken);
            rpsMsg.put("PayAmount", Double.parseDouble(money));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String aa = new String(rpsMsg.toString());

        // Type 3 sends the reply through getValue's non-card path and then into getCar's fee
        // branch.
        getValue(StaticBean.URL, nameSpace, methodName, aa, 3);
    }

    /************* 支付宝支付 *****************/

    private void getSubmit() {
        // Posts code 0 from a short thread so the progress dialog opens on the handler's thread;
        // the order request below runs on the thread that called getSubmit.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
        nameSpace = "http://tempuri.org/";
        methodName = "GetOrderPaymentByAliQuickPay";
        String userid = StaticBean.USERID;
        // 以下是把信息封装到json中
        JSONObject rpsMsg = new JSONObject();
        try {
            rpsMsg.put("userid", Integer.parseInt(userid));
            rpsMsg.put("UserToken", StaticBean.UserToken);
            rpsMsg.put("PayMethod", 1);
            // Total is the period amount plus the fee as a double; for example 100 + 0.6 gives
            // 100.6. The fee is also sent on its own as HandlingCharge.
            rpsMsg.put("Total", Double.parseDouble(money) + Double.parseDouble(handlingCharge));
            rpsMsg.put("HandlingCharge", Double.parseDouble(handlingCharge));
            rpsMsg.put("Orders", "");
            rpsMsg.put("Subject", "停车卡续费");
            rpsMsg.put("Body", "停车卡续费");
            rpsMsg.put("AppId", "");
            rpsMsg.put("AppEnv", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String aa = new String(rpsMsg.toString());

        System.out.println(aa + "---------------------------------------------");
        getvalue(StaticBean.URL, nameSpace, methodName, aa, 1);
    }

    /**
     * Reads the server's signed order fields, builds the order string, appends the URL-encoded
     * Sign and the sign type, then starts the pay flow. A service failure posts code 5, and a
     * missing reply posts code 3.
     */
    protected void getvalue(final String url, final String namespace,
                            final String method, final String values, final int type) {
        try {
            valcity = WebServiceUtil.CallWebService(url, namespace, method, values);
            if (valcity != null) {
                Log.i("cyx", valcity);
                try {
                    JSONObject json = new JSONObject(valcity);
                    String issuccess = json.optString("IsSuccess");
                    if (issuccess.equals("true")) {
                        if (type == 1) {
                            String sign = json.optString("Sign");
                            final String order = getNewOrderInfo(
                                    json.optString("Partner"),
                                    json.optString("PaymentNumber"),
                                    json.optString("Subject"),
                                    json.optString("Body"),
                                    json.optDouble("PayTotal"),
                                    json.optString("NotifyUrl"),
                                    json.optString("Service"),
                                    json.optString("CharSet"),
                                    json.optString("PaymentType"),
                                    json.optString("SellerId"))
                                    + "&sign=" + "\"" + URLEncoder.encode(sign) + "\"&"
                                    + getSignType();

                            // PayTask.pay blocks until the payment flow returns, so it runs on its
                            // own thread, and the raw result string comes back through mHandler as
                            // RQF_PAY.
                            new Thread() {
                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(Park.this);
                                    // 调用支付接口
                                    String result = alipay.pay(order, true);

                                    Log.i("cyx", "result = " + result);
                                    Message msg = new Message();
                                    msg.what = RQF_PAY;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            }.start();
                        }
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the raw pay result string from the payment thread in a PayResult.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            new PayResult((String) msg.obj);
        }
    };

    /**
     * create the order info. 创建订单信息
     */
    private String getNewOrderInfo(String partner, String outTradeNo,
                                   String subject, String body, Double totalFee, String notifyUrl,
                                   String service, String charset, String paymentType, String sellerId) {
        // Each value is wrapped in double quotes and the pairs are joined with &. notify_url and
        // return_url are URL-encoded so their own characters do not break the pair list. The
        // service and it_b_pay values are fixed here.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"");//合作者身份ID
        orderInfo.append(partner);//合作者身份ID
        orderInfo.append("\"&out_trade_no=\"");//商户网站唯一订单号
        orderInfo.append(outTradeNo);//商户网站唯一订单号
        orderInfo.append("\"&subject=\"");//商品名称
        orderInfo.append(subject);//商品名称
        orderInfo.append("\"&body=\"");//商品详情
        orderInfo.append(body);//商品详情
        orderInfo.append("\"&total_fee=\"");//总金额
        orderInfo.append(totalFee);//总金额
        orderInfo.append("\"&notify_url=\"");//服务器异步通知页面路径
        orderInfo.append(URLEncoder.encode(notifyUrl));// 需要encode一下
        orderInfo.append("\"&service=\"mobile.securitypay.pay\"");// 服务接口名称，固定值
        orderInfo.append("&_input_charset=\"");//参数编码字符集
        orderInfo.append(charset);//参数编码字符集
        orderInfo.append("\"&return_url=\"");//页面跳转同步通知页面路径
        orderInfo.append(URLEncoder.encode("http://m.alipay.com"));
        orderInfo.append("\"&payment_type=\"");// 支付类型
        orderInfo.append(paymentType);// 支付类型
        orderInfo.append("\"&seller_id=\"");//卖家支付宝账号
        orderInfo.append(sellerId);//卖家支付宝账号
        orderInfo.append("\"&it_b_pay=\"1m\"");// 未付款交易的超时时间

        return new String(orderInfo);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended by getvalue after the sign pair to finish the order string.
        return "sign_type=\"RSA\"";
    }

    private String tn = null;
    private String paymentid = null, paytotal = null, seller = null;
    private boolean first = true;

    /******
     * 查询
     */
    public void clickOnlineQuery(View view) {
        // Reuses the shared intent from findViews and retargets it to the history screen with type
        // "online". CLEAR_TOP brings an existing instance forward instead of adding another one.
        intent.setClass(this, Park_History_Quiry.class);
        intent.putExtra("type", "online");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /*************
     * 点击
     *************/
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Park.this.finish();
        }

    }

    /**
     * Selecting a card stores its number and requests its renewal periods. position indexes
     * parklist because case 1 built the spinner list in the same order.
     */
    class GetPark implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            carNumber = parklist.get(position).getCardNumber();
            getDataParkTime();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Selecting a period stores its amount and month count; position indexes quirylist because
     * case 2 kept that list aligned with listquiry.
     */
    class GetHandlingCharge implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            money = quirylist.get(position).getAmount();
            monthCount = quirylist.get(position).getMonthCount();
            // Clearing handlingCharge before the new fee request makes clickPay refuse to pay with
            // the previous period's fee while the new one is still loading.
            handlingCharge = null;
            getHandlingCharges();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
