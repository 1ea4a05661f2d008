/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code and a password twice,
 * then registers and is sent back to the login screen with the phone and password filled in.
 * Requesting the SMS code and submitting the registration both post JSON through HttpClient. The
 * one Handler receives numbered messages from those callbacks and from a background web service
 * thread, and does the toasts, the progress dialog and the send-code countdown. A second web
 * service path can read a registration result that lists several client codes, show a dialog to
 * choose one, and bind the chosen code before going to login. When the YSurl string resource is
 * non-empty, the agreement checkbox must be ticked before a code can be sent or a registration
 * submitted.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.ListviewAdapter;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.HttpClient;
import com.mitevia.jzsq.webservice.ParamSorter;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.SelectDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private TextView tvSendVerifyCode;
    /**
     * Seconds left on the send-code countdown. Message 90 lowers it once per second, and it is set
     * back to 60 when it reaches zero or when message 105 starts a new countdown.
     */
    private int VerifyCodeWaitTime = 60;//验证码倒计时时间
    /**
     * Equal to 90, and the handler also uses the literal case 90 for the countdown tick, so
     * changing this value alone would make case 105 schedule a message that nothing handles.
     */
    private static final int Msg_Send_Verify_Code = 90;
    private static final int Msg_Show_Select_ClientCode_Dialog = 101;
    private EditText  edtpwd, edtafpwd;
    private ImageButton btnback;
    /**
     * Holds the client-code selection dialog while it is open. The cancel button sets it back to
     * null after dismissing it.
     */
    private AlertDialog dialog;
    private LinearLayout ly_NJYS,ly_agreement;
    private TextView txttitle,tv_APPname,tv_NJuserYS,tv_NJYS,tv_agreement,tv_NJhint;
    private CheckBox cb_NJ;
    private RelativeLayout ly_RegName;
    private EditText edtmobile,etVerifyCode;
    private CustomProgressDialog progressDialog ;
    private Handler handler;
    private static final String tag = "RegisterActivity";
    /**
     * Last raw web service response, written on the background thread started by getValue.
     */
    private String valcity = null;
    /**
     * Set only in getURL; bindClientCode passes nameSpace on to getValue.
     */
    private String nameSpace, methodName;
    private String txtmobile, txtpwd, txtafpwd;
    String suc=null;
    /**
     * Server message that handler case 16 shows, so it must be assigned before message 16 is sent.
     */
    String values=null;
    /**
     * UserId read from a registration response that lists several client codes, and sent back by
     * bindClientCode.
     */
    private int userId;
    /**
     * Raw client codes, kept index-aligned with the two display lists below so that a row position
     * in the dialog picks the matching code.
     */
    private ArrayList<String> clientCodeList;
    /**
     * NameclientCodeList holds "Name（ClientCode）" labels and NameList holds community names, one
     * entry per client code, both filled in the same loop in getRegistr.
     */
    private ArrayList<String> NameclientCodeList,NameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpViewAndData() {
        // permitAll lifts every StrictMode thread check, for example network access on the main
        // thread. It is skipped only when StaticBean.VERSION_2 is "2.2".
        if (!StaticBean.VERSION_2.equals("2.2")) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build());
        }
        setContentView(R.layout.jz_activity_register);
        findViews();
        // Created without a Looper argument, so it is bound to the thread running
        // setUpViewAndData. Callbacks send message codes here instead of touching views directly:
        // 7 to 20 show fixed toasts, 15 opens the progress dialog, 16 shows values, 90 and 105
        // drive the countdown, 101 opens the client-code dialog and 107 toasts msg.obj.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 7:
                        Toast.makeText(RegisterActivity.this, "您的资料还没填写完整",Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(RegisterActivity.this, "您输入的用户名不规范", Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        Toast.makeText(RegisterActivity.this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                        break;
                    case 10:
                        Toast.makeText(RegisterActivity.this, "您输入的邮箱不正确", Toast.LENGTH_SHORT).show();
                        break;
                    case 11:
                        Toast.makeText(RegisterActivity.this, "您输入的密码长度不规范", Toast.LENGTH_SHORT).show();
                        break;
                    case 12:
                        Toast.makeText(RegisterActivity.this, "您输入的密码不规范", Toast.LENGTH_SHORT).show();
                        break;
                    case 13:
                        Toast.makeText(RegisterActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                        break;
                    case 14:
                        Toast.makeText(RegisterActivity.this, "您输入的客户号长度不是12位", Toast.LENGTH_SHORT).show();
                        break;
                    case 15:
                        startProgressDialog("正在提交...");
                        break;
                    case 16:
                        // String concatenation turns values into text; if values is null the toast
                        // shows the word null.
                        Toast.makeText(RegisterActivity.this, "" + values, Toast.LENGTH_SHORT).show();
                        break;
                    case 17:
                        Toast.makeText(RegisterActivity.this, "恭喜您，注册成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 20:
                        Toast.makeText(RegisterActivity.this, "手机号和邮箱必填一项", Toast.LENGTH_SHORT).show();
                        break;
                    // One countdown tick. After message 105 sets 60, the first tick a second later
                    // shows "59秒", and each tick schedules the next. The 59th shows "1秒", and the
                    // 60th brings the count to 0, which restores the button text, colour and
                    // clickability, so the button stays disabled for about 60 seconds.
                    case 90:
                        VerifyCodeWaitTime--;
                        tvSendVerifyCode.setClickable(false);
                        tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorangeselect));
                        if (VerifyCodeWaitTime <= 0 ){
                            VerifyCodeWaitTime=60;
                            tvSendVerifyCode.setText("获取验证码");
                            tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorange));
                            tvSendVerifyCode.setClickable(true);
                        }else{
                            tvSendVerifyCode.setText(VerifyCodeWaitTime +"秒");
                            handler.sendEmptyMessageDelayed(90, 1000);
                        }
                        break;
                    case Msg_Show_Select_ClientCode_Dialog:
                        showSelectDefaultClientCodeDialog();
                        break;
                    // Starts the countdown after the server accepts the SMS request. Pending ticks
                    // are removed first, so a second success restarts from 60 instead of running
                    // two tick chains that would each decrement the count.
                    case 105:
                        tvSendVerifyCode.setClickable(false);
                        tvSendVerifyCode.setBackgroundColor(getResources().getColor(R.color.polyorangeselect));
                        handler.removeMessages(Msg_Send_Verify_Code);
                        VerifyCodeWaitTime = 60;
                        handler.sendEmptyMessageDelayed(Msg_Send_Verify_Code, 1000);
                        break;
                    case 107:
                        // msg.obj is converted with toString, so any sender of 107 has to provide
                        // a non-null obj.
                        ToastUtil.toastShort(getApplicationContext(), msg.obj.toString());
                        break;
                }
            };
        };
    }
    //登录操作
    private void turnToLogin(){
        Intent intent = new Intent();

        LoginActivity.login=1;//返回跳转到登录界面
        intent.setClass(RegisterActivity.this, LoginActivity.class);
        intent.putExtra("name", edtmobile.getText().toString());
        intent.putExtra("pwd", edtpwd.getText().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }
    //住户认证
    public void clickRegName(View view){
        Intent intent=new Intent();
        intent.setClass(this, Register.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Builds a JSON body from userId, the chosen code and the current UserToken, then calls
     * getValue with method id 3 so that the reply goes to parseBindClientCodeInfo. If the JSON
     * cannot be built, the exception is printed and no request is sent.
     */
    private void bindClientCode(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId );
            jsonObject.put("Code", code);
            jsonObject.put("UserToken", StaticBean.UserToken);
            String jzhmm = jsonObject.toString();
            getValue(StaticBean.URL, nameSpace, "BindClientCode", jzhmm, 3);
        }catch(JSONException ex){
            ex.printStackTrace();
        }
    }
    //显示小区
    private void showSelectDefaultClientCodeDialog() {
        View diaview = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.formcustomspinner, null);
        ListView formselect_list = (ListView) diaview.findViewById(R.id.formcustomspinner_list);
        LinearLayout ll_bottom = (LinearLayout) diaview.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);
        TextView tv_bindcode = (TextView) diaview.findViewById(R.id.tv_bind);
        tv_bindcode.setVisibility(View.GONE);
        TextView lable = (TextView) diaview.findViewById(R.id.label);
        lable.setText("住户认证");
        TextView tv_cancle = (TextView) diaview.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Cancelling skips binding entirely and still continues to the login screen.
                turnToLogin();

            }
        });
        ListviewAdapter listviewAdapter = new ListviewAdapter(RegisterActivity.this,NameclientCodeList,NameList);
        formselect_list.setAdapter(listviewAdapter);
        // Content height in dp is 50 per row plus 101 for the title and bottom bar. For example, 3
        // codes give 251 dp, which is 502 px at a density of 2.0.
        int value = NameclientCodeList.size() * 50 + 101;// 50是listview每子一项的高度，单位是dp
        // 单位转换成px
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        dialog = new SelectDialog(RegisterActivity.this);
        // 设置弹出对话框的左右margin值
        int widthdpValue = 20;// 左右margin的dp值
        int widthLeftAndRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthdpValue, getResources().getDisplayMetrics());
        // 设置弹出对话框的上下margin值
        int heightdpValue = 100;// 上下margin的dp值
        int heightTopAndBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightdpValue, getResources().getDisplayMetrics());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度
        int height2 = dm.heightPixels;// 屏幕高度

        int dialogwidth = width - widthLeftAndRight;
        // 按屏幕高度确定对话框的最大高度
        int dialogheight = 0;
        // The screen-height limits compare raw pixels. Under 450 px the cap is the screen height
        // minus 100 dp. Over 640 px it is two thirds of the pixels, so a 1920 px screen gives
        // 1280. Otherwise it is 400 dp. A shorter list height then wins, so the 502 px list above
        // would be used on that 1920 px screen.
        if (height2 < 450) {
            dialogheight = height2 - heightTopAndBottom;
        } else if (height2 > 640) {
            int dialog1dpValue = height2 * 2 / 3;
            dialogheight = dialog1dpValue;
        } else {
            int dialog1dpValue = 400;// 单位是dp
            // 单位转换成px
            dialogheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialog1dpValue, getResources().getDisplayMetrics());
        }
        if (height < dialogheight) {
            dialogheight = height;
        }
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogheight);
        // show runs before addContentView and before the window attributes are edited, because the
        // dialog's window content is set up when it is first shown.
        dialog.show();
        dialog.addContentView(diaview, contentlayoutParams);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dialogwidth;
        layoutParams.height = dialogheight;
        window.setGravity(Gravity.CENTER);// 设置dialog位置
        dialog.setCancelable(false);// 设置dialog不能通过点击back而取消，只能通过自己设置的取消按钮来关闭
        // 客户号列表点击事件
        formselect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
               // The row position indexes clientCodeList directly, which relies on it having the
               // same order as the adapter's NameclientCodeList.
               String keys = clientCodeList.get(position);
                // The progress dialog is not closed on the bind path itself; onDestroy closes it
                // when turnToLogin finishes the activity.
                startProgressDialog("正在提交...");
                if (dialog != null) {
                    dialog.dismiss();
                }
                bindClientCode(keys);
            }
        });

    }
    public void findViews(){
        ly_RegName = (RelativeLayout) findViewById(R.id.ly_RegName);
        // The real-name entry row appears only when CommonUtils.pageNameBl matches one particular
        // package name.
        if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.JGactivity")) {
            ly_RegName.setVisibility(View.VISIBLE);
        }
        ly_agreement = (LinearLayout)findViewById(R.id.ly_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,Agreement2.class);
                startActivity(intent);
            }
        });
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        tvSendVerifyCode = (TextView) findViewById(R.id.tvSendVerifyCode);
        tvSendVerifyCode.setText("发送验证码");
        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtmobile = edtmobile.getText().toString().trim();
                if (!CheckUtil.isMobileNum(txtmobile)) {
                    //验证手机
                    ToastUtil.toastShort(getApplicationContext(), "手机号码格式不正确");
                } else {
                    // cb_NJ is looked up later in findViews; this works because a click can only
                    // arrive after findViews has returned. The checkbox is required only when
                    // YSurl is non-empty.
                    if (!TextUtils.isEmpty(getString(R.string.YSurl)) && !cb_NJ.isChecked()) {
                        Toast.makeText(getApplicationContext(), "请阅读并同意相关协议", Toast.LENGTH_LONG).show();
                    } else {
                        sendYanZhengMa();
                    }
                }
            }
        });

        edtpwd=(EditText)findViewById(R.id.edtpwd);
        edtafpwd=(EditText)findViewById(R.id.edtafpwd);
        edtmobile=(EditText)findViewById(R.id.edtmobile);
        btnback=(ImageButton)findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new ClickBack());
        txttitle = (TextView)findViewById(R.id.txtname);
        txttitle.setText(R.string.register);
        ly_NJYS = (LinearLayout)findViewById(R.id.ly_NJYS);
        tv_APPname = (TextView)findViewById(R.id.tv_APPname);
        tv_APPname.setText(getString(R.string.app_name));
        tv_NJuserYS = (TextView)findViewById(R.id.tv_NJuserYS);
        tv_NJuserYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_NJYS = (TextView)findViewById(R.id.tv_NJYS);
        tv_NJYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_NJuserYS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For two package names, both links open LoadUrl with the same YSurl address and
                // only the title differs. Otherwise Agreement2 opens with Type 1 here and Type 2
                // for the privacy link.
                if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") ||
                		 CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("Tital", "用户协议");
                    intent.putExtra("Url", getString(R.string.YSurl));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Agreement2.class);
                    intent.putExtra("Type", 1);
                    startActivity(intent);
                }
            }
        });
        tv_NJYS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") ||
                		 CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
                    Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                    intent.putExtra("Tital", "隐私协议");
                    intent.putExtra("Url", getString(R.string.YSurl));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Agreement2.class);
                    intent.putExtra("Type", 2);
                    startActivity(intent);
                }
            }
        });
        tv_NJhint = (TextView)findViewById(R.id.tv_NJhint);
        // The agreement row and hint appear under the same non-empty YSurl condition that makes
        // the checkbox mandatory, so the checkbox is never required while it is hidden.
        if (!TextUtils.isEmpty(getString(R.string.YSurl))) {
            ly_NJYS.setVisibility(View.VISIBLE);
            tv_NJhint.setVisibility(View.VISIBLE);
        }
        cb_NJ = (CheckBox)findViewById(R.id.cb_NJ);
        //获取配置的协议URL
        if (CommonUtils.pageNameBl(this, "com.lanvezo.GHactivity")) {
            getURL();
        }
    }
    // 获取配置的协议URL
    private void getURL() {
        nameSpace = "http://tempuri.org/";
        methodName = "GetExplainConfigure";
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("UserId", StaticBean.USERID);
            mJsonObject.put("UserToken", StaticBean.UserToken);
            mJsonObject.put("Type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL,
                nameSpace, methodName, mJsonObject.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object data) {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    JSONObject item = new JSONObject(obj.optString("Item"));
                    String Success = obj.optString("Success");
                    obj.optString("ErrorMessage");
                    if (Success.equals("true")) {
                        if (!TextUtils.isEmpty(item.optString("Content"))) {
                            ly_agreement.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RequestException e) {

            }
        });
        RequestManager.getInstance().performRequest(request);
    }
    private void sendYanZhengMa() {
        // Without a network connection it shows a toast and returns, so neither the request nor
        // the countdown starts.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }

        JSONObject params = ParamSorter.PublicParam(this);
        try {

            params.put("phone",txtmobile);
            // biztype 6 marks the SMS code as a registration code.
            params.put("biztype",6);//6代表注册

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL+"UserService/SendSmsCode";
        HttpClient.getInstance(this).post(url,params, GetClientBean.class,new HttpClient.ApiCallback<GetClientBean>() {
            @Override
            public void onSuccessBean(GetClientBean response) {
                // Code 0 starts the countdown through message 105; any other code shows the server
                // message through 107. Both go through the handler rather than updating the button
                // here.
                if (response.getCode() == 0) {
                    handler.obtainMessage(105, "").sendToTarget();
                } else {
                    handler.obtainMessage(107, response.getMessage()).sendToTarget();
                }
            }

            @Override
            public void onSuccess(GetClientBean response) {

            }

            @Override
            public void onError(HttpClient.ApiError e) {
                // Request failures show their message the same way as server rejections.
                handler.obtainMessage(107, e.getMessage()).sendToTarget();
                System.out.println("拼接结果: " + e.getMessage());

            }
        });
    }

    //用户注册
    public void clickRegister(View view){
        // Checks run in order and stop at the first failure: agreement, phone format, a
        // six-character code, both passwords 6 to 16 characters after trimming, then equality. For
        // example, "abc12" has 5 characters and fails the length check before the passwords are
        // compared.
        if (!TextUtils.isEmpty(getString(R.string.YSurl)) && !cb_NJ.isChecked()) {
            Toast.makeText(getApplicationContext(), "请阅读并同意相关协议", Toast.LENGTH_LONG).show();
        } else {
            txtmobile = edtmobile.getText().toString().trim();
            txtpwd = edtpwd.getText().toString().trim();
            txtafpwd = edtafpwd.getText().toString().trim();
            String verifycode = etVerifyCode.getText().toString().trim();
            if (!CheckUtil.isMobileNum(txtmobile)) {
                ToastUtil.toastShort(getApplicationContext(), "手机号码格式不正确");
            } else if (TextUtils.isEmpty(verifycode)||verifycode.length()!=6) {
                ToastUtil.toastShort(getApplicationContext(), "验证码格式不正确");
            } else {
                if (txtpwd.length() < 6 ||txtpwd.length() > 16 || txtafpwd.length() < 6 ||txtafpwd.length() > 16) {
                    ToastUtil.toastShort(getApplicationContext(), "密码或确认密码格式不正确（6到16位）");
                } else {
                    if (!txtafpwd.equals(txtpwd)) {
                        ToastUtil.toastShort(getApplicationContext(), "两次输入的密码不相同");
                    } else {
                        submitRegister();
                    }
                }
            }

        }
    }

    private void submitRegister() {
        // Message 15 opens the "正在提交..." progress dialog before the request starts.
        handler.sendEmptyMessage(15);
        JSONObject object = ParamSorter.PublicParam(this);
        try {
            // The password is sent RSA-encrypted by ParamSorter, and the phone and code go as
            // entered. If any put throws, the exception is printed and the request is still sent
            // with the fields added before it.
            object.put("user_pwd", ParamSorter.RSAencrypt(txtpwd));
            object.put("user_phone", txtmobile);
            object.put("smscode", etVerifyCode.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = StaticBean.WFURL+"UserService/Register";
        HttpClient.getInstance(this).post(url,object, GetClientBean.class,new HttpClient.ApiCallback<GetClientBean>() {
            @Override
            public void onSuccessBean(GetClientBean response) {

                // The progress dialog is closed on the UI thread before the result is examined, on
                // both the success and the error path.
                runOnUiThread(() -> {
                    stopProgressDialog();

                });
                // Code 0 means the server accepted the registration. Its data string is parsed as
                // JSON, the token is stored in StaticBean.UserToken, and the success toast is
                // shown before turnToLogin. If parsing fails, the user stays on this screen.
                if (response.getCode() == 0) {

                    try {
                        JSONObject object=new JSONObject(response.getData());

                        StaticBean.UserToken = object.optString("token");
                        object.optInt("status");
                        handler.sendEmptyMessage(17);
                        runOnUiThread(() -> {

                            turnToLogin();

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // values is assigned before message 16 so the handler has the server text to
                    // show.
                    values = response.getMessage();
                    handler.sendEmptyMessage(16);

                }

            }

            @Override
            public void onError(HttpClient.ApiError error) {

                runOnUiThread(() -> {
                    stopProgressDialog();

                });

                values = error.getMessage();
                handler.sendEmptyMessage(16);
                System.out.println("拼接结果: " + error.getMessage());

            }

            @Override
            public void onSuccess(GetClientBean response) {

            }
        });


    }


    //获取返回数据
    public void getValue(final String url, final String nameSpace,
                         final String mothedName, final String mys, final int methodid) {
        // The web service call blocks, so it runs on a new thread. Method id 3 sends the reply to
        // parseBindClientCodeInfo and any other id sends it to getRegistr. A null reply shows a
        // network error toast, and exceptions are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    valcity = WebServiceUtil.CallWebService(url, nameSpace,
                            mothedName, mys);
                    if (valcity != null) {
                        if (methodid == 3){
                            parseBindClientCodeInfo(valcity);
                        }else {
                            getRegistr(valcity);
                        }
                    } else {
                        handler.obtainMessage(107, "网络通信错误").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * IsSuccess is read as a boolean. On success, EKey is built from PeopleType and PeopleID, so
     * "1" and "23" give "-b&-1-23-", and it is stored through CommonUtils. Either result shows a
     * toast and then goes to login. A parse failure stays on this screen.
     */
    private void parseBindClientCodeInfo(String valcity) {
        try {
            JSONObject obj = new JSONObject(valcity);
            boolean Success = obj.optBoolean("IsSuccess");
            if (Success){
                StaticBean.EKey = "-b&-"+obj.optString("PeopleType")+"-"+obj.optString("PeopleID")+"-";
                CommonUtils.setBleEKeyString(getApplicationContext(), StaticBean.EKey);
                handler.obtainMessage(107, "客户号绑定成功").sendToTarget();
            }else {
                handler.obtainMessage(107, "客户号绑定失败").sendToTarget();
            }
            turnToLogin();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * IsSuccess is compared as the string "true". With more than one ClientCodes entry, it stores
     * UserId and UserToken, fills the three aligned lists and asks the handler for the selection
     * dialog; with one or zero entries it goes to login and sets the after-register flag. A
     * missing ClientCodes makes getJSONArray throw, which is caught, so nothing navigates.
     */
    protected void getRegistr(String va) {
        if (va != null) {
            try {
                JSONObject obj = new JSONObject(va);

                suc = obj.optString("IsSuccess");
                values = obj.optString("ErrorMessage");

                if (suc.equals("true")) {
                    handler.sendEmptyMessage(17);

                    JSONArray array = obj.getJSONArray("ClientCodes");

                    if (array != null && array.length() > 1){
                        userId = obj.optInt("UserId");
                        StaticBean.UserToken = obj.optString("UserToken");
                        clientCodeList = new ArrayList<String>();
                        NameclientCodeList = new ArrayList<String>();
                        NameList = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject client = array.getJSONObject(i);
                            clientCodeList.add(client.optString("ClientCode"));
                            NameclientCodeList.add(client.optString("Name") + "（" + client.optString("ClientCode") + "）");
                            NameList.add(client.optString("CommunityName"));
                        }
                        handler.sendEmptyMessage(Msg_Show_Select_ClientCode_Dialog);
                    }else {
                        turnToLogin();
                        SharedUtil.setAfterRegister(this, true);
                    }
                } else {
                    handler.sendEmptyMessage(16);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including a null response or a parse failure, so the progress dialog
        // never stays open after a registration reply.
        stopProgressDialog();
    }

    /**
     * The back button only finishes this screen and passes nothing to the previous one.
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the activity's window goes away, so the dialog does
        // not outlive the activity.
        stopProgressDialog();
        super.onDestroy();
    }
    
}
