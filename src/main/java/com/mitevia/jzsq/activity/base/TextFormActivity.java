/*
 * Base for forms with one text box, on the text_form layout. Submit trims the input and shows the
 * hint as a toast when the input is empty. Otherwise it lets the subclass add its params or veto
 * through putParams, then calls method through callService. Any result that reaches
 * onServiceResult is handed to onSubmitted.
 */
package com.mitevia.jzsq.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填一段文字提交的页面：内容为空时提示 hint；否则由子类补齐参数，调用 method，成功后由子类收尾
 */
public abstract class TextFormActivity extends PlainTitleActivity {
    private final String hint;
    private final String method;
    private EditText etContent;

    protected TextFormActivity(String title, String hint, String method) {
        super(title, R.layout.text_form);
        this.hint = hint;
        this.method = method;
    }

    /**
     * 填入用户、内容以外的参数；不能提交时提示并返回 false
     */
    protected abstract boolean putParams(JSONObject js, String content) throws JSONException;

    /**
     * 提交成功
     */
    protected abstract void onSubmitted();

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        etContent = (EditText) findViewById(R.id.etContent);
        etContent.setHint(hint);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort(this, hint);
            return;
        }
        JSONObject js = new JSONObject();
        try {
            if (!putParams(js, content)) {
                return;
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the call still goes out with whatever
            // params were already put.
            e.printStackTrace();
        }
        callService(method, js);
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        // The result text and the method name are not examined here.
        onSubmitted();
    }
}
