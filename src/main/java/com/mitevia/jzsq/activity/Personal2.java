package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 个人资料（设置页、我的页、团购页进入）
 */
public class Personal2 extends PlainTitleActivity {
    public Personal2() {
        super("个人资料");
    }
}
