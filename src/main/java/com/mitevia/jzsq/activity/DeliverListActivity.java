/*
 * Lists the user's parcels in the community as text rows fetched through GetDeliverList.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.TextListActivity;
import com.lanvezo.activity.R;

import org.json.JSONObject;

/**
 * 快递查询（菜单编号15）：本人在本小区的快递（GetDeliverList），没有时显示无快递图片
 */
public class DeliverListActivity extends TextListActivity {
    public DeliverListActivity() {
        // The third argument is the no-delivery image, where the other text lists here pass 0.
        super("快递查询", "GetDeliverList", R.drawable.jz_no_deliver);
    }

    @Override
    protected String rowText(JSONObject row) {
        // Each row shows the company, the waybill number, then the arrival time in brackets.
        return row.optString("Company") + " " + row.optString("WaybillNo") + "（" + row.optString("ArriveTime") + " 到达）";
    }
}
