/*
 * Base list page on the fee_list_page layout. On setup it calls methodName with the default
 * community id. The reply's List array fills rows with the raw objects and the adapter with
 * rowText of each, in the same order, so a clicked position maps to its object. An empty array
 * shows the no-data image; a parse error shows a load-failure toast and keeps the old list.
 */
package com.mitevia.jzsq.activity.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏 + 列表的页面：进入时按用户和当前小区取列表（methodName 的 List），每条一行文字，无数据时显示 noDataImage
 */
public abstract class TextListActivity extends PlainTitleActivity {
    private final String methodName;
    private final int noDataImage;
    private ImageView ivNoData;
    private ListView lvList;
    /**
     * Kept parallel to the adapter's texts; cleared and refilled on each reply.
     */
    private List<JSONObject> rows = new ArrayList<JSONObject>();

    protected TextListActivity(String title, String methodName, int noDataImage) {
        super(title, R.layout.fee_list_page);
        this.methodName = methodName;
        this.noDataImage = noDataImage;
    }

    /** 一条显示的文字 */
    protected abstract String rowText(JSONObject row);

    /** 点击一条 */
    protected void onRowClick(JSONObject row) {
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        ivNoData.setImageResource(noDataImage);
        lvList = (ListView) findViewById(R.id.lvFee);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        getRows();
    }

    /**
     * Protected, so a subclass can override it or call it again to reload.
     */
    protected void getRows() {
        callService(methodName, "communityID", CommonUtils.getDefaultCommunityId(this));
    }

    @Override
    protected void onServiceResult(String methodName, String json) {
        List<String> texts = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("List");
            // Cleared only after List has been read, so a reply without List leaves the earlier
            // rows and adapter in place.
            rows.clear();
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
                texts.add(rowText(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.toastShort(this, "加载失败");
            return;
        }
        ivNoData.setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
        lvList.setAdapter(new ArrayAdapter<String>(this, R.layout.jz_dialog_list_item_text_align_left, texts));
    }
}
