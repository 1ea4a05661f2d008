package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 快递查询（菜单编号15）
 */
public class DeliverListActivity extends PlainTitleActivity {
    public DeliverListActivity() {
        super("快递查询");
    }
}
