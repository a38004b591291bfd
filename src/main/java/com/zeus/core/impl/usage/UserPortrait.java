package com.zeus.core.impl.usage;

import com.alibaba.fastjson.JSONObject;

/**
 * The server's portrait of the user: whether the user is on the white list or the black list.
 */
public class UserPortrait {
    private boolean whitelist;
    private boolean blacklist;

    public static UserPortrait fromJson(JSONObject json) {
        UserPortrait portrait = new UserPortrait();
        if (json != null) {
            portrait.whitelist = json.getBooleanValue("whitelist");
            portrait.blacklist = json.getBooleanValue("blacklist");
        }
        return portrait;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public boolean isBlacklist() {
        return blacklist;
    }
}
