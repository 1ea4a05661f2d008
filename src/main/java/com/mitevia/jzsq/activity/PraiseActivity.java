/*
 * Configures the shared application form with the praise title, the praise hint and type 2.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.ApplyFormActivity;

/**
 * 表扬管理（首页菜单进入）：表扬与投诉、建议同是住户对物业的意见，提交为投诉/建议单
 */
public class PraiseActivity extends ApplyFormActivity {
    public PraiseActivity() {
        super("表扬", "请输入表扬内容", 2);
    }
}
