/*
 * Stand-in for the QQ sign-in SDK (which cannot be had): the listener of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
