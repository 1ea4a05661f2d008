package com.mitevia.jzsq.community;

import android.app.Activity;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Complaint;
import com.mitevia.jzsq.activity.ConvenientPhoneActivity;
import com.mitevia.jzsq.activity.DeliverListActivity;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.PraiseActivity;
import com.mitevia.jzsq.activity.Repairs;
import com.mitevia.jzsq.activity.SellingProjectActivity;

import org.junit.Test;

/** The other home-grid targets open from their tiles with their titles. */
public class GridTargetsTest extends CommunityTestBase {

    @Test
    public void eachTileOpensItsScreenWithItsTitle() {
        Activity home = homeTab();
        Object[][] tiles = {
                {R.drawable.zaixianbaoxiu, Repairs.class, "在线报修"},
                {R.drawable.tousu, Complaint.class, "投诉建议"},
                {R.drawable.biaoyang, PraiseActivity.class, "表扬"},
                {R.drawable.bianmindianhua, ConvenientPhoneActivity.class, "便民电话"},
                {R.drawable.kuaidichaxun, DeliverListActivity.class, "快递查询"},
                {R.drawable.zaishouxiangmu, SellingProjectActivity.class, "在售项目"},
                {R.drawable.zaishouloupan, Home.class, "在售楼盘"},
        };
        for (Object[] tile : tiles) {
            tapTile(home, (Integer) tile[0]);
            assertTitle((String) tile[2], follow(((Class<?>) tile[1]).asSubclass(Activity.class)));
        }
    }
}
