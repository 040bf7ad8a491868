// Stand-in for the QQ SDK (com.tencent.tauth): the answer to a share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
