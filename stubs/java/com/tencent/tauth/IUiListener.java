// Stand-in for the QQ SDK's IUiListener: how login and share results come back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
