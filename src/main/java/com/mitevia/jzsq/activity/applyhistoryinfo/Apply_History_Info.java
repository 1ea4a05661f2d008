/*
 * Shows one bill's details from StaticBean.applyBean, a preview of its first two progress steps,
 * and a link to AllProgressActivity for the full list. setUpViewAndData copies the bill fields,
 * fills the header in getApplyHistoryView, creates both handlers, then calls getListData. The
 * request runs through getValue and getCompHistory on separate worker threads, which report back
 * to handlers with codes: 0 shows the progress dialog, 1 forwards the parsed list to handler, and
 * 2 or 3 show a toast and close the dialog. handler trims the list and attaches the adapter.
 */
package com.mitevia.jzsq.activity.applyhistoryinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.Accessory;
import com.mitevia.jzsq.bean.ApplyBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.AccessoriesView;
import com.lanvezo.view.MyListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Apply_History_Info extends BaseActivity {

    private ImageButton btnback;
    private TextView txttitle;
    private ImageButton btnmenu;
    private TextView txtleft;
    private TextView tvSeeAllProgress;
    private RelativeLayout layEvaluate;// 评价布局

    /**
     * valcity and result are written by worker threads; result holds the server's ErrorMessage,
     * which code 2 shows in its toast.
     */
    private String methodName, nameSpace, valcity = null;
    private String result = null;

    private MyListView infolist;
    private TextView txtsucmail;

    private List<ApplyInfoBean> complist;
    private Apply_History_Info_Adapter adaptera;
    private CustomProgressDialog progressDialog = null;

    private static final String tag = "Apply_History_Info";
    private Intent intent;
    /**
     * BillId, State and BillNo are copied from applyBean in setUpViewAndData. BillId goes into the
     * request; State and BillNo go into the adapter.
     */
    private int BillId = 0;
    private ApplyBean applyBean;
    private String State = "";
    private String BillNo = "";

    /**
     * The device's release string. onCreate compares it to "2.2" exactly, so "2.2.1" counts as
     * different.
     */
    public static final String VERSION_2 = Build.VERSION.RELEASE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For any release string other than exactly "2.2", the main thread's StrictMode policy is
        // replaced with one built by permitAll, so no thread-policy checks apply to it.
        if (!VERSION_2.equals("2.2")) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.complaint_history_info2);
        getIntent().getExtras();
        // StaticBean.applyBean must be set by whatever opens this screen; the next line throws on
        // null.
        applyBean = StaticBean.applyBean;
        BillId = applyBean.getBillId();
        State = applyBean.getState();
        BillNo = applyBean.getBillno();
        findViews();

        // Both handlers are created here on the main thread and must exist before getListData,
        // because the worker threads it starts post to them straight away.
        handlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        startProgressDialog();
                        break;
                    }
                    case 1: {

                        Message msgs = new Message();
                        Bundle bundle = new Bundle();
                        // The list travels in the Bundle under the key "list", where MyHandler
                        // reads it back. The message is sent with what left at 0, which MyHandler
                        // does not check.
                        bundle.putSerializable("list", (Serializable) complist);
                        msgs.setData(bundle);
                        handler.sendMessage(msgs);
                        break;
                    }
                    case 2: {
                        // result was set from optString before code 2 was sent, so it is a string,
                        // and it is empty when ErrorMessage is absent.
                        Toast.makeText(Apply_History_Info.this, "" + result, Toast.LENGTH_SHORT).show();
                        stopProgressDialog();
                        break;
                    }
                    case 3: {
                        Toast.makeText(Apply_History_Info.this, "暂无相关的进度信息", Toast.LENGTH_SHORT).show();
                        stopProgressDialog();
                        break;
                    }
                }
            }
        };
        handler = new MyHandler();

        getListData();
    }

    public void findViews() {

        intent = new Intent();
        intent = getIntent();

        layEvaluate = (RelativeLayout) findViewById(R.id.layEvaluate);
        layEvaluate.setVisibility(View.GONE);

        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new ClickBack());

        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("处理进度查询");

        tvSeeAllProgress = (TextView) findViewById(R.id.tvSeeAllProgress);
        getApplyHistoryView();
        txtsucmail = (TextView) findViewById(R.id.txt_retrieve_pwd);

        infolist = (MyListView) findViewById(R.id.infolist);

        // Opens AllProgressActivity, which reads the same StaticBean.applyBean and lists every
        // step instead of only the two shown here.
        tvSeeAllProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Apply_History_Info.this, AllProgressActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示申请历史信息
     */
    private void getApplyHistoryView() {
        // Optional rows keep the visibility the layout gives them unless their value is present.
        // The preparer date row is made visible unconditionally.
        View apply_history = findViewById(R.id.apply_history);
        apply_history.setVisibility(View.VISIBLE);
        TextView tvBillno = (TextView) findViewById(R.id.tv_billno);
        TextView txtroom = (TextView) findViewById(R.id.txtfroom);
        TextView txtproject = (TextView) findViewById(R.id.txtfuproject);
        TextView txtfudate = (TextView) findViewById(R.id.txtfudate);
        TextView txtfuinfo = (TextView) findViewById(R.id.txtfuinfo);
        TextView txtfustate = (TextView) findViewById(R.id.txtfustate);
        LinearLayout llServicedate = (LinearLayout) findViewById(R.id.ll_servicedate);
        LinearLayout ly_PreparerDate = (LinearLayout) findViewById(R.id.Ly_PreparerDate);
        TextView txtPreparerDate = (TextView) findViewById(R.id.txtPreparerDate);
        LinearLayout ly_WorkAmount = (LinearLayout) findViewById(R.id.ly_WorkAmount);
        final TextView txtWorkAmount = (TextView) findViewById(R.id.txtWorkAmount);
        LinearLayout ly_MaterialAmount = (LinearLayout) findViewById(R.id.ly_MaterialAmount);
        final TextView txtMaterialAmount = (TextView) findViewById(R.id.txtMaterialAmount);


        TextView txtsdate = (TextView) findViewById(R.id.txtsdate);
        TextView txtedate = (TextView) findViewById(R.id.txtedate);

        TextView txtqkinfo = (TextView) findViewById(R.id.txtqkinfo);
        TextView txtjeinfo = (TextView) apply_history.findViewById(R.id.txtjeinfo);

        TextView tvLine = (TextView) findViewById(R.id.tv_line);

        AccessoriesView mAccessoriesView = (AccessoriesView) findViewById(R.id.accessories);
        mAccessoriesView.bindActivty(this);

        View layServicePerson = findViewById(R.id.layServicePerson);
        TextView tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        View layServicePhone = findViewById(R.id.layServicePhone);
        TextView tvServicePhone = (TextView) findViewById(R.id.tvServicePhone);

        List<Accessory> Accessories = null;

        txtPreparerDate.setText(applyBean.getPreparerDate());
        ly_PreparerDate.setVisibility(View.VISIBLE);
        // An amount is shown only when it is non-empty and does not contain the text "null". A
        // value such as "null" leaves the row unchanged.
        if(!TextUtils.isEmpty(applyBean.getWorkAmount()) && !applyBean.getWorkAmount().contains("null")) {
            ly_WorkAmount.setVisibility(View.VISIBLE);
            txtWorkAmount.setText(applyBean.getWorkAmount());
        }
        if(!TextUtils.isEmpty(applyBean.getMaterialAmount()) && !applyBean.getMaterialAmount().contains("null")){
            ly_MaterialAmount.setVisibility(View.VISIBLE);
            txtMaterialAmount.setText(applyBean.getMaterialAmount());
        }

        if (!TextUtils.isEmpty(applyBean.getServicePerson())) {
            layServicePerson.setVisibility(View.VISIBLE);
            tvServiceName.setText(applyBean.getServicePerson());
        }
        if (!TextUtils.isEmpty(applyBean.getServicePhone())) {
            layServicePhone.setVisibility(View.VISIBLE);
            tvServicePhone.setText(applyBean.getServicePhone());
        }

        if (applyBean.getAccessories() != null) {
            Accessories = applyBean.getAccessories();
            if (Accessories != null && Accessories.size() > 0) {
                tvLine.setVisibility(View.VISIBLE);
                mAccessoriesView.setVisibility(View.VISIBLE);
                // Exceptions from bind are caught and ignored, so the remaining header fields are
                // still filled.
                try{
                	mAccessoriesView.bind(Accessories);
                }catch (Exception e) {
				}
            }
        }
        tvBillno.setText(applyBean.getBillno());
        txtroom.setText(applyBean.getHouseNumber());// 房屋信息
        txtproject.setText(applyBean.getTypeName());// 申请事项
        String sTime = applyBean.getAppointment();
        String sServiceDate = applyBean.getStartWorkTime();
        String eServiceDate = applyBean.getEndWorkTime();
        // An appointment with "(" and "+" after its first character is read as epoch milliseconds
        // between the two. For example, "/Date(1000+0800)/" gives "1000", one second after the
        // epoch, which is formatted in the device's default time zone; the offset after "+" is
        // dropped. Any other string is shown unchanged. sTime must not be null.
        if (sTime.indexOf("(") > 0 && sTime.indexOf("+") > 0) {
            String timestamp = sTime.substring(sTime.indexOf("(") + 1, sTime.indexOf("+"));
            long l = Long.parseLong(timestamp);
            Date date = new Date();
            date.setTime(l);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            txtfudate.setText("" + time);// 预约上门时间
        } else {
            txtfudate.setText(sTime);// 预约上门时间
        }
        // A null or empty total shows "0".
        if (TextUtils.isEmpty(applyBean.getTotalAmount())){
            txtjeinfo.setText("0");
        }
        else {
            txtjeinfo.setText(""+applyBean.getTotalAmount());
        }
        txtqkinfo.setText("" + applyBean.getResultMsg());// 维修结果
        txtfuinfo.setText("" + applyBean.getDescription());// 申请描述

        // 按申请状态设置文字颜色
        if (applyBean.getState().toString().contains("待处理")
                || applyBean.getState().toString().contains("未提交"))
            txtfustate.setTextColor(getResources().getColor(R.color.polyblue));
        else if (applyBean.getState().toString().equals("处理中"))
            txtfustate.setTextColor(getResources().getColor(R.color.polyorange));
        else
            txtfustate.setTextColor(getResources().getColor(R.color.color78));
        // The colour set above matches "待处理" and "未提交" by containment but "处理中" only by exact
        // match; any other state gets color78. getState must not return null.
        txtfustate.setText("" + applyBean.getState());// 申请状态

        // The service period row is made visible only when both converted dates are non-empty.
        String commonSServiceDate = DateUtil.getCommonDate(sServiceDate);
        String commonEServiceDate = DateUtil.getCommonDate(eServiceDate);
        if (!TextUtils.isEmpty(commonSServiceDate) && !TextUtils.isEmpty(commonEServiceDate)) {
            llServicedate.setVisibility(View.VISIBLE);
            txtsdate.setText(commonSServiceDate + " 至 " + commonEServiceDate);
        }
    }

    /**
     * Posts code 0 from a short-lived thread to show the dialog. It then builds the same
     * GetProcessInfo request that AllProgressActivity sends for this BillId and hands it to
     * getValue.
     */
    public void getListData() {
        // 开子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handlers.sendMessage(msg);
            }
        }).start();

        nameSpace = "http://tempuri.org/";
        methodName = "GetProcessInfo";
        String UserId= StaticBean.USERID;
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", UserId);
            object.put("UserToken", StaticBean.UserToken);
            object.put("BillId", BillId);
            object.put("Type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = new String(object.toString());
        getValue(StaticBean.URL, nameSpace, methodName, strParams);
    }

    /**
     * 得到历史申请信息
     *
     * @param url
     *            调用的接口路径
     * @param nameSpaceName
     *            接口的命名空间名称
     * @param methodName
     *            调用的方法名
     * @param strParams
     *            接口的参数(json)
     */
    public void getValue(final String url, final String nameSpaceName, final String methodName, final String strParams) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each outcome maps to a code. A null reply, or an exception in the call or in
                // parsing, sends 3. An IsSuccess other than the exact string "true" sends 2.
                // Success hands the raw reply to getCompHistory.
                try {
                    valcity = WebServiceUtil.CallWebService(url, nameSpaceName, methodName, strParams);
                    if (valcity != null) {
                        Log.e(tag, "valcity=" + valcity);
                        try {
                            JSONObject ojson = new JSONObject(valcity);
                            String IsSuccess = ojson.optString("IsSuccess");
                            result = ojson.optString("ErrorMessage");
                            if (IsSuccess.equals("true")) {
                                getCompHistory(valcity);
                            } else {
                                handlers.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            System.out.println(e + "-e----------------------------");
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

    /**
     * Parses on yet another thread: a non-empty list sends 1, while an empty list or a
     * JSONException sends 3. complist is shared with handlers, which reads it when code 1 arrives.
     */
    public void getCompHistory(final String valcity) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    complist = new ArrayList<ApplyInfoBean>();
                    complist = SQTUtil.getApplyInfoList(valcity);
                    if (complist.size() > 0) {
                        handlers.sendEmptyMessage(1);
                    } else {
                        handlers.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlers.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread with the list from code 1 and shows at most its first two steps.
     * With five steps, subList(0, 2) keeps positions 0 and 1, so the adapter gives row 0 the
     * point_finish dot and hides row 1's bottom line. It also closes the progress dialog.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            List<ApplyInfoBean> biaopanList = (List<ApplyInfoBean>) data.getSerializable("list");
            // 这里取两条数据显示
            List<ApplyInfoBean> list = biaopanList;
            if (biaopanList != null && biaopanList.size() > 2) {
                list = biaopanList.subList(0, 2);
            }
            adaptera = new Apply_History_Info_Adapter(Apply_History_Info.this, list, State, BillNo);
            infolist.setAdapter(adaptera);
            stopProgressDialog();
        }
    }

    /**
     * 标题栏返回按钮点击事件
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Assigned in setUpViewAndData; worker threads reach it only through handlers' code 1.
     */
    public MyHandler handler;

    private Handler handlers ;

    @Override
    protected void onDestroy() {
        // Closes any dialog still open from an unfinished request before the activity is torn
        // down.
        stopProgressDialog();
        super.onDestroy();
    }
}
