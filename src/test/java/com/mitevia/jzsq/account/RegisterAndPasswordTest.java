/*
 * Covers account creation and passwords: SMS registration in RegisterActivity, the full Register
 * form with its city, area and community spinners, the forgotten-password reset in Retrieve_Pwd,
 * and the change in Revise_Pwd from settings. Each flow first checks the screen's refusals by
 * toast and then succeeds. The new or changed password is proven by logging in with it, either on
 * the log-in screen the flow returns to or through a fresh SplashActivity start.
 */
package com.mitevia.jzsq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvezo.activity.R;
import com.lanvezo.view.CustomerSpinner;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.Register;
import com.mitevia.jzsq.activity.RegisterActivity;
import com.mitevia.jzsq.activity.Retrieve_Pwd;
import com.mitevia.jzsq.activity.Revise_Pwd;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Registration (SMS code, and the full form), the forgotten-password reset and the change in settings. */
public class RegisterAndPasswordTest extends AccountTestBase {

    /** The log-in screen a registration or a reset hands back to: the account logs in with its password. */
    private void logsIn(LoginActivity login, String user, String password) {
        type(login, R.id.edtmail, user);
        type(login, R.id.edtpwd, password);
        // The agreement box may already be ticked on a log-in screen reused from an earlier
        // attempt, and performClick toggles it, so the box is clicked only when unticked.
        if (!((CheckBox) login.findViewById(R.id.cb_NJ)).isChecked()) login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "登录");
        assertEquals(TabMainActivity.class.getName(), nextStarted("the main tabs").getComponent().getClassName());
        assertTrue(StaticBean.LOGINBOO);
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithTheNewAccount() {
        // 注册 on the log-in screen opens RegisterActivity, and the code typed is the one the server
        // stored for the phone.
        tap(logInScreenFromTheMineTab(), "注册");
        RegisterActivity register = follow(RegisterActivity.class);
        register.findViewById(R.id.cb_NJ).performClick();
        type(register, R.id.edtmobile, "13800000009");
        tap(register, "发送验证码");
        type(register, R.id.etVerifyCode, smsTo("13800000009"));
        type(register, R.id.edtpwd, "new12345");
        type(register, R.id.edtafpwd, "new12345");
        tap(register, "注册");
        waitForToast("恭喜您，注册成功!");
        // Registration hands back to LoginActivity with the new phone already filled in as the
        // user name.
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("13800000009", ((EditText) login.findViewById(R.id.edtmail)).getText().toString());
        logsIn(login, "13800000009", "new12345");
    }

    @Test
    public void registrationRefusesATakenPhoneBadCodesAndPasswordsThatDiffer() {
        tap(logInScreenFromTheMineTab(), "注册");
        RegisterActivity register = follow(RegisterActivity.class);
        register.findViewById(R.id.cb_NJ).performClick();
        type(register, R.id.edtmobile, "13800000001");
        tap(register, "发送验证码");
        // A phone that is already registered is refused by the server when the code is requested.
        waitForToast("该手机号已注册");
        type(register, R.id.edtmobile, "13800000009");
        tap(register, "发送验证码");
        String code = smsTo("13800000009");
        // Screen checks come before the server check: a five-digit code, then five-character
        // passwords when 6 to 16 are needed, then passwords that differ. Only when all of them
        // pass does the wrong code reach the server.
        type(register, R.id.etVerifyCode, "12345");
        tap(register, "注册");
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etVerifyCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.edtpwd, "new12");
        type(register, R.id.edtafpwd, "new12");
        tap(register, "注册");
        assertEquals("密码或确认密码格式不正确（6到16位）", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edtpwd, "new12345");
        type(register, R.id.edtafpwd, "new12346");
        tap(register, "注册");
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edtafpwd, "new12345");
        tap(register, "注册");
        waitForToast("验证码错误");
    }

    @Test
    public void theFullFormFillsCityAreaAndCommunityAndRegistersTheUserName() {
        tap(logInScreenFromTheMineTab(), "注册");
        follow(RegisterActivity.class);
        // its 住户认证 row (clickRegName, shown in another build of the app) opens the full form so
        Register form = start(Register.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The spinners fill in turn: city, then area, then the first area's communities. The test
        // therefore waits until the community spinner becomes visible.
        CustomerSpinner city = form.findViewById(R.id.spinnercity), community = form.findViewById(R.id.spinnercommunity);
        waitFor("the communities of the first area", () -> community.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("上海市", "苏州市"), city.getList());
        assertEquals(Arrays.asList("浦东新区", "闵行区"), ((CustomerSpinner) form.findViewById(R.id.spinnerarea)).getList());
        assertEquals(Arrays.asList("星辰花园", "星辰雅苑"), community.getList());

        // Refusals come in the order the form gives them: incomplete data, a user name of Chinese
        // characters, differing passwords, and a taken user name, before the final registration
        // succeeds.
        tap(form, "注册");
        waitForToast("您的资料还没填写完整");
        type(form, R.id.edtnames, "张三");
        type(form, R.id.edtname, "张三");
        type(form, R.id.edtmobile, "13800000011");
        type(form, R.id.edtpwd, "pass12");
        type(form, R.id.edtafpwd, "pass13");
        tap(form, "注册");
        waitForToast("您输入的用户名不规范");
        type(form, R.id.edtnames, "13800000001");
        tap(form, "注册");
        waitForToast("两次密码不一致");
        type(form, R.id.edtafpwd, "pass12");
        tap(form, "注册");
        waitForToast("用户名已存在");
        type(form, R.id.edtnames, "zhangsan01");
        tap(form, "注册");
        waitForToast("恭喜您，注册成功");
        // Reads the saved user row back from server.store to check it got community id 11, the
        // community first in the list.
        assertEquals(11, server.store.first("users", "UserName", "zhangsan01").get("CommunityID").getAsInt());
        logsIn(follow(LoginActivity.class), "zhangsan01", "pass12");
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = logInScreenFromTheMineTab();
        tap(login, "忘记密码？");
        Retrieve_Pwd reset = follow(Retrieve_Pwd.class);
        // A phone that is not registered is refused. After that, matching passwords are checked
        // before the server checks the code.
        type(reset, R.id.edt1, "13800000009");
        tap(reset, "获取验证码");
        waitForToast("该手机号未注册");
        type(reset, R.id.edt1, "13800000002");
        tap(reset, "获取验证码");
        String code = smsTo("13800000002");
        type(reset, R.id.edt2, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.edt3, "reset1");
        type(reset, R.id.edt4, "reset2");
        tap(reset, "提交");
        waitForToast("两次密码不一致");
        type(reset, R.id.edt4, "reset1");
        tap(reset, "提交");
        waitForToast("验证码错误");
        type(reset, R.id.edt2, code);
        tap(reset, "提交");
        waitForToast("密码重置成功！");
        assertTrue(reset.isFinishing());

        // After the reset the old password fails and the new one logs in, both on the same log-in
        // screen. Its agreement box is ticked here, so logsIn leaves it as it is.
        type(login, R.id.edtmail, "13800000002");
        type(login, R.id.edtpwd, "abc12345");
        login.findViewById(R.id.cb_NJ).performClick();
        tap(login, "登录");
        waitForToast("用户名或密码错误");
        logsIn(login, "13800000002", "reset1");
    }

    @Test
    public void thePasswordIsChangedInSettingsAndTheNextStartUsesIt() {
        tap(settingsOf(launchWithPassword("13800000002", "abc12345")), "修改密码");
        Revise_Pwd change = follow(Revise_Pwd.class);
        // Length and match are checked on the screen first, and only the old password is checked
        // by the server.
        type(change, R.id.edtoldpwd, "abc12344");
        type(change, R.id.edtnewpwd, "new1");
        type(change, R.id.edtafpwd, "new1");
        tap(change, "提交");
        assertEquals("您输入的密码长度不规范", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtnewpwd, "new12345");
        tap(change, "提交");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtafpwd, "new12345");
        tap(change, "提交");
        waitForToast("原密码错误");
        type(change, R.id.edtoldpwd, "abc12345");
        tap(change, "提交");
        waitForToast("密码修改成功！");
        assertTrue(change.isFinishing());

        // Clearing LOGINBOO and restarting makes the splash log in from the saved values. Its
        // success means the start used the new password.
        StaticBean.LOGINBOO = false;
        start(SplashActivity.class);
        follow(TabMainActivity.class);
        assertTrue(StaticBean.LOGINBOO);
    }
}
