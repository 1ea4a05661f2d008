package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 在线报修（首页菜单、自定义电商 jeezcn://wybx 进入）
 */
public class Repairs extends PlainTitleActivity {
    public Repairs() {
        super("在线报修");
    }
}
