/*
 * Starts a remote notice load, with NoticeCallback handling the response for the given activity.
 */
package com.zeus.core.impl.notice;

import android.app.Activity;

import com.zeus.core.impl.callback.ServerApi;

/**
 * Web通告消息加载器
 */
public class NoticeLoader {

    /**
     * Shared with NoticeCallback for its log lines.
     */
    static final String logTag = "com.zeus.core.impl.d.i";

    /**
     * 加载远程通告消息
     */
    public static void loadNotices(Activity activity) {
        ServerApi.loadGameMessage(new NoticeCallback(activity));
    }

}
