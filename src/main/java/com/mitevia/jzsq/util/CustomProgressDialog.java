/*
 * A loading dialog built with its own style and layout, centered on screen, whose message text
 * callers can replace.
 */
package com.mitevia.jzsq.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 加载进度框
 */
public class CustomProgressDialog extends Dialog {

    private TextView tvMsg;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // The message view is looked up once here, so setMessage depends on the layout above
        // containing this id.
        tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
    }

    /** 提示内容 */
    public void setMessage(String strMessage) {
        tvMsg.setText(strMessage);
    }
}
