package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 客户号列表（住户认证页右上角进入）
 */
public class ClientCodeList extends PlainTitleActivity {
    public ClientCodeList() {
        super("客户号列表");
    }
}
