/*
 * Shows a house's outstanding property fees, lets the user pick fee items, late fees and points
 * deduction, keeps the payable total current, and starts payment through one of several channels.
 * Choosing a client code and then a house calls getData, which fetches bills on a worker thread
 * and replaces arrelist (the bill rows) and arrelists (whose first element holds totals and
 * flags). It then posts codes 22 and 4 to handlers, which fill the totals and pass the rows to
 * MyHandler to build the list. The selection lives in arrearageList, where month header rows are
 * mixed in with bills, and in feeAdapter.boolArray, which uses the same positions. clickPay and
 * doSubmit then send the amount and bill numbers to the channel that payUtil reports as selected.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.arrearage.ArrearageFeeAdapter;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Arrearage_Quiry_Adapter;
import com.mitevia.jzsq.alipay.AliPayUtils;
import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.HouseListBean;
import com.mitevia.jzsq.bean.RoomBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.MessageUtil;
import com.mitevia.jzsq.util.PayUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.Http;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClientCodeView;
import com.lanvezo.view.CustomerSpinner;
import com.lanvezo.view.HouseCodeView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class Arrearage_Quiry extends BaseActivity{
    /**
     * Code that mHandler receives once a card-payment order has been created; the server's TN must
     * be stored before this message is handled, because clickPays reads it.
     */
    private static final int Msg_Go_To_UnionPay = 10;
    private static final int RQF_PAY = 1;
    public static final String VERSION_2 = Build.VERSION.RELEASE;
    private ArrayAdapter<String> adapter;
    private Button bt_pay;
    private ImageButton btnback;
    private ImageButton btnlist;
    private ImageButton btnmenu;
    private LinearLayout ly_paybu;
    private ProgressBar progres;
    private TextView tv_Totalmoney;
    private TextView txtmoney;
    private TextView txtmoney1;
    private TextView txtmoney2;
    private TextView txtmoney3;
    private TextView txtsucmail;
    private TextView txt_totalmoney;
    private TextView  txt_totalmoney1;
    private TextView  txt_discount;
    private TextView txttitle;
    private TextView txtleft;
    private String nameSpace;
    private String methodName;
    public static final int RequestCode=1;
    private String guid;
    private TextView tv_hint;
    private TextView tvPolyMoneyNum;
    private TextView tvLockedPolyMoney;
    private TextView tvUsePolyMoneyPercent;
    private TextView tvTiShi;
    private CheckBox cbUsePolyMoney;
    /**
     * Bill rows parsed from the fee-list reply; a worker thread in getValue replaces this list on
     * each reload before it posts message 22.
     */
    private List<ArrearageBean> arrelist;
    /**
     * Summary list parsed from the same reply; only element 0 is read, for totals, flags, points
     * figures, discount and the reason text, so most screen code needs at least one element here.
     */
    private List<ArrearageBean> arrelists;
    private List<RoomBean> roomlist;
    private ArrearageBean arr;
    /**
     * Exists only when the summary allows choosing fee items; its boolArray holds one checked flag
     * per arrearageList position, header rows included.
     */
    private ArrearageFeeAdapter feeAdapter;
    private Intent intent;
    private CustomerSpinner roomsp;
    private LinearLayout rl_tmount;
    private RelativeLayout zfb_pay;
    private RelativeLayout yhk_pay;
    private PayUtil payUtil;
    private LinearLayout line_pay;
    private CheckBox ZFBCheckBox;
    private CheckBox YHKCheckBox;
    private ClientCodeView clientCodeView;
    private HouseCodeView houseCodeView;
    private ListView mGridView;
    private ScrollView scrollView;
    private EditText mRemark;
    private LinearLayout llRemark;
    private ImageView imagebutton;
    private RelativeLayout ly_ChooseLate;
    private CheckBox cb_ChooseLate;
    /**
     * True while late fees count toward the total; it only takes effect together with
     * CanChooseLateFee, and the pair "CanChooseLateFee && !IncludLateFee" is the exclude-late-fee
     * test repeated throughout.
     */
    private boolean IncludLateFee =true;
    private boolean CanChooseLateFee = false;//欠费是否可以选择支付
    /**房*/
    private String room=null;
    /**
     * House id sent as HouseId in every request and in the web payment return address; it stays
     * "0" until a house is selected.
     */
    private String roomid="0";
    private String valcity=null;
    private String result=null;
    /**
     * Amount sent as Total in the payment requests; setTotalMoney, parseLateFeeInfo and the
     * no-points branch of calculateTotalMoney all write it.
     */
    private double amountTotal=0;//交易总金额
    /**
     * Sum of waived late fees for the current selection; clickPay asks the user to confirm
     * whenever this is non-zero.
     */
    private double LateFeeTotal=0;//暂免总额
    Arrearage_Quiry_Adapter adapters;
    /**
     * Builds the fee list from rows sent to it in a Bundle under the key "list".
     */
    private MyHandler handler = new MyHandler();
    /**  用于log打印标识 */
    public final String TAG = getClass().getName();
    private final static String tag="Arrearage_Quiry";
    private ArrayList<String> listroom;
    /**
     * These four values come from a successful card-order reply in getValue (kc 3); only tn is
     * passed on, to the payment control in clickPays.
     */
    private String paymentid=null;
    private String paytotal=null;
    private String seller=null;
    private String tn=null;
    private LinearLayout ll_detail;
    private TextView tv_Othermoney;
    /**
     * Text from the summary that explains why payment is blocked; doSubmit shows it when canSubmit
     * fails, and payUtil also receives it with the payment-method reply.
     */
    private String reason ="";

    /**
     * The screen is set up in setUpViewAndData rather than here, so this override only passes the
     * call on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        // Views are found before the receiver is registered, and PayUtil is created first because
        // later handlers call into it.
        setContentView(R.layout.arrearage_quiry);
        payUtil = new PayUtil(this);
        findViews();
        // 注册监听
        IntentFilter intentFilter = new IntentFilter();
        // A "pay_success" broadcast opens the payment bill screen; the receiver is unregistered in
        // onDestroy.
        intentFilter.addAction("pay_success");
        MyBroadCast1 = new MyBroadCast1();
        registerReceiver(MyBroadCast1, intentFilter);
    }

    /**
     * 控制标记是否第一次启动，默认为第一次
     */
    private boolean first = true;
    private MyBroadCast1 MyBroadCast1;
    private LinearLayout ly_AllCheck;
    /**
     * Toggle for the detail panel; because it starts false, the first tap hides the panel and the
     * next tap shows it again.
     */
    private boolean isPull = false;
    private ImageView iv_AllCheck;
    /**
     * Tracks the all-select icon; MyHandler sets it back to true each time it rebuilds the
     * selectable list.
     */
    private boolean IsAllCheck = true;
    /**
     * Flat rows for the selectable list: each month gets one header bean (item type 1), inserted
     * before the first bill of that month, and all the bills follow in input order.
     */
    private List<ArrearageBean> arrearageList = new ArrayList<ArrearageBean>();
    private View layFooterDivider;

    /**
     * 设置细目金额
     *
     * @param baseamount
     * @param latefree
     * @param handlingCharge
     */
    private void setDetailMoney(String baseamount, String latefree,String handlingCharge) {
        // Each of the three strings must parse as a double or NumberFormatException is thrown; the
        // total is base plus late fee minus handling charge, e.g. "100", "5", "2" give 103,
        // formatted by CommonUtils.getRemainTwoDecimal.
        String total = CommonUtils.getRemainTwoDecimal(Double.parseDouble(baseamount) + Double.parseDouble(latefree)-Double.parseDouble(handlingCharge));
        String tips = "欠费￥" + baseamount + "+滞纳金￥" + latefree + "+手续费￥"+handlingCharge+"=￥" + total;
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        ForegroundColorSpan baseFColor = new ForegroundColorSpan(Color.RED);// 基本费用
        ForegroundColorSpan latefreeFColor = new ForegroundColorSpan(Color.RED);// 滞纳金
        ForegroundColorSpan handlingChargeColor = new ForegroundColorSpan(Color.RED);// 手续费
        ForegroundColorSpan totalFColor = new ForegroundColorSpan(Color.RED);// 总额
        int secondAddIndex = tips.indexOf("滞");
        int thirdIndex = tips.indexOf("续");
        int equalsIndex = tips.indexOf("=");
        int end = tips.length();
        builder.setSpan(baseFColor, 2, secondAddIndex - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(latefreeFColor, secondAddIndex + 3, thirdIndex - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(handlingChargeColor, thirdIndex + 2,
                equalsIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(totalFColor, equalsIndex + 1, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 总额
        txtmoney.setText("￥" + CommonUtils.getRemainTwoDecimal(Double.valueOf(Double.parseDouble(baseamount))));
        txtmoney1.setText("￥" + CommonUtils.getRemainTwoDecimal(Double.valueOf(Double.parseDouble(latefree))));
        // The late-fee note starts hidden, shows only for a non-zero late fee, and is hidden again
        // when late fees are excluded.
        tv_Othermoney.setVisibility(View.GONE);
        if (Double.parseDouble(latefree) != 0)
        {
            tv_Othermoney.setText("含违约金：" + CommonUtils.getRemainTwoDecimal(Double.valueOf(Double.parseDouble(latefree))) + "元");
            tv_Othermoney.setVisibility(View.VISIBLE);
        }
        if (CanChooseLateFee&&!IncludLateFee)
        {
            tv_Othermoney.setVisibility(View.GONE);
        }
        txtmoney2.setText("￥"+CommonUtils.getRemainTwoDecimal(Double.valueOf(Double.parseDouble(handlingCharge))));
        txtmoney3.setText("￥" + total);
        // The discount always comes from the summary, not from the selected rows, so it does not
        // change when items are toggled.
        if(arrelists.get(0).getTotalDiscount() > 0){
            txt_discount.setText("￥"+CommonUtils.getRemainTwoDecimal(Double.valueOf(arrelists.get(0).getTotalDiscount())));
        } else {
            txt_discount.setText("￥0.00");
        }

    }


    /**
     * 统计当前选择项的总金额
     *
     * @param baseamount 应交总费用
     * @param latefree   总滞纳金
     */
    private void setTotalMoney(String baseamount, String latefree,String handlingCharge,String lateChargeReduced) {
        // canpay and reason are read first, because handler case 4 checks canpay right after this
        // method returns to decide whether to load payment methods.
        canpay = arrelists.get(0).isCanpay();
        reason = arrelists.get(0).getReason().toString();
        setDetailMoney(baseamount, latefree,handlingCharge);
        String total = CommonUtils.getRemainTwoDecimal(Double.parseDouble(baseamount) + Double.parseDouble(latefree)-Double.parseDouble(handlingCharge));
        amountTotal = Double.parseDouble(total);
        // A reduced-late-fee value that does not parse leaves the waived total at 0, so no
        // confirmation is asked for in clickPay.
        try {
            LateFeeTotal = Double.parseDouble(lateChargeReduced);
        } catch (Exception e) {
            LateFeeTotal = 0;
            e.printStackTrace();
        }
        txt_totalmoney.setText(total);// 总计
        tv_Totalmoney.setText(total);
        // With late fees excluded, only the displayed total switches to the base amount;
        // amountTotal keeps the figure that includes them.
        if (CanChooseLateFee&&!IncludLateFee) {
            txt_totalmoney.setText(baseamount);// 总计
            tv_Totalmoney.setText(baseamount);
        }

        //更新可使用积分数,积分总数可使用金额
        setUseIntegralNum(arrelists.get(0).getPolyMoneyNum(),CommonUtils.getRemainTwoDecimal(arrelists.get(0).getExChangeMoney()));
        // The locked-points line appears only for a positive locked count and is hidden otherwise,
        // so stale text from the last house does not stay on screen.
        if (arrelists.get(0).getLockedPolyMoneyNum() > 0){
            String formatMsg = "您有%1$d积分被锁定，可到“缴费订单”解锁";
            String msg = String.format(formatMsg,arrelists.get(0).getLockedPolyMoneyNum());
            tvLockedPolyMoney.setVisibility(View.VISIBLE);
            tvLockedPolyMoney.setText(msg);
        } else {
            tvLockedPolyMoney.setVisibility(View.GONE);
        }
        String formatMsg = "最多可抵扣缴费金额的%1$d";
        // The ratio is scaled and cut to an int, so 0.3 shows as 30; the percent sign is added
        // after formatting, which keeps it out of the format pattern.
        String msg = String.format(formatMsg,(int)(arrelists.get(0).getUsePolyMoneyPercent() * 100));
        tvUsePolyMoneyPercent.setText(msg + "%");
    }

    /**
     * 设置可使用积分数
     * @param polyMoneyNum
     * @param exChangeMoney
     */
    private void setUseIntegralNum(int polyMoneyNum,String exChangeMoney){
        // Positional arguments 1 and 2 take the point count and the already formatted amount, so
        // callers must pass a string for the money value.
        String formatMsg = "使用%1$d积分抵扣￥%2$s";
        String msg = String.format(formatMsg,polyMoneyNum,exChangeMoney);
        tvPolyMoneyNum.setText(msg);
    }
    /**
     * Copied from the summary in setTotalMoney; true lets handler case 4 request the supported
     * payment methods.
     */
    private boolean canpay;
    /**
     * 解析积分数返回结果
     */
    private void parseIntegralNumInfo(String str){

        // Missing keys give 0 points and a NaN amount rather than an error; the progress dialog
        // closes in finally whether or not parsing succeeds.
        try {
            JSONObject object = new JSONObject(str);
            int inum = object.optInt("UseIntegral");
            String exchangeMoney = CommonUtils.getRemainTwoDecimal(object.optDouble("ExchangeTotal"));
            setUseIntegralNum(inum,exchangeMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            stopProgressDialog();
        }
    }
    /**
     * 解析分段计算违约金的结果
     */
    private void parseLateFeeInfo(String str){
        // TotalRealAmount replaces both the shown total and amountTotal, so a points-adjusted
        // figure from the server is the one later sent for payment.
        try {
            JSONObject object = new JSONObject(str);
            double totalRealAmount = object.optDouble("TotalRealAmount");
            String total = CommonUtils.getRemainTwoDecimal(totalRealAmount);
            amountTotal = object.optDouble("TotalRealAmount");
            txt_totalmoney.setText(total);// 总计
            tv_Totalmoney.setText(total);
            double totalhandlingCharges = object.optDouble("TotalHandlingCharge");
            // The handling-charge view is made visible only for a positive value, but its text is
            // always overwritten with the raw double.
            if (totalhandlingCharges >0){
                txtmoney2.setVisibility(View.VISIBLE);
            }
            txtmoney2.setText("￥"+totalhandlingCharges);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            stopProgressDialog();
        }
    }

    /**
     * 计算分段违约金
     * @param handler
     */
    private void getLateFeeAmount(double totalAmount,final Handler handler){
        // With no network the method shows a toast and returns before the progress dialog opens,
        // so no dialog is left waiting for a reply.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog("数据加载中...");
        nameSpace = "http://tempuri.org/";
        methodName = "ComputeLateFeeAmount";
        // An empty USERID is sent as -1; any other value must parse as an int or the method
        // throws.
        int userid = -1;
        if (!TextUtils.isEmpty(StaticBean.USERID)) {
            userid = Integer.parseInt(StaticBean.USERID);
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserId", userid);
            jsonObj.put("UserToken", StaticBean.UserToken);
            jsonObj.put("TotalAmount", totalAmount);
            jsonObj.put("TotalDiscount", arrelists.get(0).getTotalDiscount());
            // The checkbox state decides whether the server applies points to the amount;
            // getUseIntegralNum sends the same method with this flag forced to true.
            jsonObj.put("IsUseIntegral", cbUsePolyMoney.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = new String(jsonObj.toString());
        Log.e(tag, "param=" + strEntity);

        // The worker reads nameSpace and methodName from fields when it runs, and the reply is
        // delivered to the handler passed in, with a message code chosen by WebServiceUtil.
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse(
                        nameSpace,
                        methodName,
                        strEntity,
                        202,
                        handler);
            }
        }).start();

    }
    /**
     * Main-thread handler for results posted by the worker threads; each case updates views or the
     * progress dialog, and some cases depend on the order the workers send them.
     */
    private Handler handlers = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by getData so the progress dialog opens through the queue before the
                // worker starts.
                case 0:
                    startProgressDialog(null);
                    break;

                // Code 3 means the web service returned nothing; the client-code view is shown
                // again so the user can change it.
                case 3:
                    clientCodeView.setVisibility(View.VISIBLE);
                    Toast.makeText(Arrearage_Quiry.this, "没有相关的信息！", Toast.LENGTH_LONG).show();
                    stopProgressDialog();
                    break;
                case 4:
                    // Code 4 follows a non-empty fee list: the remark box is cleared, the totals
                    // are filled from the summary, and then the rows are passed on to MyHandler.
                    llRemark.setVisibility(View.VISIBLE);
                    mRemark.setText("");
                    ly_paybu.setVisibility(View.VISIBLE);
                    if (arrelists!=null&&arrelists.size()>0)
                    {
                        setTotalMoney(arrelists.get(0).getTotalBaseAmount(),arrelists.get(0).getTotalLateFree(),arrelists.get(0).getTotalhandlingCharges(),arrelists.get(0).getTotalReduceLatefee());
                        Message msgs = new Message();
                        Bundle data = new Bundle();
                        // The list must be Serializable for the Bundle; MyHandler reads it back
                        // under the same key.
                        data.putSerializable("list", (Serializable) arrelist);
                        msgs.setData(data);
                        handler.sendMessage(msgs);
                        String tips = arrelists.get(0).getFeeHint();

                        if(!TextUtils.isEmpty(tips)) {
                            tips = "温馨提示："+tips;
                            SpannableString sp = new SpannableString(tips);
                            ForegroundColorSpan hc = new ForegroundColorSpan(getResources().getColor(R.color.polyblue));
                            ForegroundColorSpan hc0 = new ForegroundColorSpan(getResources().getColor(R.color.color78));
                            // The first five characters are the fixed prefix added just above and
                            // get one colour; the rest of the tip gets the other.
                            sp.setSpan(hc, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(hc0, 5, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvTiShi.setLineSpacing(0.0f,1.2f);
                            tvTiShi.setText(sp, TextView.BufferType.SPANNABLE);
                            tvTiShi.setVisibility(View.VISIBLE);
                        } else {
                            tvTiShi.setVisibility(View.GONE);
                        }
                    }
                    if (canpay) {
                        getSupportPayWay();
                    }
                    // The payment-method section stays hidden after every load, whatever canpay
                    // says.
                    line_pay.setVisibility(View.GONE);
                    break;
                case 5:
                    stopProgressDialog();
                    break;
                case 6:
                    startProgressDialog("订单提交中...");
                    break;
                case 17:
                    // result holds ErrorMessage from the last getValue reply that parsed; when
                    // parsing failed it keeps whatever value it had before.
                    Toast.makeText(Arrearage_Quiry.this, "" + result, Toast.LENGTH_LONG)
                            .show();
                    stopProgressDialog();
                    break;
                case 18:
                    handlers.removeMessages(msg.what);
                    break;
                case 19:
                    stopProgressDialog();
                    break;
                case 22:
                    // Sent just before code 4 on every successful load, so the late-fee choice and
                    // CanChooseLateFee are reset before setTotalMoney and MyHandler read them.
                    IncludLateFee = true;//重置
                    cb_ChooseLate.setChecked(true);
                    // The late-fee option appears only when the client code allows it and the new
                    // list has rows.
                    if (clientCodeView.getCanChooseLateFee() && arrelist.size() > 0)
                    {
                        ly_ChooseLate.setVisibility(View.VISIBLE);
                        CanChooseLateFee = true;
                    } else
                    {
                        ly_ChooseLate.setVisibility(View.GONE);
                        CanChooseLateFee = false;
                    }

                    break;

                case 100:
                    // Points figures are always taken from this reply; the same JSON also updates
                    // the payable total only while points are in use.
                    parseIntegralNumInfo(msg.obj.toString());
                    if (cbUsePolyMoney.isChecked()) //只有在使用积分的状态下才能积分信息
                        parseLateFeeInfo((String)msg.obj);
                    break;
                case 105:
                    parseLateFeeInfo((String)msg.obj);
                    break;

                case 112:
                    // The whole server reply goes to the quick-pay screen as payInfo, without
                    // being parsed here.
                    startActivity(new Intent(getApplicationContext(), AliQuickPayActivity.class).putExtra("payInfo", (msg.obj.toString())));
                    break;
                case 110:
                    AliPayUtils.parseOrderInfo(Arrearage_Quiry.this,msg.obj.toString());
                    break;


                case 107:
                    ToastUtil.toastShort(Arrearage_Quiry.this,msg.obj +"" );
                    stopProgressDialog();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Handles payment-method and card-order replies; every message closes the progress dialog
     * first, whatever its code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case 100:
                    // PayUtil parses the supported methods and also receives the summary's reason
                    // text.
                    payUtil.parseSupportPayWayInfo(msg.obj.toString(),reason);
                    break;
                case Msg_Go_To_UnionPay:
                    clickPays();
                    break;
                case 107:
                    ToastUtil.toastShort(getApplicationContext(),msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Posts the title and the summary total to a fixed endpoint and returns the parsed reply map,
     * or null when no response comes back; it blocks, so it must run off the main thread.
     */
    private Callable<Map<String, String>> call = new Callable<Map<String, String>>() {
        @Override
        public Map<String, String> call() throws Exception {
            Map params = new HashMap();
            params.put("orderDesc", txttitle.getText().toString());
            params.put("orderAmt", CommonUtils.getRemainTwoDecimal(arrelists.get(0).getTotalAmount()));
            String response = Http.post("http://203.0.113.10/splugin/interface",
                    "command=1001&data=" + MessageUtil.assemblyParams(params));
            Log.d(TAG, "http return: " + response);
            if (response != null) {
                return MessageUtil.resolveParams(response);
            }
            return null;
        }
    };

    /**
     * For one app name the order rule is skipped completely.
     */
    private boolean canSubmit() {
        if ("汇益家".equals(getResources().getString(R.string.app_name))) {
            return true;
        }

        // index becomes the first checked row, or stays 0 when nothing is checked.
        int index = 0;

        for (int i = 0; i < arrearageList.size(); i++) {
            if (feeAdapter.boolArray.get(i)) {
                index = i;
                break;

            }
        }
        // When the summary requires paying in order, every month header after the first checked
        // row must be checked. With headers at 0, 3 and 6 and row 1 checked first, an unchecked
        // header at 3 fails, so any later month must be fully selected.
        for (int i = index + 1; i < arrearageList.size(); i++) {
            if (!arrelists.get(0).isIsPayInOrder()) continue;
            if (arrearageList.get(i).getItemType() != 1) continue;
            if (!feeAdapter.boolArray.get(i)) {
                ToastUtil.toastShort(getApplicationContext(),
                        "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
                return false;
            }
        }

        return true;
    }

    /**
     * Adds up base and late fee over checked bill rows only, skipping headers. With bill A (100
     * base, 5 late) and bill B (50 base, 0 late, 3 reduced), the total is 150, the late fee 5 and
     * the waived sum 3.
     */
    protected void calculateTotalMoney() {
        LateFeeTotal=0;
        double total = 0d;
        double lateFee = 0d;
        for (int i = 0; i < arrearageList.size(); i++) {
            if (feeAdapter.boolArray.get(i)) {
                if (arrearageList.get(i).getItemType() != 1) {
                    total += Double.parseDouble(arrearageList.get(i).getBaseAmount());
                    lateFee += Double.parseDouble(arrearageList.get(i).getLateFee());
                    // A reduced amount counts as waived only when the bill's own late fee is zero,
                    // so a fee cannot be both charged and waived.
                    if (Double.parseDouble(arrearageList.get(i).getLateFee()) == 0 && Double.parseDouble(arrearageList.get(i).getReduceLatefee()) > 0)
                    {
                        LateFeeTotal += Double.parseDouble(arrearageList.get(i).getReduceLatefee());
                    }
                }
            }
        }
        // With points on, the server computes the payable amount (150 without late fees, or 155
        // with them) and parseLateFeeInfo sets amountTotal; without points it is worked out
        // locally below.
        if (cbUsePolyMoney.isChecked()) {
            setDetailMoney(total + "", lateFee + "", arrelists.get(0).getTotalhandlingCharges());
            if (CanChooseLateFee&&!IncludLateFee)
            {
                getLateFeeAmount(total, handlers);//计算违约金(使用单月滞纳金)
            }
            else
                getLateFeeAmount(total+lateFee, handlers);//计算违约金

        } else {
            setDetailMoney(total + "", lateFee + "", arrelists.get(0).getTotalhandlingCharges());
            // The summary's whole handling charge is subtracted whatever the selection is; for the
            // example with a charge of 2, 150 + 5 - 2 gives 153.
            String totalMoney = CommonUtils.getRemainTwoDecimal(total + lateFee - Double.parseDouble(arrelists.get(0).getTotalhandlingCharges()));
            amountTotal = Double.parseDouble(totalMoney);
            txt_totalmoney.setText(totalMoney);//总计
            tv_Totalmoney.setText(totalMoney);
            if (CanChooseLateFee&&!IncludLateFee)
            {
                txt_totalmoney.setText(CommonUtils.getRemainTwoDecimal(Double.valueOf(total)));//总计
                tv_Totalmoney.setText(CommonUtils.getRemainTwoDecimal(Double.valueOf(total)));
            }

        }
        // The points-available query is sent on every recalculation, using the same amount, with
        // or without late fees, as the total.
        if (CanChooseLateFee&&!IncludLateFee)
            getUseIntegralNum(total, handlers);
        else
            getUseIntegralNum(total+lateFee, handlers);//更新可使用积分

    }

    /**
     * Clicking a month header sets every row of that month, header included, to the opposite of
     * the header's current state.
     */
    protected void changeCheckState(int position) {
        ArrearageBean feeBean = arrearageList.get(position);

        boolean isChecked = feeAdapter.boolArray.get(position);
        if (feeBean.getItemType() == 1) {
            //点击月份，一起选中或不选中改组数据
            for (int i = 0; i < arrearageList.size(); i++) {
                if (feeBean.getShouldDate().equals(arrearageList.get(i).getShouldDate())) {
                    feeAdapter.boolArray.put(i, !isChecked);
                }
            }
        } else {
            feeAdapter.boolArray.put(position, !isChecked);
            //点击费用项，会设置月份
            boolean checked = true;
            // Going backwards reaches a month's bills before its header, because the header is
            // inserted before them; checked is already false if any bill is unchecked, so the
            // header is checked only when all its bills are.
            for (int i = arrearageList.size() - 1; i >= 0; i--) {
                if (feeBean.getShouldDate().equals(arrearageList.get(i).getShouldDate())) {
                    if (arrearageList.get(i).getItemType() == 1) {
                        feeAdapter.boolArray.put(i, checked);
                    } else {
                        if (!feeAdapter.boolArray.get(i)) checked = false;
                    }
                }
            }
        }

        feeAdapter.notifyDataSetChanged();
        // The all-select icon is refreshed only while that control is shown, i.e. in item-choosing
        // mode.
        if (ly_AllCheck.getVisibility() == View.VISIBLE) {
            //刷新全选图标状态
            boolean isAllCheck = true;
            for (int i = 0; i < arrearageList.size(); i++) {
                if (!feeAdapter.boolArray.get(i)) isAllCheck = false;
            }
            if (isAllCheck) {
                IsAllCheck = true;
                iv_AllCheck.setImageResource(R.drawable.jz_checkbox_circle_gouxuan);
            } else {
                IsAllCheck = false;
                iv_AllCheck.setImageResource(R.drawable.jz_checkbox_circle_weigouxuan);
            }

        }
    }

    class MyHandler extends Handler {
        @Override
        public synchronized void handleMessage(Message msg) {
            // Runs on the main thread; with an empty or missing list it returns before the
            // progress dialog is closed.
            super.handleMessage(msg);
            new Bundle();
            List<ArrearageBean> list = (List<ArrearageBean>) msg.getData().getSerializable("list");
            if (list==null||list.size()==0) return;
            // For one app name, bills are first sorted by due date, ascending.
            if ("汇益家".equals(getResources().getString(R.string.app_name))) {
                //把费用项，按时间排序
                Collections.sort(list, new Comparator<ArrearageBean>() {
                    @Override
                    public int compare(ArrearageBean arg1, ArrearageBean arg2) {
                        if (DateUtil.getTimeValue(arg1.getShouldDate()) > DateUtil.getTimeValue(arg2.getShouldDate())) {
                            return 1;
                        }
                        return -1;
                    }
                });
            }
            mGridView.setVisibility(View.VISIBLE);

            if (arrelists.get(0).isCanChooseFeeItem()) {
                //可选择缴费项
                ly_AllCheck.setVisibility(View.VISIBLE);
                IsAllCheck = true;
                iv_AllCheck.setImageResource(R.drawable.jz_checkbox_circle_gouxuan);
                arrearageList.clear();
                //生成费用项adapter
                ArrearageBean dateBean;
                List<String> dateList = new ArrayList<String>();

                for (ArrearageBean arrearageBean : list) {
                    // Each bill's due date is overwritten with its month text, so later month
                    // matching in changeCheckState compares these strings.
                    String tmp = DateUtil.getDateToMonth(Arrearage_Quiry.this, arrearageBean.getShouldDate());
                    arrearageBean.setShouldDate(tmp);
                    // A header is added the first time a month appears; input months Jan, Jan, Feb
                    // give [Jan header, bill, bill, Feb header, bill].
                    if (!dateList.contains(tmp)) {
                        dateList.add(tmp);
                        dateBean = new ArrearageBean();
                        dateBean.setShouldDate(tmp);
                        dateBean.setItemType(1);
                        arrearageList.add(dateBean);
                    }
                    arrearageList.add(arrearageBean);
                }
                feeAdapter = new ArrearageFeeAdapter(Arrearage_Quiry.this, arrearageList, IncludLateFee, CanChooseLateFee);
                mGridView.setAdapter(feeAdapter);
                mGridView.setDividerHeight(CommonUtils.dip2px(Arrearage_Quiry.this, 1));
                layFooterDivider.setVisibility(View.VISIBLE);
            } else {
                //不可选择缴费项
                ly_AllCheck.setVisibility(View.GONE);
                // Without item choosing, the raw bill list is shown as it is and arrearageList is
                // left unchanged.
                adapters = new Arrearage_Quiry_Adapter(Arrearage_Quiry.this, list, IncludLateFee, CanChooseLateFee);
                mGridView.setAdapter(adapters);
                mGridView.setDividerHeight(CommonUtils.dip2px(Arrearage_Quiry.this, 1));
                layFooterDivider.setVisibility(View.VISIBLE);
            }
            // Must run after the adapter is set, because it measures the adapter's rows to size
            // the list inside the ScrollView.
            setListViewHeightBasedOnChildren(mGridView);//重设listview高度
            // Posted so the scroll to the top happens after the new height is laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);//联动效果
                }
            });
            stopProgressDialog();
        }
    }

    /**
     * Reuses the launch intent, so its extras travel with it; CLEAR_TOP brings back an existing
     * instance of the target screen.
     */
    public void clickArrearage(View view) {
        intent.setClass(this, Arrearage.class);
        intent.putExtra("type", "online");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


    /**
     * Runs the call on a new thread; kc 2 replaces both fee lists and posts 22 then 4 (or 19 when
     * empty), and kc 3 stores the card-order fields and asks mHandler to open the payment control.
     */
    private void getValue(final String url,final String namespace,final String methodname,final String py,final int kc){

        new Thread(new Runnable() {
            public void run() {
                try {
                    String valcity= WebServiceUtil.CallWebService(url,
                            namespace, methodname, py);
                    if (valcity != null)
                    {
                        try
                        {
                            JSONObject obj1 = new JSONObject(valcity);
                            String success = obj1.optString("IsSuccess");
                            result="" + obj1.optString("ErrorMessage");
                            // Success is the exact string "true"; any other value posts 17 to show
                            // ErrorMessage.
                            if (success.equals("true")) {

                                if (kc==2)
                                {
                                    //修改房源后重新获取费用列表信息
                                    arrelist = new ArrayList<ArrearageBean>();
                                    arrelists = new ArrayList<ArrearageBean>();
                                    arrelist = SQTUtil.getArrearageInfo(valcity);
                                    arrelists = SQTUtil.getArrearageInfos(valcity);
                                    handlers.sendEmptyMessage(22);
                                    if (arrelist.size() > 0) {
                                        handlers.sendEmptyMessage(4);
                                    } else {
                                        handlers.sendEmptyMessage(19);
                                    }

                                }else if(kc==3){
                                    paymentid=obj1.optString("PaymentId");
                                    paytotal=obj1.optString("PayTotal");
                                    seller=obj1.optString("Seller");
                                    tn = obj1.optString("TN");
                                    mHandler.obtainMessage(Msg_Go_To_UnionPay).sendToTarget();
                                }
                            }else{
                                handlers.sendEmptyMessage(17);
                            }

                        } catch (Exception e) {
                            System.out.println(e+"-e----------------------------");
                            handlers.sendEmptyMessage(17);
                            e.printStackTrace();
                        }

                    }else{
                        handlers.sendEmptyMessage(3);
                    }

                } catch (Exception e) {
                    // Errors thrown by the call itself are only logged, so no message is posted
                    // and the progress dialog stays open.
                    Log.e(tag,"出现异常："+e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView嵌套显示不全的问题。
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Returns early when no adapter is set yet.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Once a footer view is added, the ListView's adapter wraps the real one, so the footer
        // row is counted and measured too.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Zero specs measure each row at its natural size; with three rows of 100 px and 3 px
            // dividers the height becomes 306 px.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void getLateFeeChooseItem() {
        startProgressDialog();
        nameSpace = "http://tempuri.org/";
        methodName = "GetLateFeeChooseItem";
        String userid = StaticBean.USERID;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userid", userid);
            jsonObj.put("UserToken", StaticBean.UserToken);
            jsonObj.put("HouseId", roomid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String strEntity = new String(jsonObj.toString());

    }

    /**
     * Clears nothing itself; callers hide the old views first, and the reply flows through
     * getValue with kc 2.
     */
    public void getData(){
        LogUtil.e("----getData-------");
        handlers.sendEmptyMessage(0);
        nameSpace = "http://tempuri.org/";
        methodName = "GetLateFeeChooseItem";
        String userid = StaticBean.USERID;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userid", userid);
            jsonObj.put("UserToken", StaticBean.UserToken);
            jsonObj.put("HouseId", roomid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String py = new String(jsonObj.toString());
        Log.e(tag, "param=" + py);
        getValue(StaticBean.URL, nameSpace, methodName, py, 2);

    }

    /**
     * 支付宝支付
     *
     * @param kc 1:快捷支付 2:APP支付
     */
    private void getAliQuidkPay( final int kc) {
        // The order request runs on its own thread and returns nothing when either fee list is
        // empty.
        new Thread(new Runnable() {
            public void run() {

                if(arrelist.size()>0&&arrelists.size()>0){
                    handlers.sendEmptyMessage(6);
                    nameSpace = "http://tempuri.org/";
                    methodName = "GetLateFeePaymentByAliQuickPay";
                    // kc 1 keeps the quick-pay method, kc 2 switches to the app-token method; the
                    // same choice later picks message 110 or 112.
                    if (kc == 2){
                        methodName = "GetBOCAliAppToken";
                    }
                    // getBillNos gives quoted numbers, e.g. 'B1','B2', so this becomes
                    // "['B1','B2']".
                    String billnos= "[" + getBillNos();
                    billnos += "]";
                    String userid = StaticBean.USERID;
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("UserId" , Integer.parseInt(userid));
                        jsonObj.put("UserToken" , StaticBean.UserToken);
                        jsonObj.put("HouseId", roomid);
                        jsonObj.put("PayMethod", 1);
                        jsonObj.put("Total" , amountTotal);//各项费用总金额
                        jsonObj.put("HandlingCharge" , Double.parseDouble(arrelists.get(0).getTotalhandlingCharges()));// 各项费用手续费
                        if (!mRemark.getText().equals(""))
                        {
                            Log.e(TAG, "支付宝快捷Remark = " + mRemark.getText());
                            jsonObj.put("Remark", mRemark.getText());
                        }
                        jsonObj.put("BillNos", billnos);// 已选的账单编号
                        jsonObj.put("Subject" , "物业缴费");// 缴费标题
                        jsonObj.put("Body" , "您正在通过"+getString(R.string.app_name)+"进行物业缴费");
                        jsonObj.put("AppId", "");
                        jsonObj.put("AppEnv", "");// app环境
                        jsonObj.put("IsUseIntegral", cbUsePolyMoney.isChecked());
                        // IsIncludeLateFee is false only when late fees may be excluded and the
                        // user excluded them.
                        if (CanChooseLateFee&&!IncludLateFee)//是否使用分期支付滞纳金计算方式
                            jsonObj.put("IsIncludeLateFee", false);
                        else
                            jsonObj.put("IsIncludeLateFee", true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String py = new String(jsonObj.toString());
                    // JSONObject writes BillNos as a quoted string; these replacements remove the
                    // quotes around the brackets, turning "BillNos":"['B1']" into
                    // "BillNos":['B1'].
                    String strpy=py.replaceAll("\"\\[", "\\[").replaceAll("\\]\"","\\]");

                    // Called on the same worker thread, so the blocking web call stays off the
                    // main thread.
                    getAliQuickValue(StaticBean.URL, nameSpace, methodName, strpy, kc);
                }

            }
        }).start();
    }

    /**
     * 获取微信支付参数
     */
    private void getWXPay(final int pagewhich) {
        // Builds the payload on the calling thread and hands it to PayUtil; pagewhich 1 to 4
        // selects the PayUtil method, and doSubmit maps pay types 4, 5, 6 and 8 onto it.
        LogUtil.e("------getWXPay----");

        if (arrelist.size()>0&&arrelists.size()>0){

            String billnos= "[" + getBillNos();
            billnos += "]";

            String userid = StaticBean.USERID;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("AppId" , getString(R.string.WXsheraAppKey));
                jsonObj.put("UserId" , Integer.parseInt(userid));
                jsonObj.put("UserToken" , StaticBean.UserToken);
                jsonObj.put("HouseId", roomid);
                jsonObj.put("PayMethod", 1);
                jsonObj.put("Total" , amountTotal);//各项费用总金额
                jsonObj.put("HandlingCharge" , Double.parseDouble(arrelists.get(0).getTotalhandlingCharges()));// 各项费用手续费
                jsonObj.put("BillNos", billnos);// 已选的账单编号
                if (!mRemark.getText().equals(""))
                {
                    Log.e(TAG, "支付Remark = " + mRemark.getText());
                    jsonObj.put("Remark", mRemark.getText());
                }
                jsonObj.put("Subject" , "物业缴费");// 缴费标题
                jsonObj.put("Body" , "您正在通过"+getString(R.string.app_name)+"进行物业缴费");
                jsonObj.put("IsUseIntegral", cbUsePolyMoney.isChecked());
                if (CanChooseLateFee&&!IncludLateFee)//是否使用分期支付滞纳金计算方式
                    jsonObj.put("IsIncludeLateFee", false);
                else
                    jsonObj.put("IsIncludeLateFee", true);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String py = new String(jsonObj.toString());
            // Same quote removal as the other payment requests, so the server receives BillNos as
            // a bracketed list.
            String strpy=py.replaceAll("\"\\[", "\\[").replaceAll("\\]\"","\\]");

            if (pagewhich == 1) {
                payUtil.wftWXQuickPay(strpy);
            } else if (pagewhich == 2) {
                payUtil.kftWXQuickPay(strpy);
            } else if (pagewhich == 3) {
                payUtil.GHZHWXQuickPay(strpy);
            } else if (pagewhich == 4){//通联支付
                payUtil.AllinQuiryPay(strpy);
            }
        }
    }

    /**
     * Blocks on the web call, so callers must be on a worker thread; number 1 posts the reply as
     * 110 for AliPayUtils and number 2 as 112 for the quick-pay screen.
     */
    protected void getAliQuickValue(final String url, final String namespace, final String methodname,
                                    final String py, final int number) {

        try {
            valcity = WebServiceUtil.CallWebService(url, namespace, methodname, py);
            if (valcity != null) {
                Log.e(tag, "param=" + py + "\nvalcity=" + valcity);
                try {
                    JSONObject obj1 = new JSONObject(valcity);
                    String success = obj1.optString("IsSuccess");
                    if (success.equals("true")) {
                        if (number == 1){
                            handlers.obtainMessage(110, valcity).sendToTarget();
                        } else if (number ==2){
                            handlers.obtainMessage(112, valcity).sendToTarget();
                        }
                    } else {
                        // A reply that is not successful sends its ErrorMessage to mHandler, which
                        // closes the progress dialog and shows it.
                        mHandler.obtainMessage(107, obj1.optString("ErrorMessage")).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mHandler.obtainMessage(107, "网络通信错误").sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * create the order info. 创建订单信息
     *
     * @param partner
     *            签约合作者身份ID
     * @param outTradeNo
     *            商户网站订单系统中唯一订单号
     * @param subject
     *            商品名称
     * @param body
     *            商品详情
     * @param price
     *            商品金额
     * @param notifyUrl
     *            服务器异步通知页面路径
     * @param extra_common_param
     *            公用回传参数
     * @param inputCharset
     *            参数编码字符集
     * @param sendType
     *            支付类型
     * @param seller
     *            签约卖家支付宝账号
     * @return 订单信息
     */
    private String getNewOrderInfo(String partner, String outTradeNo,
                                   String subject, String body, Double price, String notifyUrl,
                                   String extra_common_param, String inputCharset, String sendType,
                                   String seller) {

        // Builds key="value" pairs joined by &; only the notify and return addresses are
        // URL-encoded, and the price is appended through Double's string form, e.g. 12.5 as
        // "12.5".
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(partner);
        sb.append("\"&out_trade_no=\"");
        sb.append(outTradeNo);
        sb.append("\"&subject=\"");
        sb.append(subject);
        sb.append("\"&body=\"");
        sb.append(body);
        sb.append("\"&total_fee=\"");
        sb.append(price);
        sb.append("\"&notify_url=\"");
        // 网址需要做URL编码
        sb.append(URLEncoder.encode(notifyUrl));
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"");
        sb.append(inputCharset);
        sb.append("\"&return_url=\"");
        sb.append(URLEncoder.encode("http://m.alipay.com"));
        sb.append("\"&payment_type=\"");
        sb.append(sendType);
        sb.append("\"&seller_id=\"");
        sb.append(seller);
        sb.append("\"&it_b_pay=\"1m\"");
        return new String(sb);

    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Returns the fixed sign_type pair in the same quoted form the order string uses.
        return "sign_type=\"RSA\"";
    }

    /**
     * The permission check runs first; only after access is granted is the waived-late-fee
     * confirmation shown or the order submitted.
     */
    public void clickPay(View view) {
        CommonUtils.checkMenuPermission(this, "1", "01", new CommonUtils.OnCheckPermissionListener() {
            @Override
            public void onPermissionAccess () {
                if (LateFeeTotal != 0){
                    CommonUtils.showInfoNoticeDialog(Arrearage_Quiry.this,"本次暂免违约金 " + CommonUtils.getRemainTwoDecimal(Double.valueOf(LateFeeTotal)) +" 元，请确认！");
                    // The confirm button is a shared static view in CommonUtils, so this listener
                    // replaces any earlier one and submits only after the dialog is dismissed.
                    CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.dismissInfoNoticeDialog();
                            doSubmit();
                        }
                    });
                } else {
                    doSubmit();
                }
            }

            @Override
            public void onPermissionDeny() {
                // The denial toast names the current screen title.
                ToastUtil.toastLong(getApplicationContext(),"抱歉，当前客户号没有" + txttitle.getText().toString() + "功能");
            }
        });
    }

    /**
     * 提交信息
     */
    private void doSubmit(){

        //判断是否有选中的费用项
        boolean hasMonthArrearage = false;
        // hasMonthArrearage means at least one checked bill row; header rows alone do not count.
        if (arrearageList != null && arrearageList.size() > 0) {
            for (int i = 0; i < arrearageList.size(); i++) {
                if (feeAdapter.boolArray.get(i)) {
                    if (arrearageList.get(i).getItemType() != 1) {
                        hasMonthArrearage = true;
                    }
                }
            }
        }

        // The two total texts are joined, so the "choose an item" toast shows only when the joined
        // text is exactly "0.00" and no bill is checked.
        if("0.00".equals(txt_totalmoney.getText()+  ""+txt_totalmoney1.getText()) && !hasMonthArrearage) {
            ToastUtil.toastShort(getApplicationContext(), "请选择缴费项目！");

        } else if (canSubmit()) {
            // Each PayUtil pay type maps to one request path; any other value shows the hint text,
            // or a default message if the hint is empty.
            if (payUtil.getPayType() == 7){
                getAliQuidkPay(2);
            } else if(payUtil.getPayType() == 6) {
                getWXPay(3);
            } else if(payUtil.getPayType() == 5) {
                getWXPay(2);
            } else if (payUtil.getPayType() == 1){
                getzfbpay();
            } else if (payUtil.getPayType() == 2) {//银联支付
                getUnionPay();
            } else if (payUtil.getPayType() == 3){//支付宝快捷支付
                getAliQuidkPay(1);
            } else if (payUtil.getPayType() == 4){
                getWXPay(1);
            } else if (payUtil.getPayType() == 8){//通联微信
                getWXPay(4);
            }
            else {
                if(!TextUtils.isEmpty(tv_hint.getText())) {
                    ToastUtil.toastShort(getApplicationContext(), tv_hint.getText()+"");
                } else {
                    ToastUtil.toastShort(getApplicationContext(), "未选择支付方式！");
                }
            }
        } else {
            // When the order rule fails the toast has already been shown, so this adds the reason
            // only if there is one.
            if(!TextUtils.isEmpty(reason)) {
                Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * 支付宝支付
     */
    private void getzfbpay() {
        // This channel first gets a login credit and then opens a web page rather than calling a
        // payment library.
        getguid();
    }

    /**
     * 获取guid
     */
    protected void getguid() {
        // The progress dialog opens here and is closed in getzfbValue only on the success path.
        startProgressDialog("订单提交中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                nameSpace = "http://tempuri.org/";
                methodName = "GetLoginCredit";
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("userid", Integer.valueOf(StaticBean.USERID));
                    jsonObj.put("UserToken", StaticBean.UserToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String py = new String(jsonObj.toString());
                getzfbValue(StaticBean.URL, nameSpace, methodName, py, 1);

            }
        }).start();

    }

    /**
     * Blocks on the network; a null reply posts 3, while a failed reply or a kc other than 1
     * returns with no message.
     */
    public void getzfbValue(final String url, final String namespace,
                                    final String methodname, final String py, final int kc) {

        try {
            valcity = WebServiceUtil.CallWebService(url, namespace, methodname, py);
            if (valcity == null) {
                handlers.sendEmptyMessage(3);
                return;
            }
            try {
                JSONObject obj1 = new JSONObject(valcity);
                String success = obj1.optString("IsSuccess");
                if (!success.equals("true") || kc != 1) {
                    return;
                }
                // 获取临时guid
                guid = obj1.optString("CreditId");
                int usepolymoney = 0;
                if (cbUsePolyMoney.isChecked())
                    usepolymoney = 1;
                if (guid == null) {
                    return;
                }
                // Bill numbers here are joined with commas and no quotes, unlike getBillNos,
                // because they go into a URL query.
                String billnos = "";
                boolean canChooseFeeItem = arrelists.get(0).isCanChooseFeeItem();
                if (canChooseFeeItem) {
                    for (int i = 0; i < arrearageList.size(); i++) {
                        if (feeAdapter.boolArray.get(i)) {
                            if (arrearageList.get(i).getItemType() != 1) {
                                billnos += arrearageList.get(i).getBillNo()+",";
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < arrelist.size(); i++) {
                        billnos += arrelist.get(i).getBillNo()+",";
                    }
                }
                // The trailing comma is removed; with no bill numbers, substring(0, -1) throws and
                // the catch below ends the method without opening the page.
                billnos = billnos.substring(0,billnos.length()-1);

                String notifyurl = StaticBean.baseurl1 + "jump.html?uid=" + guid + "&returnurl=";
                // One specific base address maps to a fixed host; any other base ending in "mall/"
                // has that segment removed before "jump.html" is added.
                if (StaticBean.baseurl1.equals("http://wx.m.paycloud.example/mall/")) {
                    notifyurl = "http://app.m.paycloud.example/jump.html?uid=" + guid + "&returnurl=";
                } else if (StaticBean.baseurl1.endsWith("mall/")) {
                    notifyurl = StaticBean.baseurl1.replace("mall/", "") + "jump.html?uid=" + guid + "&returnurl=";
                }
                String returnurl;
                if (mRemark.getText().equals(""))
                    returnurl = "/pay/pay.html?billnos=" + billnos + "&roomid=" + roomid + "&IsUseIntegral=" + usepolymoney + "&IsOnlinePay=false&online=true&prePay=false&inlatefee=";
                else
                    returnurl = "/pay/pay.html?billnos=" + billnos + "&roomid=" + roomid + "&IsUseIntegral=" + usepolymoney + "&Remark="
                            + mRemark.getText().toString() + "&IsOnlinePay=false&online=true&prePay=false&inlatefee=";
                if (CanChooseLateFee&&!IncludLateFee)//是否屏蔽分期支付
                    returnurl+="false&fromApp=wyf&busiType=1";
                else
                    returnurl+="true&fromApp=wyf&busiType=1";
                // 只对返回地址做URL编码
                String notifyurls = notifyurl + URLEncoder.encode(returnurl, "utf-8");
                stopProgressDialog();

                Intent intent = new Intent(Arrearage_Quiry.this, LoadUrl.class);
                intent.putExtra("Url", notifyurls);
                intent.putExtra("Tital", "物业缴费");
                // Request code 304 makes onActivityResult reload the fees when the page returns
                // RESULT_OK.
                startActivityForResult(intent, 304);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 启动银联界面
    public void clickPays() {
        // Starts the card payment control with the TN that getValue stored from the order reply.
        UPPayAssistEx.startPayByJAR(Arrearage_Quiry.this, PayActivity.class,
                null, null, tn, "00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the web payment page reloads data from the client code down.
        if (resultCode == RESULT_OK && requestCode == 304) {
            //支付成功
            StartGetIni();
        }

        // Activities that return no data stop here; otherwise pay_result is read as the payment
        // control's result text.
        if (null == data) {
            return;
        }
        String msg = "";
        /*
        * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        */
        final String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // Unknown result values still show the dialog, with an empty message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a success result opens the payment bill screen once the dialog is
                // confirmed.
                if (str.equalsIgnoreCase("success")) {
                    startActivity(new Intent(Arrearage_Quiry.this, PaymentBillActivity.class));
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Closes this screen when the back button is pressed.
     */
    class ClickBack implements View.OnClickListener {

        public void onClick(View v) {
            Arrearage_Quiry.this.finish();
        }

    }


    /**
     * Copies the clicked bill's fields from arrelist into the reused launch intent; the position
     * must be a valid arrelist index.
     */
    class ClickItem implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            intent.setClass(Arrearage_Quiry.this, Arrearage_Quiry_Info_Show.class);
            intent.putExtra("houseNumber", arrelist.get(arg2).getHouseNumber());
            intent.putExtra("tollItem", arrelist.get(arg2).getTollItem());
            intent.putExtra("shouldDate", arrelist.get(arg2).getShouldDate());
            intent.putExtra("calcDate", arrelist.get(arg2).getCalcDate());
            intent.putExtra("baseAmount", arrelist.get(arg2).getBaseAmount());
            intent.putExtra("lateFee", arrelist.get(arg2).getLateFee());
            intent.putExtra("amount", arrelist.get(arg2).getAmount());
            intent.putExtra("billno", arrelist.get(arg2).getBillNo());
            intent.putExtra("title", "欠费详情");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

    }


    /**
     * 刷新界面时，获取房间信息
     */
    private void StartGetIni() {
        // Reloads from the client code; the client-code and house listeners set in findViews carry
        // on through the house list to getData.
        clientCodeView.getCurrentClientCode();
    }

    /**
     * Coming back to this screen hides every section, resets the late-fee and points state and
     * reloads; setChecked does not fire the points checkbox's click listener, so no recalculation
     * request is sent.
     */
    @Override
    protected void onRestart() {
        ly_paybu.setVisibility(View.GONE);//费用详情
        llRemark.setVisibility(View.GONE);
        rl_tmount.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        ly_ChooseLate.setVisibility(View.GONE);//是否可选择滞纳金
        CanChooseLateFee = false;
        startProgressDialog("正在加载中...");
        cbUsePolyMoney.setChecked(false);
        StartGetIni();
        super.onRestart();
    }

    /**
     * 刷新界面
     */
    public void ReShow() {
        // Same reset and reload as onRestart, for callers outside the activity lifecycle.
        ly_paybu.setVisibility(View.GONE);//费用详情
        llRemark.setVisibility(View.GONE);
        rl_tmount.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        ly_ChooseLate.setVisibility(View.GONE);//是否可选择滞纳金
        CanChooseLateFee = false;
        startProgressDialog("正在加载中...");
        cbUsePolyMoney.setChecked(false);
        StartGetIni();
    }

    /**
     * Finds views and wires every listener; cbUsePolyMoney and the other footer views must exist
     * before any handler or recalculation uses them.
     */
    public void findViews() {

        ly_ChooseLate = (RelativeLayout) findViewById(R.id.ly_ChooseLate);
        cb_ChooseLate = (CheckBox) findViewById(R.id.cb_ChooseLate);
        cb_ChooseLate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling cb_ChooseLate.setChecked in handler case 22 also runs this listener
                // whenever it changes the state.
                if (isChecked)
                    IncludLateFee = true;
                else
                    IncludLateFee = false;

                // Recalculation happens only when the late-fee choice is offered and bills are
                // loaded.
                if (CanChooseLateFee && arrelist.size() > 0)
                {
                    //是否使用自行选择缴费项缴费
                    boolean isCanChooseItem = arrelists.get(0).isCanChooseFeeItem();
                    if (isCanChooseItem)
                    {
                        calculateTotalMoney();
                        feeAdapter.setIncludLateFee(IncludLateFee);
                        feeAdapter.notifyDataSetChanged();
                    } else
                    {
                        // Without item choosing, the totals come straight from the summary: the
                        // base amount when late fees are excluded, otherwise the full amount, and
                        // the points query uses the same figure.
                        if (CanChooseLateFee && !IncludLateFee)
                        {
                            txt_totalmoney.setText(arrelists.get(0).getTotalBaseAmount());// 总计
                            tv_Totalmoney.setText(arrelists.get(0).getTotalBaseAmount());
                            tv_Othermoney.setVisibility(View.GONE);
                            getUseIntegralNum(Double.parseDouble(arrelists.get(0).getTotalBaseAmount()), handlers);

                        } else
                        {
                            txt_totalmoney.setText(CommonUtils.getRemainTwoDecimal(Double.valueOf(arrelists.get(0).getTotalAmount())));// 总计
                            tv_Totalmoney.setText(CommonUtils.getRemainTwoDecimal(Double.valueOf(arrelists.get(0).getTotalAmount())));// 总计
                            if (Double.parseDouble(arrelists.get(0).getTotalLateFree()) != 0)
                            {
                                tv_Othermoney.setVisibility(View.VISIBLE);
                            }
                            getUseIntegralNum(arrelists.get(0).getTotalAmount(), handlers);//更新可使用积分
                        }
                        // In this mode the plain adapter must already exist, which MyHandler
                        // ensures when item choosing is off.
                        adapters.setIncludLateFee(IncludLateFee);
                        adapters.notifyDataSetChanged();
                    }
                }


            }
        });
        ly_paybu = (LinearLayout) findViewById(R.id.ly_paybu);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);
        mRemark = (EditText) findViewById(R.id.mRemark);

        line_pay = (LinearLayout) findViewById(R.id.line_pay);
        zfb_pay = (RelativeLayout) findViewById(R.id.zfb_pay);//支付宝
        yhk_pay = (RelativeLayout) findViewById(R.id.yhk_pay);
        ZFBCheckBox = (CheckBox)findViewById(R.id.ZFBCheckBox);
        YHKCheckBox = (CheckBox)findViewById(R.id.YHKCheckBox);

        ly_AllCheck = (LinearLayout) findViewById(R.id.ly_AllCheck);
        iv_AllCheck = (ImageView) findViewById(R.id.iv_AllCheck);
        ly_AllCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every row, headers included, is set to the new state. calculateTotalMoney runs
                // once, after the loop. Exceptions are ignored.
                IsAllCheck = !IsAllCheck;
                try
                {
                    for (int i = 0; i < arrearageList.size(); i++) {
                        feeAdapter.boolArray.put(i, IsAllCheck);
                        feeAdapter.notifyDataSetChanged();
                    }
                    calculateTotalMoney();
                } catch (Exception e)
                {
                }
                if (IsAllCheck)
                {
                    iv_AllCheck.setImageResource(R.drawable.jz_checkbox_circle_gouxuan);
                } else
                {
                    iv_AllCheck.setImageResource(R.drawable.jz_checkbox_circle_weigouxuan);
                }

            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        roomsp = (CustomerSpinner) findViewById(R.id.spinnerpuiry);
        progres = (ProgressBar) findViewById(R.id.spinnerpuirys);

        //客户号码组件
        clientCodeView = (ClientCodeView) findViewById(R.id.changecode);
        // A new client code reloads the house list; an unbound code shows the binding dialog
        // instead.
        clientCodeView.setOnClientCodeChangedListener(new ClientCodeView.OnClientCodeChangedListener() {
            @Override
            public void onClientCodeChanged(String clientCode) {
                houseCodeView.getHouseList();
            }

            @Override
            public void onClientCodeNotBind() {
                CommonUtils.showNotBindClientCodeDialog(Arrearage_Quiry.this);
            }
        });
        houseCodeView = (HouseCodeView) findViewById(R.id.house_code_view);
        houseCodeView.setOnHouseListItemSelectedListener(new HouseCodeView.OnHouseListItemSelectedListener() {
            @Override
            public void onHouseListItemSelected(int index, HouseListBean.HouseBean bean) {
                // Selecting a house clears the old state, including the points checkbox and the
                // late-fee choice, before requesting the new fee list.
                cbUsePolyMoney.setChecked(false);
                line_pay.setVisibility(View.GONE);
                roomid = bean.getId() + "";
                mGridView.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
                ly_paybu.setVisibility(View.GONE);//费用详情
                rl_tmount.setVisibility(View.GONE);
                ly_ChooseLate.setVisibility(View.GONE);//是否可选择滞纳金
                CanChooseLateFee = false;
                getData();
            }
        });

        intent = new Intent();
        // The launch intent replaces the new one at once, and clickArrearage, ClickItem and the
        // record button later reuse it.
        intent = getIntent();
        intent.getStringExtra("type");
        //left
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new ClickBack());
        //title
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("费用查缴");
        tvTiShi = (TextView) findViewById(R.id.tvTiShi);
        tv_Totalmoney = (TextView) findViewById(R.id.tv_Totalmoney);
        tv_Othermoney = (TextView) findViewById(R.id.tv_Othermoney);
        txtmoney = (TextView) findViewById(R.id.txt_money);
        txtmoney1 = (TextView) findViewById(R.id.txt_money1);
        txtmoney2 = (TextView) findViewById(R.id.txt_money2);
        txtmoney3 = (TextView) findViewById(R.id.txt_money3);
        txt_totalmoney = (TextView) findViewById(R.id.txt_totalmoney);
        txt_totalmoney1 = (TextView) findViewById(R.id.txt_totalmoney1);
        txt_discount = (TextView) findViewById(R.id.txt_discount);

        //listView分割线
        int deviderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
        mGridView = (ListView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除点击变色
        mGridView.setDivider(null);//去除分割线
        mGridView.setDividerHeight(deviderHeight);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Clicks matter only in item-choosing mode; while StaticBean.CanMonthPay is set
                // only header rows respond, so whole months are selected together.
                boolean isCanChooseItem = arrelists.get(0).isCanChooseFeeItem();
                if (isCanChooseItem){
                    if(StaticBean.CanMonthPay && arrearageList.get(arg2).getItemType()!=1) return;
                    //改变选中状态
                    changeCheckState(arg2);
                    calculateTotalMoney();
                }
            }
        });
        //积分抵扣FooterView
        View footer = LayoutInflater.from(this).inflate(R.layout.jz_payment_poly_coin_footer, null);

        tvPolyMoneyNum = (TextView) footer.findViewById(R.id.tvPolyMoneyNum);
        tvLockedPolyMoney = (TextView) footer.findViewById(R.id.tvLockedPolyMoney);
        cbUsePolyMoney = (CheckBox) footer.findViewById(R.id.cbUsePolyMoney);
        // A click listener, not a checked-change one, so setChecked calls elsewhere never start a
        // request from here.
        cbUsePolyMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In item-choosing mode the selection is recalculated; otherwise the server is
                // asked for the amount based on the summary, without or with late fees.
                if (arrelists.get(0).isCanChooseFeeItem())
                    calculateTotalMoney();//重新计算
                else
                {
                    if (CanChooseLateFee && !IncludLateFee)
                        getLateFeeAmount(Double.parseDouble(arrelists.get(0).getTotalBaseAmount()), handlers);//计算违约金
                    else
                        getLateFeeAmount(arrelists.get(0).getTotalAmount(), handlers);//计算违约金
                }

            }
        });

        tvUsePolyMoneyPercent = (TextView) footer.findViewById(R.id.tvUsePolyMoneyPercent);
        layFooterDivider = footer.findViewById(R.id.layFooterDivider);
        // The footer is added only when the package check fails, but its views are still found
        // above, so updates to them work either way.
        if (!CommonUtils.pageNameBl(Arrearage_Quiry.this,"com.lanvezo.NJactivity")){
            mGridView.addFooterView(footer);
        }

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        rl_tmount = (LinearLayout) findViewById(R.id.rl_tmount);
        //right
        btnlist = (ImageButton) findViewById(R.id.top_img_menu);
        btnlist.setImageResource(R.drawable.ic_work_list);
        btnlist.setVisibility(View.VISIBLE);
        btnlist.setBackgroundResource(R.drawable.btn_back_bg);
        btnlist.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                intent.setClass(Arrearage_Quiry.this, Arr_pay_Quiry.class);
                intent.putExtra("name", "物业缴费记录");
                startActivity(intent);
            }


        });


        //费用明细的下拉菜单：点击imageView,ll_detail显示或隐藏
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        imagebutton = (ImageView) findViewById(R.id.imagebutton);
        imagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips isPull and shows or hides the detail panel with the matching
                // arrow icon.
                if (isPull == true) {
                    //展开
                    ll_detail.setVisibility(View.VISIBLE);
                    imagebutton.setImageResource(R.drawable.shang);
                    isPull = false;
                } else if (isPull == false) {
                    //收缩
                    ll_detail.setVisibility(View.GONE);
                    imagebutton.setImageResource(R.drawable.xia);
                    isPull = true;
                }
            }
        });
    }

    /**
     * 用银联支付
     */
    private void getUnionPay(){

        // Runs on a worker thread, and getValue then starts another one; kc 3 makes it store the
        // TN and launch the payment control.
        new Thread(new Runnable() {
            public void run() {
                if(arrelist.size()>0&&arrelists.size()>0){
                    handlers.sendEmptyMessage(6);
                    nameSpace = "http://tempuri.org/";
                    methodName = "GetLateFeePayment";
                    String billnos="[" + getBillNos();
                    billnos += "]";

                    JSONObject jsonObj = new JSONObject();
                    try {
                        // UserId goes out as the raw string here, while the other payment requests
                        // parse it to an int.
                        jsonObj.put("UserId" , StaticBean.USERID);
                        jsonObj.put("UserToken" , StaticBean.UserToken);
                        jsonObj.put("PayMethod", 1);
                        jsonObj.put("Total" , amountTotal);//各项费用总金额
                        jsonObj.put("HandlingCharge" , Double.parseDouble(arrelists.get(0).getTotalhandlingCharges()));// 各项费用手续费
                        if (!mRemark.getText().equals(""))
                        {
                            Log.e(TAG, "银联支付Remark = " + mRemark.getText());
                            jsonObj.put("Remark", mRemark.getText());
                        }
                        jsonObj.put("BillNos", billnos);// 已选的账单编号
                        jsonObj.put("HouseId", roomid);
                        jsonObj.put("IsUseIntegral", cbUsePolyMoney.isChecked());

                        if (CanChooseLateFee&&!IncludLateFee)//是否使用分期支付滞纳金计算方式
                            jsonObj.put("IsIncludeLateFee", false);
                        else
                            jsonObj.put("IsIncludeLateFee", true);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String py = new String(jsonObj.toString());
                    String strpy=py.replaceAll("\"\\[", "\\[").replaceAll("\\]\"","\\]");

                    Log.e(tag, "param=" + strpy);
                    getValue(StaticBean.URL, nameSpace, methodName, strpy, 3);
                }

            }
        }).start();
    }

    /**
     * 获取支持的网络支付方式
     */
    private void getSupportPayWay(){
        // The reply goes to mHandler, which closes the progress dialog and lets PayUtil parse the
        // methods.
        LogUtil.e("-----getSupportPayWay-----");
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog("正在获取支付方式...");
        nameSpace = "http://tempuri.org/";
        methodName = "GetPropertyAppPaymentItems";
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserId", StaticBean.USERID);
            jsonObj.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String strEntity = new String(jsonObj.toString());
        Log.e(tag, "param=" + strEntity.toString());

        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse(
                        nameSpace,
                        methodName,
                        strEntity,
                        201,
                        mHandler);
            }
        }).start();

    }
    /**
     * 获取可使用积分数
     */
    private void getUseIntegralNum(double totalamount, final Handler handler){
        // Uses the same server method as getLateFeeAmount but always sends IsUseIntegral true, so
        // the points available are reported whether or not the box is checked.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog("数据加载中...");
        nameSpace = "http://tempuri.org/";
        methodName = "ComputeLateFeeAmount";
        int userid = -1;
        if (!TextUtils.isEmpty(StaticBean.USERID)) {
            userid = Integer.parseInt(StaticBean.USERID);
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserId", userid);
            jsonObj.put("UserToken", StaticBean.UserToken);
            jsonObj.put("TotalAmount", totalamount);
            jsonObj.put("TotalDiscount", arrelists.get(0).getTotalDiscount());
            jsonObj.put("IsUseIntegral", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String strEntity = new String(jsonObj.toString());
        Log.e(tag, "param=" + strEntity);

        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse(
                        nameSpace,
                        methodName,
                        strEntity,
                        201,
                        handler);
            }
        }).start();
    }

    /**
     * Unregisters the receiver registered in setUpViewAndData before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (MyBroadCast1 != null) {
            unregisterReceiver(MyBroadCast1);
        }

        super.onDestroy();
    }



    /**
     * Returns quoted, comma-joined bill numbers, checked bill rows in item-choosing mode or every
     * bill otherwise; B1 and B2 give 'B1','B2'. With no bills, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private String getBillNos(){
        String billnos="";
        boolean canChooseFeeItem = arrelists.get(0).isCanChooseFeeItem();
        if (canChooseFeeItem)
        {
            for (int i = 0; i < arrearageList.size(); i++) {
                if (feeAdapter.boolArray.get(i)) {
                    if (arrearageList.get(i).getItemType() != 1) {
                        billnos += "'" + arrearageList.get(i).getBillNo() + "',";
                    }
                }
            }

        } else
        {
            for (int i = 0; i < arrelist.size(); i++)
            {
                billnos += "'" + arrelist.get(i).getBillNo() + "',";
            }
        }

        String bill_nos = billnos.substring(0, billnos.length() - 1);
        return bill_nos;
    }

    /**
     * Registered for the "pay_success" action only; that action opens the payment bill screen.
     */
    private class MyBroadCast1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //跳转
            if ("pay_success".equals(intent.getAction())) {
                startActivity(new Intent(Arrearage_Quiry.this, PaymentBillActivity.class));
            }

        }
    }
}
