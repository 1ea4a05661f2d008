package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 完善登录账号（新用户登录成功后进入）
 */
public class ImproveAccount extends PlainTitleActivity {
    public ImproveAccount() {
        super("完善账号");
    }
}
