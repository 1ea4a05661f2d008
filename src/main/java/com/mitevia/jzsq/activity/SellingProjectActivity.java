package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 在售项目（首页菜单进入）
 */
public class SellingProjectActivity extends PlainTitleActivity {
    public SellingProjectActivity() {
        super("在售项目");
    }
}
