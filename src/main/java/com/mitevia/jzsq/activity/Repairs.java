package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.ApplyFormActivity;

/**
 * 在线报修（首页菜单、自定义电商 jeezcn://wybx 进入）：提交服务申请单
 */
public class Repairs extends ApplyFormActivity {
    public Repairs() {
        super("在线报修", "请输入报修内容", 1);
    }
}
