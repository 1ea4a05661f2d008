/*
 * Tests the log-in screen that a guest reaches from the Mine tab. It covers password and
 * client-code log-ins, with their checks and what they store, the account-completion step for a
 * new customer, and the WeChat, one-key and SMS ways. After a log-in the test reads StaticBean and
 * ReqStaticBean, whose tokens must agree, and the "longinvalue" preferences that a later
 * SplashActivity start uses to log in again. Refusals are checked by toast text: read at once for
 * checks the screen makes itself, and awaited for answers from the server.
 */
package com.mitevia.jzsq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.ImproveAccount;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.requestmanger.bean.ReqStaticBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log-in: account and password, client code, the log-in prompt, and the SMS / WeChat / one-key ways. */
public class LogInTest extends AccountTestBase {

    /**
     * Types both fields, clicks the agreement box cb_NJ and taps 登录. performClick toggles the box,
     * so callers must not have ticked it already.
     */
    private void logInWithPassword(LoginActivity login, String user, String password) {
        type(login, R.id.edtmail, user);
        type(login, R.id.edtpwd, password);
        login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "登录");
    }

    @Test
    public void accountAndPasswordLogInIsRememberedForTheNextStart() {
        logInWithPassword(logInScreenFromTheMineTab(), "13800000002", "abc12345");
        // A successful log-in starts the main tabs and leaves the same token in StaticBean and
        // ReqStaticBean.
        assertEquals(TabMainActivity.class.getName(), nextStarted("the main tabs").getComponent().getClassName());
        assertTrue(StaticBean.LOGINBOO);
        assertEquals("c1002", StaticBean.mCustguid);
        String token = StaticBean.UserToken;
        assertEquals(token, ReqStaticBean.UserToken);
        // The remembered values are the name and logintype 2, which marks the account-and-password
        // way.
        SharedPreferences saved = context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        assertEquals("13800000002", saved.getString("name", null));
        assertEquals(2, saved.getInt("logintype", 0));

        // Clearing the token and restarting shows the splash logs in again from the saved values
        // and receives a new 32-character token.
        StaticBean.UserToken = "";
        start(SplashActivity.class);
        follow(TabMainActivity.class);
        assertEquals(32, StaticBean.UserToken.length());
        assertNotEquals(token, StaticBean.UserToken);
    }

    @Test
    public void anAccountLogInWithRememberUntickedKeepsNoPasswordAndTheScreenReleasesItsReceiver() {
        LoginActivity login = logInScreenFromTheMineTab();
        // Tapping 记住密码 turns the remember option off, so isrmb is stored false and no password is
        // kept, though the name still is. The destroy check then confirms the screen unregisters
        // its receivers.
        tap(login, "记住密码");
        logInWithPassword(login, "13800000002", "abc12345");
        nextStarted("the main tabs");
        SharedPreferences saved = context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        assertFalse(saved.getBoolean("isrmb", true));
        assertEquals("13800000002", saved.getString("name", null));
        assertNull(saved.getString("pass", null));
        assertDestroyReleasesItsReceivers(loginScreen);
    }

    @Test
    public void theLogInPromptReturnsToTheMineTabItWasAskedFrom() {
        LoginActivity login = logInScreenFromTheMineTab();
        logInWithPassword(login, "13800000001", "123456");
        nextStarted("the main tabs");
        assertTrue(login.isFinishing());
        // The guest tabs were paused and stopped while the log-in screen was on top. Restarting
        // and resuming them must land on the Mine tab the prompt came from.
        guestTabs.restart().resume();
        assertEquals(TabMainActivity.TAB_MY, guestTabs.get().getTabHost().getCurrentTabTag());
    }

    @Test
    public void logInRefusesAnUnreadAgreementEmptyFieldsAndAWrongPassword() {
        LoginActivity login = logInScreenFromTheMineTab();
        // The agreement check runs before the empty-field check, and the unticked tap is refused
        // at once.
        tap(login, "登录");
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "登录");
        waitForToast("账号、密码不能为空！");
        type(login, R.id.edtmail, "13800000001");
        type(login, R.id.edtpwd, "654321");
        tap(login, "登录");
        waitForToast("用户名或密码错误");
        assertFalse(StaticBean.LOGINBOO);
    }

    @Test
    public void clientCodeLogInStoresTheUserTokenClientCodeAndDoorKey() {
        LoginActivity login = logInScreenFromTheMineTab();
        login.findViewById(R.id.cb_NJ).performClick();
        // 客户号登录 switches to the client-code field. An empty code and a six-digit code are refused,
        // while the twelve-digit code logs in and finishes the screen.
        tap(login, "客户号登录");
        tap(login, "登录");
        waitForToast("客户号不能为空");
        type(login, R.id.et_customnum, "310100");
        tap(login, "登录");
        waitForToast("您输入的客户号长度不规范");

        type(login, R.id.et_customnum, "310100000004");
        tap(login, "登录");
        waitFor("the log-in", () -> StaticBean.LOGINBOO && login.isFinishing());
        assertEquals("1004", StaticBean.USERID);
        assertEquals("陈思远", StaticBean.NAME);
        assertEquals("310100000004", StaticBean.ClientCode);
        assertEquals("-b&-1-2004-", StaticBean.EKey);
        assertEquals(StaticBean.UserToken, ReqStaticBean.UserToken);
        // The client code is also saved as customenum in the log-in preferences.
        assertEquals("310100000004", context.getSharedPreferences("longinvalue", 0).getString("customenum", null));
    }

    @Test
    public void aNewCustomerChoosesALogInNameAndPasswordAndThenLogsInWithThem() {
        LoginActivity login = logInScreenFromTheMineTab();
        login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "客户号登录");
        type(login, R.id.et_customnum, "310100001401");
        // This client code leads to an AlertDialog that offers to complete the account; its
        // positive button opens ImproveAccount.
        tap(login, "登录");
        waitFor("the offer to complete the account", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ImproveAccount improve = follow(ImproveAccount.class);
        tap(improve, "提交");
        assertEquals("账号、密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(improve, R.id.edtname, "zhouwen");
        type(improve, R.id.edtpwd, "zw123456");
        type(improve, R.id.edtafpwd, "zw654321");
        tap(improve, "提交");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(improve, R.id.edtafpwd, "zw123456");
        tap(improve, "提交");
        waitForToast("账号设置成功");
        assertEquals(TabMainActivity.class.getName(), nextStarted("the main tabs").getComponent().getClassName());

        // The chosen name and password then work as an ordinary account log-in.
        launchWithPassword("zhouwen", "zw123456");
        assertEquals("c1401", StaticBean.mCustguid);
    }

    @Test
    public void weChatAndOneKeyFindNoServiceAndTheSmsCodeComesFromTheServer() {
        LoginActivity login = logInScreenFromTheMineTab();
        // Both the WeChat and the one-key rows are shown. ShadowToast.reset clears the SIM toast
        // shown when the screen opened, so waitForToast cannot match that earlier one.
        assertTrue(login.findViewById(R.id.ll_WX).isShown() && login.findViewById(R.id.ll_SY).isShown());
        login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "微信登录");
        assertEquals("你的设备没有安装微信，请先下载微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(login, "本机号码一键登录");
        waitForToast("没有检测到SIM卡或获取本机号码失败");

        // WeChat's user info, as WXEntryActivity hands it on after an authorisation: no phone is bound to it yet
        context.getSharedPreferences("Poly", 0).edit().putString("responseInfo", "{\"openid\":\"o-1\",\"unionid\":\"u-1\"}").commit();
        // The exit_login broadcast, sent after WeChat info without a bound phone was saved, makes
        // the screen show the SMS panel ll_ph.
        context.sendBroadcast(new Intent("exit_login"));
        waitFor("the SMS panel", () -> login.findViewById(R.id.ll_ph).isShown());
        type(login, R.id.edtmobile, "1380000000");
        tap(login, "发送验证码");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtmobile, "13800000002");
        tap(login, "发送验证码");
        smsTo("13800000002");
        // After a send the button counts down, its text ending in 秒. A three-digit code is refused
        // on the screen before any server call.
        TextView send = login.findViewById(R.id.tvSendVerifyCode);
        waitFor("the countdown", () -> send.getText().toString().endsWith("秒"));
        type(login, R.id.etVerifyCode, "123");
        tap(login, "验证码登录");
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
