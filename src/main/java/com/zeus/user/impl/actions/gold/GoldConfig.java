/*
 * Reads per-activity give-gold amounts from a JSON array stored under "give_gold" and posts
 * give-gold and query-gold tasks to the main thread. Parsed rules are cached in a static map. A
 * null parse result leaves the cache null, so storage is read again on each later call until it
 * yields rules. When the SDK reports that packaging is needed, 100 is returned before any config
 * is read.
 */
package com.zeus.user.impl.actions.gold;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldConfig {
    static final String TAG = "com.zeus.user.a.a.i";
    private static Map<String, GiveGoldRule> giveGoldRules;

    /**
     * 获取体现点相关的配置
     *
     * @param aid 活动id
     * @return 需要打包时返回100；aid未配置时返回0，否则返回每次可获得的点数
     */
    public static int getGiveGoldNum(String aid) {
        // Set by whichever check fails, then logged once as a warning before 0 is returned.
        String msg;
        if (!TextUtils.isEmpty(aid)) {
            if (ZeusSDK.getInstance().isNeedPackage()) {
                return 100;
            }
            if (giveGoldRules == null) {
                //从远程配置解析每个aid每次可获得的点数
                giveGoldRules = parseGiveGoldRules(ZeusStorageManager.getInstance().getString("give_gold"));
            }
            if (giveGoldRules != null) {
                // Keys were trimmed when parsed but aid is not, so an aid passed with surrounding
                // spaces finds no rule.
                GiveGoldRule rule = giveGoldRules.get(aid);
                if (rule != null) {
                    return rule.giveNum;
                } else {
                    msg = "[getGiveGoldNum] remote config is not config aid " + aid;
                }
            } else {
                msg = "[getGiveGoldNum] remote config is null";
            }
        } else {
            msg = "[getGiveGoldNum] aid is null";
        }
        LogUtils.w(TAG, msg);
        return 0;
    }

    public static void giveGold(String aid, int num, OnGiveGoldListener listener) {
        // Both giveGold and queryGold return at once; the task, holding the listener, runs later
        // on the main thread.
        ZeusSDK.getInstance().runOnMainThread(new GiveGoldTask(aid, num, listener));
    }

    public static void queryGold(String aid, String type, OnQueryGoldListener listener) {
        ZeusSDK.getInstance().runOnMainThread(new QueryGoldTask(aid, type, listener));
    }

    private static Map<String, GiveGoldRule> parseGiveGoldRules(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                // An empty array yields null, not an empty map.
                if (array.length() > 0) {
                    Map<String, GiveGoldRule> map = new HashMap<>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            String appLoveId = object.getString("aid");
                            // Each element needs a string "aid" and an int "giveGoldNumEveryTime".
                            // A missing key throws and discards the whole array, so null is
                            // returned. For example, [{"aid":"a1","giveGoldNumEveryTime":5}] maps
                            // "a1" to 5.
                            int giveGoldNumEveryTime = object.getInt("giveGoldNumEveryTime");
                            if (!TextUtils.isEmpty(appLoveId)) {
                                GiveGoldRule rule = new GiveGoldRule();
                                rule.giveNum = giveGoldNumEveryTime;
                                rule.usedNum = 0;
                                // A repeated aid keeps the later entry.
                                map.put(appLoveId.trim(), rule);
                            }
                        }
                    }
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * usedNum starts at 0 and is not updated anywhere in this class.
     */
    static class GiveGoldRule {
        int giveNum;
        int usedNum;
    }
}
