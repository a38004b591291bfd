/*
 * Formats log lines for one SDK module, stamped with the version and module tag passed to create.
 * The debug, warn and error methods send content to Android Log under one tag and to write with a
 * LogType. error also reports through EventReporter. reportAnalysis keeps a map of device fields
 * that is built once and reused on later calls. Helper methods map a LogType to a storage
 * directory and file name, falling back from external to internal storage for error and stat logs.
 */
package cn.uc.gamesdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.gundam.sdk.shell.log.LogType;
import cn.gundam.sdk.shell.log.StorageType;
import cn.gundam.sdk.shell.util.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SdkLogger {

	private static final String LOG_TAG = "sdk-shell";

	private static final boolean DEBUG_ENABLED = false;
	private static final boolean WARN_ENABLED = false;

	/**
	 * Needed only for internal storage; when null, getStoragePath returns null for INTERNAL.
	 */
	private Context context = null;

	private String version;
	private String moduleTag;

	/**
	 * Built on the first reportAnalysis call; later calls overwrite the per-call keys in the same
	 * map instead of building a new one.
	 */
	private Map<String, String> commonInfo = null;

	private SdkLogger(final Context context, final String version,
			final String moduleTag) {
		super();
		this.context = context;
		this.version = version;
		this.moduleTag = moduleTag;
	}

	public static final SdkLogger create(final Context context,
			final String version, final String moduleTag) {
		return new SdkLogger(context, version, moduleTag);
	}

	public void write(final String content, final LogType type,
			final String moduleTag) {
	}

	/**
	 * Only ERROR and STAT fall back to INTERNAL when LogFormatter.canUseSdcard() is false. Other
	 * types always use SDCARD, whose base path is null if external storage is not writable.
	 */
	private String getLogDir(final LogType type) {
		StorageType storageType = StorageType.SDCARD;
		if (type == LogType.ERROR || type == LogType.STAT) {
			if (!LogFormatter.canUseSdcard()) {
				storageType = StorageType.INTERNAL;
			}
		}
		return getLogDirectory(type, storageType);
	}

	@SuppressLint("DefaultLocale")
	private String getLogDirectory(final LogType type, final StorageType storageType) {
		String logDir = getStoragePath(context, storageType);
		if (logDir != null) {
			final int gameId = 0;
			switch (type) {
			case INFO:
			case DEBUG:
				logDir = String.format("", logDir, gameId);
				break;
			case WARN:
				logDir = String.format("", logDir, gameId);
				break;
			case ERROR:
				if (storageType == StorageType.SDCARD) {
					logDir = String.format("", logDir, gameId);
				} else {
					logDir = String.format("%s/errlog", logDir);
				}
				break;
			case STAT:
				if (storageType == StorageType.SDCARD) {
					logDir = String.format("", logDir, gameId);
				} else {
					logDir = String.format("%s/statlog", logDir);
				}
				break;
			case ANAL:
				logDir = String.format("", logDir, gameId);
				break;
			default:
				logDir = null;
				break;
			}
		}
		return logDir;
	}

	/**
	 * Picks a type prefix ("debug" for INFO and DEBUG, then "warn", "error", "stat", "anal",
	 * otherwise "unknown"). It passes the prefix with the timestamp, module tag and "log"
	 * extension to the format call.
	 */
	private String buildFileName(final LogType type, final String moduleTag) {
		String nowDate = LogFormatter.formatNow("");
		if (type == LogType.ERROR || type == LogType.STAT || type == LogType.ANAL) {
			nowDate = LogFormatter.formatNow("");
		}
		String fileName;
		switch (type) {
		case INFO:
		case DEBUG:
			fileName = String.format("", "debug", nowDate, moduleTag, "log");
			break;
		case WARN:
			fileName = String.format("", "warn", nowDate, moduleTag, "log");
			break;
		case ERROR:
			fileName = String.format("", "error", nowDate, moduleTag, "log");
			break;
		case STAT:
			fileName = String.format("", "stat", nowDate, moduleTag, "log");
			break;
		case ANAL:
			fileName = String.format("", "anal", nowDate, moduleTag, "log");
			break;
		default:
			fileName = String.format("", "unknown", nowDate, moduleTag, "log");
			break;
		}
		return fileName;
	}

	/**
	 * ANAL lines get no timestamp-and-backtick prefix; every line ends with CRLF.
	 */
	private String formatLine(final String content, final LogType type) {
		final StringBuffer sb = new StringBuffer();
		if (type != LogType.ANAL) {
			sb.append(LogFormatter.formatNow("") + "`");
		}
		sb.append(content + "\r\n");
		return sb.toString();
	}

	/**
	 * Returns null for INTERNAL without a context, for SDCARD when the external root is missing or
	 * unwritable, and for any other type.
	 */
	private String getStoragePath(final Context context,
			final StorageType storageType) {
		String basePath = null;
		switch (storageType) {
		case INTERNAL:
			if (context != null) {
				basePath = context.getFilesDir().getPath();
			}
			break;
		case SDCARD:
			final File externalDir = Environment.getExternalStorageDirectory();
			if (externalDir != null && externalDir.canWrite()) {
				basePath = externalDir.getAbsolutePath();
			}
			break;
		default:
			break;
		}
		return basePath;
	}

	/**
	 * Android Log gets the raw content, while write gets the formatted line with line breaks
	 * removed.
	 */
	public void debug(final String className, final String methodSimpleName,
			final String content) {
		final String line = formatContent(className, methodSimpleName, content);
		Log.d(LOG_TAG, content);
		write(line, LogType.DEBUG, moduleTag);
	}

	public void info(final String className, final String methodSimpleName,
			final String content) {
	}

	public void warn(final String className, final String methodSimpleName,
			final String text, final Exception e) {
		final String content = LogFormatter.appendException(text, e);
		Log.w(LOG_TAG, content);
		final String line = formatContent(className, methodSimpleName, content);
		write(line, LogType.WARN, moduleTag);
	}

	/**
	 * Line breaks are stripped before reporting so the error stays on one line, both in
	 * EventReporter and in the formatted error line. The "0" and empty arguments are fixed.
	 */
	public void error(final String className, final String methodSimpleName,
			final String text, final Exception e, final int level) {
		final String content = LogFormatter.appendException(text, e);
		Log.e(LOG_TAG, content);
		final String formatContent = content.replace("\n", "").replace("\r", "");
		EventReporter.reportError(className, methodSimpleName, formatContent, level);
		final String line = LogFormatter.formatErrorLine(className, methodSimpleName, "0",
				String.valueOf(level), "", "", "", formatContent, version);
		write(line, LogType.ERROR, moduleTag);
	}

	/**
	 * Sends no extra fields, only the common map plus status.
	 */
	public void reportStatus(final int status) {
		reportAnalysis(status, null);
	}

	/**
	 * The cost is stored as text under "cost", e.g. 250 becomes "250".
	 */
	public void reportStatusWithCost(final int status, final long cost) {
		final Map<String, String> extInfo = new HashMap<String, String>();
		extInfo.put("cost", String.valueOf(cost) + "");
		reportAnalysis(status, extInfo);
	}

	/**
	 * The first call collects device identifiers, build details, version and module tag. Each
	 * later call only replaces status and the timestamp before formatting the map together with
	 * extInfo.
	 */
	public void reportAnalysis(final int status, final Map<String, String> extInfo) {
		if (commonInfo == null) {
			commonInfo = new HashMap<String, String>();
			commonInfo.put("imei", DeviceUtils.getImei());
			commonInfo.put("mac", DeviceUtils.getMac());
			commonInfo.put("imsi", DeviceUtils.getImsi());
			commonInfo.put("", "API Level-" + Build.VERSION.SDK);
			commonInfo
					.put("device", Build.MANUFACTURER + " " + Build.MODEL + "-"
							+ Build.VERSION.RELEASE);
			commonInfo.put("androidId", DeviceUtils.getAndroidId());
			commonInfo.put("installId", DeviceUtils.getInstallId());
			commonInfo.put("", this.version);
			commonInfo.put("", this.moduleTag);
		}
		commonInfo.put("status", String.valueOf(status));
		commonInfo.put("", LogFormatter.formatNow(""));
		final String content = LogFormatter.formatAnalysis(commonInfo, extInfo);
		write(content, LogType.ANAL, moduleTag);
	}

	/**
	 * Removes "\n" and "\r" so that each message produces a single log line.
	 */
	private final String formatContent(final String className,
			final String methodSimpleName, final String content) {
		final String line = LogFormatter.formatDebugLine(className, methodSimpleName, content
				.replace("\n", "").replace("\r", ""), version);
		return line;
	}

}
