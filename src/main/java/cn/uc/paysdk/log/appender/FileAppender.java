/*
 * Writes log events as one JSON string per append to a file named fileName. The file goes in the
 * external or internal log folder, whichever is first found to have free space above its
 * configured limit. When neither has room, it deletes expired logs and retries once, then falls
 * back to the network appender. After each write, a filter on the file path decides whether the
 * file is renamed to its upload name and handed to the uploader. Writes run through writeEvent,
 * either on a shared static executor (append2) or on the caller's thread (appendSync).
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.TraceRecord;
import cn.uc.paysdk.log.LogCleaner;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogUploader;
import cn.uc.paysdk.log.NetworkAppender;
import cn.uc.paysdk.log.util.LogFiles;
import cn.uc.paysdk.log.util.RuntimeInfoCollector;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志记录到文件的 appender。
 *
 */
public class FileAppender extends LogAppender {
    
    /** 日志tag */
    private static final String LOG_TAG = "FileAppender";
    
    /** 执行类 */
    private static Executor executor = LogContext.FILE_EXECUTOR;
    
    /**
     * The field is static, so this replaces the executor for every instance; append2 uses
     * whichever executor is set at the time it is called.
     */
    static void setExecutor(Executor executor) {
        FileAppender.executor = executor;
    }
    
    /** 文件名 */
    String fileName;
    
    /** 日志过滤器 */
    private LogFilter filter;
    
    /**
     * This is an optional fallback, used only when no folder has room even after old logs are
     * cleared.
     */
    private NetworkAppender networkAppender;
    
    /**
     * This is optional; without it, files are never renamed or uploaded even when the filter
     * accepts them.
     */
    private LogUploader uploader;
    
    // **************
    // * Functions
    // **************
    public void setFilter(LogFilter filter) {
        this.filter = filter;
    }
    
    public LogFilter getFilter() {
        return filter;
    }
    
    public void setNetworkAppender(NetworkAppender networkAppender) {
        this.networkAppender = networkAppender;
    }

    public void setUploader(LogUploader uploader) {
        this.uploader = uploader;
    }

    public LogUploader getUploader() {
        return uploader;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    
    @Override
    public void append2(final LogContext context, final LogEvent logEvent) {
        // append2 returns at once, and writes happen in the order the executor schedules them. Any
        // Throwable is printed and dropped, so it never reaches the caller.
        executor.execute(new Runnable()  {
            @Override
            public void run() {
                try {
                    writeEvent(context, true, logEvent);
                } catch (Throwable e) {
                    // ignore
                    e.printStackTrace();
                }
            }
            
        });
    }
    
    @Override
    public void appendSync(final LogContext context, final LogEvent logEvent) {
        try {
            // This runs on the caller's thread, so storage checks, the file write and any upload
            // start all happen before the method returns.
            writeEvent(context, true, logEvent);
        } catch (Throwable e) {
            // ignore
            e.printStackTrace();
        }
    }
    
    /**
     * 写入日志
     * 
     * @param context 日志上下文
     * @param needClear 是否需要清除
     * @param logEvent log事件
     */
    private void writeEvent(LogContext context, boolean needClear, LogEvent logEvent) {
        String logFolder = null;
        
        // External storage is preferred. With 10 MB free and a 5 MB limit it is chosen; free space
        // must be strictly greater than the limit.
        String externalLogFolderPath = context.getExternalLogPath();
        if (externalLogFolderPath != null) {
            long externalAvaliable = context.getSystemProxy().getExternalAvailable();
            long externalLimit = context.getConfig().getExternalLimit();
            if (externalAvaliable > externalLimit) {
                logFolder = externalLogFolderPath;
            }
        }
        
        if (logFolder == null) {
            String internalLogFolderPath = context.getInternalLogPath();
            if (internalLogFolderPath != null) {
                long internalAvaliable = context.getSystemProxy().getInternalAvailable();
                long internalLimit = context.getConfig().getInternalLimit();
                if (internalAvaliable > internalLimit) {
                    logFolder = internalLogFolderPath;
                }
            }
        }

        
        // needClear is true on the first call and false on the retry, so this recursion goes at
        // most one level deep.
        if (logFolder == null) {
            Log.w(LOG_TAG, "没有可用存储空间");
            if (needClear) {
                Log.d(LOG_TAG, "开始旧日志检查删除");
                LogCleaner.deleteExpired(context, new LogExpiry(new Date(), 1));
                writeEvent(context, false, logEvent);
            } else {
                if (networkAppender != null) {
                    // On the second failure the event is sent over the network if an appender is
                    // set; otherwise it is dropped.
                    networkAppender.append2(context, logEvent);
                }
            }
            return ;
        }
        
        String logFileName = logFolder + File.separator + fileName;
        // toJson gives null for a null event or an empty message, and such events are skipped
        // without writing.
        String log = toJson(logEvent);
        if (!TextUtils.isEmpty(log)) {
            LogFiles.append(logFileName, log);
            // filter.accept sees only the path, and only after this event has been appended, so
            // the current event is part of any file that gets uploaded.
            if (filter != null && filter.accept(logFileName)) {
                if (uploader != null) {
                    LogCleaner.prepareUpload(context);
                    String uploadLogFileName = LogFiles.getUploadFileName(logFileName);
                    // Renaming moves the file aside, so later events go to fileName instead of the
                    // file being uploaded. If the rename fails, nothing is uploaded and the data
                    // stays in the log file.
                    if (new File(logFileName).renameTo(new File(uploadLogFileName))) {
                        uploader.upload(uploadLogFileName);
                    } else {
                        Log.e(LOG_TAG, "重命名文件失败 from:" + logFileName + " to:" + uploadLogFileName);
                    }
                }
            }
        }
    }

    private String toJson(LogEvent logEvent) {
        // Builds a JSON object with fixed keys and passes its text through formatLog. A
        // JSONException is printed, and whatever keys were already put are still serialized.
        JSONObject json = new JSONObject();
        String s = null;
        if (logEvent != null && !TextUtils.isEmpty(logEvent.getMessage())) {
            // The class key joins the event's prefix and tag with an underscore, e.g. prefix "pay"
            // and tag "init" give "pay_init".
            String realTag = logEvent.getPrefix() + "_" + logEvent.getTag();
            try {
                json.put("class", realTag);
                json.put("msg", logEvent.getMessage());
                json.put("detail", logEvent.getDetail());
                json.put("code", logEvent.getCode());
                json.put("level", logEvent.getLevel());
                json.put("errtime", logEvent.getTime());
                json.put("network", NetWorkInfoUtil.getSubTypeName(CommonVars.context));
                json.put("duration", logEvent.getDuration());
                // The game id is included only in integration mode 1. An event without one is
                // given CommonVars.GAME_ID, which changes the event object itself.
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(logEvent.getGameId())) {
                        logEvent.setGameId(CommonVars.GAME_ID);
                    }
                    json.put("gameid", logEvent.getGameId());
                }
                // 这些级别的日志附带运行时信息
                if (4 == logEvent.getLevel() || 6 == logEvent.getLevel() || 7 == logEvent.getLevel()) {
                    // Of the levels that carry runtime info, only 6 and 7 set the shared
                    // TraceRecord.SEND flag; level 4 adds the runtime info alone.
                    if (6 == logEvent.getLevel() || 7 == logEvent.getLevel()) {
                        TraceRecord.SEND = true;
                    }
                    // A new collector is made for each event, and it reads from the global
                    // CommonVars.context, not from the LogContext.
                    RuntimeInfoCollector runtimeInfoCollector = new RuntimeInfoCollector();
                    JSONObject runtimeJSON = runtimeInfoCollector.collect(CommonVars.context);
                    json.put("runtime", runtimeJSON);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s = json.toString();
            s = formatLog(s);
        }
        return s;
    }
}
