/*
 * Shows a title-and-content notice from the permission_dialog layout, pinned to the top of the
 * screen. The constructor stores the title and calls init, which inflates the layout, sets the
 * title and stretches the window to full width. The content TextView is public for callers to
 * fill.
 */
package com.mitevia.jzsq.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvezo.activity.R;

public abstract class DialogPermission extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    public TextView tv_dialog_title;
    public TextView tv_dialog_content;

    public DialogPermission(Context context, String title) {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.title = title;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.permission_dialog, null);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_dialog_title.setText(title);

        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = DialogPermission.this.getWindow();

        WindowManager m = window.getWindowManager();
        // Gravity.TOP pins the dialog to the top edge, and the dimAmount of 1.0 below fully
        // darkens whatever lies behind it.
        window.setGravity(Gravity.TOP);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.dimAmount = 1.0f;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width in pixels, for example 1080 on a 1080-pixel-wide display.
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Only updates the text view; a CharSequence argument still reaches Dialog.setTitle, which
     * sets the window title instead.
     */
    public void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

}
