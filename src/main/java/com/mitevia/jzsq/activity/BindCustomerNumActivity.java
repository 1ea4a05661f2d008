package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 客户号绑定记录（住户认证页进入）
 */
public class BindCustomerNumActivity extends PlainTitleActivity {
    public BindCustomerNumActivity() {
        super("客户号绑定记录");
    }
}
