/*
 * Reads the cached crash records, reports each one to analytics as an error event of type crash
 * with its info and timestamp, and then deletes that same list from the cache.
 */
package com.zeus.core.impl.crash;

import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.core.impl.crash.cache.ErrorCacheManager;
import com.zeus.core.impl.crash.cache.record.CrashRecord;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * 错误上传任务
 *
 */
final class ErrorUploadTask implements Runnable {

    ErrorUploadTask() {

    }

    @Override
    public void run() {
        List<CrashRecord> datas = ErrorCacheManager.getInstance().getCrashRecords();
        LogUtils.d(ComponentManager.TAG, "[zeus error info] " + datas);
        if (datas != null && datas.size() > 0) {
            for (CrashRecord record : datas) {
                ErrorEvent event = new ErrorEvent();
                event.setType("crash");
                event.setInfo(record.getInfo());
                event.setTimestamp(record.getTimestamp());
                ZeusAnalyticsManager.errorEvent(event);
            }
            // Deletion runs only after the loop ends, so if reporting throws part way, the whole
            // batch stays cached and is sent again on a later run.
            ErrorCacheManager.getInstance().deleteCrashRecords(datas);
        }
    }
}
