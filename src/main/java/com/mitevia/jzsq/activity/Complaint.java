package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 投诉建议（首页菜单进入）
 */
public class Complaint extends PlainTitleActivity {
    public Complaint() {
        super("投诉建议");
    }
}
