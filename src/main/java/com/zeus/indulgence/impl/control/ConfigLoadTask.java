/*
 * Loads indulgence settings from ZeusStorageManager into IndulgenceManager: the notice URL, the
 * time config and the per-age payment config. Built-in JSON defaults replace an empty stored
 * config. Parsing is left to IndulgenceManager.parseConfig and parseAgeConfig. Any exception is
 * caught and printed, so a failure partway leaves the earlier steps applied.
 */
package com.zeus.indulgence.impl.control;

import android.text.TextUtils;

import com.zeus.core.impl.storage.ZeusStorageManager;

final class ConfigLoadTask implements Runnable {

    @Override
    public void run() {
        try {
            String url = ZeusStorageManager.getInstance().getString("indulgence_notice_url");
            if (!TextUtils.isEmpty(url)) {
                // An empty URL keeps the previous noticeUrl.
                IndulgenceManager.noticeUrl = url;
            }

            String timeConfig = ZeusStorageManager.getInstance().getString("indulgence_time_config");
            if (TextUtils.isEmpty(timeConfig)) {
                // Default values: holiday 180, otherDay 90, a time window of 22-8, and exitGame
                // true.
                timeConfig = "{\"holiday\":180,\"otherDay\":90,\"time\":\"22-8\",\"exitGame\":true}";
            }
            if (!TextUtils.isEmpty(timeConfig)) {
                IndulgenceManager.parseConfig(timeConfig);
            }

            String ageConfig = ZeusStorageManager.getInstance().getString("indulgence_pay_config");
            if (TextUtils.isEmpty(ageConfig)) {
                // Default brackets are 0-7, 8-15 and 16-17, each with an everyTime and an
                // everyMonth amount.
                ageConfig = "[{\"age\":\"0-7\",\"everyTime\":0,\"everyMonth\":0},{\"age\":\"8-15\",\"everyTime\":50,\"everyMonth\":200},{\"age\":\"16-17\",\"everyTime\":100,\"everyMonth\":400}]";
            }
            if (!TextUtils.isEmpty(ageConfig)) {
                IndulgenceManager.parseAgeConfig(ageConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
