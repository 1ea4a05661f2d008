package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 便民电话（首页菜单进入，FormWhichAcivity为"ConvenientPhone"）
 */
public class ConvenientPhoneActivity extends PlainTitleActivity {
    public ConvenientPhoneActivity() {
        super("便民电话");
    }
}
