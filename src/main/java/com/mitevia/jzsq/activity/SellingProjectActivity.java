/*
 * Runs Home's setup after writing ZAISHOU_XIANGMU into its own intent's "type" extra, so that the
 * setup already sees the value.
 */
package com.mitevia.jzsq.activity;

/**
 * 在售项目（首页菜单进入）：Home 的在售项目资讯列表（类型 zsxm）
 */
public class SellingProjectActivity extends Home {

    @Override
    protected void setUpViewAndData() {
        getIntent().putExtra("type", ZAISHOU_XIANGMU);
        super.setUpViewAndData();
    }
}
