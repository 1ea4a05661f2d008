/*
 * Runs a flea-market goods search and returns the raw reply to the caller. The search button reads
 * the community radio button and asks the base class for page 0 of GetFleaMarketList, and
 * onServiceResult packs the reply and the criteria used into the result intent and finishes.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.lanvezo.activity.R;

/**
 * 跳蚤市场搜索：按本小区或全部小区查询，结果以 searchResult（商品json）、isCurrentCommunity、
 * selectedCategoryId 返回跳蚤市场（请求码302）
 */
public class GoodsSearchActivity extends PlainTitleActivity implements View.OnClickListener {
    private RadioButton rbCurrentCommunity;
    private boolean isCurrentCommunity = true;
    /** 商品分类，0为全部分类 */
    private int selectedCategoryId = 0;

    public GoodsSearchActivity() {
        super("搜索", R.layout.jz_goods_search_activity);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        rbCurrentCommunity = (RadioButton) findViewById(R.id.rbCurrentCommunity);
        findViewById(R.id.btnSearch).setOnClickListener(this);
    }

    /**
     * 按所选条件查询第一页商品
     */
    private void searchGoods() {
        // The scope is read at search time and stored, so the result reports the scope actually
        // sent even if the radio button changes before the reply.
        isCurrentCommunity = rbCurrentCommunity.isChecked();
        // Nothing in this class assigns selectedCategoryId, so searches send its initial 0.
        // communityID is sent even when IsCurrent is false.
        callService("GetFleaMarketList", "PageIndex", 0, "IsCurrent", isCurrentCommunity, "CategoryID", selectedCategoryId,
                "MarketType", 0, "communityID", CommonUtils.getDefaultCommunity(this).getId());
    }

    /** 返回搜索结果 */
    @Override
    protected void onServiceResult(String methodName, String result) {
        Intent intent = new Intent();
        intent.putExtra("isCurrentCommunity", isCurrentCommunity);
        intent.putExtra("selectedCategoryId", selectedCategoryId);
        // The reply string is returned unparsed.
        intent.putExtra("searchResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSearch) {
            searchGoods();
        }
    }
}
