/*
 * Lists the client codes bound to the current user. setUpViewAndData asks the base class to call
 * GetUserClientCode, and onServiceResult parses the ClientCodes array of the reply into
 * ClientCodeBean objects and shows them through YJClientCodeAdapter.
 */
package com.mitevia.jzsq.activity;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.adapter.YJClientCodeAdapter;
import com.mitevia.jzsq.bean.ClientCodeBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户号（住户认证页右上角进入）：当前用户绑定的客户号（GetUserClientCode 的 ClientCodes），
 * 每行“姓名（客户号）”和所在小区
 */
public class ClientCodeList extends PlainTitleActivity {
    protected ListView lvClientCode;
    protected List<ClientCodeBean> codeList = new ArrayList<ClientCodeBean>();

    public ClientCodeList() {
        super("我的客户号", R.layout.fee_list_page);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        lvClientCode = (ListView) findViewById(R.id.lvFee);
        callService("GetUserClientCode");
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        // The list is cleared first, so a repeated result replaces the previous list instead of
        // appending to it.
        codeList.clear();
        try {
            List<ClientCodeBean> codes = new Gson().fromJson(new JSONObject(result).getJSONArray("ClientCodes").toString(),
                    new TypeToken<List<ClientCodeBean>>() {
                    }.getType());
            codeList.addAll(codes);
        } catch (JSONException e) {
            // On a parse failure the list stays empty. The adapter below is still set, so the page
            // shows no rows instead of stale ones.
            e.printStackTrace();
        }
        lvClientCode.setAdapter(new YJClientCodeAdapter(this, codeList));
    }
}
