// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which is served only as an AAR.
// Behaves as on a phone without WeChat: nothing is installed, no request is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
