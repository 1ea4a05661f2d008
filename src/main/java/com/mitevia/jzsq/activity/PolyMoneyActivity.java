package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 积分（我的页面进入）
 */
public class PolyMoneyActivity extends PlainTitleActivity {
    public PolyMoneyActivity() {
        super("我的积分");
    }
}
