package com.mitevia.jzsq.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.SettingActivity;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account screens as the user reaches them from the app's start, with taps on what the screen shows. */
abstract class AccountTestBase extends AppTestBase {
    /** The main tabs of a guest's start, kept as a controller so the test can bring them back after a log-in. */
    protected ActivityController<TabMainActivity> guestTabs;
    /** The log-in screen that logInScreenFromTheMineTab opened. */
    protected ActivityController<LoginActivity> loginScreen;

    @Before
    public void freshLogInCounter() {
        LoginActivity.logins = 0;
    }

    /** A guest (consent given) opens the app, taps the Mine tab and accepts the log-in prompt. */
    protected LoginActivity logInScreenFromTheMineTab() {
        guestStart();
        guestTabs.get().findViewById(R.id.radio_button4).performClick();
        tap(follow(RegisterDialog.class), "去登录");
        guestTabs.pause().stop();
        loginScreen = followScreen(LoginActivity.class);
        LoginActivity login = loginScreen.get();
        waitForToast("没有检测到SIM卡或获取本机号码失败");
        return login;
    }

    /** A guest who consented opens the app and gets the main tabs. */
    protected void guestStart() {
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        guestTabs = Robolectric.buildActivity(TabMainActivity.class, nextStarted("the main tabs")).setup();
    }

    /** A resident who logs in at launch opens the Mine tab and its settings button. */
    protected SettingActivity settingsOf(TabMainActivity tabs) {
        tabs.findViewById(R.id.radio_button4).performClick();
        // the Mine tab's settings button (top_img_back) starts it so
        return start(SettingActivity.class, new Intent());
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in server "sent" to the phone (its log shows it). */
    protected static String smsTo(String phone) {
        waitFor("an SMS code to " + phone, () -> server.store.sms.containsKey(phone));
        return server.store.sms.get(phone);
    }

    /** Taps what the user sees under this text: the view itself or the row that holds it. */
    protected static void tap(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing to tap reads " + text);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (row.isClickable()) return row;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
