/*
 * Common-version tab host. On create it checks the app status: -1 sends the user back to the
 * splash. Any other value builds five tabs tied to five radio buttons, applies the menu
 * configuration from StaticBean.menuList, and registers for two broadcasts and the menu-loaded
 * EventBus event. Each button click goes through onBottomButtonClick, which either jumps straight
 * to a page or switches tab, and requires login for every tab except the first.
 */
package com.mitevia.jzsq.framework.common;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.bean.BottomMenuBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.even.InitMenuSuccessEven;
import com.mitevia.jzsq.controller.AppController;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.SharedUtil;
import com.lanvezo.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用版主页：五个底部按钮对应五个选项卡。布局、颜色与底部菜单由 AppController 按包名和菜单配置决定：
 * 菜单 MenuMode 为 Menu_Mode_Jump 的按钮不切换选项卡，直接跳转到菜单编号对应的页面；
 * 其余按钮的菜单编号保存为对应选项卡的九宫格菜单。
 */
public class TabMainActivity extends TabActivity {

    public static final int Menu_Mode_Jump = 2;

    /**
     * TAB_NAMES, TAB_CLASSES and BUTTON_IDS are parallel arrays: index i gives the tag, content
     * activity and button of tab i. The tag is also the key under which initMenu saves that tab's
     * menu codes.
     */
    private static final String[] TAB_NAMES = {"FirstActivity", "SecondActivity", "ThirdActivity",
            "FourthActivity", "FifthActivity"};
    private static final Class<?>[] TAB_CLASSES = {FirstActivity.class, SecondActivity.class,
            ThirdActivity.class, FourthActivity.class, FifthActivity.class};
    private static final int[] BUTTON_IDS = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
            R.id.radio_button3, R.id.radio_button4};

    private TabHost mth;
    private RadioButton[] buttons = new RadioButton[5];
    /**
     * Filled by initMenu and read on every click; a button at or past the size of menuList keeps
     * its earlier value, false at first.
     */
    private boolean[] jumpStraight = new boolean[5];
    private MyReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The status stays -1 until a splash sets it; in that case nothing is built and the app
        // restarts from the common splash.
        switch (AppStatusManager.getInstance().getAppStatus()) {
            case -1:
                restartApp();
                break;
            default:
                setUpViewAndData();
                break;
        }
    }

    private void setUpViewAndData() {
        // AppController picks the layout, so every layout it may set must contain ll_bottom and
        // the five radio button ids used below.
        AppController.setContentView(this);
        CommonUtils.initSystemBarTM(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.DisplayWidth = dm.widthPixels;
        DisplayUtil.DisplayHeight = dm.heightPixels;
        DisplayUtil.DisplayDensity = dm.density;

        AppController.setBottomColor(this, (LinearLayout) findViewById(R.id.ll_bottom));
        mth = getTabHost();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            mth.addTab(mth.newTabSpec(TAB_NAMES[i]).setIndicator(TAB_NAMES[i])
                    .setContent(new Intent(this, TAB_CLASSES[i])));
            final int index = i;
            buttons[i] = (RadioButton) findViewById(BUTTON_IDS[i]);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBottomButtonClick(index);
                }
            });
        }
        initMenu();
        turnToTab(0);

        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("tab_wode");
        filter.addAction("exit_login");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 按菜单配置设置底部按钮与各选项卡的菜单编号，并通知选项卡刷新
     */
    private void initMenu() {
        // Stops at the shorter of the five buttons and menuList, so extra menus are ignored and
        // buttons past the list's end keep their current settings.
        for (int i = 0; i < buttons.length && i < StaticBean.menuList.size(); i++) {
            BottomMenuBean menu = StaticBean.menuList.get(i);
            // Null codes become "" so neither AppController nor SharedUtil receives null.
            String codes = menu.getMenuCodes() == null ? "" : menu.getMenuCodes();
            jumpStraight[i] = menu.getMenuMode() == Menu_Mode_Jump;
            if (jumpStraight[i]) {
                AppController.setBottomButtonJumpStraight(this, buttons[i], codes);
            } else {
                SharedUtil.setTabMenuCode(this, TAB_NAMES[i], codes);
            }
        }
        // Sent after every pass, so tab activities listening for this action can reload their menu
        // codes.
        sendBroadcast(new Intent("tabCode_change"));
    }

    /** 菜单配置加载完成（AppController.initCommonMenuList） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitMenuSuccess(InitMenuSuccessEven event) {
        initMenu();
    }

    private void onBottomButtonClick(int index) {
        // A jump button never stays checked and never changes the shown tab. Logged-in users open
        // the page chosen by the button's tag, and guests get the register dialog.
        if (jumpStraight[index]) {
            buttons[index].setChecked(false);
            if (CommonUtils.isLogin()) {
                AppController.turn2AppointPageByTag(buttons[index].getTag().toString(), this);
            } else {
                startActivity(new Intent(this, RegisterDialog.class));
            }
            return;
        }
        // 首页游客可见，其他选项卡需登录
        if (index == 0 || CommonUtils.isLogin()) {
            turnToTab(index);
        } else {
            buttons[index].setChecked(false);
            startActivity(new Intent(this, RegisterDialog.class));
        }
    }

    private void turnToTab(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setChecked(i == index);
        }
        mth.setCurrentTabByTag(TAB_NAMES[index]);
    }

    protected void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收到重启广播，重新启动APP
        if (intent.getIntExtra("key_home_action", 0) == 1) {
            restartApp();
        }
    }

    @Override
    protected void onDestroy() {
        // mReceiver is null when onCreate took the restart path, and on that path neither the
        // receiver nor EventBus was registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // These broadcasts select the fifth or the first tab directly and skip the login check
            // in onBottomButtonClick.
            if ("tab_wode".equals(intent.getAction())) {
                turnToTab(4);
            } else if ("exit_login".equals(intent.getAction())) {
                turnToTab(0);
            }
        }
    }
}
