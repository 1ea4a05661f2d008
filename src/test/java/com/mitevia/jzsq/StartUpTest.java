/*
 * Drives the app's launch path under Robolectric. On a first launch a consent dialog appears, and
 * the test reaches its controls through static fields of CommonUtils. Accepting stores agreement
 * version "1" and leads through the guide, back to the splash and on to TabMainActivity, while an
 * already stored "1" goes straight to the tabs. Other tests start from remembered credentials with
 * launchWithPassword or launchWithClientCode and check the StaticBean fields a log-in fills, then
 * tap the tab bar's radio buttons. State is read right after the tap that changes it, because both
 * shared preferences and StaticBean are process-wide.
 */
package com.mitevia.jzsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Agreement2;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.FirstInActivity;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: consent, guide, log-in at launch, and the main tab bar. */
public class StartUpTest extends AppTestBase {

    /**
     * Starts the splash with no consent stored and polls until CommonUtils.InfoNoticeDialog exists
     * and is showing. The null check comes first because the field is empty until the dialog is
     * built, and every later tap on the CommonUtils views needs it on screen.
     */
    private SplashActivity firstLaunch() {
        SplashActivity splash = start(SplashActivity.class);
        waitFor("the consent dialog", () -> CommonUtils.InfoNoticeDialog != null && CommonUtils.InfoNoticeDialog.isShowing());
        return splash;
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePrivacyPolicy() {
        firstLaunch();
        // Both links in the consent text start the same Agreement2 screen, and only the "Type"
        // extra tells them apart: 1 for the user agreement and 2 for the privacy policy, with 0 as
        // the default that would reveal a missing extra.
        CommonUtils.tvYHXY.performClick();
        Intent agreement = nextStarted("the user agreement");
        assertEquals(Agreement2.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("Type", 0));
        CommonUtils.tvYSZC.performClick();
        assertEquals(2, nextStarted("the privacy policy").getIntExtra("Type", 0));
    }

    @Test
    public void acceptingTickedSavesTheConsentThenGuideThenTabs() {
        firstLaunch();
        // Confirming with the box unticked must be refused: a toast asks the user to read and tick
        // it, and the stored agreement version stays at the default "0".
        CommonUtils.tvConfirm.performClick();
        assertEquals("请阅读隐私政策并勾选已阅读", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedUtil.getAgreementVersion(context, "0"));

        // Once the box is ticked, the same confirm button saves version "1" and moves on to the
        // guide.
        CommonUtils.cb_DioNJ.setChecked(true);
        CommonUtils.tvConfirm.performClick();
        assertEquals("1", SharedUtil.getAgreementVersion(context, "0"));
        FirstInActivity guide = follow(FirstInActivity.class);
        // Three taps on the guide image page through it before the enter button is shown and
        // tapped.
        for (int page = 0; page < 3; page++) guide.findViewById(R.id.ivGuide).performClick();
        guide.findViewById(R.id.tvEnter).performClick();
        // The guide returns to the splash, which now finds consent stored and opens the tabs, and
        // a guest ends with USERID "0".
        follow(SplashActivity.class);
        follow(TabMainActivity.class);
        assertEquals("0", StaticBean.USERID);
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = firstLaunch();
        // Cancelling finishes the splash and leaves the stored version at "0".
        CommonUtils.tvCancel.performClick();
        assertTrue(splash.isFinishing());
        assertEquals("0", SharedUtil.getAgreementVersion(context, "0"));
    }

    @Test
    public void aGuestWhoConsentedGoesStraightToTheTabs() {
        // Storing version "1" before the start skips both the dialog and the guide, and with no
        // remembered account the user reaches the tabs logged out.
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        follow(TabMainActivity.class);
        assertFalse(CommonUtils.isLogin());
    }

    @Test
    public void rememberedAccountLogsInThroughTheWebApi() {
        // A remembered account-and-password log-in fills a 32-character token, the customer guid
        // and status 1 in StaticBean.
        launchWithPassword("13800000001", "123456");
        assertEquals(32, StaticBean.UserToken.length());
        assertEquals("c1001", StaticBean.mCustguid);
        assertEquals(1, StaticBean.UserStatus);
    }

    @Test
    public void rememberedClientCodeLogsInThroughSoap() {
        // The client-code way fills the user id, name, client code, community title and door key
        // from the SOAP reply.
        launchWithClientCode("KH1001");
        assertEquals("1001", StaticBean.USERID);
        assertEquals("张晓明", StaticBean.NAME);
        assertEquals("KH1001", StaticBean.ClientCode);
        assertEquals("星辰花园", StaticBean.TITLE);
        assertEquals("-b&-1-2001-", StaticBean.EKey);
    }

    @Test
    public void failedLogInShowsTheServersMessageAndOpensLogIn() {
        // Remembered values live in the "longinvalue" preferences: isrmb true, logintype 2, a name
        // and a password. The wrong password makes the splash open LoginActivity and toast the
        // server's message instead of reaching the tabs.
        context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE).edit().putBoolean("isrmb", true)
                .putInt("logintype", 2).putString("name", "13800000001").putString("pass", "wrong").apply();
        start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted("the log-in screen").getComponent().getClassName());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabBarSwitchesTabsAndSetsTheVisitorFlag() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        // The visitor flag is set asynchronously after the tabs open, so the test polls for it
        // first. radio_button1, 4 and 0 then select the service, Mine and home tabs.
        waitFor("CheckHaikangVisitor", () -> StaticBean.IsHaikangVisitor);
        tabs.findViewById(R.id.radio_button1).performClick();
        assertEquals(TabMainActivity.TAB_SERVICE, tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.radio_button4).performClick();
        assertEquals(TabMainActivity.TAB_MY, tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.radio_button0).performClick();
        assertEquals(TabMainActivity.TAB_HOME, tabs.getTabHost().getCurrentTabTag());
    }

    @Test
    public void aGuestIsAskedToLogInForTheMineTab() {
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        TabMainActivity tabs = follow(TabMainActivity.class);
        // For a guest the Mine tab starts RegisterDialog instead, and the tab host stays on home.
        tabs.findViewById(R.id.radio_button4).performClick();
        assertEquals(RegisterDialog.class.getName(), nextStarted("the log-in prompt").getComponent().getClassName());
        assertEquals(TabMainActivity.TAB_HOME, tabs.getTabHost().getCurrentTabTag());
    }

    @Test
    public void mallButtonLaunchesTheMiniProgramWhichFindsNoWeChat() {
        TabMainActivity tabs = launchWithClientCode("KH1002");
        // radio_button3 opens the mall. With no WeChat installed, WXAPIFactory only logs that the
        // request was not sent, and the test reads that log from ShadowLog.
        tabs.findViewById(R.id.radio_button3).performClick();
        assertTrue(ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.equals("微信未安装，请求未发送")));
    }
}
