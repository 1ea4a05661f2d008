// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which is not served from Maven Central.
// The callback interface of a QQ request (here: share to QQ).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
