/*
 * Shows the community's convenience phone numbers as "name: number" rows, which the base class
 * fetches through GetConvenientPhoneList.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.TextListActivity;
import com.mitevia.jzsq.util.CommonUtils;

import org.json.JSONObject;

/**
 * 便民电话（首页菜单进入，FormWhichAcivity为"ConvenientPhone"）：本小区的便民电话（GetConvenientPhoneList），点击拨号
 */
public class ConvenientPhoneActivity extends TextListActivity {
    public ConvenientPhoneActivity() {
        super("便民电话", "GetConvenientPhoneList", 0);
    }

    @Override
    protected String rowText(JSONObject row) {
        return row.optString("Name") + "：" + row.optString("PhoneNum");
    }

    @Override
    protected void onRowClick(JSONObject row) {
        // Tapping a row hands its PhoneNum to CommonUtils.turnToCallPhone. A row without PhoneNum
        // passes an empty string.
        CommonUtils.turnToCallPhone(this, row.optString("PhoneNum"));
    }
}
