/*
 * Collects Android runtime permissions in static lists and requests those that are still
 * ungranted. Callers add entries through addDefaultPermissions and addPermission, and they can
 * exclude entries through excludePermission. requestMissingPermissions then drops the excluded
 * ones. It checks each remaining permission against its grant state and against the permissions
 * the app declares, and asks the activity for the rest in one request.
 */
package com.zeus.core.impl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

	private static final String logTag = "com.zeus.core.impl.e.a";
	/**
	 * Shared across all calls; excluded entries are removed from this list itself each time a
	 * request runs, not from a copy.
	 */
	private static ArrayList<String> requiredPermissions = new ArrayList<String>(); // 需要动态申请的权限
	/**
	 * Exclusions persist, so an excluded permission added again later is still dropped at the next
	 * request.
	 */
	private static ArrayList<String> excludedPermissions = new ArrayList<String>(); // 需要排除的权限

	/**
	 * 添加默认Android权限
	 */
	public static void addDefaultPermissions() {
		// 存储卡读写权限
		requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		// 获取手机状态(IMEI码)
		requiredPermissions.add("android.permission.READ_PHONE_STATE");
	}

	/**
	 * 请求缺失的权限
	 */
	public static void requestMissingPermissions(Activity activity) {
		// 排除列表的权限
		if (excludedPermissions.size() > 0) {
			for (String permission : excludedPermissions) {
				requiredPermissions.remove(permission);
			}
		}

		LogUtils.d(logTag, "[requestPermission] " + requiredPermissions);
		Context context = ZeusSDK.getInstance().getContext();
		if (context != null && activity != null && requiredPermissions != null && requiredPermissions.size() > 0) {
			ArrayList<String> missingPermissions = new ArrayList<String>();

			List<String> definePermissions = null;
			try {
				// Reads the permissions declared in the manifest; if the lookup fails the list
				// stays null and nothing gets requested.
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				String[] permissions = pi.requestedPermissions;
				if (permissions != null && permissions.length > 0) {
					definePermissions = Arrays.asList(permissions);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			for (String permission : requiredPermissions) {
				// Below API 23 there is no runtime check, so the loop adds nothing and no request
				// is made.
				if (Build.VERSION.SDK_INT >= 23) {
					int hasPermission = context.checkSelfPermission(permission);
					if (hasPermission != PackageManager.PERMISSION_GRANTED) {
						// An ungranted permission is requested only if the manifest declares it;
						// otherwise it is just logged.
						if (definePermissions != null && definePermissions.contains(permission)) {
							missingPermissions.add(permission);
						} else {
							LogUtils.w(logTag, "[AndroidManifest.xml is not contains the permission] " + permission);
						}
					} else {
						LogUtils.w(logTag, "[has the permission] " + permission);
					}
				}
			}

			if (missingPermissions.size() > 0) {
				String[] permissionArray = missingPermissions.toArray(new String[missingPermissions.size()]);
				LogUtils.d(logTag, "[request permission list] " + missingPermissions);
				if (Build.VERSION.SDK_INT >= 23) {
					// This request code comes back in the activity's onRequestPermissionsResult
					// callback.
					activity.requestPermissions(permissionArray, 120001);
				}
			}
		}
	}

	/**
	 * 添加某个权限
	 */
	public static void addPermission(String permission) {
		// Empty names and duplicates are ignored.
		if (!TextUtils.isEmpty(permission) && !requiredPermissions.contains(permission)) {
			requiredPermissions.add(permission);
		}
	}

	/**
	 * 排除某些动态权限
	 */
	public static void excludePermission(String permission) {
		// Empty names and duplicates are ignored; the exclusion takes effect at the next
		// requestMissingPermissions call.
		if (!TextUtils.isEmpty(permission) && !excludedPermissions.contains(permission)) {
			excludedPermissions.add(permission);
		}
	}

}
