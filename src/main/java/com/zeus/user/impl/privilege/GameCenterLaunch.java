/*
 * Detects whether the app was opened by the game center app and reports this to a listener after a
 * delay. checkStartFromGameCenter reads the launch intent and sets static flags.
 * scheduleLaunchCheck later runs a LaunchCheckTask on the main thread, which reads and clears
 * those flags. startGameCenter opens the game center through a deep link.
 */
package com.zeus.user.impl.privilege;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;
import com.zeus.user.impl.actions.UserManager;

public class GameCenterLaunch {
    static final String TAG = "com.zeus.user.impl.a.e.b";
    static OnGameCenterLaunchListener listener = null;
    /**
     * Set when the intent's fromPackage extra names the game center package, and cleared by
     * LaunchCheckTask.
     */
    static boolean fromGameCenter = false;
    static boolean gameCenterUriMatched = false;
    /**
     * Set by any non-null intent, so the check can report a normal launch when the game center
     * flags stay unset.
     */
    static boolean normalLaunchPending = false;

    public static void startGameCenter(Activity activity) {
        LogUtils.d(TAG, "[launchGameCenter] " + activity);
        if (activity != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The deep link puts this app's own package name into both the target and the
                // source parameters.
                intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + activity.getPackageName() + "&t_from=Privilege_" + activity.getPackageName()));
                intent.putExtra("privilege_start_uri", "game://fakegame.game.com");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void checkStartFromGameCenter(Intent intent) {
        if (intent != null) {
            normalLaunchPending = true;
            LogUtils.d(TAG, "[checkStartFromGameCenter] " + intent.getAction());
            if ("com.vivo.game".equals(intent.getStringExtra("fromPackage"))) {
                fromGameCenter = true;
                Uri data = intent.getData();
                if (data != null) {
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    LogUtils.d(TAG, "[checkStartFromGameCenter] scheme=" + scheme);
                    LogUtils.d(TAG, "[checkStartFromGameCenter] host=" + host);
                    // Both the scheme and the host must match, ignoring case; a partial match
                    // leaves the flag false.
                    if ("game".equalsIgnoreCase(scheme) && "fakegame.game.com".equalsIgnoreCase(host)) {
                        gameCenterUriMatched = true;
                    }
                }
            }
        }
    }

    public static void setLaunchListener(OnGameCenterLaunchListener launchListener) {
        listener = launchListener;
    }

    public static void scheduleLaunchCheck() {
        // Waits 2000 ms, so checkStartFromGameCenter should run before this delay ends or its
        // flags are missed.
        ZeusSDK.getInstance().runOnMainThread(new LaunchCheckTask(), 2000L);
    }

    public static boolean isPrivilegeLaunchEnabled() {
        return UserManager.getInstance().isSupportMethod("gameLaunchPrivilege");
    }
}
