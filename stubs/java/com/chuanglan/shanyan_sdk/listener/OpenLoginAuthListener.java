// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which is not served from Maven Central.
// Result of opening the carrier's authorization page: code 1000 means it opened.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
