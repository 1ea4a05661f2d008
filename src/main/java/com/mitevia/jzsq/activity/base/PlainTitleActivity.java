package com.mitevia.jzsq.activity.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题栏（返回 + 标题）的页面，标题栏之下为给定布局的内容（默认没有）。
 * callService 在后台调用 WebService 方法，成功时交给 onServiceResult，失败时提示 ErrorMessage
 */
public class PlainTitleActivity extends BaseActivity {
    private final String title;
    private final int layout;

    protected PlainTitleActivity(String title) {
        this(title, R.layout.plain_title_page);
    }

    /** layout 须包含 common_top_bar */
    protected PlainTitleActivity(String title, int layout) {
        this.title = title;
        this.layout = layout;
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(layout);
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txtname)).setText(title);
    }

    /**
     * 以当前用户（UserId、UserToken）和给出的键值调用 WebService 方法
     */
    protected void callService(String methodName, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callService(methodName, json);
    }

    /**
     * 以当前用户（UserId、UserToken）和 json 中的参数调用 WebService 方法
     */
    protected void callService(final String methodName, JSONObject json) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        try {
            json.put("UserId", StaticBean.USERID);
            json.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                if (msg.what == 105) {
                    onServiceResult(methodName, (String) msg.obj);
                } else if (msg.what == 103) {
                    ToastUtil.toastShort(PlainTitleActivity.this, "没有进行住户认证");
                } else if (msg.what == 107) {
                    ToastUtil.toastShort(PlainTitleActivity.this, msg.obj + "");
                }
            }
        };
        startProgressDialog();
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", methodName, strEntity, 202, handler);
            }
        }).start();
    }

    /** callService 调用 methodName 成功时的返回（主线程） */
    protected void onServiceResult(String methodName, String result) {
    }
}
