/*
 * Binds the signed-in user to a property client code in three steps: an SMS verification code is
 * sent to the entered phone, the code is checked to fetch the matching client codes, and then one
 * code is bound. Each service call runs on a worker thread and reports back by posting an integer
 * message to the handler built in setUpViewAndData, which does all toasts, dialogs, broadcasts and
 * finishing. When the check returns one client code it is taken directly; otherwise a list dialog
 * lets the user pick one, and that pick goes through the BindClientCode service. Either path posts
 * 21, which saves the company and community and fetches owner info; that fetch's success, posted
 * as 22, closes the screen. Worker threads and the handler share state through fields such as
 * values, lists and the chosen company and community ids.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.ListviewAdapter;
import com.mitevia.jzsq.bean.ClientCodeAllBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The empty onItemClick below never handles dialog rows, because showDialog replaces this listener
 * with an anonymous one before any row can be tapped.
 */
public class BindClientCode extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText phoneNumber, yanzhengma;
    private ImageButton btnback, btnlist;
    private TextView txttitle;
    private RadioButton send_yanz_ma;
    /**
     * values holds the ErrorMessage of the latest service response; worker threads write it and
     * message 16 shows it.
     */
    private String phone, values;
    /**
     * Repeats every second during the resend countdown; sendOnScend cancels any earlier timer, so
     * only one countdown runs.
     */
    private Timer timer;
    private AlertDialog dialog;

    private static final String TAG = BindClientCode.class.getSimpleName();
    private String nameSpace, methodName;
    /**
     * strs and Namestrs are index-aligned with lists and feed ListviewAdapter with a label and a
     * community name per row.
     */
    private ArrayList<String> strs;
    private ArrayList<String> Namestrs;
    /**
     * Holds the display form (ClientCodeToShow) of the code picked in the dialog, not the value
     * sent to the service.
     */
    private String clientcode;
    private String code;
    private Handler handler;
    /**
     * Client codes parsed from the latest check; a dialog row's position is used as an index into
     * this list.
     */
    private List<ClientCodeAllBean> lists;
    /**
     * Seconds left before the code can be requested again; decremented per tick and reset to 60
     * when the countdown ends.
     */
    private int countSecond = 60;
    /**
     * Launch extra, 0 when absent; only the value 1 changes what message 17 and back navigation
     * do.
     */
    private int param;
    private CustomProgressDialog progressDialog;

    private TextView history;
    /**
     * Company and community of the chosen client code, set before message 21 is posted and read
     * when it is handled.
     */
    private int propertyCompanyId, communityId;
    private String communityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.bind_phone_number);

        param = getIntent().getIntExtra("param", 0);
        Log.e(TAG, "param=" + param);
        Log.e(TAG, "clientCode" + StaticBean.ClientCode);
        strs = new ArrayList<>();
        Namestrs = new ArrayList<>();
        findview();
        // Created with no Looper argument, so it runs on the looper of the thread calling
        // setUpViewAndData; worker and timer threads post codes here instead of touching views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(BindClientCode.this, "您输入的客户号长度不规范", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        startProgressDialog("正在提交...");
                        break;
                    case 3:
                        Toast.makeText(BindClientCode.this, "客户号没修改", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        stopProgressDialog();
                        break;
                    case 5:
                        startProgressDialog("正在加载...");
                        break;
                    case 6:
                        stopProgressDialog();
                        break;
                    case 16:
                        // Shows the ErrorMessage from the failed call and closes any progress
                        // dialog that is still open.
                        Toast.makeText(BindClientCode.this, "" + values, Toast.LENGTH_SHORT).show();
                        stopProgressDialog();
                        break;
                    case 17:
                        // Only a screen launched with param 1 reacts to 17; it broadcasts
                        // finishbind and closes.
                        if (param == 1) {
                            StaticBean.Change = true;
                            Log.i("cyx", String.valueOf(param));
                            StaticBean.BindCcode = true;
                            Intent intent = new Intent();
                            intent.setAction("finishbind");
                            sendBroadcast(intent);
                            CommonUtils.setUserDeviceInfo(getApplicationContext());
                            finish();
                        }
                        break;
                    case 18:
                        chageButtonState();
                        break;
                    case 19:
                        sendOnScend();
                        break;
                    case 20:
                        for (int i = 0; i < strs.size(); i++) {
                            System.out.println("str=" + strs.get(i));
                        }
                        showDialog();
                        break;
                    case 21:
                        // 21 follows a successful bind: it persists the company and community,
                        // announces the company change, then starts getUserInfo, which posts 22,
                        // 16 or 6.
                        SharedUtil.setSharedCurrentPropertyCompanyId(getApplicationContext(), propertyCompanyId);
                        CommonUtils.setDefaultCommunityInfo(getApplicationContext(), new IdNameBean(communityId, communityName));
                        CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), new IdNameBean(communityId, communityName));
                        sendBroadcast(new Intent("property_company_id_changed"));
                        getUserInfo();
                        CommonUtils.setUserDeviceInfo(getApplicationContext());
                        break;
                    case 22:
                        stopProgressDialog();
                        // 22 is the final step, reached only after owner info has loaded; it
                        // broadcasts success and closes the screen.
                        Toast.makeText(BindClientCode.this, "您已成功进行住户认证", Toast.LENGTH_SHORT).show();
                        StaticBean.Change = true;
                        StaticBean.BindCcode = true;
                        sendBroadcast(new Intent("get_owner_info_success"));
                        sendBroadcast(new Intent("finishbind"));
                        CommonUtils.setUserDeviceInfo(getApplicationContext());
                        CommonUtils.getCommonMenu(BindClientCode.this);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        // Runs on its own thread, separate from the binding flow; it only refreshes
        // StaticBean.ClientCode and posts nothing.
        getCurrentCode();
    }

    private void setPhoneInfo() {
        phoneNumber.setText(StaticBean.USERPHONE);
    }

    /**
     * 获取业主信息
     */
    private void getUserInfo() {
        // On success it stores name, phone, community name and the company-member flag in
        // StaticBean and posts 22; a service failure posts 16, and a null reply or parse error
        // posts 6.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userid = StaticBean.USERID;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userid", userid);
                        object.put("UserToken", StaticBean.UserToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String param = new String(object.toString());
                    String userResult = WebServiceUtil.CallWebService(StaticBean.URL, "http://tempuri.org/", "GetOwnerInfo", param);
                    JSONObject jsonObject = null;
                    if (userResult != null) {
                        try {
                            jsonObject = new JSONObject(userResult);
                            String issuccess = jsonObject.optString("IsSuccess");
                            values = jsonObject.optString("ErrorMessage");
                            // optString returns an empty string when IsSuccess is missing, so a
                            // reply without that key counts as a failure.
                            if (issuccess.equals("true")) {
                                jsonObject = new JSONObject(userResult);
                                StaticBean.NAME = jsonObject.optString("FullName");
                                StaticBean.PHONE = jsonObject.optString("PhoneNumber");
                                StaticBean.TITLE = jsonObject.optString("CommunityName");
                                StaticBean.IsCompanyMember = jsonObject.optBoolean("IsCompanyMember", false);
                                handler.sendEmptyMessage(22);
                            } else {
                                handler.sendEmptyMessage(16);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        handler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * 改变按钮状态
     */
    private void chageButtonState() {
        // Runs once per tick via message 18 and shows the count before decrementing it. Trace: the
        // first tick, at zero delay, shows 60 and leaves 59; the sixtieth tick, about 59 seconds
        // later, shows 1 and leaves 0. That cancels the timer, re-enables the button and resets
        // the count.
        String text = String.format(getString(R.string.remail_time), countSecond);
        send_yanz_ma.setText(text);
        countSecond--;
        send_yanz_ma.setFocusable(true);
        if (countSecond < 1) {
            timer.cancel();
            send_yanz_ma.setChecked(false);
            send_yanz_ma.setBackgroundColor(getResources().getColor(R.color.polyorange));
            send_yanz_ma.setClickable(true);
            countSecond = 60;
            send_yanz_ma.setText("获取验证码");
        }
    }

    /**
     * Failures are only printed, so StaticBean.ClientCode keeps its previous value when the call
     * fails.
     */
    private void getCurrentCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userid = StaticBean.USERID;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userid", userid);
                        object.put("UserToken", StaticBean.UserToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String param = new String(object.toString());
                    String userResult = WebServiceUtil.CallWebService(StaticBean.URL, "http://tempuri.org/", "GetUserClientCode", param);
                    JSONObject jsonObject = null;
                    if (userResult != null) {
                        try {
                            jsonObject = new JSONObject(userResult);
                            String issuccess = jsonObject.optString("IsSuccess");
                            jsonObject.optString("ErrorMessage");
                            if (issuccess.equals("true")) {
                                StaticBean.ClientCode = jsonObject.optString("ClientCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private void findview() {
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        history = (TextView) findViewById(R.id.history);
        send_yanz_ma = (RadioButton) findViewById(R.id.send_yanz_ma);
        send_yanz_ma.setOnClickListener(this);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("住户认证");
        // The title changes only when CommonUtils.pageNameBl returns true for this name.
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
            txttitle.setText("园区企业管理员认证");
        }
        history.setOnClickListener(this);
        btnlist = (ImageButton) findViewById(R.id.top_img_menu);
        btnlist.setImageResource(R.drawable.ic_work_list);
        btnlist.setVisibility(View.VISIBLE);
        btnlist.setBackgroundResource(R.drawable.btn_back_bg);
        // The menu button has its own listener, so its id never reaches onClick's else branch.
        btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindClientCode.this, ClientCodeList.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Like the back button in onClick, a screen launched with param 1 sets BindCcode before
        // closing.
        if (param == 1) {
            StaticBean.BindCcode = true;
        }
        CommonUtils.hideInputMethod(BindClientCode.this);
        finish();
        super.onBackPressed();
    }

    /**
     * The phone field is read again but not re-validated here; only an empty verification code
     * stops the submit.
     */
    public void clickSubmit(View view) {
        phone = phoneNumber.getText().toString().trim();
        String yzm = yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Message 2 opens the progress dialog; message 16 or 6 closes it, or 4 once the check
        // succeeds.
        handler.sendEmptyMessage(2);
        JSONObject jsonObject = new JSONObject();
        try {
            // Integer.valueOf sends the user id as a number; a non-numeric USERID throws and is
            // caught below, so no request is made.
            jsonObject.put("UserId", Integer.valueOf(StaticBean.USERID));
            jsonObject.put("UserToken", StaticBean.UserToken);
            jsonObject.put("VerCode", yzm);
            jsonObject.put("PhoneNumber", phone);
            String param = new String(jsonObject.toString());
            // nameSpace is kept in a field because bindClientCode later reuses it for the bind
            // request.
            nameSpace = "http://tempuri.org/";
            methodName = "CheckAndGetClientCodeListV2";
            getValue(StaticBean.URL, nameSpace, methodName, param, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码
     */
    private void sendYanzMa() {
        nameSpace = "http://tempuri.org/";
        methodName = "SendKHHVerCodeV2";
        try {
            JSONObject js = new JSONObject();
            // onClick has already checked this number with CheckUtil.isMobileNum before calling
            // here.
            phone = phoneNumber.getText().toString().trim();
            js.put("PhoneNumber", phone);
            js.put("UserID", Integer.valueOf(StaticBean.USERID));
            js.put("UserToken", StaticBean.UserToken);
            String param = js.toString();
            getValue(StaticBean.URL, nameSpace, methodName, param, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one service call off the main thread. type 1 sends the verification code, 2 checks it
     * and lists client codes, and 3 binds the chosen code. A null result or an exception posts 6,
     * which closes the progress dialog.
     */
    public void getValue(final String url, final String nameSpace, final String methodName, final String param, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = WebServiceUtil.CallWebService(url,
                            nameSpace, methodName, param);
                    // A null reply means the call itself failed; 6 only closes the progress
                    // dialog, with no message shown.
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        String issuccess = jsonObject.optString("IsSuccess");
                        values = jsonObject.optString("ErrorMessage");
                        if (issuccess.equals("true")) {//判断是否成功
                            if (type == 1) {//发送验证码
                                // 19 starts the resend countdown on the handler thread; the toast
                                // goes through runOnUiThread instead.
                                handler.sendEmptyMessage(19);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(BindClientCode.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else if (type == 2) {//前往选择客户号
                                // The dialog is closed before parsing, which stays on this worker
                                // thread; a missing ClientCodes array throws into the catch below
                                // and posts 6.
                                handler.sendEmptyMessage(4);
                                parserClientCode(jsonObject);
                            } else if (type == 3) {//客户号绑定
                                // The key string is built from PeopleType and PeopleID, e.g. type
                                // 2 and id 15 give "-b&-2-15-", then kept in StaticBean and passed
                                // to CommonUtils.setBleEKeyString.
                                String peopleType = jsonObject.optString("PeopleType");
                                String peopleID = jsonObject.optString("PeopleID");
                                StaticBean.EKey = "-b&-" + peopleType + "-" + peopleID + "-";
                                CommonUtils.setBleEKeyString(getApplicationContext(), StaticBean.EKey);
                                // The company and community fields were set by the dialog click
                                // before the bind request, so message 21 saves the chosen entry.
                                showBindSuc(code);
                            }
                        } else {
                            // Any reply whose IsSuccess is not "true" ends here, whatever the
                            // type, and shows ErrorMessage.
                            handler.sendEmptyMessage(16);
                        }

                    } else {
                        handler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();

    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops message 18 from reaching a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        stopProgressDialog();
        super.onDestroy();
    }

    private void sendOnScend() {
        if (timer != null) {
            timer.cancel();
        }
        // Zero delay and a 1000 ms period make the first tick run at once, so the button shows 60
        // as soon as the send succeeds.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(18);
            }
        }, 0, 1000);
        // The button stays unclickable until chageButtonState's count reaches 0.
        send_yanz_ma.setClickable(false);
        send_yanz_ma.setChecked(true);
        send_yanz_ma.setBackgroundColor(getResources().getColor(R.color.polyorangeselect));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_yanz_ma) {
            // The button's checked look is reset on every tap, before validation, so a rejected
            // number leaves it clickable.
            send_yanz_ma.setChecked(false);
            send_yanz_ma.setBackgroundColor(getResources().getColor(R.color.polyorange));
            phone = phoneNumber.getText().toString().trim();
            if (!CheckUtil.isMobileNum(phone)) {
                ToastUtil.toastShort(getApplicationContext(), "手机号码格式不正确");
                return;
            }
            sendYanzMa();
        } else if (id == R.id.top_img_back) {
            if (param == 1) {
                StaticBean.BindCcode = true;
            }
            CommonUtils.hideInputMethod(this);
            finish();
        } else if (id == R.id.history) {
            Intent intent = new Intent(this, BindCustomerNumActivity.class);
            // With CLEAR_TOP, an existing BindCustomerNumActivity in the task is brought forward
            // and the activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Only send_yanz_ma, top_img_back and history are registered to this listener.
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * 解析获取的所有客户号
     */
    private void parserClientCode(JSONObject jsonObject) throws JSONException {
        // Runs on the getValue worker thread and replaces lists, so positions from an older dialog
        // no longer apply.
        lists = new ArrayList<>();
        // getJSONArray throws JSONException when ClientCodes is missing or not an array; the
        // exception reaches getValue's catch, which posts 6.
        JSONArray array = jsonObject.getJSONArray("ClientCodes");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            ClientCodeAllBean clientCodeBean = new ClientCodeAllBean();
            clientCodeBean.setClientCode(obj.optString("ClientCode"));
            clientCodeBean.setClientCodeToShow(obj.optString("ClientCodeToShow"));
            clientCodeBean.setClientCodeWithCommunity(obj.optString("ClientCodeWithCommunity"));
            clientCodeBean.setIDNumber(obj.optString("IDNumber"));
            clientCodeBean.setName(obj.optString("Name"));
            // optInt yields 0 for a missing or non-numeric field, so absent ids become 0.
            clientCodeBean.setCustomerFamilyId(obj.optInt("CustomerFamilyId"));
            clientCodeBean.setPropertyCompanyId(obj.optInt("PropertyCompanyID"));
            clientCodeBean.setCommunityName(obj.optString("CommunityName"));
            clientCodeBean.setCommunityId(obj.optInt("CommunityID"));
            clientCodeBean.setEKey(obj.optString("EKey"));
            clientCodeBean.setPeopleType(obj.optString("PeopleType"));
            clientCodeBean.setPeopleID(obj.optString("PeopleID"));
            lists.add(clientCodeBean);
        }
        // With exactly one code the BindClientCode service is not called; the entry's company,
        // community and key are stored here and message 21 follows.
        if (lists.size() == 1) {
            String clientCode = lists.get(0).getClientCode();
            propertyCompanyId = lists.get(0).getPropertyCompanyId();
            communityId = lists.get(0).getCommunityId();
            communityName = lists.get(0).getCommunityName();
            // Same key format as the type 3 branch in getValue, e.g. PeopleType 1 and PeopleID 23
            // give "-b&-1-23-".
            StaticBean.EKey = "-b&-" + lists.get(0).getPeopleType() + "-" + lists.get(0).getPeopleID() + "-";
            CommonUtils.setBleEKeyString(getApplicationContext(), StaticBean.EKey);
            showBindSuc(clientCode);
        } else {
            // Zero entries also land here, so the dialog opens with an empty list.
            strs.clear();
            Namestrs.clear();
            for (ClientCodeAllBean bean : lists) {
                // Each label uses full-width brackets, e.g. name Owner and code 1001 give
                // "Owner（1001）".
                strs.add(bean.getName() + "（" + bean.getClientCode() + "）");
                Namestrs.add(bean.getCommunityName());
            }
            // Posted so showDialog inflates views on the handler thread and not on this worker
            // thread.
            handler.sendEmptyMessage(20);
        }
    }

    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.formcustomspinner, null);
        ListView viewById = view.findViewById(R.id.formcustomspinner_list);
        LinearLayout viewById1 = view.findViewById(R.id.ll_bottom);
        viewById1.setVisibility(View.VISIBLE);
        TextView tvBind = view.findViewById(R.id.tv_bind);
        tvBind.setVisibility(View.GONE);
        TextView tvCancle = view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field makes later null checks skip a dialog that is already
                    // dismissed.
                    dialog = null;
                }

            }
        });
        viewById.setAdapter(new ListviewAdapter(BindClientCode.this, strs, Namestrs));
        viewById.setOnItemClickListener(BindClientCode.this);
        // The target height is 50 dp per row plus 101 dp, e.g. three codes give 251 dp, which is
        // about 753 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strs.size() * 50 + 101,
                getResources().getDisplayMetrics());
        dialog = new SelectDialog(BindClientCode.this);
        //获取屏幕的宽高适配
        int kuandu = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int shangxiaju = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int srcrrenHeight = dm.heightPixels;
        int width = screenWidth - kuandu;
        int dialogHeight;
        // screenHeight is in pixels, so 450 and 640 are pixel limits. Below 450 px the cap is the
        // screen height minus 100 dp. Above 640 px it is two thirds of the height: a 1920 px
        // screen gives 1280 px. In between it is 400 dp.
        if (srcrrenHeight < 450) {
            dialogHeight = srcrrenHeight - shangxiaju;
        } else {
            if (srcrrenHeight > 640) {
                dialogHeight = srcrrenHeight * 2 / 3;
            } else {
                dialogHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            }
        }
        // The list height is capped, e.g. 753 px stays under 1280 px, while a long list is clipped
        // to the cap and scrolls.
        if (height >= dialogHeight) {
            height = dialogHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        dialog.show();
        dialog.addContentView(view, layoutParams);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // This replaces the listener set above; a row tap binds the chosen code right away.
        viewById.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The raw ClientCode is sent to the service, while the field keeps
                // ClientCodeToShow for display.
                String clientcode = lists.get(position).getClientCode();
                BindClientCode.this.clientcode = lists.get(position).getClientCodeToShow();
                // The progress dialog stays open until the bind chain ends with 16, 6 or 22.
                startProgressDialog("正在提交...");
                // Stored before the bind starts so message 21 saves this entry's company and
                // community.
                propertyCompanyId = lists.get(position).getPropertyCompanyId();
                communityId = lists.get(position).getCommunityId();
                communityName = lists.get(position).getCommunityName();
                int customerFamilyId = lists.get(position).getCustomerFamilyId();
                bindClientCode(clientcode, customerFamilyId);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Reuses the nameSpace field that clickSubmit set; a non-numeric USERID throws
     * NumberFormatException, which is caught, so nothing is sent.
     */
    private void bindClientCode(String clientCode, int customerFamilyId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", Integer.valueOf(StaticBean.USERID));
            jsonObject.put("Code", clientCode);
            jsonObject.put("CustomerFamilyId", customerFamilyId);
            jsonObject.put("UserToken", StaticBean.UserToken);
            String param = jsonObject.toString();
            getValue(StaticBean.URL, nameSpace, "BindClientCode", param, 3);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts 21; the handler reads the company and community fields set before this call, not the
     * argument.
     */
    private void showBindSuc(String code) {
        handler.sendEmptyMessage(21);
    }
}
