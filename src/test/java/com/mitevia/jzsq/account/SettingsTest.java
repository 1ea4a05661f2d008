/*
 * Drives the account settings screen under Robolectric. Each test launches the tab host with a
 * client code, reaches SettingActivity through settingsOf, taps a row by its label and checks what
 * follows. Confirmation dialogs are answered through the shared CommonUtils.tvConfirm view, so the
 * tap that opens a dialog must come before that click. Server results arrive asynchronously, so
 * every check that depends on them first waits with waitFor or waitForToast. The update test also
 * runs UpdateService itself on the intent the screen started and compares the saved file with the
 * one the local server serves.
 */
package com.mitevia.jzsq.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.lanvezo.view.SlipButton;
import com.mitevia.jzsq.activity.Head;
import com.mitevia.jzsq.activity.Personal2;
import com.mitevia.jzsq.activity.SettingActivity;
import com.mitevia.jzsq.activity.SoftSuggestionActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.FileUtil;
import com.mitevia.jzsq.webservice.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

/** Settings: log out, the version check and its download, the cache, the message switch, personal info and avatar. */
public class SettingsTest extends AccountTestBase {

    @Test
    public void loggingOutLeavesAGuestOnTheHomeTabAndForgetsTheRememberedLogIn() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        SettingActivity settings = settingsOf(tabs);
        tap(settings, "退出登录");
        // The log-out row only opens the confirm dialog; nothing is cleared until its confirm view
        // is clicked.
        CommonUtils.tvConfirm.performClick();
        // Logging out finishes the settings screen, so isFinishing marks the point after which the
        // cleared state can be read.
        waitFor("the log-out", settings::isFinishing);
        assertFalse(CommonUtils.isLogin());
        assertEquals("", StaticBean.UserToken);
        // "longinvalue" is the same preferences file that CommonFrameworkTest fills to simulate a
        // remembered account.
        SharedPreferences saved = context.getSharedPreferences("longinvalue", 0);
        // With a default of true, this passes only when false was written explicitly, not when the
        // key is merely absent.
        assertFalse(saved.getBoolean("isrmb", true));
        // A default of null lets this pass whether the stored client number was removed or set to
        // null.
        assertNull(saved.getString("customenum", null));
        // After log-out the guest is put back on the home tab, not left on the tab the settings
        // came from.
        assertEquals(TabMainActivity.TAB_HOME, tabs.getTabHost().getCurrentTabTag());
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateServiceDownloadsItFromTheServer() throws Exception {
        tap(settingsOf(launchWithClientCode("KH1002")), "检查更新");
        // The offer is an AlertDialog, picked up through the shadow's latest dialog once the
        // version check has answered.
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it polled. A lambda can capture only
        // effectively final locals, and getNextStartedService removes the intent it returns, so it
        // cannot be fetched a second time.
        Intent[] started = new Intent[1];
        waitFor("the download service", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent download = started[0];
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The download URL points at the local server's port, so the file comes from the test's
        // own server.
        assertEquals("http://localhost:" + StandInServer.PORT + "/download/polypass-1.1.apk", download.getStringExtra("Key_Down_Url"));

        // Robolectric only records started services, so the service is built and handed the
        // recorded intent by hand. Storage is reported as mounted before it runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // Once the download completes, the service starts an ACTION_VIEW intent to install the
        // file.
        Intent install = nextStarted("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The finished download replaces the progress notification: one notification, saying so.
        ShadowNotificationManager shade = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, shade.size());
        // Notification id 100 is the one the service posts, and its text must be the down_sucess
        // string.
        assertEquals(context.getString(R.string.down_sucess), String.valueOf(shade.getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The saved file must match the APK under stubs/server/pages byte for byte, which shows
        // the whole response body reached FileUtil.updateFile.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/pages/download/polypass-1.1.apk")),
                Files.readAllBytes(FileUtil.updateFile.toPath()));
    }

    @Test
    public void cleaningTheCacheDeletesTheSavedFiles() throws Exception {
        // The directory gets a file inside it, so its removal proves a non-empty directory is
        // deleted. mkdirs returns false when the directory already exists, hence the isDirectory
        // fallback.
        File cache = new File(CommonUtils.savePath);
        assertTrue(cache.mkdirs() || cache.isDirectory());
        assertTrue(new File(cache, "photo.jpg").createNewFile());
        tap(settingsOf(launchWithClientCode("KH1002")), "清理缓存");
        CommonUtils.tvConfirm.performClick();
        // Waiting for the success toast makes sure the deletion has run before exists is checked.
        waitForToast("清理缓存成功");
        assertFalse(cache.exists());
    }

    @Test
    public void theMessageSwitchKeepsItsState() {
        TabMainActivity tabs = launchWithClientCode("KH1002");
        SlipButton messages = settingsOf(tabs).findViewById(R.id.main_myslipswitch);
        // For this user the message switch starts checked.
        assertTrue(messages.isChecked());
        messages.performClick();
        // Reading the switch again through settingsOf checks its state as the settings screen
        // currently shows it.
        assertFalse(((SlipButton) settingsOf(tabs).findViewById(R.id.main_myslipswitch)).isChecked());
    }

    @Test
    public void personalInfoShowsTheUsersDetailsAndTheAvatarShowsTheImageTheServerServes() {
        tap(settingsOf(launchWithClientCode("KH1002")), "个人资料");
        // The details layout is filled only after the server answers, one row per field.
        LinearLayout details = follow(Personal2.class).findViewById(R.id.layInfo);
        // Four rows are expected: name, phone, client code and community, each with a tvLabel and
        // a tvValue.
        waitFor("the details", () -> details.getChildCount() == 4);
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            View row = details.getChildAt(i);
            // Label and value are joined by one space; the first row, for example, gives "姓名 李雨桐".
            shown[i] = ((TextView) row.findViewById(R.id.tvLabel)).getText() + " " + ((TextView) row.findViewById(R.id.tvValue)).getText();
        }
        assertArrayEquals(new String[]{"姓名 李雨桐", "手机号 13800000002", "客户号 KH1002", "小区 星辰雅苑"}, shown);

        // the Mine tab's avatar opens it so, with the user's HeadPortrait
        Head head = start(Head.class, new Intent().putExtra("HeadUrl", "http://localhost:" + StandInServer.PORT + "/head/avatar.png"));
        ImageView avatar = head.findViewById(R.id.iv_head);
        // A BitmapDrawable of width 120 shows that the image served by the local server has been
        // decoded and set on iv_head.
        waitFor("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void feedbackNeedsItsTextAndIsSent() {
        SettingActivity settings = settingsOf(launchWithClientCode("KH1002"));
        // the row is hidden (SettingActivity.findViews); its click opens the form
        settings.findViewById(R.id.laySoftSuggestion).performClick();
        SoftSuggestionActivity feedback = follow(SoftSuggestionActivity.class);
        // Submitting with empty content must be refused with a toast and leave the form open.
        feedback.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请输入您的意见或建议");
        type(feedback, R.id.etContent, "希望增加夜间模式");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // A submit with text finishes the form, and the thank-you toast follows.
        waitFor("the feedback sent", feedback::isFinishing);
        waitForToast("提交成功，感谢您的反馈");
    }
}
