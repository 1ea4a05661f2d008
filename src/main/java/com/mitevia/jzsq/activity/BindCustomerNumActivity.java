/*
 * Lists the current user's client-code bind records as plain text rows, with the base class
 * calling GetClientCodeBindHistory.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.TextListActivity;

import org.json.JSONObject;

/**
 * 客户号绑定记录（住户认证页进入）：当前用户每次绑定客户号的时间、客户号和小区，新的在前
 */
public class BindCustomerNumActivity extends TextListActivity {

    public BindCustomerNumActivity() {
        super("客户号绑定记录", "GetClientCodeBindHistory", 0);
    }

    @Override
    protected String rowText(JSONObject row) {
        // Each row is the bind time, two spaces and the displayed client code, then the community
        // name in full-width brackets. optString gives "" for missing keys.
        return row.optString("BindTime") + "  " + row.optString("ClientCodeToShow") + "（" + row.optString("CommunityName") + "）";
    }
}
