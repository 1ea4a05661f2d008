/*
 * Forwards permission checks, notification builder and channel creation, and receiver registration
 * with flags straight to the platform, adding no logic of its own. Each checkPermission and
 * registerReceiver overload accepts one concrete activity type. It calls the method of the same
 * name on that activity and returns the platform's result unchanged. Two overloads take classes
 * both named TabMainActivity from different packages, so one is written with its full package
 * name. checkSelfPermission exists only from API 23, and the notification constructors and the
 * flags form of registerReceiver only from API 26, so calling them on older devices fails at
 * runtime.
 */
package com.mitevia.jzsq.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.VideoActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.activity.park.PayParkFeeByTemporaryCardActivity;
import com.mitevia.jzsq.framework.common.TabMainActivity;
import com.mitevia.jzsq.framework.standard.HomePageNewActivity;
import com.mitevia.jzsq.framework.standard.MineActivityNewStandard;
import com.mitevia.jzsq.framework.standard.ServiceNewActivity;

/**
 * Thin wrappers around newer platform APIs (permission checks, notification channels,
 * receiver registration with flags).
 */
public final class ApiHelper {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app; the
     * other checkPermission overloads behave the same and differ only in the activity type they
     * accept.
     */
    public static int checkPermission(LoginActivity loginActivity , String permission) {
        return loginActivity.checkSelfPermission(permission);
    }

    public static int checkPermission(VideoActivity videoActivity , String permission) {
        return videoActivity.checkSelfPermission(permission);
    }

    public static int checkPermission(BaseActivity baseActivity , String permission) {
        return baseActivity.checkSelfPermission(permission);
    }

    public static int checkPermission(OpenDoorActivity openDoorActivity , String permission) {
        return openDoorActivity.checkSelfPermission(permission);
    }

    public static int checkPermission(PayParkFeeByTemporaryCardActivity payParkFeeByTemporaryCardActivity , String permission) {
        return payParkFeeByTemporaryCardActivity.checkSelfPermission(permission);
    }

    public static int checkPermission(TabMainActivity tabMainActivity , String permission) {
        return tabMainActivity.checkSelfPermission(permission);
    }

    /**
     * Takes the TabMainActivity from the framework.standard package, while the overload above
     * takes the one from framework.common; a call picks between them by the argument's static
     * type.
     */
    public static int checkPermission(com.mitevia.jzsq.framework.standard.TabMainActivity tabMainActivity , String permission) {
        return tabMainActivity.checkSelfPermission(permission);
    }

    /**
     * Notifications built with this channelId show on API 26 and above only once a channel with
     * that id has been created, for example from newNotificationChannel through
     * NotificationManager.createNotificationChannel.
     */
    public static Notification.Builder newNotificationBuilder(
            Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel newNotificationChannel(
            String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    /**
     * The int named exported is passed as the flags argument of Context.registerReceiver, such as
     * Context.RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED. The return value is the first matching
     * sticky broadcast, or null if there is none. The receiver stays registered until
     * unregisterReceiver is called on the same activity.
     */
    public static Intent registerReceiver(LoginActivity loginActivity, BroadcastReceiver local_key_receiver_deal_task, IntentFilter intentFilter, int exported) {
        return loginActivity.registerReceiver(local_key_receiver_deal_task, intentFilter,exported);
    }

    public static Intent registerReceiver(HomePageNewActivity loginActivity, BroadcastReceiver local_key_receiver_deal_task, IntentFilter intentFilter, int exported) {
        return loginActivity.registerReceiver(local_key_receiver_deal_task, intentFilter,exported);
    }

    public static Intent registerReceiver(MineActivityNewStandard loginActivity, BroadcastReceiver local_key_receiver_deal_task, IntentFilter intentFilter, int exported) {
        return loginActivity.registerReceiver(local_key_receiver_deal_task, intentFilter,exported);
    }

    public static Intent registerReceiver(ServiceNewActivity loginActivity, BroadcastReceiver local_key_receiver_deal_task, IntentFilter intentFilter, int exported) {
        return loginActivity.registerReceiver(local_key_receiver_deal_task, intentFilter,exported);
    }

    public static Intent registerReceiver(com.mitevia.jzsq.framework.standard.TabMainActivity loginActivity, BroadcastReceiver local_key_receiver_deal_task, IntentFilter intentFilter, int exported) {
        return loginActivity.registerReceiver(local_key_receiver_deal_task, intentFilter,exported);
    }
}
