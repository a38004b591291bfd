package com.zeus.core.api.base;

/**
 * The result of a sensitive-words check: the text to use, or the failure code and message.
 */
public interface OnSensitiveWordsCheckListener {
    void onSuccess(String text);

    void onFailed(int code, String msg);
}
