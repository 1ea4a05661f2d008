/*
 * Common-version entry screen. onCreate records a normal start and the common version.
 * setUpViewAndData then stores the server URLs in StaticBean, fades in the splash image and starts
 * loading the common menu configuration. After 500 ms goNext picks the guide, the login screen or
 * the guest tab page, and this screen finishes.
 */
package com.mitevia.jzsq.framework.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.controller.AppController;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.util.SharedUtil;
import com.lanvezo.activity.R;
import com.mitevia.requestmanger.bean.ReqStaticBean;

/**
 * 通用版启动页：记住密码的进入登录页，否则以游客身份进入通用版主页
 */
public class SplashActivity extends BaseActivity {

    public SharedPreferences pre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status 2 is what lets TabMainActivity build its tabs instead of sending the user back
        // here.
        AppStatusManager.getInstance().setAppStatus(2);
        SharedUtil.setIsCommonVersion(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        // The web-service requests in this code build their endpoint from StaticBean.URL, so it is
        // filled before the menu load below.
        StaticBean.URL = getResources().getString(R.string.URL);
        StaticBean.baseurl1 = getResources().getString(R.string.baseurl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tween_standard);
        ImageView beginAnimation = (ImageView) findViewById(R.id.beginAnimation);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.fesein);// 淡入
        mAnimation.setFillAfter(true);
        beginAnimation.startAnimation(mAnimation);

        // 加载通用版菜单配置
        AppController.initCommonMenuList(getApplicationContext());
        pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, 500);
    }

    private void goNext() {
        Intent intent = new Intent();
        // The flag is cleared before leaving, so the guide appears only once; when the guide comes
        // back here, routing falls through to the later branches.
        if (SharedUtil.getSharedIsFirstIn(this, false)) {
            SharedUtil.setSharedIsFirstIn(this, false);
            intent.setClass(this, FirstInActivity.class);
        } else if (pre.getBoolean("isrmb", false)) {// 记住密码，到登录页登录
            intent.setClass(this, LoginActivity.class);
        } else {
            //游客登录
            StaticBean.USERID = "0";
            StaticBean.UserToken = "";
            ReqStaticBean.UserToken = "";
            intent.setClass(this, TabMainActivity.class);
        }
        // CLEAR_TOP closes the activities above an existing instance of the target in this task,
        // so it is reused rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
