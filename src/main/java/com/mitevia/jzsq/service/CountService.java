/*
 * Unbindable service (onBind returns null) whose only state is the static USERID, empty until
 * assigned.
 */
package com.mitevia.jzsq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 统计服务，登录时记录当前用户ID
 */
public class CountService extends Service {

    public static String USERID = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
