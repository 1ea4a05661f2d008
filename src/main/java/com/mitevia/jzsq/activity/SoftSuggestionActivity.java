/*
 * Feedback form built on TextFormActivity: the title comes from a string resource, the hint also
 * serves as the empty-input toast, and the trimmed text is sent as Content to
 * SubmitSoftSuggestion.
 */
package com.mitevia.jzsq.activity;

import com.mitevia.jzsq.activity.base.TextFormActivity;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.util.UIUtils;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈（设置页进入）：提交对软件的意见（SubmitSoftSuggestion），成功后返回
 */
public class SoftSuggestionActivity extends TextFormActivity {
    public SoftSuggestionActivity() {
        super(UIUtils.getResources().getString(R.string.proposal), "请输入您的意见或建议", "SubmitSoftSuggestion");
    }

    @Override
    protected boolean putParams(JSONObject js, String content) throws JSONException {
        js.put("Content", content);
        return true;
    }

    @Override
    protected void onSubmitted() {
        ToastUtil.toastShort(this, "提交成功，感谢您的反馈");
        // No result is set, so the caller only sees the page close after the toast.
        finish();
    }
}
