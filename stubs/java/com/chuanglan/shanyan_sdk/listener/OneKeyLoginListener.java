// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which is not served from Maven Central.
// Result of the authorization page: 1000 with {"token": ...} on log-in, 1011 when the user went back.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
