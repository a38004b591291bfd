/*
 * Delivers a give-gold failure to the listener held by the request inside GiveGoldResultListener.
 * A code of -100 whose msg parses as JSON with a non-empty return_code and a return_msg key is
 * passed through unchanged. Every other case is rewrapped as code -2, with the original code and
 * msg in the text.
 */
package com.zeus.user.impl.actions.gold;

import android.text.TextUtils;

import com.zeus.user.api.activities.OnGiveGoldListener;

import org.json.JSONObject;

class GiveGoldFailTask implements Runnable {
    final GiveGoldResultListener callback;
    final int code;
    final String msg;

    GiveGoldFailTask(GiveGoldResultListener callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        //当code为-100且msg为含有return_code的json串时，将原始msg回调给游戏。
        if (code == -100 && !TextUtils.isEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                String return_code = json.getString("return_code");
                String return_msg = json.getString("return_msg");
                if (!TextUtils.isEmpty(return_code)) {
                    if (callback.request.listener != null) {
                        callback.request.listener.onFailed(code, msg);
                    }
                    return;
                }
            } catch (Exception e) {
                // Parse failures, such as msg not being JSON or lacking return_code or return_msg,
                // fall through to the generic -2 report below.
                e.getMessage();
            }
        }

        OnGiveGoldListener listener = callback.request.listener;
        if (listener != null) {
            listener.onFailed(-2, "[give gold failed] code=" + code + ",msg=" + msg);
        }
    }
}
