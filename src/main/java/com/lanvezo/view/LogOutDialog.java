/*
 * Extends CommonDialog with a numeric code field added below its content and hidden until
 * setCodeVi(true). While the field is visible, a click on the btn_dialog_ok view goes to
 * onBtnRightClickSt with the trimmed input instead of to CommonDialog. Every other click, and the
 * OK button while the field is hidden, goes to CommonDialog.onClick.
 */
package com.lanvezo.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.util.CommonDialog;

/**
 * 注销帐号用的确认对话框；setCodeVi(true)时显示验证码输入框，确定按钮把输入的验证码交给onBtnRightClickSt
 */
public abstract class LogOutDialog extends CommonDialog {
    private EditText etCode;

    public LogOutDialog(Context context, String title, String content,
                        String btnLeftText, String btnRightText) {
        super(context, title, content, btnLeftText, btnRightText);
        etCode = new EditText(context);
        etCode.setHint("请输入验证码");
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCode.setVisibility(View.GONE);
        addContentView(etCode);
    }

    /**
     * 是否显示验证码输入框
     */
    public void setCodeVi(boolean visible) {
        etCode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_ok && etCode.getVisibility() == View.VISIBLE) {
            onBtnRightClickSt(etCode.getText().toString().trim());
        } else {
            super.onClick(v);
        }
    }

    /**
     * 显示验证码输入框时，右边按钮回调输入的验证码
     */
    public abstract void onBtnRightClickSt(String code);
}
