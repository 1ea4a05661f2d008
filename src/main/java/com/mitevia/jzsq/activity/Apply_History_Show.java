package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Apply_History_Show_Adapter;
import com.mitevia.jzsq.bean.Accessory;
import com.mitevia.jzsq.bean.ApplyBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务申请单、投诉/建议的历史列表（标题取自 type），行由 Apply_History_Show_Adapter 绘制：
 * 点击进入处理进度，已完成的单据可评价（请求码303，评价后刷新）
 */
public class Apply_History_Show extends BaseActivity {
    /** 投诉/建议历史查询的 type，其余为服务申请单 */
    private static final String TYPE_COMPLAINT = "投诉/建议历史查询";
    private ImageButton btnback;
    private TextView txttitle;
    private ListView lvApplyHistory;
    private Apply_History_Show_Adapter adapter;
    private List<ApplyBean> applyList = new ArrayList<ApplyBean>();
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.apply_history_show);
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
        String type = getIntent().getStringExtra("type");
        txttitle.setText(type == null ? "服务申请单" : type);
        lvApplyHistory = (ListView) findViewById(R.id.lvApplyHistory);
        adapter = new Apply_History_Show_Adapter(this, this, applyList);
        lvApplyHistory.setAdapter(adapter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                case 105:
                    try {
                        applyList.clear();
                        applyList.addAll(parseApplyList((String) msg.obj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    if (applyList.isEmpty()) {
                        ToastUtil.toastShort(Apply_History_Show.this, "暂无记录");
                    }
                    break;
                case 103:
                    ToastUtil.toastShort(Apply_History_Show.this, "没有进行住户认证");
                    break;
                case 107:
                    ToastUtil.toastShort(Apply_History_Show.this, msg.obj + "");
                    break;
                }
            }
        };
        getApplyHistory();
    }

    /**
     * 取本人的单据（GetApplyHistory，Type 1 服务申请单、2 投诉/建议）
     */
    private void getApplyHistory() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog();
        JSONObject js = new JSONObject();
        try {
            js.put("UserId", StaticBean.USERID);
            js.put("UserToken", StaticBean.UserToken);
            js.put("Type", TYPE_COMPLAINT.equals(getIntent().getStringExtra("type")) ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetApplyHistory", strEntity, 202, handler);
            }
        }).start();
    }

    private List<ApplyBean> parseApplyList(String json) throws JSONException {
        List<ApplyBean> list = new ArrayList<ApplyBean>();
        JSONArray array = new JSONObject(json).getJSONArray("List");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ApplyBean bean = new ApplyBean();
            bean.setBillId(jo.optInt("BillId"));
            bean.setBillno(jo.optString("BillNo"));
            bean.setState(jo.optString("State"));
            bean.setPreparerDate(jo.optString("PreparerDate"));
            bean.setWorkAmount(jo.optString("WorkAmount"));
            bean.setMaterialAmount(jo.optString("MaterialAmount"));
            bean.setServicePerson(jo.optString("ServicePerson"));
            bean.setServicePhone(jo.optString("ServicePhone"));
            bean.setHouseNumber(jo.optString("HouseNumber"));
            bean.setTypeName(jo.optString("TypeName"));
            bean.setAppointment(jo.optString("Appointment"));
            bean.setStartWorkTime(jo.optString("StartWorkTime"));
            bean.setEndWorkTime(jo.optString("EndWorkTime"));
            bean.setTotalAmount(jo.optString("TotalAmount"));
            bean.setResultMsg(jo.optString("ResultMsg"));
            bean.setDescription(jo.optString("Description"));
            bean.setEvaluateTime(jo.optString("EvaluateTime"));
            bean.setServiceAttitude(jo.optInt("ServiceAttitude", -1));
            bean.setServiceEfficient(jo.optInt("ServiceEfficient", -1));
            bean.setServiceQuality(jo.optInt("ServiceQuality", -1));
            bean.setEvaluateContent(jo.optString("EvaluateContent"));
            List<Accessory> accessories = new ArrayList<Accessory>();
            JSONArray pictures = jo.optJSONArray("Accessories");
            for (int j = 0; pictures != null && j < pictures.length(); j++) {
                Accessory accessory = new Accessory();
                accessory.setId(pictures.getJSONObject(j).optInt("ID"));
                accessory.setUrl(pictures.getJSONObject(j).optString("Url"));
                accessories.add(accessory);
            }
            bean.setAccessories(accessories);
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价成功后重新取列表，按钮变为“查看评价”
        if (requestCode == 303 && resultCode == RESULT_OK) {
            getApplyHistory();
        }
    }
}
