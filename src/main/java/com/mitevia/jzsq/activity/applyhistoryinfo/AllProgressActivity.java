/*
 * Shows every progress step of the bill held in StaticBean.applyBean as a list. setUpViewAndData
 * inflates the layout and wires the back button, then getListData builds the JSON request and
 * getValue sends it on a worker thread. On success, parseCompHistory parses the reply into
 * complies and posts code 200 to handlers. That handler runs on the thread that created the
 * activity and attaches or refreshes the adapter there.
 */
package com.mitevia.jzsq.activity.applyhistoryinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllProgressActivity extends BaseActivity {

    /**
     * Written by the worker thread in parseCompHistory and read by handlers when code 200 arrives;
     * sending that message is what passes the list between the two threads.
     */
    private List<ApplyInfoBean> complies;
    private Apply_History_Info_Adapter adapter;
    private ListView mlvListView;
    private final int HANDLER_CODE_200 = 200;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.activity_all_progress);
        initView();
    }

    private void initView() {
        ImageButton ib_back = (ImageButton) findViewById(R.id.top_img_back);
        ib_back.setImageResource(R.drawable.d_topback);
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setBackgroundResource(R.drawable.btn_back_bg);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.txtname);
        tv_title.setText("工单进度");

        mlvListView = (ListView) findViewById(R.id.infolist);
        // The request starts only after mlvListView is assigned, because the handler sets its
        // adapter when the reply arrives.
        getListData();
    }

    private void getListData() {
        startProgressDialog();
        String UserId= StaticBean.USERID;
        JSONObject object = new JSONObject();
        // StaticBean.applyBean must be set before this activity opens; a null bean throws here,
        // before any request is made.
        int BillId = StaticBean.applyBean.getBillId();
        try {
            object.put("UserId", UserId);
            object.put("UserToken", StaticBean.UserToken);
            object.put("BillId", BillId);
            object.put("Type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = new String(object.toString());
        getValue(StaticBean.URL, "http://tempuri.org/", "GetProcessInfo", strParams);
    }


    /**
     * Runs the web-service call on a new thread and stops the progress dialog once the call
     * returns or throws. IsSuccess must be the exact string "true". optString yields an empty
     * string for a missing key, so a reply without IsSuccess takes the alert branch with
     * ErrorMessage.
     */
    public void getValue(final String url,final String nameSpace,final String methodName,final String strParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String valcity = WebServiceUtil.CallWebService(url, nameSpace, methodName, strParams);
                    stopProgressDialog();

                    try {
                        JSONObject ojson = new JSONObject(valcity);
                        String IsSuccess = ojson.optString("IsSuccess");
                        String ErrorMessage = ojson.optString("ErrorMessage");
                        if (IsSuccess.equals("true")) {
                            parseCompHistory(valcity);
                        } else {
                            alert(ErrorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Called on the worker thread. If the reply cannot be parsed, no message is posted and the
     * list is never set.
     */
    public void parseCompHistory(String result) {
        try {
            complies = SQTUtil.getApplyInfoList(result);
            handlers.sendEmptyMessage(HANDLER_CODE_200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first reply creates the adapter with the bill's state and number; later replies only
     * swap the list in the existing adapter.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == HANDLER_CODE_200) {
                if (adapter == null) {
                    String state = StaticBean.applyBean.getState();
                    String billNo = StaticBean.applyBean.getBillno();
                    adapter = new Apply_History_Info_Adapter(AllProgressActivity.this, complies, state, billNo);
                    mlvListView.setAdapter(adapter);
                } else {
                    adapter.updateList(complies);
                }
            }
        }
    };

}
