// Stand-in for the Umeng push SDK (com.umeng.message), not served from Maven Central.
// Behaves as a device the push service can't reach: registration fails, no device token.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** 统计应用启动 */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        Log.i(TAG, "推送服务不可用，注册失败");
        if (callback != null) {
            callback.onFailure("-1", "推送服务不可用");
        }
    }
}
