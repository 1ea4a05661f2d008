/*
 * Lists the prepaid balance of each fee item. getInfo checks connectivity, shows a progress
 * dialog, and runs the GetFeeBeforeItems web service call on a worker thread. The result comes
 * back as a message to the handler built in setUpViewAndData. That handler first hides the
 * progress dialog, then on 105 parses the reply into feeList and shows it, on 103 opens the
 * not-bound dialog, and on 107 toasts the message object. The handler is created before getInfo
 * starts the thread, so it exists when the worker needs it.
 */
package com.mitevia.jzsq.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.FeeBeforeListAdapter;
import com.mitevia.jzsq.bean.FeeBeforeItemBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预交物业费：列出各收费项目的预存余额（收费项目、房号、余额）。
 * GetFeeBeforeItems {UserId, UserToken} → {IsSuccess, ErrorMessage, Items:[{TollItemName, HouseNumber, BalanceAmount}]}
 */
public class PrepayPropertyFeeActivity extends BaseActivity {
    private static final String tag = "PrepayPropertyFeeActivity";
    private ImageButton btnback;
    private TextView txttitle;
    private ListView lvFee;
    /**
     * Changed only by parseInfo, which runs from the handler on the main thread.
     */
    private List<FeeBeforeItemBean> feeList = new ArrayList<FeeBeforeItemBean>();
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
        txttitle.setText("预交物业费");
        lvFee = (ListView) findViewById(R.id.lvFee);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so messages from the worker are handled where views can be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                    case 105:// 查询成功
                        parseInfo((String) msg.obj);
                        // A reply with an empty or absent Items array leaves feeList empty, so
                        // only the toast appears and any earlier adapter stays in place.
                        if (feeList.size() > 0) {
                            lvFee.setAdapter(new FeeBeforeListAdapter(PrepayPropertyFeeActivity.this, feeList));
                        } else {
                            ToastUtil.toastShort(PrepayPropertyFeeActivity.this, "没有相关的信息！");
                        }
                        break;
                    case 103:
                        CommonUtils.showNotBindClientCodeDialog(PrepayPropertyFeeActivity.this);
                        break;
                    case 107:
                        ToastUtil.toastShort(PrepayPropertyFeeActivity.this, msg.obj + "");
                        break;
                }
            }
        };
        getInfo();
    }

    private void parseInfo(String str) {
        // Cleared first so that a second successful reply replaces the items instead of appending
        // to them.
        feeList.clear();
        try {
            JSONArray items = new JSONObject(str).optJSONArray("Items");
            // The null check in the loop condition covers a reply without an Items key, for which
            // optJSONArray returns null.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                FeeBeforeItemBean bean = new FeeBeforeItemBean();
                bean.setTollItemName(item.optString("TollItemName"));
                bean.setHouseNumber(item.optString("HouseNumber"));
                bean.setBalanceAmount(item.optString("BalanceAmount"));
                feeList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getInfo() {
        // Without a network the method returns before the progress dialog starts, so there is
        // nothing for the handler to stop.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", Integer.parseInt(StaticBean.USERID));
            json.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                // The call runs on this worker thread, and its result reaches the activity only as
                // a message to handler.
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetFeeBeforeItems", strEntity, 202, handler);
            }
        }).start();
    }
}
