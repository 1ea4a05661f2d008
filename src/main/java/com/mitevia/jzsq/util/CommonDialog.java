/*
 * Builds a two-button confirm dialog from the common_dialog layout and leaves the button actions
 * to subclasses. The constructors store the texts and call init. init inflates the layout, hides
 * every part whose text is empty, sizes the window and wires both buttons to onClick, which routes
 * to onBtnLeftClick or onBtnRightClick. Because init runs inside the constructor, the setters and
 * addContentView work any time after construction, before or after show.
 */
package com.mitevia.jzsq.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * Subclasses implement both click handlers; onClick never dismisses the dialog, so a handler must
 * call dismiss itself when the dialog should close.
 */
public abstract class CommonDialog extends Dialog implements
        View.OnClickListener
{

    /**
     * Public, so callers can reach the buttons directly; left is the button with the cancel id,
     * right the one with the ok id.
     */
    public Button btnLeftButton;
    public Button btnRightButton;
    private Context context;
    private String content;
    private String title;
    private String btnLeftText;
    private String btnRightText;
    private TextView tv_dialog_title;
    private TextView tv_line_title;
    private TextView tv_dialog_content;
    private LinearLayout ll_container;

    /**
     * Without a title, the title row and its divider stay hidden until setTitle is called.
     */
    public CommonDialog(Context context, String content,
                        String btnLeftText, String btnRightText)
    {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        init();
    }

    public CommonDialog(Context context, String title, String content,
                        String btnLeftText, String btnRightText)
    {
        super(context, R.style.myDialogTheme1);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnLeftText = btnLeftText;
        this.btnRightText = btnRightText;
        init();
    }

    private void init()
    {
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_dialog, null);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_line_title = (TextView) view.findViewById(R.id.tv_line_title);
        tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        btnRightButton = (Button) view.findViewById(R.id.btn_dialog_ok);
        btnLeftButton = (Button) view.findViewById(R.id.btn_dialog_cancel);

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides both the
        // title and its divider line.
        if (TextUtils.isEmpty(title)){
            tv_dialog_title.setVisibility(View.GONE);
            tv_line_title.setVisibility(View.GONE);
        }else {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_line_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        }

        if (TextUtils.isEmpty(content)){
            tv_dialog_content.setVisibility(View.GONE);
        }else {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(content);
        }

        // A button with empty text is hidden; for example, passing null as btnLeftText leaves only
        // the ok button.
        if (TextUtils.isEmpty(btnRightText)){
            btnRightButton.setVisibility(View.GONE);
        }else {
            btnRightButton.setText(btnRightText);
        }

        if (TextUtils.isEmpty(btnLeftText)){
            btnLeftButton.setVisibility(View.GONE);
        }else {
            btnLeftButton.setText(btnLeftText);
        }

        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = CommonDialog.this.getWindow();

        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.dimAmount = 0.5f;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 87.5% of the screen width in pixels, so a 1080-pixel-wide display gives
        // 945.
        p.width = (int) (d.getWidth() * 0.875);
        window.setAttributes(p);

        btnLeftButton.setOnClickListener(this);
        btnRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Views are matched by id, so a click from any other view does nothing.
        if (id == R.id.btn_dialog_cancel) {
            onBtnLeftClick();
        } else if (id == R.id.btn_dialog_ok) {
            onBtnRightClick();
        }
    }

    /**
     * 左边按钮
     */
    public abstract void onBtnLeftClick();

    /**
     * 右边按钮
     */
    public abstract void onBtnRightClick();

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument picks this version, which also
     * shows the title row and divider even if init hid them.
     */
    public void setTitle(String title)
    {
        tv_dialog_title.setText(title);
        tv_dialog_title.setVisibility(View.VISIBLE);
        tv_line_title.setVisibility(View.VISIBLE);
    }

    public void setContent(String content)
    {
        tv_dialog_content.setText(content);
        tv_dialog_content.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the view inside ll_container from the layout, not to the window as
     * Dialog.addContentView(View, LayoutParams) does.
     */
    public void addContentView(View view){
        ll_container.addView(view);
    }
}
