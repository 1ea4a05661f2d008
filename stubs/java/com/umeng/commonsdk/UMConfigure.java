// Stand-in for the Umeng common SDK (com.umeng.commonsdk), not served from Maven Central.
// Only keeps the keys; no service is contacted.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
