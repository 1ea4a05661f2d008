/*
 * Sends a lock or unlock request for one plate number. setUpViewAndData reads the operation from
 * the intent, fills in the plate and builds a Handler on the UI thread. onClick checks the plate,
 * shows a progress dialog, builds the JSON body and runs the web service call on a new thread,
 * passing that Handler. The Handler closes the dialog for every reply. On 100 it finishes with
 * RESULT_OK, and on 103 or 107 it shows a toast and keeps the screen open.
 */
package com.mitevia.jzsq.activity.park;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.IConstant;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁车/解锁：车辆列表传入车牌号（extra "carNum"）和要做的操作（extra "lockOrUnlock"，
 * IConstant.LockOrUnlockCar_Lock 锁车 / LockOrUnlockCar_Unlock 解锁）；从首页进入时输入车牌号锁车。
 * LockOrUnlockCar {UserId, UserToken, CarNo, LockOrUnlock} 成功后以 RESULT_OK 返回，车辆列表随之刷新。
 */
public class LockUnlockCarActivity extends BaseActivity implements View.OnClickListener {
    private EditText etCarNum;
    /**
     * The operation constant sent as LockOrUnlock. It also picks the title and the success toast.
     */
    private int lockOrUnlock;
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_bind_special_car_num);
        // Without the extra the screen locks. A missing carNum leaves the box empty for typing.
        lockOrUnlock = getIntent().getIntExtra("lockOrUnlock", IConstant.LockOrUnlockCar_Lock);
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(lockOrUnlock == IConstant.LockOrUnlockCar_Unlock ? "解锁" : "锁车");
        etCarNum = (EditText) findViewById(R.id.etCarNum);
        etCarNum.setText(getIntent().getStringExtra("carNum"));
        findViewById(R.id.layConfirm).setOnClickListener(this);
        // Created on the UI thread, so handleMessage can touch views. Codes other than 100, 103
        // and 107 only close the dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                    case 100:
                        ToastUtil.toastShort(LockUnlockCarActivity.this, lockOrUnlock == IConstant.LockOrUnlockCar_Unlock ? "解锁成功" : "锁车成功");
                        // The vehicle list checks for RESULT_OK on return and reloads its cars.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 103:
                        ToastUtil.toastShort(LockUnlockCarActivity.this, "没有进行住户认证");
                        break;
                    case 107:
                        ToastUtil.toastShort(LockUnlockCarActivity.this, "" + msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back button and layConfirm use this listener, so every other click is a submit.
        if (v.getId() == R.id.ibBack) {
            finish();
            return;
        }
        // Trimmed first, so a plate of only spaces is rejected as empty.
        String carNum = etCarNum.getText().toString().trim();
        if (TextUtils.isEmpty(carNum)) {
            ToastUtil.toastShort(this, "车牌号不能为空");
            return;
        }
        startProgressDialog("正在提交...");
        JSONObject json = new JSONObject();
        try {
            // USERID must hold a decimal integer; parseInt throws NumberFormatException otherwise,
            // which the JSONException catch does not handle.
            json.put("UserId", Integer.parseInt(StaticBean.USERID));
            json.put("UserToken", StaticBean.UserToken);
            json.put("CarNo", carNum);
            json.put("LockOrUnlock", lockOrUnlock);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is fixed into a final string so the worker thread can use it.
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                // The network call stays off the UI thread, and its outcome returns to the
                // Handler.
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "LockOrUnlockCar", strEntity, 201, handler);
            }
        }).start();
    }
}
