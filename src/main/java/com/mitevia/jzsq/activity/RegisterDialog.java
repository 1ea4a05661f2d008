/*
 * Shows a prompt screen with two buttons. When started with the int extra "param" set to 1, it
 * displays the "text" extra and the first button just closes the screen. Otherwise the first
 * button sets login flags on LoginActivity and StaticBean and brings LoginActivity to the top with
 * CLEAR_TOP. The second button always closes the screen.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.lanvezo.activity.R;

public class RegisterDialog extends BaseActivity {
  private CheckUtil checkMail;
  /**
   * Platform release string, compared with "2.2" to decide whether the StrictMode thread policy is
   * relaxed.
   */
  public static final String VERSION_2 = android.os.Build.VERSION.RELEASE;
  private ImageButton btnback;
  private ImageButton btnmenu;
  private TextView txttitle;
  private TextView text;
  private Intent intent;
  private TextView txtleft;
  private TextView txtid;
  private TextView txtsucmail;
  private EditText edtmail;
  private Button button;
  private Button button1;
  private Handler handler;
  private CustomProgressDialog progressDialog;
  private int param = 0;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setUpViewAndData() {
    if (!VERSION_2.equals("2.2")) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    setContentView(R.layout.registerdialog1);
    findViews();
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
          startProgressDialog();

        }
      }
    };
  }

  public void findViews() {
    intent = new Intent();
    txttitle = (TextView) findViewById(R.id.txtname);
    txttitle.setText("温馨提示");
    text = (TextView) findViewById(R.id.text);
    button = (Button) findViewById(R.id.button);
    button1 = (Button) findViewById(R.id.button1);
    // This local shadows the intent field; it reads the launching extras, while the field is the
    // one later used to start LoginActivity.
    Intent intent=getIntent();
    if (intent != null) {
      // Missing extras leave param at 0, which selects the go-to-login branch in clickLogin.
      param = intent.getIntExtra("param", 0);
      String value = intent.getStringExtra("text");
      if (param == 1) {
        text.setText(value);
        button.setText("确定");
      }
    }
  }

  @Override
  protected void onDestroy() {
    stopProgressDialog();
    super.onDestroy();
  }

  public void clickLogin(View view) {
    button.setBackgroundResource(R.drawable.bgselector1);
    if (param == 1) {
      this.finish();
    } else {
      LoginActivity.login = 1;
      // Each pass through this branch adds one to the static logins counter as well as setting
      // login to 1.
      LoginActivity.logins=LoginActivity.logins+1;
      StaticBean.LOGINUP = true;
      StaticBean.FINISH = true;
      intent.setClass(RegisterDialog.this, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      this.finish();
    }

  }

  public void clickNo(View view) {
    button1.setBackgroundResource(R.drawable.bgselector1);
    this.finish();
  }
}
