package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.ApplyFormActivity;

/**
 * 投诉建议（首页菜单进入）：提交投诉/建议单
 */
public class Complaint extends ApplyFormActivity {
    public Complaint() {
        super("投诉建议", "请输入投诉或建议内容", 2);
    }
}
