// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which is not served from Maven Central.
// Result of prefetching the phone number from the carrier: code 1022 means it succeeded.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
