/*
 * Shows the current client's points balance and history. GetPolyMoneyRecords is called when the
 * screen is built. In the reply, PolyMoneyNum fills the balance text, and each entry of List
 * becomes one line of plain text in a ListView.
 */
package com.mitevia.jzsq.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分（我的页面“积分”“积分兑换”进入）：当前客户号的积分（物业缴费时可抵扣的积分）和积分记录，新的在前
 */
public class PolyMoneyActivity extends PlainTitleActivity {
    private TextView tvPolyMoneyNum;
    private ListView lvPolyMoney;

    public PolyMoneyActivity() {
        super("我的积分", R.layout.poly_money);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        tvPolyMoneyNum = (TextView) findViewById(R.id.tvPolyMoneyNum);
        lvPolyMoney = (ListView) findViewById(R.id.lvPolyMoney);
        callService("GetPolyMoneyRecords");
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        List<String> lines = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(result);
            tvPolyMoneyNum.setText(getString(R.string.ji_fen, json.optInt("PolyMoneyNum") + ""));
            JSONArray array = json.getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                int integral = jo.optInt("Integral");
                // Positive amounts get an explicit plus sign and negative ones already carry a
                // minus: Integral 20 shows "+20", -5 shows "-5", and 0 shows "0".
                lines.add(jo.optString("Time") + "  " + jo.optString("Title") + "  " + (integral > 0 ? "+" : "") + integral);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a parse error, so the list shows whatever lines were built before the
        // failure, possibly none.
        lvPolyMoney.setAdapter(new ArrayAdapter<String>(this, R.layout.jz_dialog_list_item_text_align_left, lines));
    }
}
