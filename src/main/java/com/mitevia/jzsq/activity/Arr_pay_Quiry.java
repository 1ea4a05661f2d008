/*
 * Fetches the user's online payment history on a background thread and shows it in a list whose
 * rows open Pay_History_Info_Show. getData builds a JSON body from StaticBean's user id and token
 * and hands it, with the handler, to WebServiceUtil.getServiceResponse on a new thread. The
 * handler, created on the UI thread in setUpViewAndData, closes the progress dialog and acts on
 * msg.what. It must exist before getData runs, which the order in setUpViewAndData ensures.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Arrearage_History_Adapter;
import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业缴费记录：列出在线缴费的记录（收费项目、金额、状态），点击一行打开缴费详情。标题由extra "name"给出。
 */
public class Arr_pay_Quiry extends BaseActivity {
    private static final String tag = "Arr_pay_Quiry";
    private ImageButton btnback;
    private TextView txttitle;
    private ListView lvFee;
    private List<ArrearageBean> recordList = new ArrayList<ArrearageBean>();
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.fee_list_page);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText(getIntent().getStringExtra("name"));
        lvFee = (ListView) findViewById(R.id.lvFee);
        lvFee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 缴费详情，字段同 Arrearage_Quiry_Show 打开的详情
                ArrearageBean record = recordList.get(position);
                Intent intent = new Intent(Arr_pay_Quiry.this, Pay_History_Info_Show.class);
                intent.putExtra("billNo", record.getNumgber());
                intent.putExtra("payTotal", record.getPayTotal());
                intent.putExtra("handlingCharges", record.getHandlingCharges());
                intent.putExtra("baseTotal", record.getBaseTotal());
                intent.putExtra("payTime", record.getPayTime());
                intent.putExtra("payMethod", record.getPayMethod());
                startActivity(intent);
            }
        });

        // A Handler built with no looper argument binds to the current thread's looper, here the
        // UI thread, so handleMessage can touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Closed first so the dialog goes away for every message code, including codes not
                // handled below.
                stopProgressDialog();
                switch (msg.what) {
                    case 105:// 查询成功
                        // The list is cleared before parsing, so a JSONException leaves it empty
                        // and the no-data toast shows.
                        recordList.clear();
                        try {
                            recordList.addAll(SQTUtil.getComplaint((String) msg.obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (recordList.size() > 0) {
                            // A new adapter is set on each successful query rather than refreshing
                            // an old one.
                            lvFee.setAdapter(new Arrearage_History_Adapter(Arr_pay_Quiry.this, recordList));
                        } else {
                            ToastUtil.toastShort(Arr_pay_Quiry.this, "没有相关的信息！");
                        }
                        break;
                    // Code 103 shows the dialog from CommonUtils.showNotBindClientCodeDialog, and
                    // code 107 toasts whatever msg.obj holds.
                    case 103:
                        CommonUtils.showNotBindClientCodeDialog(Arr_pay_Quiry.this);
                        break;
                    case 107:
                        ToastUtil.toastShort(Arr_pay_Quiry.this, msg.obj + "");
                        break;
                }
            }
        };
        getData();
    }

    /**
     * 查询缴费记录
     */
    private void getData() {
        // Without a network the method returns before the progress dialog opens, so there is
        // nothing to close.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("userid", StaticBean.USERID);
            json.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once and held in a final local so the anonymous thread can capture it.
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                // The handler is passed along so the call can report back to the UI thread.
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetOnlinePayHistroy", strEntity, 202, handler);
            }
        }).start();
    }
}
