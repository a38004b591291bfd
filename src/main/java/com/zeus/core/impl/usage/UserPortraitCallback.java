package com.zeus.core.impl.usage;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * Keeps the loaded user portrait (in memory and in the cache under
 * core_user_portrait_info) so getUserType answers from it.
 */
final class UserPortraitCallback implements Callback<JSONObject> {

    @Override
    public void onSuccess(JSONObject data) {
        LogUtils.d(UserStatus.TAG, "[user portrait] " + data);
        UserStatus.userPortrait = UserPortrait.fromJson(data);
        ZeusCache.getInstance().saveString("core_user_portrait_info", data.toJSONString());
        UserStatus.getUserType();
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(UserStatus.TAG, "[load user portrait failed] code=" + code + ",msg=" + msg);
    }
}
