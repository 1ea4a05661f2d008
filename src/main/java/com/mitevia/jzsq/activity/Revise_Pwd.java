/*
 * Lets the user change their password. clickRevisePwd checks the three fields in a fixed order and
 * toasts the first rule that fails. When all pass, it RSA-encrypts both passwords into the common
 * request parameters and posts them to UserService/ChangePassword. Both callbacks go through
 * runOnUiThread before touching views. On code 0 a remembered password is updated and the screen
 * finishes with RESULT_OK; any other code toasts the server message.
 */
package com.mitevia.jzsq.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.lanvezo.activity.R;

import org.json.JSONObject;

/**
 * 修改密码（设置页、团购页进入）：原密码和两次输入的新密码（6到16位），提交 UserService/ChangePassword
 */
public class Revise_Pwd extends BaseActivity {
	private ImageButton btnback;
	private TextView txttitle;
	private EditText edtoldpwd, edtnewpwd, edtafpwd;

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.revise_pwd);
		btnback = (ImageButton) findViewById(R.id.top_img_back);
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txttitle = (TextView) findViewById(R.id.txtname);
		txttitle.setText(R.string.revisepwd);
		edtoldpwd = (EditText) findViewById(R.id.edtoldpwd);
		edtnewpwd = (EditText) findViewById(R.id.edtnewpwd);
		edtafpwd = (EditText) findViewById(R.id.edtafpwd);
	}

	public void clickRevisePwd(View view) {
		String oldPwd = edtoldpwd.getText().toString().trim();
		final String newPwd = edtnewpwd.getText().toString().trim();
		String afPwd = edtafpwd.getText().toString().trim();
		// The checks run in this order, so a 5-character new password that also differs from the
		// confirmation reports the length problem, not the mismatch.
		if (oldPwd.equals("") || newPwd.equals("") || afPwd.equals("")) {
			ToastUtil.toastShort(this, "资料不完整");
		} else if (newPwd.length() < 6 || newPwd.length() > 16) {
			ToastUtil.toastShort(this, "您输入的密码长度不规范");
		} else if (!new CheckUtil().checkName(newPwd)) {
			ToastUtil.toastShort(this, "您输入的密码不规范");
		} else if (!afPwd.equals(newPwd)) {
			ToastUtil.toastShort(this, "两次密码不一致");
		} else {
			startProgressDialog("正在提交...");
			JSONObject js = ParamSorter.PublicParam(this);
			try {
				// An encryption exception is only logged, and the post below still runs.
				js.put("old_pwd", ParamSorter.RSAencrypt(oldPwd));
				js.put("user_pwd", ParamSorter.RSAencrypt(newPwd));
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpClient.getInstance(this).post(StaticBean.WFURL + "UserService/ChangePassword", js, GetClientBean.class,
					new HttpClient.ApiCallback<GetClientBean>() {
						@Override
						public void onSuccessBean(final GetClientBean bean) {
							runOnUiThread(() -> {
								stopProgressDialog();
								if (bean.getCode() == 0) {
									// 记住了密码的，下次启动用新密码自动登录
									SharedPreferences pre = getSharedPreferences("longinvalue", 0);
									// Only an already stored password is overwritten, so a user
									// who never saved one still has none stored.
									if (pre.getString("pass", null) != null) {
										pre.edit().putString("pass", newPwd).commit();
									}
									ToastUtil.toastShort(Revise_Pwd.this, "密码修改成功！");
									// RESULT_OK lets the opening screen know the password was
									// changed.
									setResult(RESULT_OK);
									finish();
								} else {
									ToastUtil.toastShort(Revise_Pwd.this, bean.getMessage());
								}
							});
						}

						@Override
						public void onError(final HttpClient.ApiError error) {
							runOnUiThread(() -> {
								stopProgressDialog();
								ToastUtil.toastShort(Revise_Pwd.this, error.getMessage());
							});
						}

						@Override
						public void onSuccess(GetClientBean data) {
						}
					});
		}
	}
}
