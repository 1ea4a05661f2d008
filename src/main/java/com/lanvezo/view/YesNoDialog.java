/*
 * Builds a dialog from a layout with two text lines, yes and no buttons, and an optional third
 * button; callers set texts and click listeners through the setters before showing it. The
 * listeners are attached as given and nothing here dismisses the dialog, so that is up to them.
 */
package com.lanvezo.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 确认对话框：提示文字加“是/否”两个按钮，可另加一个按钮
 */
public class YesNoDialog extends Dialog {
    private TextView tvInfo, tvInfo2, btnYes, btnNo, btnSecen;

    public YesNoDialog(Context context) {
        super(context);
        // Android requires the no-title feature to be requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jz_dialog_yes_no);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo2 = (TextView) findViewById(R.id.tvInfo2);
        btnYes = (TextView) findViewById(R.id.btnYes);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnSecen = (TextView) findViewById(R.id.btnSecen);
    }

    /**
     * @param infoRes  提示文字
     * @param info2Res 第二行文字，0 为不显示
     */
    public void setInfo(int infoRes, int info2Res) {
        // A second resource id of 0 becomes an empty string, which the string overload then hides.
        setInfo(getContext().getString(infoRes), info2Res == 0 ? "" : getContext().getString(info2Res));
    }

    public void setInfo(String info, String info2) {
        tvInfo.setText(info);
        tvInfo2.setText(info2);
        // A null or empty second text removes the line from the layout rather than leaving a blank
        // gap.
        tvInfo2.setVisibility(TextUtils.isEmpty(info2) ? View.GONE : View.VISIBLE);
    }

    public void setBtnLabel(int yesRes, int noRes) {
        setBtnLabel(getContext().getString(yesRes), getContext().getString(noRes));
    }

    public void setBtnLabel(String yes, String no) {
        btnYes.setText(yes);
        btnNo.setText(no);
    }

    /**
     * 显示第三个按钮并设置其文字
     */
    public void setSecenRes(String text) {
        // The third button is made visible only here; if this is never called, it keeps the
        // visibility set in the layout.
        btnSecen.setText(text);
        btnSecen.setVisibility(View.VISIBLE);
    }

    public void setOnYesBtnClickListener(View.OnClickListener listener) {
        btnYes.setOnClickListener(listener);
    }

    public void setOnNoBtnClickListener(View.OnClickListener listener) {
        btnNo.setOnClickListener(listener);
    }

    public void setOnSecenBtnClickListener(View.OnClickListener listener) {
        btnSecen.setOnClickListener(listener);
    }
}
