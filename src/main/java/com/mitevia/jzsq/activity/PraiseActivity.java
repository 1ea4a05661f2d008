package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 表扬管理（首页菜单进入）
 */
public class PraiseActivity extends PlainTitleActivity {
    public PraiseActivity() {
        super("表扬");
    }
}
