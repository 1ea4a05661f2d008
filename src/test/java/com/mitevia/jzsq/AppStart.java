/*
 * Starts StandInServer unless something already accepts connections on its port. It then drives
 * the app from SplashActivity, step by step, until TabMainActivity shows or 600 steps pass. Each
 * step idles the main looper, confirms the consent dialog, taps tvEnter and builds the next
 * activity the app started. Then it attaches the current tab's activity, settles the looper,
 * prints the visible texts and draws the window to a PNG.
 */
package com.mitevia.jzsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.Socket;

import standin.StandInServer;

/**
 * The app's host here (README: "Start the app"): boots the manifest's launcher in Robolectric against the stand-in
 * server (started unless one listens already), follows start-up to the main tab screen, accepting the consent dialog
 * and leaving the first-run guide as a user would, then prints the texts shown and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = null;
        // A successful connect means some process already listens on the port; any exception here
        // starts a new server instead.
        try (Socket ignored = new Socket("localhost", StandInServer.PORT)) {
            System.out.println("using the stand-in server already on port " + StandInServer.PORT);
        } catch (Exception notRunning) {
            server = StandInServer.start();
        }
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a 20 ms sleep per step, the loop gives up after about 12 seconds of sleeping and
        // carries on with whatever screen is current.
        for (int i = 0; i < 600 && !(current instanceof TabMainActivity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Checking for cb_DioNJ tells the consent dialog apart from any other latest dialog;
            // it is clicked again on each step while it stays showing.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.cb_DioNJ) != null) {
                ((CheckBox) dialog.findViewById(R.id.cb_DioNJ)).setChecked(true);
                dialog.findViewById(R.id.tvConfirm).performClick();
            }
            if (current.findViewById(R.id.tvEnter) != null) {
                current.findViewById(R.id.tvEnter).performClick();
            }
            // Robolectric records started intents instead of launching them, so the test builds
            // each next activity itself and makes it current.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("start: " + next.getComponent().getClassName());
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(20);
        }
        // Robolectric's TabHost keeps a tab's intent without starting it: start the shown tab's activity and put its
        // window into the tab content, as the device's TabHost does.
        if (current instanceof TabActivity) {
            TabHost tabs = ((TabActivity) current).getTabHost();
            Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            Activity content = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
                    .create().start().postCreate(null).resume().get();
            ((ViewGroup) current.findViewById(android.R.id.tabcontent)).addView(content.getWindow().getDecorView());
        }
        // 100 more idle steps let replies and layout from the tab's start settle before the screen
        // is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("shown: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/app-start.png");
        // Stops the server only if this test started it, and leaves one that was already running
        // in place.
        if (server != null) server.stop();
    }

    /**
     * Prints the non-empty texts of shown views depth-first; a hidden view returns at once, so its
     * whole subtree is skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
