/*
 * Exercises two settings flows reached from a logged-in Mine tab. The first closes the account
 * through LogOut, where a notice must be ticked and an SMS code confirmed in a LogOutDialog. The
 * second is resident authentication through BindClientCode, where a phone's SMS code either binds
 * one client code or offers a SelectDialog to pick among several. smsTo reads the sent code from
 * server.store.sms, and a wrong code is built as six digits sure to differ from it. Success is
 * checked on StaticBean, the community info CommonUtils stored, the property company id and the
 * broadcasts the app sent.
 */
package com.mitevia.jzsq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.lanvezo.view.LogOutDialog;
import com.lanvezo.view.SelectDialog;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.BindCustomerNumActivity;
import com.mitevia.jzsq.activity.ClientCodeList;
import com.mitevia.jzsq.activity.LogOut;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Closing the account (LogOut) and resident authentication (BindClientCode). */
public class CloseAccountAndResidentTest extends AccountTestBase {

    /**
     * Depth-first search for the first EditText under v, returning v itself if it is one and null
     * if the tree holds none. It is used on the code dialog's decor view to reach its input.
     */
    private static EditText editTextIn(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps 注销帐号, confirms, and waits for the dialog that asks for the code the server sent. */
    private LogOutDialog askForTheCode(LogOut close) {
        // The confirm dialog is the latest one after the tap, and its right button asks for a
        // code. The wait compares against confirm so that the old dialog is not taken for the new
        // one, which is cast to LogOutDialog once it shows.
        tap(close, "注销帐号");
        LogOutDialog confirm = (LogOutDialog) ShadowDialog.getLatestDialog();
        confirm.btnRightButton.performClick();
        waitFor("the code dialog", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        return (LogOutDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void closingTheAccountTakesTheTickedNoticeAndTheSmsCodeAndTheAccountCannotLogInAgain() {
        // settingsOf opens SettingActivity for the client-code user KH1001, whose account phone
        // 13800000001 later receives the SMS.
        tap(settingsOf(launchWithClientCode("KH1001")), "注销账号");
        LogOut close = follow(LogOut.class);
        WebView notice = close.findViewById(R.id.info);
        // The notice arrives asynchronously through loadDataWithBaseURL, so the test waits for the
        // shadow to record it before checking its text.
        waitFor("the notice", () -> shadowOf(notice).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("帐号注销须知"));
        // Without the tick box the close button only toasts a request to read the notice and tick
        // the box.
        tap(close, "注销帐号");
        assertEquals("请查看帐号注销须知并勾选底部按钮", ShadowToast.getTextOfLatestToast());

        close.findViewById(R.id.cb_TS).performClick();
        LogOutDialog code = askForTheCode(close);
        String sent = smsTo("13800000001");
        // A wrong code that is sure to differ: "111111" if the server sent "000000", otherwise
        // "000000". The failed try must leave the user logged in.
        editTextIn(code.getWindow().getDecorView()).setText(sent.equals("000000") ? "111111" : "000000");
        code.btnRightButton.performClick();
        waitForToast("验证码错误");
        assertTrue(StaticBean.LOGINBOO);

        // Asking again yields a new code dialog. The code smsTo now reads closes the account,
        // opens the main tabs and clears LOGINBOO.
        code = askForTheCode(close);
        editTextIn(code.getWindow().getDecorView()).setText(smsTo("13800000001"));
        code.btnRightButton.performClick();
        waitForToast("注销成功");
        assertEquals(TabMainActivity.class.getName(), nextStarted("the main tabs").getComponent().getClassName());
        assertFalse(StaticBean.LOGINBOO);

        // Remembering the closed account's password log-in and restarting proves the account is
        // gone: the splash falls back to LoginActivity with the wrong-credentials toast.
        context.getSharedPreferences("longinvalue", 0).edit().putBoolean("isrmb", true).putInt("logintype", 2)
                .putString("name", "13800000001").putString("pass", "123456").apply();
        start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted("the log-in screen").getComponent().getClassName());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    private BindClientCode residentAuthentication() {
        // Resident authentication starts from the password account 13800000003, whose phone the
        // binding tests then verify.
        tap(settingsOf(launchWithPassword("13800000003", "qwe12345")), "住户认证");
        return follow(BindClientCode.class);
    }

    /** Asks for the code on this phone and submits it. */
    private void verify(BindClientCode bind, String phone) {
        // The send toast is awaited before smsTo reads the stored code, which is then typed into
        // yanzhengma and submitted.
        type(bind, R.id.phone_number, phone);
        tap(bind, "获取验证码");
        waitForToast("验证码发送成功");
        type(bind, R.id.yanzhengma, smsTo(phone));
        tap(bind, "提交");
    }

    private void assertBound(String eKey, int communityId, String communityName) {
        // Checks everything a binding writes: the door key, the stored community id and name, and
        // property company id 1, where 0 is the default read when nothing is stored. It also
        // checks that both the get_owner_info_success and finishbind broadcasts were sent.
        waitForToast("您已成功进行住户认证");
        assertEquals(eKey, StaticBean.EKey);
        assertEquals(communityId, CommonUtils.getClientCodeCommunityInfo(context).getId());
        assertEquals(communityName, CommonUtils.getClientCodeCommunityInfo(context).getName());
        assertEquals(1, SharedUtil.getSharedCurrentPropertyCompanyId(context, 0));
        List<String> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.contains("get_owner_info_success") && sent.contains("finishbind"));
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenWasLeftOpensNoDialog() {
        tap(settingsOf(launchWithClientCode("KH1001")), "注销账号");
        LogOut close = follow(LogOut.class);
        close.findViewById(R.id.cb_TS).performClick();
        tap(close, "注销帐号");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((LogOutDialog) confirm).btnRightButton.performClick();
        // The screen is finished before the server answers. Once the SMS exists, one more second
        // of waiting lets any late reply arrive, and the latest dialog must still be confirm,
        // showing the reply opened no new one.
        close.finish();
        smsTo("13800000001");
        long replied = System.currentTimeMillis() + 1000;
        waitFor("the reply", () -> System.currentTimeMillis() > replied);
        assertSame(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theListButtonShowsTheClientCodesTheUserHasBound() {
        tap(settingsOf(launchWithClientCode("KH1001")), "住户认证");
        // top_img_menu opens ClientCodeList, whose adapter is set only after a load, so the test
        // waits for it. It then expects two codes and reads the labels of the second row.
        follow(BindClientCode.class).findViewById(R.id.top_img_menu).performClick();
        ListView codes = follow(ClientCodeList.class).findViewById(R.id.lvFee);
        waitFor("the client codes", () -> codes.getAdapter() != null);
        assertEquals(2, codes.getAdapter().getCount());
        View second = codes.getAdapter().getView(1, null, codes);
        assertEquals("张晓明（KH1011）", ((TextView) second.findViewById(R.id.itemText)).getText().toString());
        assertEquals("星辰雅苑", ((TextView) second.findViewById(R.id.NameText)).getText().toString());
    }

    @Test
    public void theHistoryLinkListsTheUsersBindingsNewestFirst() {
        tap(settingsOf(launchWithClientCode("KH1001")), "住户认证");
        tap(follow(BindClientCode.class), "客户号绑定记录");
        ListView history = follow(BindCustomerNumActivity.class).findViewById(R.id.lvFee);
        // History rows are formatted strings of time, client code and community, listed newest
        // first.
        waitFor("the history", () -> history.getAdapter() != null);
        ListAdapter rows = history.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("2024-02-10 14:30  KH1011（星辰雅苑）", rows.getItem(0));
        assertEquals("2023-06-01 09:30  KH1001（星辰花园）", rows.getItem(1));
    }

    @Test
    public void theOneRecordOfThePhoneBindsAtOnceAndTheNextStartUsesItsClientCode() {
        BindClientCode bind = residentAuthentication();
        verify(bind, "13800000003");
        // A single record on the phone binds without a list and finishes the screen, and a later
        // launch with the new client code logs in as user 1003.
        assertBound("-b&-1-2103-", 11, "星辰花园");
        assertEquals("王建国", StaticBean.NAME);
        assertTrue(bind.isFinishing());

        launchWithClientCode("KH2003");
        assertEquals("1003", StaticBean.USERID);
    }

    @Test
    public void severalRecordsAreListedAndThePickedOneIsBound() {
        verify(residentAuthentication(), "13900000005");
        // Two records make the screen show a SelectDialog. Picking position 1 binds the second
        // record, with its own key and community 12.
        waitFor("the list of client codes", () -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.formcustomspinner_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertBound("-b&-2-2115-", 12, "星辰雅苑");
    }

    @Test
    public void residentAuthenticationRefusesABadPhoneAnUnknownPhoneAMissingCodeAndAWrongCode() {
        BindClientCode bind = residentAuthentication();
        // The ten-digit number is refused on the screen, so its toast is read at once. The unknown
        // phone and the wrong code need the server, so those toasts are awaited, and community id
        // stays 0 because nothing was bound.
        type(bind, R.id.phone_number, "1380000000");
        tap(bind, "获取验证码");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_number, "13700000000");
        tap(bind, "获取验证码");
        waitForToast("该手机号没有登记的客户号");
        tap(bind, "提交");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_number, "13800000003");
        tap(bind, "获取验证码");
        waitForToast("验证码发送成功");
        String code = smsTo("13800000003");
        type(bind, R.id.yanzhengma, code.equals("000000") ? "111111" : "000000");
        tap(bind, "提交");
        waitForToast("验证码错误");
        assertEquals(0, CommonUtils.getClientCodeCommunityInfo(context).getId());
    }
}
