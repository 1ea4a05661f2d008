/*
 * Complaint and suggestion form that reuses the shared application form, passing the complaints
 * title and hint text from string resources and 2 as the third argument.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.ApplyFormActivity;
import com.mitevia.jzsq.util.UIUtils;
import com.lanvezo.activity.R;

/**
 * 投诉建议（首页菜单进入）：提交投诉/建议单
 */
public class Complaint extends ApplyFormActivity {
    public Complaint() {
        super(UIUtils.getResources().getString(R.string.complaints), UIUtils.getResources().getString(R.string.hintcomplaint), 2);
    }
}
