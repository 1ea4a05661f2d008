package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 我的客户号（首页标题切换小区时进入）
 */
public class YJClientCodeList extends PlainTitleActivity {
    public YJClientCodeList() {
        super("我的客户号");
    }
}
