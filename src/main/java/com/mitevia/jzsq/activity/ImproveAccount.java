/*
 * Lets the user set an account name and password. clickSubmit checks the three fields and asks the
 * base class to call ImproveAccount, and onServiceResult shows a success toast and opens the main
 * tabs.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.framework.common.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

/**
 * 完善账号（客户号登录的新用户在登录页确认后进入）：设置登录账号和密码（两次输入一致），此后可用账号密码登录；
 * 完成后进入主页
 */
public class ImproveAccount extends PlainTitleActivity {
    private EditText edtname, edtpwd, edtafpwd;

    public ImproveAccount() {
        super("完善账号", R.layout.improve_account);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        edtname = (EditText) findViewById(R.id.edtname);
        edtpwd = (EditText) findViewById(R.id.edtpwd);
        edtafpwd = (EditText) findViewById(R.id.edtafpwd);
    }

    public void clickSubmit(View view) {
        String name = edtname.getText().toString().trim();
        String pwd = edtpwd.getText().toString().trim();
        // Name and password are trimmed, so input of only spaces counts as empty. The confirmation
        // is trimmed too before comparison, so "abc " and "abc" match.
        if (name.equals("") || pwd.equals("")) {
            ToastUtil.toastShort(this, "账号、密码不能为空！");
        } else if (!pwd.equals(edtafpwd.getText().toString().trim())) {
            ToastUtil.toastShort(this, "两次密码不一致");
        } else {
            // Only the trimmed name and password are sent, not the confirmation.
            callService("ImproveAccount", "UserName", name, "Password", pwd);
        }
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        ToastUtil.toastShort(this, "账号设置成功");
        // SharedUtil.getIsCommonVersion decides which of the two TabMainActivity classes opens:
        // the common framework one or the standard one.
        Class<?> tabs = SharedUtil.getIsCommonVersion(this, true) ? TabMainActivity.class
                : com.mitevia.jzsq.framework.standard.TabMainActivity.class;
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the tabs
        // activity in the task, and finish removes this page.
        startActivity(new Intent(this, tabs).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
