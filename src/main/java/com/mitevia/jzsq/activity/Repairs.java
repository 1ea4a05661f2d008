/*
 * Configures the shared application form with the online repair title, the service hint and type
 * 1.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.ApplyFormActivity;
import com.mitevia.jzsq.util.UIUtils;
import com.lanvezo.activity.R;

/**
 * 在线报修（首页菜单、自定义电商 jeezcn://wybx 进入）：提交服务申请单
 */
public class Repairs extends ApplyFormActivity {
    public Repairs() {
        super(UIUtils.getResources().getString(R.string.online_baoxiu), UIUtils.getResources().getString(R.string.hintservice), 1);
    }
}
