package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;

/**
 * 意见反馈（设置页进入）
 */
public class SoftSuggestionActivity extends PlainTitleActivity {
    public SoftSuggestionActivity() {
        super("意见反馈");
    }
}
