package com.mitevia.jzsq.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户号绑定记录（住户认证页进入）：当前用户每次绑定客户号的时间、客户号和小区，新的在前
 */
public class BindCustomerNumActivity extends PlainTitleActivity {
    private ListView lvHistory;

    public BindCustomerNumActivity() {
        super("客户号绑定记录", R.layout.fee_list_page);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        lvHistory = (ListView) findViewById(R.id.lvFee);
        callService("GetClientCodeBindHistory");
    }

    @Override
    protected void onServiceResult(String result) {
        List<String> lines = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(result).getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                lines.add(jo.optString("BindTime") + "  " + jo.optString("ClientCodeToShow") + "（" + jo.optString("CommunityName") + "）");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lvHistory.setAdapter(new ArrayAdapter<String>(this, R.layout.jz_dialog_list_item_text_align_left, lines));
    }
}
