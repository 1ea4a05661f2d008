/*
 * Fourth common-version tab: initData builds an InformUtil for tab number 4, sets up its views,
 * then requests the top ad images with type 400 through the inherited getUrlData.
 */
package com.mitevia.jzsq.framework.common;

import com.mitevia.jzsq.util.InformUtil;

/**
 * 通用版第4个选项卡：顶部广告、公告与菜单
 */
public class FourthActivity extends BaseTabActivity {

    private static final int Ad_Pic_Type_Top = 400;

    @Override
    protected void initData() {
        informUtil = new InformUtil(this, 4);
        informUtil.init_View();
        getUrlData(this, Ad_Pic_Type_Top);
    }

    @Override
    protected String getActivityName() {
        return "FourthActivity";
    }
}
