/*
 * Lists the user's bills of one kind, chosen by the "type" extra, and reloads them when an
 * evaluation screen returns. setUpViewAndData binds Apply_History_Show_Adapter to applyList and
 * requests data. onServiceResult parses the reply into that same list object and notifies the
 * adapter, so the list is filled in place and never replaced. A result with request code 303 and
 * RESULT_OK repeats the request.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.adapter.Apply_History_Show_Adapter;
import com.mitevia.jzsq.bean.Accessory;
import com.mitevia.jzsq.bean.ApplyBean;
import com.mitevia.jzsq.util.ToastUtil;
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
public class Apply_History_Show extends PlainTitleActivity {
    /** 投诉/建议历史查询的 type，其余为服务申请单 */
    private static final String TYPE_COMPLAINT = "投诉/建议历史查询";
    private Apply_History_Show_Adapter adapter;
    private List<ApplyBean> applyList = new ArrayList<ApplyBean>();

    public Apply_History_Show() {
        // Default title and layout for PlainTitleActivity; the title is replaced below when a type
        // extra is given.
        super("服务申请单", R.layout.apply_history_show);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        String type = getIntent().getStringExtra("type");
        if (type != null) {
            ((TextView) findViewById(R.id.txtname)).setText(type);
        }
        ListView lvApplyHistory = (ListView) findViewById(R.id.lvApplyHistory);
        // applyList is filled in place rather than replaced, and notifyDataSetChanged is called
        // after each fill, so the rows follow its contents.
        adapter = new Apply_History_Show_Adapter(this, this, applyList);
        lvApplyHistory.setAdapter(adapter);
        getApplyHistory();
    }

    /**
     * 取本人的单据（GetApplyHistory，Type 1 服务申请单、2 投诉/建议）
     */
    private void getApplyHistory() {
        // Any type other than the complaint title, including none, asks for Type 1.
        // onServiceResult handles every reply without checking methodName, because this is the
        // only call the class makes.
        callService("GetApplyHistory", "Type", TYPE_COMPLAINT.equals(getIntent().getStringExtra("type")) ? 2 : 1);
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        try {
            // Parsing into a separate list first means malformed JSON leaves the rows on screen
            // untouched; clearing happens only after the parse succeeds.
            List<ApplyBean> parsed = parseApplyList(result);
            applyList.clear();
            applyList.addAll(parsed);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.toastShort(this, "加载失败");
            return;
        }
        adapter.notifyDataSetChanged();
        // The empty-list toast comes after notify, so the cleared list is shown as well.
        if (applyList.isEmpty()) {
            ToastUtil.toastShort(this, "暂无记录");
        }
    }

    private List<ApplyBean> parseApplyList(String json) throws JSONException {
        List<ApplyBean> list = new ArrayList<ApplyBean>();
        // The reply must be an object holding a "List" array, or JSONException is thrown; fields
        // read with opt fall back to 0 or an empty string when missing.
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
            // Ratings default to -1 when absent, so an unrated bill differs from one rated 0.
            bean.setServiceAttitude(jo.optInt("ServiceAttitude", -1));
            bean.setServiceEfficient(jo.optInt("ServiceEfficient", -1));
            bean.setServiceQuality(jo.optInt("ServiceQuality", -1));
            bean.setEvaluateContent(jo.optString("EvaluateContent"));
            List<Accessory> accessories = new ArrayList<Accessory>();
            JSONArray pictures = jo.optJSONArray("Accessories");
            // A missing "Accessories" array gives an empty list, but an entry that is not an
            // object throws and fails the whole parse.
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
