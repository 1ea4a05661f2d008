// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): its log helper, handing on to android.util.Log.
package com.tencent.mm.opensdk.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
