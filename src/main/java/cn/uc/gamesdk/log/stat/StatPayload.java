/*
 * Builds the body of a stat upload. The Params constructor captures a DeviceInfo snapshot and
 * merges the log content's JSON fields over it. It then stores the result, encoded by
 * ContentEncoder and then ByteEncoder, in content. The String constructor instead takes
 * already-prepared content as it is. logType defaults to LOG_TYPE_FLAG_64 and callers can change
 * it with setLogType.
 */
package cn.uc.gamesdk.log.stat;

import android.os.Build;
import android.util.Log;

import cn.gundam.sdk.shell.SdkContext;
import cn.gundam.sdk.shell.ShellVersion;
import cn.gundam.sdk.shell.UtdidHelper;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.ByteEncoder;
import cn.gundam.sdk.shell.util.ContentEncoder;
import cn.gundam.sdk.shell.util.DeviceUtils;
import cn.uc.gamesdk.log.ExceptionLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatPayload extends Params {

	private static final String TAG = StatPayload.class.getSimpleName();

	/**
	 * Every value is captured when the object is built: build fields, device identifiers, shell
	 * version, game id, API level and a timestamp.
	 */
	private static class DeviceInfo extends Params {

		@Key("os")
		final String osName = "android";

		@Key("imei")
		final String imei;

		@Key("imsi")
		final String imsi;

		@Key("mac")
		final String mac;

		@Key("model")
		final String model = Build.MODEL;

		@Key("brand")
		final String brand = Build.BRAND;

		@Key("device")
		final String device = Build.MANUFACTURER;

		@Key("utdid")
		final String utdid = getUtdid();

		@Key("sdkVer")
		final String sdkVersion = ShellVersion.get();

		@Key("gameId")
		final int gameId = GameParams.INSTANCE.getGameId();

		@Key("androidId")
		final String androidId = DeviceUtils.getAndroidId();

		@Key("installId")
		final String installId = DeviceUtils.getInstallId();

		@Key("tm")
		String time;

		@Key("api")
		final int apiLevel;

		DeviceInfo() {
			imei = DeviceUtils.getImei();
			imsi = DeviceUtils.getImsi();
			mac = DeviceUtils.getMac();
			// Records creation time. dateFormat is declared further down, but field initializers
			// run before the constructor body, so it is already set here.
			time = dateFormat.format(Calendar.getInstance().getTime());
			apiLevel = Build.VERSION.SDK_INT;
		}

		private String getUtdid() {
			return UtdidHelper.getUtdid(SdkContext.get());
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("");
	}

	/**
	 * 设备信息
	 */
	DeviceInfo deviceInfo;

	/**
	 * 日志内容
	 */
	Params logContent;

	/**
	 * 编码后的日志内容
	 */
	@Key("content")
	String content;

	/**
	 * Each flag is a distinct single bit, from 0x01 up to 0x40.
	 */
	public static final int LOG_TYPE_FLAG_1 = 0x01;

	public static final int LOG_TYPE_FLAG_2 = 0x02;

	public static final int LOG_TYPE_FLAG_4 = 0x04;

	public static final int LOG_TYPE_FLAG_8 = 0x08;

	public static final int LOG_TYPE_FLAG_16 = 0x10;

	public static final int LOG_TYPE_FLAG_32 = 0x20;

	public static final int LOG_TYPE_FLAG_64 = 0x40;

	/**
	 * 内容类型，默认为1
	 */
	@Key("contentType")
	int contentType = 1;

	/**
	 * 日志类型，默认为LOG_TYPE_FLAG_64
	 */
	@Key("logType")
	int logType = LOG_TYPE_FLAG_64;

	/**
	 * content is computed once here, so later changes to logContent are not reflected. The encoded
	 * bytes become a String using the platform default charset.
	 */
	public StatPayload(final Params logContent) {
		super();
		this.deviceInfo = new DeviceInfo();
		this.logContent = logContent;
		final String contentStr = buildContent(deviceInfo, logContent);
		content = new String(ByteEncoder.encode(ContentEncoder.encode(contentStr.getBytes())));
	}

	/**
	 * deviceInfo and logContent remain null on this path; only content is set.
	 */
	public StatPayload(final String logConent) {
		super();
		this.content = logConent;
	}

	/**
	 * Log-content keys overwrite device keys of the same name, e.g. a "tm" field replaces the
	 * device timestamp. A key whose get or put throws is logged and skipped.
	 */
	private String buildContent(final DeviceInfo extInfo,
			final Params logContent) {
		final JSONObject result = extInfo.toJsonObject();
		if (logContent != null) {
			final JSONObject logContentJson = logContent.toJsonObject();
			final Iterator<String> iterator = logContentJson.keys();
			final StringBuffer debugLog = new StringBuffer();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				try {
					final Object value = logContentJson.get(key);
					result.put(key, value);
					debugLog.append(key + "=");
					if (value != null) {
						debugLog.append(value.toString());
					}
					debugLog.append("'");
				} catch (final JSONException e) {
					ExceptionLogger.warn(TAG, "appendContent", "", e);
				}
			}

			// Pairs are joined as key=value with a trailing "'", which is then removed. For
			// example, "a=1'b=2'" is printed as "a=1'b=2".
			if (GameParams.INSTANCE.debug()) {
				if (debugLog.length() > 0) {
					debugLog.deleteCharAt(debugLog.length() - 1);
				}
				Log.i("shellstat", debugLog.toString());
			}
		}
		return result.toString();
	}

	public String getContent() {
		return content;
	}

	/**
	 * 设置日志类型，取值为LOG_TYPE_FLAG_*
	 */
	public void setLogType(final int logType) {
		// Expected to be one of the LOG_TYPE_FLAG_* constants; the value is stored without any
		// check.
		this.logType = logType;
	}

	public int getLogType() {
		return logType;
	}

}
